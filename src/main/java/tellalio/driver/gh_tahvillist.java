/*
 * Activity listing delivery records from gh_tahvil in a MygridView grid, with search by name.
 * onCreate sets the layout and keeps the instance in thisgrouplist. SetContent then stores the
 * container and search field in static fields and calls refresh, which rebuilds the whole grid.
 * Because refresh is static and works only on those static fields, other code can call it to
 * reload the list, but only after SetContent has run once.
 */
package tellalio.driver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;

import enums.gridtype;
import enums.searchTextType;

import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class gh_tahvillist extends Activity {

	public static MygridView Gview;
	static LinearLayout Mlist;
	static Context contex;
	static EditText searchTXT;

	public static gh_tahvillist thisgrouplist;

	/** Set by the level-3 driver's menu: true for the store's list, false for the orders it carries. */
	public static boolean Isanbar = false;

	Activity myact;




	public void SetContent(Context cont) {
		Mlist = (LinearLayout) this.findViewById(R.id.par_grouplist_content);
		searchTXT = (EditText) this.findViewById(R.id.par_grouplist_searchtxt);
		contex = cont;
		refresh();

		return;
	}

	public static void end() {

	}

	/**
	 * Builds a new grid on every call. The order of the AddColumn calls must match the order in
	 * which each record's values are added below.
	 */
	public static void refresh() {
		try {

			MygridView.GviewType = gridtype.multirow;
			Gview = new MygridView();
			Gview.AddColumn("personid", "شناسه شخص", TextTypes.text, false);

			Gview.AddColumn("fakid", "شماره رسید", TextTypes.text, true);

			Gview.AddColumn("name", "نام شخص", TextTypes.text);

			Gview.AddColumn("tahviladress", "آدرس تحویل",
					TextTypes.text);
			Gview.AddColumn("adress", "آدرس", TextTypes.text);
			Gview.AddColumn("callnumber", "شماره تماس", TextTypes.text);
			Gview.AddColumn("mobile", "تلفن همراه",
					TextTypes.text);

			DataTable dt = Par_GlobalData.LoadTable("gh_tahvil", true);
			Vector<Criteria> Vecs = new Vector<Criteria>();
			// Level "2", and level "3" on the store's list, see every faktype "10" row. Otherwise
			// only faktype "5" rows whose nowuser matches the current user are shown.
			if ((GlobalParmeters.Ulevel.equals("3") && Isanbar)
					|| GlobalParmeters.Ulevel.equals("2")) {

				Criteria ct = new Criteria();
				ct.FieldName = "faktype";
				ct.Value = "10";
				ct.type = CriteriaType.same;
				Vecs.add(ct);
			} else {

				Criteria ct = new Criteria();
				ct.FieldName = "faktype";
				ct.Value = "5";
				ct.type = CriteriaType.same;
				Vecs.add(ct);

				Criteria ct1 = new Criteria();
				ct1.FieldName = "nowuser";
				ct1.Value = GlobalParmeters.idinuserstbl;
				ct1.type = CriteriaType.same;
				Vecs.add(ct1);
			}
			dt = dt.GetFilter(Vecs, "AND");

			for (int i = 0; i < dt.getCount(); i++) {
				Vector<String> Vc = new Vector<String>();
				Vc.add(dt.GetRecValue("personid", i));
				Vc.add(dt.GetRecValue("fakid", i));
				Vc.add(dt.GetRecValue("name", i));
				Vc.add(dt.GetRecValue("tahviladress", i));

				Vc.add(dt.GetRecValue("adress", i));
				Vc.add(dt.GetRecValue("callnumber", i));
				Vc.add(dt.GetRecValue("mobile", i));
				Gview.AddRecord(Vc);
			}



			// The store and level "2" view passes false for the second and third flags; every
			// other user gets true for both. The three labels are the same in both cases.
			if ((GlobalParmeters.Ulevel.equals("3") && Isanbar)
					|| GlobalParmeters.Ulevel.equals("2")) {
				Gview.Addnew(true, false, false, true, false, "gh_tahvillist",
						"تحویل", "عدم حضور مشتری", "هدایت روی نقشه", 0, contex);

			} else {
				Gview.Addnew(true, true, true, true, false, "gh_tahvillist",
						"تحویل", "عدم حضور مشتری", "هدایت روی نقشه", 0, contex);
			}
			// The search box filters the grid on the name column.
			Gview.AddSearchText((Activity) contex, "name", searchTXT,
					searchTextType.list);

			// Clears the old grid before adding the new one, so repeated refreshes do not stack
			// tables.
			Mlist.removeAllViews();
			Mlist.addView(Gview.GetTable());

		} catch (Exception ex) {
			// Any failure while loading or building the grid is shown as a long toast, and the
			// previous content stays in place.
			Toast.makeText(contex, ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gh_orderlist);
		thisgrouplist = this;

		SetContent(this);

	}




}
