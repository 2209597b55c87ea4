package classes;

import android.app.Activity;
import android.os.Environment;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;

/**
 * Trial balance ("تراز آزمایشی") printout: one row per account with its debit, credit, balance and
 * balance side, put in the repA41.php / row.php / repA43.php templates and printed like
 * par_tarazdial prints taraznameh.htm.
 */
public class htmlMaker {
	String Rows="";
	long Sumbedehkar=0;
	long Sumbestankar=0;
	String Middle=null;

	private String Cell(String val) {
		return Middle.replace("<width>", "196").replace("<val>", val);
	}

	private String Row(String title, String bedehkar, String bestankar, String tafazol, String side) {
		// Cells go last to first, as par_listview prints its columns.
		return "<tr>" + Cell(side) + Cell(tafazol) + Cell(bestankar) + Cell(bedehkar) + Cell(title) + "</tr>";
	}

	public void addrowAzmayeshi(String rowTitle, hessabType hs, Activity act) {
		if (Middle==null)
			Middle=Par_GlobalData.ReadassetFile("row.php", act);
		Sumbedehkar+=Long.parseLong(GlobalVar.Getcleanst(hs.Bedehkar));
		Sumbestankar+=Long.parseLong(GlobalVar.Getcleanst(hs.Bestankar));
		Rows+=Row(rowTitle, GlobalVar.StrTopart(hs.Bedehkar), GlobalVar.StrTopart(hs.Bestankar),
				GlobalVar.StrTopart(hs.Tafazol), hs.title);
	}

	public void doPrint(final Activity act) {
		if (Middle==null)
			Middle=Par_GlobalData.ReadassetFile("row.php", act);
		String Header=Par_GlobalData.ReadassetFile("repA41.php", act);
		String footer=Par_GlobalData.ReadassetFile("repA43.php", act);
		Header=Header.replace("<faktitle>", "تراز آزمایشی");
		Header=Header.replace("<date>", GlobalVar.getPartDate(GlobalVar.GetDate()));
		long mandeh=Sumbedehkar-Sumbestankar;
		String html=Header
				+ Row("شرح حساب", "بدهکار", "بستانکار", "مانده", "تشخیص")
				+ Rows
				+ Row("جمع", GlobalVar.StrTopart(String.valueOf(Sumbedehkar)), GlobalVar.StrTopart(String.valueOf(Sumbestankar)),
						GlobalVar.StrTopart(String.valueOf(Math.abs(mandeh))), (mandeh>0)?"بدهکار":"بستانکار")
				+ footer;
		GlobalVar.generateNewNoteOnSD("tarazazmayeshi.htm", html, "parminprint");
		try {
			GlobalVar.copyFileFromAssets(act, "BKoodak.ttf", Environment.getExternalStorageDirectory().getAbsolutePath()+"/parminprint/BKoodak.ttf");
		} catch (Exception e) {        e.printStackTrace();        }
		try {
			GlobalVar.copyFileFromAssets(act, "BNazanin.ttf", Environment.getExternalStorageDirectory().getAbsolutePath()+"/parminprint/BNazanin.ttf");
		} catch (Exception e) {        e.printStackTrace();  }
		// Called from a worker thread; printing starts screens and dialogs.
		act.runOnUiThread(new Runnable() {
			public void run() {
				GlobalParmeters.Printing("tarazazmayeshi.htm", act);
			}
		});
	}
}
