/*
 * Lets the user tick checks from checks_tbl in a grid and hands the picks to the invoice dialog
 * chosen by GlobalParmeters.VesionType. ShowDialog finds the views and calls RefreshData.
 * RefreshData filters rows by Type and by a vosooltype that depends on par_addFaktor.Fakid, and
 * pre-ticks the ids already held in that dialog's Kharjchecks. Pressing select rebuilds
 * Kharjchecks from the ticked ids, looking up each cost through GetIndexid, then has that dialog
 * recalculate.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.checktem;

import enums.searchTextType;

import tellalio.driver.dialogs.gh_RegFak_dialog;

import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.Faktor.par_addFaktor;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_kharjecheck {
	MygridView Gview, ShowDetail;
	LinearLayout Mlist;
	EditText searchtext;
	Button selectButton;
	Vector Filters = new Vector();

	/**
	 * Needs ShowDetail from ShowDialog. Applies the same filter as RefreshData to a full load of
	 * checks_tbl and adds one row per check: id, number, bank name, person, date and cost.
	 */
	public void fillchecks() {
		DataTable dt = Par_GlobalData.LoadTable("checks_tbl", true);

		GlobalParmeters.isGetCheck = true;
		Vector<Criteria> Criteria1 = new Vector<Criteria>();

		Criteria ct = new Criteria();
		ct.FieldName = "Type";
		ct.Value = "0";
		ct.type = CriteriaType.same;

		Criteria1.add(ct);
		// A Fakid of "-1" selects vosooltype 0 and any other value selects 2; the same test
		// decides, in ShowDialog, whether the select button is shown.
		if ("-1".equals(par_addFaktor.Fakid)) {
			Criteria ct1 = new Criteria();
			ct1.FieldName = "vosooltype";
			ct1.Value = "0";
			ct1.type = CriteriaType.same;
			Criteria1.add(ct1);
		} else {
			Criteria ct1 = new Criteria();
			ct1.FieldName = "vosooltype";
			ct1.Value = "2";
			ct1.type = CriteriaType.same;
			Criteria1.add(ct1);
		}
		dt = dt.GetFilter(Criteria1, "AND");
		for (int i = 0; i < dt.getCount(); i++) {
			Vector<String> rec = new Vector<String>();
			rec.add(dt.GetRecValue("id", i));
			rec.add(dt.GetRecValue("checknum", i));
			rec.add(Par_GlobalData.GetBanknameBybankid(dt.GetRecValue("bankid", i)));
			rec.add(Par_GlobalData.Getpersonbyid(dt.GetRecValue("personid", i), "personid"));
			rec.add(dt.GetRecValue("checkdate", i));
			rec.add(dt.GetRecValue("checkcost", i));

			ShowDetail.AddRecord(rec);
		}

	}

	public void RefreshData(Context cont) {
		GlobalParmeters.isGetCheck = true;
		Vector<Criteria> Criteria1 = new Vector<Criteria>();

		Criteria ct = new Criteria();
		ct.FieldName = "Type";
		ct.Value = "0";
		ct.type = CriteriaType.same;

		Criteria1.add(ct);
		if ("-1".equals(par_addFaktor.Fakid)) {
			Criteria ct1 = new Criteria();
			ct1.FieldName = "vosooltype";
			ct1.Value = "0";
			ct1.type = CriteriaType.same;
			Criteria1.add(ct1);
		} else {
			Criteria ct1 = new Criteria();
			ct1.FieldName = "vosooltype";
			ct1.Value = "2";
			ct1.type = CriteriaType.same;
			Criteria1.add(ct1);
		}
		// Each refresh discards the old grid, so earlier ticks are lost except those seeded again
		// from Kharjchecks below.
		Mlist.removeAllViews();
		Gview = new MygridView();
		Gview.LoadDataTable("checks_tbl", Criteria1);
		Gview.AddSearchText((Activity) cont, "", searchtext, searchTextType.list);
		Gview.ischeck = true;
		Gview.Addnew(false, false, false, true, true, "vosoolcheck", "ویرایش", "حذف", "اعلام وصول  یا برگشت این چک", 0, cont);
		// Ids are trimmed, so " 12 " in Kharjchecks ticks the row whose id is 12.
		Vector<checktem> picked = (GlobalParmeters.VesionType == 2) ? gh_RegFak_dialog.Kharjchecks : par_RegFak_dialog.Kharjchecks;
		for (int i = 0; i < picked.size(); i++) {
			Gview.checkedids.add(picked.get(i).id.trim());
		}
		Mlist.addView(Gview.GetTable());

	}

	/**
	 * Linear search of the grid's rows comparing trimmed ids; returns the first matching row
	 * index, or -1 when none matches.
	 */
	public int GetIndexid(String id) {
		for (int i = 0; i < Gview.MainRecords.size(); i++) {
			if (Gview.GetMainFieldVal("id", i).trim().equals(id.trim())) {

				return i;

			}
		}
		return -1;
	}

	public void ShowDialog(Context Contx, String Title) {

		LayoutInflater li = LayoutInflater.from(Contx);
		View viewDial = li.inflate(R.layout.par_kharjecheck, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
		builder.setTitle(Title);
		final AlertDialog AlertD = builder.setView(viewDial).create();
		AlertD.show();

		ShowDetail = new MygridView();
		selectButton = (Button) AlertD.findViewById(R.id.par_kharjecjeck_addbtn);
		searchtext = (EditText) AlertD.findViewById(R.id.par_kharjecheck_ASearchTXT);
		Mlist = (LinearLayout) AlertD.findViewById(R.id.par_kharjecheck_content);
		RefreshData(Contx);
		selectButton.setTypeface(GlobalVar.GetFont(Contx));
		// INVISIBLE hides the button but keeps its space in the layout.
		if (!"-1".equals(par_addFaktor.Fakid))
			selectButton.setVisibility(View.INVISIBLE);
		selectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The par_RegFak_dialog list is replaced on each press.
				// gh_RegFak_dialog.Kharjchecks is cleared on each press in VesionType 2.
				par_RegFak_dialog.Kharjchecks = new Vector<checktem>();
				if (GlobalParmeters.VesionType == 2)
					gh_RegFak_dialog.Kharjchecks.clear();
				for (int i = 0; i < Gview.checkedids.size(); i++) {
					checktem ch = new checktem();
					ch.id = Gview.checkedids.get(i).trim();
					// The cost is read from the grid row holding this id, so Gview must still be
					// the grid built by RefreshData.
					ch.checkcost = Long.parseLong(Gview.GetMainFieldVal("checkcost", GetIndexid(ch.id)));
					// When VesionType is neither 1 nor 2, the checks are stored nowhere and no
					// recalculation runs.
					if (GlobalParmeters.VesionType == 1)
						par_RegFak_dialog.Kharjchecks.add(ch);
					else if (GlobalParmeters.VesionType == 2)
						gh_RegFak_dialog.Kharjchecks.add(ch);
				}
				if (GlobalParmeters.VesionType == 1)
					par_RegFak_dialog.CalcKharj();
				else if (GlobalParmeters.VesionType == 2)
					gh_RegFak_dialog.CalcKharj();

				AlertD.dismiss();
			}
		});

	}

}
