/*
 * Shows a grid of rows from the AdditionalGrid table whose barcode equals the static QRCode and
 * whose numeric type is 1, with columns for id, name and cost. onCreate stores the instance in
 * thisgrouplist and calls SetContent. SetContent binds the views into static fields and then calls
 * refresh. refresh drops the table from RAM, reloads and filters it, rebuilds the grid with a name
 * search box and replaces the list's content.
 */
package tellalio.controller;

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

import enums.searchTextType;

import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class gh_additional_services extends Activity {

	/**
	 * Because these fields are static, they hold the grid and views of the most recently created
	 * instance.
	 */
	public static MygridView Gview;
	static LinearLayout Mlist;
	static EditText searchTXT;
	public static String QRCode;
	Button AddBtn;
	Activity myact;
	static Context contex;
	public static gh_additional_services thisgrouplist;

	public void refresh(Context cont) {
		// The table is removed from RAM before LoadTable, so each refresh builds the grid from a
		// new load.
		Par_GlobalData.removetablefromRAM("AdditionalGrid");

		Gview = new MygridView();

		Gview.AddColumn("id", "شناسه", TextTypes.text, false);
		Gview.AddColumn("name", "عنوان خدمات", TextTypes.text);
		Gview.AddColumn("cost", "هزینه خدمات", TextTypes.currency);

		DataTable dt = Par_GlobalData.LoadTable("AdditionalGrid", true);
		Vector<Criteria> vc = new Vector<Criteria>();

		Criteria ct = new Criteria();
		ct.FieldName = "barcode";
		ct.Value = QRCode;
		ct.type = CriteriaType.same;
		vc.add(ct);
		Criteria ct1 = new Criteria();
		ct1.FieldName = "type";
		ct1.Value = "1";
		ct1.isNumber = true;
		ct1.type = CriteriaType.same;
		vc.add(ct1);
		// Both criteria are combined with AND, so a row must match the barcode and have type 1.
		dt = dt.GetFilter(vc, "AND");
		for (int i = 0; i < dt.getCount(); i++) {

			Vector<String> Vc = new Vector<String>();
			// Values are added in the same order as the AddColumn calls: id, name, then cost.
			Vc.add(dt.GetRecValue("id", i));
			Vc.add(dt.GetRecValue("name", i));

			Vc.add(dt.GetRecValue("cost", i));

			Gview.AddRecord(Vc);
		}

		Gview.Addnew(true, false, false, true, false, "AdditionalGrid",
				"تغییر قیمت", "حذف", "انتخاب", 0, cont);

		// Casts the static contex to Activity, which holds because SetContent is always given the
		// activity itself.
		Gview.AddSearchText((Activity) contex, "name", searchTXT,
				searchTextType.list);

		// Cleared first, so repeated refreshes replace the grid instead of stacking copies.
		Mlist.removeAllViews();
		Mlist.addView(Gview.GetTable());

	}

	public void SetContent(Context cont) {
		Mlist = (LinearLayout) findViewById(R.id.par_grouplist_content);
		searchTXT = (EditText) findViewById(R.id.par_grouplist_searchtxt);
		AddBtn = (Button) findViewById(R.id.par_grouplist_addbtn);
		AddBtn.setVisibility(View.GONE);
		// contex has to be assigned before refresh, because refresh reads it for the search box.
		contex = cont;
		refresh(contex);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.par_grouplist);
		thisgrouplist = this;
		SetContent(this);
	}
}
