/*
 * Opens a read-only dialog of four labels about the item whose id is in Par_GlobalData.Selectid,
 * which must be set before ShowDialog is called.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import classes.makeObjects;
import classes.personmaxmin;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_kaladetaildial {
	makeObjects mk = new makeObjects();
	LinearLayout mln;

	public void ShowDialog(Context Contx, String Title) {

		LayoutInflater li = LayoutInflater.from(Contx);
		View viewDial = li.inflate(R.layout.par_kaladetaildial, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
		builder.setTitle(Title);
		final AlertDialog AlertD = builder.setView(viewDial).create();
		AlertD.show();

		mln = (LinearLayout) AlertD.findViewById(R.id.kaladetaildial_maincontent);

		mk.SetMainLayout(mln);

		// Makes two GetMaxOrmin lookups for the same id, differing only in their first and last
		// arguments. Each result's Cost, formatted by StrTopart, and its personname fill a pair of
		// labels. temp is reused for the second result after the first pair is written.
		personmaxmin temp = Par_GlobalData.GetMaxOrmin(-1, Par_GlobalData.Selectid, "1");
		mk.AddLable((Activity) Contx, "t1", "کمترین قیمت خرید:" + GlobalVar.StrTopart(temp.Cost));
		mk.AddLable((Activity) Contx, "t2", "نام فروشنده:" + temp.personname);

		temp = Par_GlobalData.GetMaxOrmin(1, Par_GlobalData.Selectid, "0");
		mk.AddLable((Activity) Contx, "t3", "بیشترین قیمت فروش:" + GlobalVar.StrTopart(temp.Cost));
		mk.AddLable((Activity) Contx, "t4", "نام خریدار:" + temp.personname);
	}
}
