/*
 * Shows a read-only summary for one party, identified by pid, in the persondetail_dial layout. The
 * summary holds the ledger balance, an optional projected balance that includes an invoice amount,
 * the party's credit limit, and check totals grouped by direction and status. Every line is added
 * as a label through one makeObjects builder, and the close button only dismisses the dialog.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.makeObjects;

import queries.publicQueries;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_persondetail_dial
{
	LinearLayout mln;
	makeObjects mk=new makeObjects();
	
	/**
	 * nesiyeh is unboxed by the != 0 test, so it must not be null. A value of 0 leaves out the
	 * projected-balance line.
	 */
	public void ShowDialog(final Context Contx,String Title,String pid,Long nesiyeh)
	{
		View viewDial = LayoutInflater.from(Contx).inflate(R.layout.persondetail_dial,null);
								
	    AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
		builder.setTitle(Title);
		final AlertDialog AlertD=builder.setView(viewDial).create();		
		AlertD.show();
		
		mln=(LinearLayout)AlertD.findViewById(R.id.persondetail_layout);
		final Button closeBTN=(Button)AlertD.findViewById(R.id.close_persondetail);
		closeBTN.setTypeface(GlobalVar.GetFont(Contx));

		mk.SetMainLayout(mln);
		

		// The account code is "103" followed by pid, so pid "45" looks up "10345". Tafazol holds
		// the amount and title holds its side.
		String Mandeh1 = Par_GlobalData.GetTotalmoyin("103" + pid).Tafazol;
		String Mtitle = Par_GlobalData.GetTotalmoyin("103" + pid).title;
		String mandeh = GlobalVar.StrTopart(Mandeh1) + " " + Mtitle;
		mk.AddLable((Activity) Contx, "mande", "مانده حساب طرف حساب: " + mandeh);

		// برای محاسبه مانده حساب طرف حساب
		if (nesiyeh != 0) {
			long temp;
			// A title containing بدهکار adds the invoice amount, and any other title subtracts the
			// balance from it. For example, 500 with that title plus 200 gives 700. 800 minus 500
			// with another title gives 300, which is shown as 300 بدهکار.
			if (Mtitle.contains("بدهکار")) {
				temp = Long.parseLong(Mandeh1) + nesiyeh;
			} else {
				temp = nesiyeh - Long.parseLong(Mandeh1);
			}
			// A zero total falls into the else branch and is shown as 0 بستانکار. -200 is negated
			// and shown as 200 بستانکار.
			if (temp > 0) {
				mk.AddLable((Activity) Contx, "hadeetebar", "مانده حساب به انضمام این فاکتور:" + GlobalVar.StrTopart(String.valueOf(temp)) + " بدهکار");
			} else {
				mk.AddLable((Activity) Contx, "hadeetebar", "مانده حساب به انضمام این فاکتور:" + GlobalVar.StrTopart(String.valueOf(-temp)) + " بستانکار");
			}
		}

		// The credit limit is read from the hadeetebar column of the Persons_tbl row whose id is
		// pid, and it is shown without StrTopart formatting.
		mk.AddLable((Activity) Contx, "hadeetebar", "حد اعتبار طرف حساب:" + Par_GlobalData.GetLookupField("Persons_tbl", "id", "hadeetebar", pid));


        // Judging by the labels, the first argument picks received ("0") or paid ("1") checks, and
        // the second picks not collected ("0"), collected ("1") or returned ("4").
        mk.AddLable((Activity)Contx, "sumnotvosool", "مجموع چکهای وصول نشده:" + GlobalVar.StrTopart(publicQueries.GetsumPersoncheckcost("0","0",pid)));
        mk.AddLable((Activity)Contx, "sumvosool", "مجموع چکهای وصول شده:" + GlobalVar.StrTopart(publicQueries.GetsumPersoncheckcost("0","1",pid)));
        mk.AddLable((Activity)Contx, "sumbargasht", "مجموع چکهای برگشت خورده:" + GlobalVar.StrTopart(publicQueries.GetsumPersoncheckcost("0","4",pid)));

        mk.AddLable((Activity)Contx, "sumnotvosooltp", "مجموع چکهای پرداختی  وصول نشده به این طرف حساب:" + GlobalVar.StrTopart(publicQueries.GetsumPersoncheckcost("1","0",pid)));
        mk.AddLable((Activity)Contx, "sumvosooltp", "مجموع چکهای پرداختی  وصول شده به این طرف حساب:" + GlobalVar.StrTopart(publicQueries.GetsumPersoncheckcost("1","1",pid)));

		closeBTN.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				AlertD.dismiss();
			}
		});
		
		
	}

}
