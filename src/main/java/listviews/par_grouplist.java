/*
 * Lists top-level groups from groups_tbl in a grid and lets the user add new ones. onCreate stores
 * the instance in thisgrouplist and calls SetContent, which finds the views and wires the add
 * button. SetContent then calls refresh, which loads, filters and redraws the table.
 */
package listviews;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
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

public class par_grouplist extends Activity{

Button AddBtn;
static EditText searchTXT;
static Context contex;
public static MygridView Gview;
Activity myact;
static LinearLayout Mlist;
public static par_grouplist thisgrouplist;

public void refresh(Context cont)
{
	Gview=new MygridView();
	Gview.AddColumn("id", "شناسه", TextTypes.text,false);
	Gview.AddColumn("groupname", "نام گروه", TextTypes.text);
	
	DataTable dt=Par_GlobalData.LoadTable("groups_tbl", true);
	// keep only top-level groups
	Criteria ct=new Criteria();
	ct.FieldName="pid";
	ct.Value="0";
	ct.type=CriteriaType.same;
	// The filtered result replaces dt, so the loop below counts and reads only rows whose pid
	// equals "0".
	dt=dt.GetFilter(ct);
	for(int i=0;i<dt.getCount();i++)
	{
		Vector<String> Vc=new Vector<String>();
		Vc.add(dt.GetRecValue("id", i));
		Vc.add(dt.GetRecValue("groupname", i));
		Gview.AddRecord(Vc);
	}
	
	Gview.Addnew(true,true,false,true,false,"groupslist","ویرایش","حذف","انتخاب",0,cont);
	Gview.AddSearchText((Activity)contex,"name", searchTXT,searchTextType.list);
	
	// The old table is removed first, so each refresh shows a single grid.
	Mlist.removeAllViews();
	Mlist.addView(Gview.GetTable());
	
}


public void SetContent(final Context cont)
{
	Mlist=(LinearLayout)findViewById(R.id.par_grouplist_content);
	searchTXT=(EditText)findViewById(R.id.par_grouplist_searchtxt);
	AddBtn=(Button)findViewById(R.id.par_grouplist_addbtn);
	
	AddBtn.setTypeface(GlobalVar.GetFont(cont));
	AddBtn.setTextSize(SysProp.btnsize);
	AddBtn.setText("افزودن گروه جدید");
	
	AddBtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			par_dial_editadddialog dl=new par_dial_editadddialog();
			dl.ShowDialog(cont, "groups_tbl","--------افزودن گروه جدید-------", false, "id",
					Par_GlobalData.Selectid,"افزودن گروه" , "refresh", par_grouplist.thisgrouplist);
			
			dl.mk.TableName="groups_tbl";
			// Each group added here gets pid "0", the same value refresh filters on, so it is
			// among the listed groups on the next refresh.
			dl.mk.AddHiddenField("pid", "0");
			dl.mk.AddInputText((Activity)cont, "groupname", "نام گروه:", "groupname", TextTypes.text);
			
		}
	});
	
	// contex must be set before refresh runs, because refresh casts it to Activity for the search
	// box.
	contex=cont;
	refresh(contex);
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.par_grouplist);
	thisgrouplist=this;
	SetContent(this);
}
}
