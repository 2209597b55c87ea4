/*
 * Shows a registration form in an alert dialog and posts what the user enters to a server.
 * ShowDialog builds the form through mk, and its save button runs Sendatas on a worker thread
 * behind a progress dialog. Sendatas reads the same controls back by key, adds product names,
 * invoice header and footer, activation type and device id, posts them and records the outcome in
 * ValidMess. A Handler created on the click thread then shows ValidMess. ShowDialog must run
 * first, because Sendatas relies on mk, mainContext and AlertD, which it sets.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_registerdialog {
	makeObjects mk=new makeObjects();
	AlertDialog AlertD;
	LinearLayout reg_mainform;
	Context mainContext;
	/**
	 * Written by Sendatas on the worker thread and read by the handler afterwards; if the server
	 * reply matches neither check, it keeps whatever it held before.
	 */
	String ValidMess="";
	
/**
 * The request is built from the controls registered in ShowDialog, so every key read here must
 * match a key added there.
 */
public void Sendatas(){
	String selectedvals="";
	
	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
    nameValuePairs.add(new BasicNameValuePair("pname",mk.GetInputText("name").getText().toString()));
    nameValuePairs.add(new BasicNameValuePair("phone",mk.GetInputText("phone").getText().toString()));
    nameValuePairs.add(new BasicNameValuePair("address",mk.GetInputText("address").getText().toString()));
    nameValuePairs.add(new BasicNameValuePair("email",mk.GetInputText("email").getText().toString()));
    // Loops over i = 1..6, i.e. ch1..ch6, and appends each checked box's label after a ';'; with
    // ch1 and ch3 checked the result is ";label1;label3", with a leading separator.
    for(int i=1;i<7;i++){
    	if(mk.GetCheckBox("ch"+String.valueOf(i).trim()).isChecked()){
    		selectedvals=selectedvals+";"+mk.GetCheckBox("ch"+String.valueOf(i).trim()).getText().toString();
    	}
    }
    nameValuePairs.add(new BasicNameValuePair("workfield",selectedvals));
    nameValuePairs.add(new BasicNameValuePair("workfielddes",mk.GetInputText("desc").getText().toString()));
    // At most the first three product names are sent: with two rows only kala1 and kala2 are added
    // and the kala3 key is left out entirely.
    DataTable kaladt=Par_GlobalData.LoadTable("kala_tbl", true);
    int countkala=kaladt.getCount();
    if(countkala>0)
    	nameValuePairs.add(new BasicNameValuePair("kala1",kaladt.GetRecValue("name", 0)));
    if(countkala>1)
        nameValuePairs.add(new BasicNameValuePair("kala2",kaladt.GetRecValue("name", 1)));
    if(countkala>2)
    	nameValuePairs.add(new BasicNameValuePair("kala3",kaladt.GetRecValue("name", 2)));
    
    DataTable options=Par_GlobalData.LoadTable("fakdetail", true);
    // Header and footer come from row 0, fields f4 and f5, of the fakdetail table.
    nameValuePairs.add(new BasicNameValuePair("header",options.GetRecValue("f4", 0)));
    nameValuePairs.add(new BasicNameValuePair("footer",options.GetRecValue("f5", 0)));
    nameValuePairs.add(new BasicNameValuePair("activetype",String.valueOf(GlobalVar.GetactiveType(mainContext))));
    nameValuePairs.add(new BasicNameValuePair("cid",GlobalVar.GetDeviceId(mainContext)));
    
    String pst=GlobalVar.Post(GlobalParmeters.postAddress+"regdata/firstloadreg.php",nameValuePairs);
    // The reply is matched by substring and "1111" is tested first, so a reply containing both
    // markers counts as success; success also writes the isfirstreg.txt marker and closes the
    // form.
    if(pst.contains("1111")){
    	ValidMess="اطلاعات شما با موفقیت ارسال گردید";
    	GlobalVar.generateNewNoteOnSD("isfirstreg.txt", "1", "parmindata");
    	AlertD.dismiss();
    }
    else if(pst.contains("-2"))
    	ValidMess="خطایی در زمان ارسال اطلاعات شما رخ داده است لطفا اتصال اینترنت خود را بررسی فرمایید.";
}
/**
 * Contx must be an Activity, since it is cast to one for every control added.
 */
public void ShowDialog(final Context Contx,String Title){
	mainContext=Contx;
	View viewDial = LayoutInflater.from(Contx).inflate(R.layout.registerdialog, null);
	AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
	builder.setTitle(Title);
	AlertD = builder.setView(viewDial).create();
	// The dialog is shown before its views are looked up, because the button and form container
	// are found through the dialog itself.
	AlertD.show();
	Button SaveBTN=(Button)AlertD.findViewById(R.id.regfirst_btn);
	reg_mainform=(LinearLayout)AlertD.findViewById(R.id.reg_mainform);
	
	// A fresh makeObjects bound to the dialog's container, so keys from an earlier call don't
	// linger.
	mk=new makeObjects();
	mk.SetMainLayout(reg_mainform);
	mk.AddLable((Activity) Contx, "title", "خواهشمند است جهت پشتیبانی بهتر فرم زیر را تکمیل نمایید.");
	mk.AddInputText((Activity)Contx, "name", "نام:", "",TextTypes.text );
	mk.AddInputText((Activity)Contx, "phone", "شماره تماس:", "",TextTypes.number );
	mk.AddInputText((Activity)Contx, "address", "آدرس:", "",TextTypes.text );
	mk.AddInputText((Activity)Contx, "email", "پست الکترونیکی:", "",TextTypes.text );
	mk.AddLable((Activity) Contx, "title2", "زمینه فعالیت");
	mk.AddcheckBox((Activity)Contx, "ch1", "فروشگاه");
	mk.AddcheckBox((Activity)Contx, "ch2", "پخش و توزیع کالا");
	mk.AddcheckBox((Activity)Contx, "ch3", "تولید کننده");
	mk.AddcheckBox((Activity)Contx, "ch4", "شرکت");
	mk.AddcheckBox((Activity)Contx, "ch5", "انبار دار");
	mk.AddcheckBox((Activity)Contx, "ch6", "سایر");
	mk.AddInputText((Activity)Contx, "desc", "توضیحات بیشتر راجع به نحوه فعالیت:", "",TextTypes.text );
	SaveBTN.setOnClickListener(new View.OnClickListener() {
		public void onClick(final View v) {
			final ProgressDialog pd = ProgressDialog.show(mainContext, "", "صبر نمایید برنامه در حال ارسال اطلاعات...",true);
			pd.show();
			// shows the result message on the UI thread once sending is done
			final Handler mHandler = new Handler() {
		          public void handleMessage(Message msg) {
		        	  GlobalVar.ShowDialogm(Contx, "پیام",ValidMess);
		        	  pd.dismiss();
		          }
			};
			// Sendatas does network work, so it runs off the UI thread; the empty message then
			// hands control back to the handler to show the result.
			Thread thread = new Thread(new Runnable() { 
		          public void run() {
		        	  Sendatas();
		        	  mHandler.sendEmptyMessage(0);
		        	  pd.dismiss();
		          }
			});
			thread.start();
			
		}
	});
	
}
}
