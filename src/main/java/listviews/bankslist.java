/*
 * Shows bank records in a grid and offers a button to add new banks. onCreate stores the instance
 * in thisbanklist and calls SetContent. SetContent finds the views, wires the add button, saves
 * the context in contex and then calls refresh, which rebuilds the grid from banks_tbl into Mlist.
 * Most fields are static, so each SetContent call replaces the views that refresh fills.
 */
package listviews;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import classes.DataTable;
import classes.TextTypes;

import dialogs.par_dial_editadddialog;

import enums.searchTextType;

import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

public class bankslist extends Activity{

Button AddBtn;
static EditText searchTXT;
static Context contex;
public static MygridView Gview;
Activity myact;
static LinearLayout Mlist;
public static bankslist thisbanklist;

/**
 * Builds a new grid on every call, so repeated calls never add to old rows. It reads the static
 * contex, searchTXT and Mlist, which SetContent must set before calling it.
 */
public void refresh(Context cont)
{
	Gview=new MygridView();
	Gview.AddColumn("id", "شناسه", TextTypes.text,false);
	Gview.AddColumn("bankname", "نام بانک", TextTypes.text);
	
	DataTable dt=Par_GlobalData.LoadTable("banks_tbl", true);
	
	for(int i=0;i<dt.getCount();i++)
	{
		Vector<String> Vc=new Vector<String>();
		// Values are added in the same order as the AddColumn calls, id first and then bankname.
		Vc.add(dt.GetRecValue("id", i));
		Vc.add(dt.GetRecValue("bankname", i));
		Gview.AddRecord(Vc);
	}
	
	Gview.Addnew(true,true,false,true,false,"bankslist","ویرایش","حذف","انتخاب",0,cont);
	Gview.AddSearchText((Activity)contex,"name", searchTXT,searchTextType.list);
	
	// Clearing first leaves only the newest table in the container.
	Mlist.removeAllViews();
	Mlist.addView(Gview.GetTable());
	
}


public void SetContent(final Context cont)
{
	Mlist=(LinearLayout)findViewById(R.id.par_bankslist_content);
	searchTXT=(EditText)findViewById(R.id.par_bankslist_searchtxt);
	AddBtn=(Button)findViewById(R.id.par_bankslist_addbtn);
	
	AddBtn.setTypeface(GlobalVar.GetFont(cont));
	AddBtn.setTextSize(SysProp.btnsize);
	AddBtn.setText("افزودن بانک جدید");
	
	AddBtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			par_dial_editadddialog dl=new par_dial_editadddialog();
			// The dialog gets the method name "refresh" and thisbanklist, which onCreate assigns
			// before this listener can run.
			dl.ShowDialog(cont, "banks","--------افزودن بانک جدید-------", false, "id",
					Par_GlobalData.Selectid,"افزودن بانک" , "refresh", bankslist.thisbanklist);
			
			dl.mk.TableName="banks_tbl";
			dl.mk.AddInputText((Activity)cont, "bankname", "نام بانک:", "bankname", TextTypes.text);
			
		}
	});
	
	contex=cont;
	refresh(contex);
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.par_bankslist);
	thisbanklist=this;
	SetContent(this);
}
}
