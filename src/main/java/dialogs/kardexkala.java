/*
 * Collects a date range and one item chosen from kala_tbl, then opens par_listview filtered to
 * that item's invoice lines in that range. ShowDialog must run first: it stores the context and
 * hands the inflated layout to makeObjects, and both steps depend on them. doStep1 builds the
 * fields when the dialog opens, and the button runs doStep2, which passes the filter to
 * par_listview only through its static fields.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.DataTable;
import classes.comboitem;
import classes.makeObjects;

import java.util.Vector;

import listviews.par_listview;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class kardexkala 
{

public static int Fromtype=0;
LinearLayout mln;
AlertDialog AlertD;
makeObjects obj =new makeObjects();
private Context MContx;
private int Step=1;


	
public void doStep1()
{


	obj.ClearFields();
	obj.Adddate((Activity)MContx,"Fdate","از تاریخ:","Fdate");
	obj.Adddate((Activity)MContx,"Tdate","تا تاریخ:","Tdate");
	
DataTable pdts=Par_GlobalData.LoadTableSql("sqkala","SELECT id,name FROM kala_tbl",false);
Vector<comboitem> kalaCmbVals=new Vector<comboitem>();
comboitem ic=new comboitem();

// Each kala_tbl row becomes one combo entry, with name shown and id kept as the value; an empty
// table leaves the combo with no entries.
for(int i=0;i<pdts.getCount();i++)
{
 // A new comboitem per row is required because the vector stores references, and reusing one
 // instance would make every entry show the last row.
 ic=new comboitem();
 ic.displaytext=pdts.GetRecValue("name",i);
 ic.value=pdts.GetRecValue("id",i);
 kalaCmbVals.add(ic);
}
	
obj.AddCombo((Activity)MContx,"kalacombo","نام کالا:",100, kalaCmbVals);

// Keeps the first four characters of today's value and appends 0101, so a value starting ABCD
// defaults the start field to ABCD0101.
obj.GetDateobj("Fdate").Setvalue(GlobalVar.GetDate().subSequence(0, 4)+"0101");
obj.GetDateobj("Tdate").Setvalue(GlobalVar.GetDate());

}

public void doStep2()
{
	// The item id is quoted, but the two date values are placed unquoted around BETWEEN, so the
	// comparison depends on the stored fakdate form.
	String Sqlcode=" [fakdetails_tbl].[kalaid]="+"'"+obj.GetCombo2("kalacombo").getValue().trim()+"'"+" AND "+
			"[faktor_tbl].[fakdate]"+" BETWEEN "+obj.GetDateobj("Fdate").getValue().trim()+" AND "+obj.GetDateobj("Tdate").getValue().trim();
	
	  // par_listview reads these statics when it starts, because the Intent carries no extras, so
	  // they must be set before startActivity.
	  par_listview.loadtype=4;
	  par_listview.Wherekardex=Sqlcode;
	  final ProgressDialog pd=ProgressDialog.show(MContx, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...", true);
	  pd.show();
	  new Thread(new Runnable() {
          public void run() {
        	 Intent ind = new Intent(MContx,
						par_listview.class);
               
			MContx.startActivity(ind);
          pd.dismiss();
          }
          }).start();

	

	

}


public void ShowDialog(Context Contx,String Title)
{
	
	MContx=Contx;
	
	View viewDial = LayoutInflater.from(Contx).inflate(R.layout.soodrepdate_dial, null);
	AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
	builder.setTitle(Title );
	AlertD= builder.setView(viewDial).create();
	AlertD.show();
	
	mln=(LinearLayout)AlertD.findViewById(R.id.par_sooddate_maincontent);
	Button SelectBTN=(Button)AlertD.findViewById(R.id.par_sooddate_btn);
	obj.SetMainLayout(mln);
	SelectBTN.setTypeface(GlobalVar.GetFont(Contx));	
	SelectBTN.setText("ادامه");

	doStep1();

	SelectBTN.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		
			doStep2();
		}
	});
	
	
	
	
}
}
