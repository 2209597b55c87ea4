/*
 * Shows a dialog for managing moyin accounts, with two linked combos and buttons to delete, edit
 * or add an account. The first combo picks an account group from daftarkol_tbl and the second
 * lists its accounts from daftarmoyin_tbl. obj and MContx are static so that the static
 * GenerateCombos can rebuild both combos after a delete, and ShowDialog must set them before
 * GenerateCombos runs. Edit and Add hand the current selection to par_addmoyin_dial through static
 * Par_GlobalData fields.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.makeObjects;

import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_moyinedit {
	AlertDialog AlertD;
	Button AddBTN;
	Button DelBTN;
	Button EditBTN;
	LinearLayout Mly;
	/**
	 * Static and replaced on each ShowDialog, so the latest dialog's field builder is the one
	 * GenerateCombos and the listeners use.
	 */
	static makeObjects obj;	
	private int Step=1;
	private static Context MContx;
	private String NowState;

	/**
	 * Clears the layout and rebuilds both combos. When isAddmoyin is false, the group list is
	 * limited to codes 601, 702, 101 and 404, joined with OR; otherwise it shows every group.
	 */
	public static void GenerateCombos()
	{
		obj.ClearFields();
		Vector<Criteria> vc=new Vector<Criteria>();
		Criteria c1=new Criteria();
		c1.FieldName="code";
		c1.Value="601";
		c1.type=CriteriaType.same;
		
		Criteria c2=new Criteria();
		c2.FieldName="code";
		c2.Value="702";
		c2.type=CriteriaType.same;
		
		Criteria c3=new Criteria();
		c3.FieldName="code";
		c3.Value="101";
		c3.type=CriteriaType.same;
		
		Criteria c4=new Criteria();
		c4.FieldName="code";
		c4.Value="404";
		c4.type=CriteriaType.same;

		vc.add(c1);
		vc.add(c2);
		vc.add(c3);
		vc.add(c4);
		if(!GlobalParmeters.isAddmoyin)
		   obj.AddCombo((Activity)MContx,"hessabkol", "انتخاب نوع حساب:", "daftarkol_tbl", "name", "code", "code", 1,vc,"OR");
		else
		   obj.AddCombo((Activity)MContx,"hessabkol", "انتخاب نوع حساب:", "daftarkol_tbl", "name", "code", "code", 1,null,"");
		// Lists the accounts of the selected group, leaving out the account whose codem is the
		// group code followed by "0000"; for group 601 that excludes codem 6010000.
		Vector<Criteria> vc1=new Vector<Criteria>();
		Criteria cc1=new Criteria();
		cc1.FieldName="codek";
		cc1.Value=obj.GetCombo("hessabkol").getValue();
		cc1.type=CriteriaType.same;
		vc1.add(cc1);
		Criteria cc2=new Criteria();
		cc2.FieldName="codem";
		cc2.Value=obj.GetCombo("hessabkol").getValue()+"0000";
		cc2.type=CriteriaType.notsame;
		vc1.add(cc2);			
		
		obj.AddCombo((Activity)MContx, "hessabmoyin", "نام حساب:", "daftarmoyin_tbl", "name", "codem", "codem", 1,vc1,"AND");
		
		// Refill the account list whenever another account group is chosen
		obj.GetCombo("hessabkol").Cmb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView,            
					View selectedItemView, int position, long id) {
				// Applies the same group filter for the newly selected position, then clears and
				// refills the account combo so it matches the group.
				Vector<Criteria> vc1=new Vector<Criteria>();
				Criteria c1=new Criteria();
				c1.FieldName="codek";
				c1.Value=obj.GetCombo("hessabkol").GetFieldVal(position);
				c1.type=CriteriaType.same;
				vc1.add(c1);

				Criteria cc2=new Criteria();
				cc2.FieldName="codem";
				cc2.Value=obj.GetCombo("hessabkol").GetFieldVal(position)+"0000";
				cc2.type=CriteriaType.notsame;
				vc1.add(cc2);				
				
				obj.GetCombo("hessabmoyin").clearcombo();
				obj.GetCombo("hessabmoyin").FillCombo(vc1,"AND");
			}
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}
	
	public void ShowDialog(final Context Contx,String Title)
    {
			MContx=Contx;
			View viewDial= LayoutInflater.from(Contx).inflate(R.layout.par_moyinedit, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
			builder.setTitle(Title);
			AlertD=  	builder.setView(viewDial)          			
				    		.create();
			AlertD.show();
			Mly=(LinearLayout)AlertD.findViewById(R.id.par_kharjecheck_content);
			// The buttons are held in local variables here; the fields with the same names are not
			// assigned.
			Button AddBTN=(Button)AlertD.findViewById(R.id.par_moyinedit_addmoyin);
			AddBTN.setTypeface(GlobalVar.GetFont(Contx));
			Button EditBTN=(Button)AlertD.findViewById(R.id.par_addmoyindial_ok);
			EditBTN.setTypeface(GlobalVar.GetFont(Contx));
			Button DelBTN=(Button)AlertD.findViewById(R.id.par_moyinedit_delmoyin);
			DelBTN.setTypeface(GlobalVar.GetFont(Contx));
			obj=new makeObjects();
			obj.SetMainLayout(Mly);
			Step=1;		
			GenerateCombos();
			
			DelBTN.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Looks up the selected account so that its type can be checked before anything is
				// deleted.
				DataTable dt=Par_GlobalData.LoadTable("daftarmoyin_tbl", true);
				Criteria ct=new Criteria();
				ct.FieldName="codem";
				ct.Value=obj.GetCombo("hessabmoyin").getValue();
				ct.type=CriteriaType.same;				
				// Accounts of type 2 may not be deleted
				if((dt.GetFilter(ct).GetRecValue("type", 0).contains("2")))
				   GlobalVar.ShowDialogm(Contx, "پیام", "مجاز به حذف این حساب نیستید");
				else
				{
					String errString="توجه فرمایید که مجاز به حذف مواردی که خود اضافه کرده اید می باشد در غیر این صورت ممکن است برنامه دچا مشکل گردد آبا مطمئن به حذف هستید؟";
					// Only the positive button deletes; the negative button shares this listener
					// and does nothing.
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        switch (which){
					        case DialogInterface.BUTTON_POSITIVE:
					           // Deletes by codem, then rebuilds the combos so that the removed
					           // account no longer appears.
					           Par_GlobalData.DelRec("daftarmoyin_tbl", " codem='"+obj.GetCombo("hessabmoyin").getValue()+"'");
		            		   GenerateCombos();
		            		   GlobalVar.Showtoast((Activity) Contx,2000,"اطلاعات حذف گردید.");
					            break;

					        }
					    }
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(MContx);
					builder.setMessage(errString).setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener).setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
				}
			}
          });
			
			
          EditBTN.setOnClickListener(new View.OnClickListener() {
			         public void onClick(View v) {
			        	 final par_addmoyin_dial dl=new par_addmoyin_dial();
			        	 // IsEdit set to true, together with the group, account code and name,
			        	 // tells par_addmoyin_dial which record to edit.
			        	 Par_GlobalData.IsEdit=true;
			        	 Par_GlobalData.kolid=obj.GetCombo("hessabkol").getValue();
			        	 Par_GlobalData.moyinid=obj.GetCombo("hessabmoyin").getValue();
			        	 Par_GlobalData.moyinname=obj.GetCombo("hessabmoyin").getSelectedText();
			        	 dl.ShowDialog(MContx, "اصلاح حساب");
			       }
          });
          AddBTN.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	    final par_addmoyin_dial dl=new par_addmoyin_dial();
	        	    // IsEdit set to false with only the group code makes par_addmoyin_dial create
	        	    // a new account in that group.
	        	    Par_GlobalData.IsEdit=false;
	        	    Par_GlobalData.kolid=obj.GetCombo("hessabkol").getValue();
	        	    dl.ShowDialog(MContx, "ایجاد حساب");
	          }
          });
        }
}
