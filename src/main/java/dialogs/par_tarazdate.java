/*
 * A date-range dialog that prints a trial balance. Step 1 fills the from/to fields with the start
 * of the current year and today; the continue button calls doStep2, which chooses the sub-account
 * report when Fromtype is 0 and the general-account report otherwise. Each report runs on a worker
 * thread behind a progress dialog. It asks Par_GlobalData for each account's totals within the
 * chosen dates, adds one htmlMaker row per account and prints. Step is never changed from 1 here,
 * so each click runs the report again.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.hessabType;
import classes.htmlMaker;
import classes.makeObjects;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_tarazdate {
	/**
	 * Static and shared by every instance; callers set it before ShowDialog to pick the report.
	 */
	public static int Fromtype=0;
	makeObjects obj=new makeObjects();
	LinearLayout mln;
	private Context MContx;
	AlertDialog AlertD;
	private int Step=1;
	
	public void doStep1(){
		obj.ClearFields();
		obj.Adddate((Activity) MContx, "Fdate", "از تاریخ:", "Fdate");
		obj.Adddate((Activity) MContx, "Tdate", "تا تاریخ:", "Tdate");
		obj.GetDateobj("Fdate").Setvalue(GlobalVar.GetDate().subSequence(0, 4)+"0101");
		obj.GetDateobj("Tdate").Setvalue(GlobalVar.GetDate());
		
	}
	public void dokoltaraz(){
		final ProgressDialog pd = ProgressDialog.show(MContx, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);        
	      pd.show();
	      Thread thread = new Thread(new Runnable() { 
	        public void run() {
	    		// One row per general-account record, labelled by its name and filled with totals
	    		// for its code.
	    		DataTable koltb=Par_GlobalData.LoadTable("daftarkol_tbl", true);
	    		htmlMaker htmmaker=new htmlMaker();
	    		for(int i=0;i<koltb.getCount();i++){
	    			hessabType htp=Par_GlobalData.GetTotalkol(koltb.GetRecValue("code", i),obj.GetDateobj("Fdate").getValue(),obj.GetDateobj("Tdate").getValue());
	    			htmmaker.addrowAzmayeshi(koltb.GetRecValue("name", i), htp,(Activity)MContx);
	    		}
	    		htmmaker.doPrint((Activity)MContx);
	    		pd.dismiss();
	        }
	      });
	      thread.start();
		
	}
	public void DoMoyinTaraz(){
		final ProgressDialog pd = ProgressDialog.show(MContx, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);        
	      pd.show();
	      Thread thread = new Thread(new Runnable() { 
	        public void run() {
	    		DataTable koltb=Par_GlobalData.LoadTable("daftarmoyin_tbl", true);
	    		// Sorted by parent code so sub-accounts of the same general account print
	    		// together.
	    		koltb.Sort("codek", "ASC", false);
	    		htmlMaker htmmaker=new htmlMaker();
	    		for(int i=0;i<koltb.getCount();i++){
	    			hessabType htp=Par_GlobalData.GetTotalmoyin(koltb.GetRecValue("codem", i),obj.GetDateobj("Fdate").getValue(),obj.GetDateobj("Tdate").getValue());
	    			// look up the parent account name for this sub-account
	    			Criteria ct=new Criteria();
	    			ct.FieldName="code";
	    			ct.Value=koltb.GetRecValue("codek", i);
	    			ct.type=CriteriaType.same;
	    			// The parent table is reloaded and filtered for every row; row 0 of the match
	    			// gives the "parent--sub" label.
	    			DataTable ldt=Par_GlobalData.LoadTable("daftarkol_tbl", true);
	    			ldt=ldt.GetFilter(ct);
	    			htmmaker.addrowAzmayeshi(ldt.GetRecValue("name", 0)+"--"+koltb.GetRecValue("name", i), htp,(Activity)MContx);
	    		}
	    		htmmaker.doPrint((Activity)MContx);
	    		pd.dismiss();
	        }
	     });
	     thread.start();
		
	}
	/**
	 * The date fields are read later, on the worker thread, so they must still exist when the
	 * report runs.
	 */
	public void doStep2(){
		if(Fromtype==0){
			DoMoyinTaraz();
		}
		else{
			dokoltaraz();
		}
		
	}

	public void ShowDialog(Context Contx,String Title){
		MContx=Contx;
		View viewDial = LayoutInflater.from(Contx).inflate(R.layout.soodrepdate_dial, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
		builder.setTitle(Title);
		AlertD = builder.setView(viewDial).create();
		AlertD.show();
		mln=(LinearLayout)AlertD.findViewById(R.id.par_sooddate_maincontent);
		Button SelectBTN=(Button)AlertD.findViewById(R.id.par_sooddate_btn);
				obj.SetMainLayout(mln);
		SelectBTN.setTypeface(GlobalVar.GetFont(Contx));
		SelectBTN.setText("ادامه");
		doStep1();
		SelectBTN.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(Step==1)
					doStep2();
				else if(Step==2)
					AlertD.dismiss();
				
			}
		});
		
	}
}
