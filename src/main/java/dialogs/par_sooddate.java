/*
 * A two-step date-range dialog for sales reports. Step 1 fills from/to date fields; the continue
 * button calls doStep2 while Step is 1. With Fromtype 0, doStep2 totals sales and profit over
 * invoices of type 0 in the range, replaces the fields with result labels and sets Step to 2, so
 * the next click closes the dialog. Otherwise it passes the range through static fields of
 * par_listview and opens that activity, leaving Step at 1. Callers set the static Fromtype before
 * ShowDialog.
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

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.makeObjects;

import java.util.Vector;

import listviews.par_listview;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_sooddate {
	/**
	 * Static, so it is shared by every instance; it picks both the default start date and the
	 * branch of doStep2.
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
		// start date: first day of the year for type 1, otherwise first day of the month
		if(Fromtype==1)
			obj.GetDateobj("Fdate").Setvalue(GlobalVar.GetDate().subSequence(0, 4)+"0101");
		else
			obj.GetDateobj("Fdate").Setvalue(GlobalVar.GetDate().subSequence(0, 6)+"01");
		// The end date defaults to the current date string.
		obj.GetDateobj("Tdate").Setvalue(GlobalVar.GetDate());
		
	}
	public void doStep2(){
		// The dates are read into the criteria before ClearFields removes the date controls, so
		// this order must be kept.
		if(Fromtype==0){
			long totalsell=0;
			double profit=0;
			Vector<Criteria> TempCriteriaVector=new Vector<Criteria>();
			Criteria ct=new Criteria();
			ct.FieldName="fakdate";
			ct.Value=obj.GetDateobj("Fdate").getValue().trim();
			ct.isNumber=true;
			// Invoices are filtered with AND on date above the start, date below the end and
			// faktype equal to 0.
			ct.type=CriteriaType.bigger;
			TempCriteriaVector.add(ct);
			Criteria ct1=new Criteria();
			ct1.FieldName="fakdate";
			ct1.Value=obj.GetDateobj("Tdate").getValue().trim();
			ct1.isNumber=true;
			ct1.type=CriteriaType.smaller;
			TempCriteriaVector.add(ct1);
			Criteria ct2=new Criteria();
			ct2.FieldName="faktype";
			ct2.Value="0";
			ct2.isNumber=true;
			ct2.type=CriteriaType.same;
			TempCriteriaVector.add(ct2);
		
			Step=2;
			obj.ClearFields();
			DataTable dt=Par_GlobalData.LoadTable("faktor_tbl", true).GetFilter(TempCriteriaVector,"AND");
			// For each matching invoice, the detail table is reloaded and filtered to rows whose
			// fakid equals the invoice id.
			for(int i=0;i<dt.getCount();i++){
				DataTable dt2=Par_GlobalData.LoadTable("fakdetails_tbl", true);
				Criteria ct21=new Criteria();
				ct21.FieldName="fakid";
				ct21.Value=dt.GetRecValue("id", i);
				ct21.isNumber=false;
				ct21.type=CriteriaType.same;
				dt2=dt2.GetFilter(ct21);
				// The try covers the whole inner loop, so one unparsable row shows its message and
				// skips the rest of that invoice, while totals already added stay.
				try{
				for(int j=0;j<dt2.getCount();j++){
					long buyavg=(long)Math.floor(Double.parseDouble(Par_GlobalData.GetLookupField("kala_tbl", "id","buyAverage" , dt2.GetRecValue("kalaid", j))));
					totalsell=totalsell+Long.parseLong(GlobalVar.Getcleanst(dt2.GetRecValue("sumkol", j))) ;
					// Per row, profit is (unit cost / units per vahed - floored buy average) *
					// count; e.g. cost 1200, 12 per vahed, average 80, count 3 gives (100 - 80) *
					// 3 = 60.
					profit=profit+(((Long.parseLong(GlobalVar.Getcleanst(dt2.GetRecValue("cost", j))))/Par_GlobalData.GetValueVahedCount(dt2.GetRecValue("countvahed", j)))-buyavg)*Double.parseDouble(dt2.GetRecValue("count", j));
				}
				}catch(Exception ex){
					GlobalVar.ShowDialogm(MContx, "", ex.getMessage());
				}
			}
			obj.AddLable((Activity) MContx, "t1", "مجموع فروش در این بازه ی زمانی:"+GlobalVar.StrTopart(String.valueOf(totalsell)));
			obj.AddLable((Activity) MContx, "t2", "میزان سود در این بازه ی زمانی(مجموع سود کالاهای فروش رفته در این بازه ی زمانی):"+GlobalVar.StrTopart(String.valueOf(profit)));
		}
		else{
			// The static fields must be set before the activity starts, since par_listview reads
			// them from there.
			par_listview.loadtype=2;
			par_listview.fromdate=obj.GetDateobj("Fdate").getValue().trim();
			par_listview.todate=obj.GetDateobj("Tdate").getValue().trim();
			 final ProgressDialog pd = ProgressDialog.show(MContx, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);        
		      pd.show();
		      Thread thread = new Thread(new Runnable() { 
		        public void run() {
					Intent ind=new Intent(MContx,par_listview.class);
					MContx.startActivity(ind);
					pd.dismiss();
		        }
		      });
		      thread.start();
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
		// The main layout is bound before doStep1, because doStep1 adds its date controls to it.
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
