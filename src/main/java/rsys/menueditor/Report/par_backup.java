/*
 * Lists the database backups and creates new ones. onCreate calls SetContent, which binds the
 * views, fills the grid through RefreshForm and wires the add button. Each click runs InsertFile
 * and then refreshes the grid. InsertFile copies the database file into parminbackups and prepends
 * a "date;time" entry to Backuplist.lst, which RefreshForm reads back. RefreshForm is static, so
 * it relies on the static Mlist, contex and searchTXT, and SetContent must assign these before any
 * refresh.
 */
package rsys.menueditor.Report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import classes.TextTypes;

import enums.searchTextType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

/*
 *About : یک دیتابیس پشتیبان گیری ایجاد میکند
 */
public class par_backup extends Activity {
	
	Button AddBtn;
	/**
	 * Rebuilt from scratch on every RefreshForm call, so earlier grid state is discarded.
	 */
	public static MygridView Gview;
	static LinearLayout Mlist;
	static Context contex;
	static EditText searchTXT;
	/**
	 * When true, myfindViewById resolves ids inside AlertD instead of this activity's own layout.
	 */
	public static Boolean Isdialog=false;
	AlertDialog AlertD;
    Activity myact;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.par_backuplist);
    contex=this;

    SetContent(this);
	}

	//ایجاد فایل پشتیبان گیری از دیتابیس
	public boolean InsertFile(Context cont){
		String Dt,Tim;
		Boolean Result=false;
		Dt=GlobalVar.GetDate();

		Calendar cal = Calendar .getInstance();
		cal.getTime();
		// The time is in 24-hour form. For example, 14:05:09 with the colons stripped gives the
		// file name Dt followed by "140509.db".
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		Tim=sdf.format(cal.getTime());
		try{
			//دیتابیس فعلی را ببند
			Par_GlobalData.MainDatabase.close();
			
			// The reopen sits in finally, so Par_GlobalData.MainDatabase is opened again even when
			// the copy throws.
			try{
			GlobalVar.copyfile("/androiddta/453453.pnm", "parminbackups/"+Dt.trim()+Tim.replace(":", "").trim()+".db");
			}finally{
			//دیتابیس را دوباره باز کن
			Par_GlobalData.MainDatabase=SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory().getAbsolutePath()+"/androiddta/453453.pnm", null ,SQLiteDatabase.CREATE_IF_NECESSARY);
			}
			
			// Entries are kept newest first and separated by "~". An empty list file makes the new
			// entry the only one.
			String Temp=GlobalVar.ReadDataFromSd("Backuplist.lst","parminbackups");
			
			// For example, an existing "D1;10:00:00" with a new Dt and Tim becomes
			// "Dt;Tim~D1;10:00:00".
			if(Temp.trim().equals(""))
				Temp=Dt+";"+Tim;
			else
				Temp=Dt+";"+Tim+"~"+Temp;
			
			GlobalVar.generateNewNoteOnSD("Backuplist.lst",Temp,"parminbackups");
			
			// Reached only if the copy and the list write all succeeded. Any exception instead
			// shows its message and returns false.
			Result=true;

            }catch( Exception e ) {
                GlobalVar.ShowDialogm(cont, "", e.getMessage());
                Result=false;
            }
			
            return Result;
	}
	
	/**
	 * Any exception is swallowed here, so a failed read leaves Mlist empty or partly built with no
	 * message.
	 */
	public static void RefreshForm(){
		try{
        	
			Mlist.removeAllViews();
			Vector<String> Vc;
			String Temp;
			int i;
			
			Temp=GlobalVar.ReadDataFromSd("Backuplist.lst","parminbackups");
			
        	Gview=new MygridView();
    		Gview.AddColumn("date", "تاریخ پشتیبان", TextTypes.date);
			Gview.AddColumn("time", "زمان پشتیبان", TextTypes.text);
			// Each record holds the date at index 0 and the time at index 1. A record without ";"
			// throws, and that ends the whole refresh through the catch.
			String[] recs=Temp.split("~");
			for (i=0;i<recs.length;i++)
			{
				//رکورد خالی (مثلا وقتی هنوز پشتیبانی وجود ندارد) رد میشود
				if(recs[i].trim().equals(""))
					continue;
				Vc=new Vector<String>();
				Vc.add(recs[i].split(";")[0]);
				Vc.add(recs[i].split(";")[1]);
				Gview.AddRecord(Vc);
			}			
			Gview.Addnew(false, false, true, true, false,"backuplist", "ویرایش", "حذف","جایگزینی این پشتیبان",0,contex);
        	Mlist.addView(Gview.GetTable());
        	Gview.AddSearchText((Activity)contex, "", searchTXT, searchTextType.list);
	
        }catch( Exception e ) {
        }
	
	}
	
	public void SetContent(Context cont) {
        
		Mlist=(LinearLayout)myfindViewById(R.id.par_kharjecheck_content);
		searchTXT=(EditText)myfindViewById(R.id.par_kharjecheck_ASearchTXT);
		AddBtn=(Button)myfindViewById(R.id.par_kharjecjeck_addbtn);
		AddBtn.setTypeface(GlobalVar.GetFont(cont));
		AddBtn.setTextSize(SysProp.btnsize);
		contex=cont;
		AddBtn.setText("پشتیبان گیری جدید"); 
			
		RefreshForm();
		
		AddBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The refresh and the success message happen only on true. On failure InsertFile
				// has already shown the error.
				if(InsertFile(contex)){
					RefreshForm();
					GlobalVar.ShowDialogm(contex, "پیام", "پشتیبان گیری با موفقیت انجام شد برای مشاهده ی فایل های پشتیبان می توانید به پوشه ی parminbackups بر روی  کارت حافظه مراجعه نمایید در ضمن می توانید از این پوشه بر روی کامپیوتر و یا سی دی کپی تهیه نمایید");
				}
			}
		});
		
		
	}
	
	public View myfindViewById(int id) {
    	if(Isdialog.booleanValue()){//اگر صفحه به صورت دیالوگ باز شده باشد
    		return AlertD.findViewById(id);
    	}else{//اگر به صورت عادی باز شده باشد
    		return findViewById(id);
    	} 	
    }
	
}
