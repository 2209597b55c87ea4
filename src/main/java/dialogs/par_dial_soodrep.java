/*
 * Builds a statement of totals from Par_GlobalData ledger balances, looked up by account code, and
 * from stock value in kala_tbl, then writes each step as a label through makeObjects. Balance
 * strings are parsed as longs. Totals formatted with GlobalVar.StrTopart are passed back through
 * GlobalVar.Getcleanst before the arithmetic. The dialog only displays figures, and its button
 * just closes it.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.DataTable;
import classes.makeObjects;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_dial_soodrep {
	makeObjects mk = new makeObjects();
	LinearLayout mln;

	public void SaveData() {

	}

	/**
	 * Takes the Bestankar of 9010001 minus the Bedehkar of 9030001 and 9020001; for example, 1000
	 * - 100 - 50 gives 850, which is returned formatted by StrTopart.
	 */
	public String Gettotalforoosh() {

		long totaldarayi = Long.parseLong(Par_GlobalData
				.GetTotalmoyin("9010001").Bestankar)
				- Long.parseLong(Par_GlobalData
						.GetTotalmoyin("9030001").Bedehkar)
				- Long.parseLong(Par_GlobalData
						.GetTotalmoyin("9020001").Bedehkar);

		return GlobalVar.StrTopart(String.valueOf(totaldarayi));

	}

	/**
	 * Mirrors Gettotalforoosh with the sides swapped: the Bedehkar of 8010001 minus the Bestankar
	 * of 8030001 and 8020001, for example 1000 - 100 - 50 = 850.
	 */
	public String Gettotalkharid() {

		long totaldarayi = Long.parseLong(Par_GlobalData
				.GetTotalmoyin("8010001").Bedehkar)
				- Long.parseLong(Par_GlobalData.GetTotalmoyin("8030001").Bestankar) 
				- Long.parseLong(Par_GlobalData.GetTotalmoyin("8020001").Bestankar) ;

		return GlobalVar.StrTopart(String.valueOf(totaldarayi));

	}

	/**
	 * Sums buyAverage times count over kala_tbl rows whose buyAverage is positive; a row whose
	 * values do not parse is skipped by the empty catch. Rows (10, 3) and (0, 5) give 30.0,
	 * returned as the double's string form.
	 */
	public String GetSumanbar() {
		DataTable dt1 = Par_GlobalData.LoadTable("kala_tbl", true);
		double temp=0;
		for (int i = 0; i < dt1.getCount(); i++) {
			try{
					if(Double.parseDouble(GlobalVar.Getcleanst(dt1.GetRecValue("buyAverage", i)))>0)
				temp=temp+Double.parseDouble(GlobalVar.Getcleanst(dt1.GetRecValue("buyAverage", i)))*
						Double.parseDouble(GlobalVar.Getcleanst(dt1.GetRecValue("count", i)));
			}catch(Exception ex){
				
			}
		}

		return String.valueOf(temp);

	}

	public void ShowDialog(final Context Contx, String Title) {

		LayoutInflater li = LayoutInflater.from(Contx);
		View viewDial = li.inflate(R.layout.par_dial_soodrep, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
		builder.setTitle(Title);
		final AlertDialog AlertD = builder.setView(viewDial).create();
		AlertD.show();

		mln = (LinearLayout) AlertD.findViewById(R.id.par_dial_sood_maincontent);
		Button SelectBTN = (Button) AlertD.findViewById(R.id.par_dial_sood_btn);
		mk.SetMainLayout(mln);

	

		// t4 = t1 + t2 - t3; for example, 500 + 850 - 300 = 1050. Gettotalkharid and GetSumanbar
		// are called again for the labels below, so their data is read twice.
		long t1=Long.parseLong(Par_GlobalData.GetTotalmoyin("1060000").Bedehkar);
		long t2=Long.parseLong(GlobalVar.Getcleanst(Gettotalkharid()));
		long t3=Long.parseLong(GlobalVar.Getcleanst(GlobalVar.StrTopart(GetSumanbar())));
		long t4=t1+t2-t3;
		mk.AddLable((Activity) Contx, "t1", "موجودی اول دوره انبار:"+GlobalVar.StrTopart(Par_GlobalData.GetTotalmoyin("1060000").Bedehkar));
		mk.AddLable((Activity) Contx, "t2", "+میزان کل خرید ها با کسر مرجوعی و تخفیفات:"+ Gettotalkharid());
		mk.AddLable((Activity) Contx, "t3", "-موجودی انبار منتهی به این تاریخ:"+GlobalVar.StrTopart(GetSumanbar()));
		mk.AddLable((Activity) Contx, "l1", "____________");
		mk.AddLable((Activity) Contx, "t4", "قیمت تمام شده کالاهای فروش رفته:"+GlobalVar.StrTopart(String.valueOf(t4)));
		mk.AddLable((Activity) Contx, "t5", "__________________________________");
		// t6 comes from Gettotalforoosh the same way t2 comes from Gettotalkharid.
		long t6=Long.parseLong(GlobalVar.Getcleanst(Gettotalforoosh()));
		
		mk.AddLable((Activity) Contx, "t6", "میزان کل فروش ها با کسر مرجوعی و تخفیفات:"+GlobalVar.StrTopart(String.valueOf(t6)));
		// The label ids t4 and t6 are each reused for a second label.
		mk.AddLable((Activity) Contx, "t4", "-قیمت تمام شده کالاهای فروش رفته:"+GlobalVar.StrTopart(String.valueOf(t4)));
		mk.AddLable((Activity) Contx, "l2", "____________");
		// With t6 = 2000 and t4 = 1050, this label shows 950.
		mk.AddLable((Activity) Contx, "t6", "میزان سود ناویژه:"+GlobalVar.StrTopart(String.valueOf(t6-t4)));
		
		// The last label adds t7 to t6 - t4 and subtracts t8; with t7 = 100 and t8 = 200, the 950
		// above becomes 850.
		long t7=Long.parseLong(Par_GlobalData.GetTotalkol("702").Bestankar);
		long t8=Long.parseLong(Par_GlobalData.GetTotalkol("601").Bedehkar);
		mk.AddLable((Activity) Contx, "t7", "+میزان کل درآمد ها:"+GlobalVar.StrTopart(String.valueOf(t7)));
		mk.AddLable((Activity) Contx, "t8", "-میزان کل هزینه ها:"+GlobalVar.StrTopart(String.valueOf(t8)));
		mk.AddLable((Activity) Contx, "l3", "____________");
		mk.AddLable((Activity) Contx, "t9", "میزان سود ویژه:"+GlobalVar.StrTopart(String.valueOf((t6-t4)+t7-t8)));
		
		
		SelectBTN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertD.dismiss();
			}
		});

	}
}
