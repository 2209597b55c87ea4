/*
 * Builds a data-entry form of Android controls inside one LinearLayout, keeps each control in a
 * list for its kind, and moves values between those controls and a database table. SetMainLayout
 * must run before ClearFields or any Add method, because they all add to or clear that layout.
 * TableName must be set before SetEditData, SaveAndUpdate or SaveAndNew. SetEditData copies the
 * first row that matches an id into the controls. SaveAndUpdate and SaveAndNew gather the
 * controls' values as field/value pairs for Par_GlobalData to update or insert. SaveNewMoyin
 * reuses the id that SaveAndNew stored in moyinid.
 */
package classes;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import objects.ComboBox;
import objects.InputText;
import objects.OptionBox;
import objects.dateObj;
import objects.hideField;
import objects.label;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;

public class makeObjects {

	/**
	 * Set by SaveAndNew to the new row id and read by SaveNewMoyin to build codem; before
	 * SaveAndNew runs it is null, and the concatenation in SaveNewMoyin then yields Kolid followed
	 * by the text null.
	 */
	public String moyinid;

	/**
	 * Every Add method and ClearFields call methods on this layout, so they throw
	 * NullPointerException until it is set.
	 */
	public void SetMainLayout(LinearLayout MLayout) {
		this.MainLayout = MLayout;
	}

	LinearLayout MainLayout;

	/**
	 * New empty lists replace the old ones, so controls removed from the layout are no longer read
	 * or saved; resetting isLoadRadio makes the next AddOptionBox create a new RadioGroup, since
	 * the old one was removed with the other views.
	 */
	public void ClearFields() {
		this.MainLayout.removeAllViews();
		editTextList = new ArrayList<InputText>();
		DateList = new ArrayList<dateObj>();
		ComboList = new ArrayList<ComboBox>();
		linearlayoutList = new ArrayList<LinearLayout>();
		hiddenField=new ArrayList<hideField>();
		labels=new ArrayList<label>();
		Options=new ArrayList<OptionBox>();
		isLoadRadio = false;

	}

	/**
	 * Running id handed to MakeNew by the Add methods and incremented by every Add method,
	 * including the ones that use their own id argument.
	 */
	int tid = 0;
	private List<InputText> editTextList = new ArrayList<InputText>();
	private List<dateObj> DateList = new ArrayList<dateObj>();
	private List<ComboBox> ComboList = new ArrayList<ComboBox>();
	/**
	 * Holds combos built from fixed item vectors; these use their name as the column, while
	 * ComboList uses SelectedValue.
	 */
	private List<ComboBox> ComboList2 = new ArrayList<ComboBox>();
	private List<LinearLayout> linearlayoutList = new ArrayList<LinearLayout>();
	private List<hideField> hiddenField = new ArrayList<hideField>();
	private List<label> labels = new ArrayList<label>();
	private List<OptionBox> Options = new ArrayList<OptionBox>();
	private List<CheckBox> Checks = new ArrayList<CheckBox>();

	/**
	 * Table read by SetEditData and written by SaveAndUpdate and SaveAndNew.
	 */
	public String TableName;

	/**
	 * The filter matches the column named by idname. Only the first matching
	 * row (index 0) is copied into the controls.
	 */
	public void SetEditData(String idname, String id) {
		// The whole table is loaded, then filtered by a text equality match on idname, because
		// isNumber is false.
		DataTable dt = Par_GlobalData.LoadTable(TableName, true);
		Criteria crt = new Criteria();
		crt.FieldName = idname;
		crt.isNumber = false;
		crt.type = CriteriaType.same;
		crt.Value = id;
		dt = dt.GetFilter(crt);
		for (int i = 0; i < editTextList.size(); i++) {
			InputText tem = editTextList.get(i);

			tem.Setvalue(dt.GetRecValue(tem.FieldName, 0));

		}

		for (int i = 0; i < ComboList.size(); i++) {
			ComboBox tem = ComboList.get(i);

			// For data-bound combos the column name is held in SelectedValue.
			tem.Setvalue(dt.GetRecValue(tem.SelectedValue, 0));

		}

		for (int i = 0; i < ComboList2.size(); i++) {
			// If reading or setting one of these combos throws, that combo keeps its value and the
			// loop moves on to the next one.
			try {
				ComboBox tem = ComboList2.get(i);

				tem.Setvalue(dt.GetRecValue(tem.name, 0));
			} catch (Exception ex) {

			}
		}
		for (int i = 0; i < DateList.size(); i++) {
			dateObj tem = DateList.get(i);

			tem.Setvalue(dt.GetRecValue(tem.FieldName, 0));

		}
		for (int i = 0; i < hiddenField.size(); i++) {
			hideField tem = hiddenField.get(i);

			// Hidden fields have no view, so the value is stored directly in Val.
			tem.Val = dt.GetRecValue(tem.FieldName, 0);

		}

	}

	public void SaveAndUpdate(String idname, String id) {

		// Pairs are added in this order: text inputs, hidden fields, data-bound combos, item
		// combos, then dates.
		Vector<InstDbItem> Dts = new Vector<InstDbItem>();
		InstDbItem dt1 = new InstDbItem();

		for (int i = 0; i < editTextList.size(); i++) {
			InputText temp = editTextList.get(i);
			InstDbItem dt = new InstDbItem();
			dt.FieldName = temp.FieldName;
			dt.FieldValue = temp.getValue();
			Dts.add(dt);

		}

		for (int i = 0; i < hiddenField.size(); i++) {
			hideField temp = hiddenField.get(i);
			InstDbItem dt = new InstDbItem();
			dt.FieldName = temp.FieldName;
			dt.FieldValue = temp.Val;
			Dts.add(dt);

		}

		for (int i = 0; i < ComboList.size(); i++) {
			ComboBox temp = ComboList.get(i);
			InstDbItem dt = new InstDbItem();
			dt.FieldName = temp.SelectedValue;
			dt.FieldValue = temp.getValue();
			Dts.add(dt);

		}

		for (int i = 0; i < ComboList2.size(); i++) {
			ComboBox temp = ComboList2.get(i);
			// Item combos are written on update only when cissave is true.
			if (temp.cissave) {
				InstDbItem dt = new InstDbItem();
				dt.FieldName = temp.name;
				dt.FieldValue = temp.getValue();
				Dts.add(dt);
			}
		}

		for (int i = 0; i < DateList.size(); i++) {
			dateObj temp = DateList.get(i);
			InstDbItem dt = new InstDbItem();
			dt.FieldName = temp.FieldName;
			dt.FieldValue = temp.getValue();
			Dts.add(dt);

		}
		// quotes in the id are doubled so they stay inside the SQL literal
		Par_GlobalData.UpdateData(Dts, TableName, " " + idname + "='"
				+ String.valueOf(id).replace("'", "''") + "'");

	}

	/**
	 * Gets the next id for idname, stores it in moyinid and puts it first, then adds the same
	 * kinds of fields as SaveAndUpdate and returns the new id after the insert.
	 */
	public String SaveAndNew(String idname) {

		Vector<InstDbItem> Dts = new Vector<InstDbItem>();
		InstDbItem dt0 = new InstDbItem();
		dt0.FieldName = idname;
		moyinid = Par_GlobalData.GetNextId(TableName, idname);
		dt0.FieldValue = moyinid;
		Dts.add(dt0);
		for (int i = 0; i < editTextList.size(); i++) {
			InputText temp = editTextList.get(i);
			InstDbItem dt = new InstDbItem();
			dt.FieldName = temp.FieldName;
			// Text values pass through GlobalVar.Getcleanst before they are inserted.
			dt.FieldValue = GlobalVar.Getcleanst(temp.getValue());
			Dts.add(dt);

		}
		for (int i = 0; i < hiddenField.size(); i++) {
			hideField temp = hiddenField.get(i);
			InstDbItem dt = new InstDbItem();
			dt.FieldName = temp.FieldName;
			dt.FieldValue = temp.Val;
			Dts.add(dt);

		}

		for (int i = 0; i < ComboList.size(); i++) {
			ComboBox temp = ComboList.get(i);
			InstDbItem dt = new InstDbItem();
			dt.FieldName = temp.SelectedValue;
			dt.FieldValue = temp.getValue();
			Dts.add(dt);

		}

		// Here every item combo is inserted, whatever its cissave.
		for (int i = 0; i < ComboList2.size(); i++) {
			ComboBox temp = ComboList2.get(i);
			InstDbItem dt = new InstDbItem();
			dt.FieldName = temp.name;
			dt.FieldValue = temp.getValue();
			Dts.add(dt);
		}

		for (int i = 0; i < DateList.size(); i++) {
			dateObj temp = DateList.get(i);
			InstDbItem dt = new InstDbItem();
			dt.FieldName = temp.FieldName;
			dt.FieldValue = temp.getValue();
			Dts.add(dt);

		}

		Par_GlobalData.InsertData(Dts, TableName);

		return moyinid;
	}

	/**
	 * Updates name, cid and uid of the daftarmoyin_tbl row whose codem is Kolid followed by id,
	 * the same joining that SaveNewMoyin uses; for example Kolid "12" and id "5" select
	 * codem='125'.
	 */
	public void SaveUpdateMoyin(String Kolid, String mname, String id) {

		Vector<InstDbItem> Dts = new Vector<InstDbItem>();
		InstDbItem dt0 = new InstDbItem();
		InstDbItem dt = new InstDbItem();
		dt.FieldName = "name";
		dt.FieldValue = mname;
		Dts.add(dt);
		InstDbItem dt1 = new InstDbItem();
		dt1.FieldName = "cid";
		dt1.FieldValue = Par_GlobalData.cid;
		Dts.add(dt1);
		InstDbItem dt2 = new InstDbItem();
		dt2.FieldName = "uid";
		dt2.FieldValue = Par_GlobalData.uid;
		Dts.add(dt2);

		Par_GlobalData.UpdateData(Dts, "daftarmoyin_tbl",
				" codem='" + String.valueOf(Kolid + id).replace("'", "''") + "'");

	}

	/**
	 * Inserts a daftarmoyin_tbl row with codek = Kolid and codem = Kolid + moyinid, so SaveAndNew
	 * must have set moyinid first.
	 */
	public void SaveNewMoyin(String Kolid, String mname) {

		Vector<InstDbItem> Dts = new Vector<InstDbItem>();

		InstDbItem dt = new InstDbItem();
		dt.FieldName = "codek";
		dt.FieldValue = Kolid;
		Dts.add(dt);

		InstDbItem dt0 = new InstDbItem();
		dt0.FieldName = "codem";
		dt0.FieldValue = Kolid + moyinid;
		Dts.add(dt0);

		InstDbItem dt1 = new InstDbItem();
		dt1.FieldName = "name";
		dt1.FieldValue = mname;
		Dts.add(dt1);

		InstDbItem dt2 = new InstDbItem();
		dt2.FieldName = "cid";
		dt2.FieldValue = Par_GlobalData.cid;
		Dts.add(dt2);

		InstDbItem dt3 = new InstDbItem();
		dt3.FieldName = "uid";
		dt3.FieldValue = Par_GlobalData.uid;
		Dts.add(dt3);

		Par_GlobalData.InsertData(Dts, "daftarmoyin_tbl");

	}

	/**
	 * Compares with a null-aware check, so a null nam finds the first date whose name is null;
	 * returns the first match or null.
	 */
	public dateObj GetDateobj(String nam) {
		for (int i = 0; i < DateList.size(); i++) {
			String dname = DateList.get(i).name;
			if (dname == nam || (dname != null && dname.equals(nam))) {
				return DateList.get(i);
			}
		}
		return null;
	}

	/**
	 * The stored name is trimmed but tname is not, so " a" never matches; returns the inner
	 * EditText of the first match, or null.
	 */
	public EditText GetInputText(String tname) {
		for (int i = 0; i < editTextList.size(); i++) {
			if (editTextList.get(i).name.trim().equals(tname)) {
				return editTextList.get(i).Ed;
			}
		}
		return null;

	}

	/**
	 * Same match as GetInputText, but returns the whole InputText.
	 */
	public InputText GetInputTextMainObj(String tname) {
		for (int i = 0; i < editTextList.size(); i++) {
			if (editTextList.get(i).name.trim().equals(tname)) {
				return editTextList.get(i);
			}
		}
		return null;

	}

	/**
	 * Adds no view; the value is only saved and can be looked up by FieldName through
	 * GetHiddenfield.
	 */
	public void AddHiddenField(String name, String val) {
		hideField h1 = new hideField();
		h1.Val = val;
		h1.FieldName = name;
		this.hiddenField.add(h1);

	}

	/**
	 * MakeNew builds the view with the current tid, and the view is added to the layout before the
	 * object is kept.
	 */
	public void Adddate(Activity Act, String tname, String Title,
			String fieldname) {
		dateObj dt = new dateObj();
		this.MainLayout.addView(dt.MakeNew(Act, tname, Title, fieldname, tid));
		DateList.add(dt);
		tid++;
	}

	/**
	 * The id argument is not passed on, because tid is used instead; if MakeNew or addView throws,
	 * the error message is shown in a dialog and the combo is neither listed nor counted.
	 */
	public void AddCombo(Activity Act, String comboname, String Title,
			String datasource, String DisplayMember, String ValueMember,
			String SelectedValue, int id, Vector<Criteria> Crtites,
			String Operat) {
		try {
			ComboBox dt = new ComboBox();
			this.MainLayout.addView(dt.MakeNew(Act, comboname, Title,
					datasource, DisplayMember, ValueMember, SelectedValue, tid,
					Crtites, Operat));
			ComboList.add(dt);
			tid++;
		} catch (Exception ex) {
			GlobalVar.ShowDialogm(Act, "مپیا", ex.getMessage());
		}

	}

	/**
	 * Uses the given id rather than tid, but still increments tid.
	 */
	public void AddCombo(Activity Act, String comboname, String Title, int id,
			Vector<comboitem> Elements) {

		ComboBox dt = new ComboBox();
		this.MainLayout.addView(dt.MakeNew(Act, comboname, Title, id, Elements));
		ComboList2.add(dt);
		tid++;

	}

	public void AddCombo(Activity Act, String comboname, String Title, int id,
			Vector<comboitem> Elements, Boolean issaveAuto) {

		ComboBox dt = new ComboBox();
		// cissave is set before MakeNew so the flag is in place when the combo is built.
		dt.cissave = issaveAuto;
		this.MainLayout.addView(dt.MakeNew(Act, comboname, Title, id, Elements));
		ComboList2.add(dt);
		tid++;

	}

	/**
	 * MakeNew receives the text type tp along with the current tid.
	 */
	public void AddInputText(final Activity Act, String tname, String Title,
			String fieldname, TextTypes tp) {
		InputText in = new InputText();
		this.MainLayout.addView(in.MakeNew(Act, tname, Title, fieldname, tid,
				tp));
		editTextList.add(in);
		tid++;
	}

	/**
	 * Matches the trimmed label name against name and returns the TextView, or null.
	 */
	public TextView GetLable(String name) {
		for (int i = 0; i < labels.size(); i++) {
			if (labels.get(i).name.trim().equals(name)) {
				return labels.get(i).lbl;
			}
		}
		return null;
	}

	/**
	 * Null-aware match on FieldName, as in GetDateobj.
	 */
	public hideField GetHiddenfield(String name) {
		for (int i = 0; i < hiddenField.size(); i++) {
			String fname = hiddenField.get(i).FieldName;
			if (fname == name || (fname != null && fname.equals(name))) {
				return hiddenField.get(i);
			}
		}
		return null;
	}

	/**
	 * Searches only data-bound combos; use GetCombo2 for item combos.
	 */
	public ComboBox GetCombo(String name) {
		for (int i = 0; i < ComboList.size(); i++) {
			if (ComboList.get(i).name.trim().equals(name)) {
				return ComboList.get(i);
			}
		}
		return null;
	}

	public ComboBox GetCombo2(String name) {
		for (int i = 0; i < ComboList2.size(); i++) {
			if (ComboList2.get(i).name.trim().equals(name)) {
				return ComboList2.get(i);
			}
		}
		return null;
	}

	/**
	 * Every option box goes into this one group, so at most one of them can be checked at a time.
	 */
	private RadioGroup MainRadioGroup;
	// the shared radio group is created lazily with the first option box
	private boolean isLoadRadio = false;

	public void AddOptionBox(Activity Act, String name, String caption) {

		OptionBox op = new OptionBox();
		op.name = name;
		op.Optionbx = new RadioButton(Act);
		op.Optionbx.setText(caption);
		op.Optionbx.setTypeface(GlobalVar.GetFont(Act));
		this.Options.add(op);
		// Only the first call creates and adds the group; later buttons join it.
		if (!isLoadRadio) {
			MainRadioGroup = new RadioGroup(Act);
			this.MainLayout.addView(MainRadioGroup);
			isLoadRadio = true;
		}
		MainRadioGroup.addView(op.Optionbx);
		tid++;

	}

	/**
	 * Returns the name of the first checked option, or "" when none is checked or none exist.
	 */
	public String GetSelectedOptionBox() {
		for (int i = 0; i < Options.size(); i++) {
			if (Options.get(i).Optionbx.isChecked()) {
				return Options.get(i).name;
			}
		}
		return "";
	}

	public void AddLable(Activity Act, String name, String caption) {

		label lb = new label();
		lb.lbl = new TextView(Act);
		lb.lbl.setText(caption);
		lb.name = name;
		// Labels use the shared font from GlobalVar, like option boxes.
		lb.lbl.setTypeface(GlobalVar.GetFont(Act));
		labels.add(lb);
		this.MainLayout.addView(lb.lbl);
		tid++;

	}

	/**
	 * Matches on the tag that AddcheckBox sets to the box's name; returns null if none matches.
	 */
	public CheckBox GetCheckBox(String name) {
		for (int i = 0; i < Checks.size(); i++) {
			if (Checks.get(i).getTag().toString().trim().equals(name)) {
				return Checks.get(i);
			}
		}
		return null;
	}

	public void AddcheckBox(Activity Act, String name, String caption) {

		CheckBox ch = new CheckBox(Act);
		// The tag holds the name, so GetCheckBox can find the box later.
		ch.setTag(name);
		ch.setText(caption);
		Checks.add(ch);
		this.MainLayout.addView(ch);
		tid++;

	}

}
