/*
 * Lists checks_tbl records in a searchable grid, narrowed by the static Filters, and offers a menu
 * for printing, sorting and switching the grid layout. Printing writes an HTML report from the
 * current Gview columns and records to external storage on a background thread, copies a font file
 * next to it, and calls GlobalParmeters.Printing only when the file was written. SetContent must
 * run before RefreshData, which uses the static Mlist and searchTXT that SetContent finds. The
 * views come from the activity or from AlertD, as Isdialog chooses.
 */
package belbenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.GlobalParmeters;

import dialogs.par_sortdialog;

import enums.gridtype;
import enums.searchTextType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_vosoolcheck extends Activity
{
	public static MygridView Gview;
	static LinearLayout Mlist;
	static EditText searchTXT;
	// Filters
	public static Vector<Criteria> Filters = null;
	static Context contex;
	AlertDialog AlertD;
	public Boolean Isdialog = false;
	/**
	 * Searches AlertD when Isdialog is true and the activity layout otherwise, so SetContent can
	 * fill either one.
	 */
	public View myfindViewById(int id) {
		if (Isdialog)
			return AlertD.findViewById(id);
		else
			return findViewById(id);
	}

	Button AddBtn;

	// Load All Data
	public static void RefreshData(Context cont) {
		// Remove existing child views
		Mlist.removeAllViews();

		contex = cont;
		// Gview is replaced on every call and its data reloaded from checks_tbl, so the table
		// always reflects the current records and Filters.
		Gview = new MygridView();

		Gview.LoadDataTable("checks_tbl", Filters);
		Gview.AddSearchText((Activity) cont, "", searchTXT,
				searchTextType.list);
		Gview.Addnew(false, false, true, true, true, "vosoolcheck", "ویرایش",
				"حذف", "اعلام وصول  یا برگشت این چک", 0, contex);
		// Add Table Related to Gview
		Mlist.addView(Gview.GetTable());
	}

	// Initialing Content
	public void SetContent(Context cont) {
		// Any failure while finding views or loading data is shown in a message dialog.
		try {

			// Attach View
			Mlist = (LinearLayout) myfindViewById(R.id.par_kharjecheck_content);
			searchTXT = (EditText) myfindViewById(R.id.par_kharjecheck_ASearchTXT);

			RefreshData(cont);
		} catch (Exception ex) {
			GlobalVar.ShowDialogm(cont, "", ex.getMessage());
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.par_vosoolcheck);
		Isdialog = false;
		SetContent(this);
	}

	// GenerateHtmlReport
	private boolean htmlGenerated = false;

	public void GenerateHtmlCode(int type, String FolderName, String sFileName) {
		htmlGenerated = false;
		String Header = "";
		String footer = "";
		String Middle = "";
		try {
			// An existing file of the same name is deleted and recreated, so append mode starts
			// from an empty file.
			File root = new File(Environment.getExternalStorageDirectory(),
					FolderName);
			if (!root.exists()) {
				root.mkdirs();
			}
			File gpxfile = new File(root, sFileName);
			if (gpxfile.exists()) {
				gpxfile.delete();
			}
			gpxfile.createNewFile();
			FileWriter writer = new FileWriter(gpxfile, true);
			try {

			// Types 0 and 1 load the same three assets; any other type leaves Header, footer and
			// Middle empty.
			if (type == 0) {
				Header = Par_GlobalData.ReadassetFile("repA41.php", this);
				footer = Par_GlobalData.ReadassetFile("repA43.php", this);
				Middle = Par_GlobalData.ReadassetFile("row.php", this);
			} else if (type == 1) {
				Header = Par_GlobalData.ReadassetFile("repA41.php", this);
				footer = Par_GlobalData.ReadassetFile("repA43.php", this);
				Middle = Par_GlobalData.ReadassetFile("row.php", this);
			}

			Header = Header.replace("<faktitle>", "لیست چک ها جهت اعلام وصول");
			Header = Header.replace("<date>", GlobalVar.getPartDate(GlobalVar.GetDate()));
			writer.append(Header);
			GenerateDetail(Middle, writer);
			writer.append(footer);

			writer.flush();
			} finally {
				writer.close();
			}
			// Reached only when writing succeeded; any exception skips it, htmlGenerated stays
			// false and nothing is printed.
			htmlGenerated = true;

		} catch (Exception ex) {

		}

	}

	public void GenerateDetail(String Middle, FileWriter wr) throws IOException {
		String Temp = "";
		// Header row
		String width = "";
		int rowcount = 0;
		for (int l = 0; l < Gview.Columns.size(); l++) {
			if (Gview.Columns.get(l).isView)
				++rowcount;
		}
		// Width is 980 divided by the visible column count with integer division, so seven visible
		// columns give 140; with none visible the division throws ArithmeticException.
		width = String.valueOf(980 / rowcount);
		Temp = Temp + "<tr>";
		// Columns are written from last to first, both in the header row and in each record row,
		// so titles and values stay aligned.
		for (int l = Gview.Columns.size() - 1; l > -1; l--) {
			if (Gview.Columns.get(l).isView)
				Temp = Temp
						+ Middle.replace("<width>", width).replace("<val>",
								Gview.Columns.get(l).Title);
		}
		Temp = Temp + "</tr>";
		wr.append(Temp);

		Temp = "";

		// Rows
		for (int i = 0; i < Gview.Records.size(); i++) {
			Temp = Temp + "<tr>";
			for (int l = Gview.Columns.size() - 1; l > -1; l--) {
				if (Gview.Columns.get(l).isView)
					Temp = Temp
							+ Middle.replace("<width>", width).replace(
									"<val>", Gview.GetFielVal(i, l));
			}
			Temp = Temp + "</tr>";
			wr.append(Temp);

			// reset
			Temp = "";
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.print, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.item1:

			// Report generation, font copy and printing run on a worker thread, and the progress
			// dialog is dismissed at its end whether or not the report was written; a failed font
			// copy is only logged.
			final ProgressDialog pd = ProgressDialog.show(this, "",
					"در حال آماده سازی نسخه چاپی...", true);
			pd.show();
			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {
					GenerateHtmlCode(0, "parminprint", "repa4.htm");
					try {
						GlobalVar
								.copyFileFromAssets(
										par_vosoolcheck.this,
										"BNazanin.ttf",
										android.os.Environment
												.getExternalStorageDirectory()
												.getAbsolutePath()
												+ "/parminprint/BNazanin.ttf");
					} catch (Exception ed) {
						ed.printStackTrace();
					}
					if (htmlGenerated)
						GlobalParmeters.Printing("repa4.htm",
								par_vosoolcheck.this);

					pd.dismiss();

				}
			});

			// Start the Thread
			th.start();

			return true;

		case R.id.item2:

			// The sort dialog works on the current Gview.
			par_sortdialog dial = new par_sortdialog();
			dial.ShowDialog(this, "مرتب سازی", Gview);

			return true;
		case R.id.item3:
			// The layout type is a static on MygridView, so the grid is rebuilt at once for the
			// new type to take effect.
			MygridView.GviewType = gridtype.Table;
			RefreshData(this);
			return true;
		case R.id.item4:
			MygridView.GviewType = gridtype.multirow;
			RefreshData(this);
			return true;

		default:
			break;
		}

		return true;
	}
}
