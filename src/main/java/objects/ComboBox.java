/*
 * Builds a titled spinner with a search button and keeps its entries in two parallel lists: texts
 * holds what the spinner shows and Datas holds the matching ids, so spinner position i maps to
 * Datas.get(i).idstr. MakeNew stores the data source and column names, lays out the views and
 * calls LoadDatas, which reads a table through Par_GlobalData, optionally filters it and appends
 * rows. The value getters and setters translate between spinner positions and ids. Addchild links
 * a second ComboBox so that each selection here refills that child with rows whose parent column
 * matches the selected id.
 */
package objects;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalMthods;
import classes.GlobalParmeters;
import classes.comboitem;

import dialogs.par_listDialog;

import java.util.ArrayList;
import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.avaldore.GroupType;

public class ComboBox {

    public Spinner Cmb;
    public TextView TV;
    public String name;
    public LinearLayout LLMain;
    public EditText Ed;
    public Context Cont;
    public String DisplayMember;
    public String ValueMember;
    public String SelectedValue;
    public String datasource;
    /**
     * Stamped as pidstr on every row added by either LoadDatas.
     */
    public String Pid = "-1";
    public String FieldName;
    public boolean HasChildcombo = false;
    /**
     * Datas and texts must stay the same length and order; every loader appends to both together,
     * one entry each per row.
     */
    public ArrayList<GroupType> Datas = new ArrayList<GroupType>();
    public ArrayList<String> texts = new ArrayList<String>();
    public boolean cissave = true;

    /**
     * Set only by Addchild; the selection listener refills it.
     */
    public ComboBox ChildComboBox;

    /**
     * Swaps in fresh lists instead of clearing them; the spinner's current ArrayAdapter still
     * holds the old texts list, so the old entries stay visible until FillCombo sets a new
     * adapter.
     */
    public void clearcombo() {
        Datas = new ArrayList<GroupType>();
        texts = new ArrayList<String>();
    }

    /**
     * This replaces any earlier item listener on Cmb. Each selection fills the child with rows
     * whose PidFieldName equals the selected row's idstr. The child's lists are cleared first, so
     * only those rows remain.
     */
    public void Addchild(final ComboBox ChBox, final String PidFieldName) {
        this.ChildComboBox = ChBox;
        this.HasChildcombo = true;
        this.Cmb
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // A single equality criterion on PidFieldName with the selected row's id
                        // as text; when the placeholder row is selected that id is "-1".
                        Vector<Criteria> Crts = new Vector<Criteria>();
                        Criteria Ct = new Criteria();
                        Ct.FieldName = PidFieldName;
                        Ct.isNumber = false;
                        Ct.Value = GetFieldVal(position);
                        Ct.type = CriteriaType.same;
                        Crts.add(Ct);
                        // Clearing first matters because LoadDatas appends; without it the child
                        // would collect rows from every earlier selection. The child must already
                        // have Cont, Cmb and datasource set, as MakeNew does.
                        ChildComboBox.clearcombo();
                        ChildComboBox.FillCombo(Crts, "OR");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
    }

    /**
     * Throws IndexOutOfBoundsException when i is outside Datas, including -1, which Spinner
     * reports when nothing is selected.
     */
    public String GetFieldVal(int i) {
        return String.valueOf(Datas.get(i).idstr);
    }

    public String GetTextVal(int i) {
        return String.valueOf(texts.get(i));
    }

    /**
     * Compares trimmed ids and returns the first match, so duplicate ids resolve to the lowest
     * position; returns -1 when nothing matches, and a null val throws NullPointerException.
     */
    public int GetValuePosition(String val) {
        for (int i = 0; i < Datas.size(); i++) {
            if (val.trim().equals(Datas.get(i).idstr.trim())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A value that is not found passes -1 straight to setSelection.
     */
    public void Setvalue(String Ent) {
        int pos = GetValuePosition(Ent);
        Cmb.setSelection(pos);
    }

    /**
     * Fails the same way as GetFieldVal when the spinner has no selection; Ishasvalue checks the
     * position before calling this.
     */
    public String getValue() {
        String val = GetFieldVal(Cmb.getSelectedItemPosition());
        return val;
    }

    public int GetPosition() {
        return Cmb.getSelectedItemPosition();
    }

    /**
     * The position check runs first and short-circuits before getValue can throw, and the
     * placeholder id "-1" counts as no value.
     */
    public boolean Ishasvalue() {
        if (Cmb.getSelectedItemPosition() >= 0
                && !getValue().trim().equals("-1")) {
            return true;
        } else {
            return false;
        }
    }

    public String getSelectedText() {
        return GetTextVal(Cmb.getSelectedItemPosition());
    }

    /**
     * Appends to the current lists, so call clearcombo first to replace the entries instead of
     * extending them.
     */
    public void FillCombo(Vector<Criteria> Crtites, String Operat) {
        LoadDatas(Crtites, Operat);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Cont,
                android.R.layout.simple_spinner_item, texts);
        Cmb.setAdapter(adapter);
    }

    /**
     * An empty Operat skips filtering and loads the whole table; any other text goes to GetFilter
     * together with the criteria.
     */
    public void LoadDatas(Vector<Criteria> Crtites, String Operat) {
        DataTable dt = new DataTable();
        dt = Par_GlobalData.LoadTable(datasource, true);
        if (!Operat.equals("")) {
            dt = dt.GetFilter(Crtites, Operat);
        }
        // The placeholder row goes first with id "-1", so with showselectitem on, position 0 is
        // the prompt and table row k sits at position k+1.
        if (GlobalParmeters.showselectitem) {
            texts.add("گزینه ای را انتخاب نمایید");
            GroupType Gt1 = new GroupType();
            Gt1.idstr = String.valueOf("-1");
            Gt1.pidstr = String.valueOf("-1");
            Gt1.name = String.valueOf("-1");
            Datas.add(Gt1);
        }
        // Each table row takes its text from the DisplayMember column and its id from ValueMember;
        // for example a row with name "Tea" and code "7" becomes text "Tea" and idstr "7".
        for (int i = 0; i < dt.getCount(); i++) {
            texts.add(dt.GetRecValue(DisplayMember, i));
            GroupType Gt = new GroupType();
            Gt.idstr = dt.GetRecValue(ValueMember, i);
            Gt.pidstr = Pid;
            Gt.name = dt.GetRecValue(DisplayMember, i);
            Datas.add(Gt);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Cont,
                android.R.layout.simple_spinner_item, texts);
        Cmb.setAdapter(adapter);
    }

    /**
     * Fills from ready-made items instead of a table; no placeholder row is added here whatever
     * showselectitem says, and name is the literal text "null".
     */
    public void LoadDatas(Vector<comboitem> elements) {
        for (int i = 0; i < elements.size(); i++) {
            texts.add(elements.get(i).displaytext);
            GroupType Gt = new GroupType();
            Gt.idstr = elements.get(i).value;
            Gt.pidstr = Pid;
            Gt.name = "null";
            Datas.add(Gt);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Cont,
                android.R.layout.simple_spinner_item, texts);
        Cmb.setAdapter(adapter);
    }

    /**
     * Stores the data source and column names before building views because LoadDatas, called at
     * the end, reads them, along with Cont for the adapter.
     */
    public LinearLayout MakeNew(final Activity Act, final String comboname,
                                String Title, String datasource, String DisplayMember,
                                String ValueMember, String SelectedValue, int id,
                                Vector<Criteria> Crtites, String Operat) {
        this.Cont = Act;
        this.datasource = datasource;
        this.DisplayMember = DisplayMember;
        this.ValueMember = ValueMember;
        this.SelectedValue = SelectedValue;
        LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        name = comboname;
        LLMain = new LinearLayout(Act);
        // The outer layout, spinner and title all share the same id.
        LLMain.setId(id);

        Cmb = new Spinner(Act);
        Cmb.setId(id);
        Cmb.setLayoutParams(pr);

        TV = new TextView(Act);
        TV.setId(id);
        TV.setText(Title);
        TV.setTypeface(GlobalVar.GetFont(Act));
        TV.setLayoutParams(pr);
        LLMain.addView(TV);

        LinearLayout combolayout = new LinearLayout(Act); // container for
        // combo
        combolayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageButton searchBtn = new ImageButton(Act);
        searchBtn.setImageResource(R.drawable.magnifier);

        // Writes this spinner into the static GlobalMthods.CSpinner before opening the dialog with
        // the current texts; that field is shared, so it refers to whichever combo's search button
        // was pressed last.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlobalMthods.CSpinner = Cmb;
                par_listDialog par_listDial = new par_listDialog();
                par_listDial.ShowDialog(Act, "جستجو", texts);
            }
        });

        LinearLayout.LayoutParams pr2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); // (width,height)
        searchBtn.setLayoutParams(pr2);
        combolayout.addView(searchBtn);
        // The search button is added before the spinner, so it sits at the start of the horizontal
        // row.
        combolayout.addView(Cmb);

        LLMain.setGravity(Gravity.RIGHT);
        LLMain.addView(combolayout);
        LLMain.setOrientation(LinearLayout.VERTICAL);
        LLMain.setLayoutParams(pr);

        LoadDatas(Crtites, Operat);

        return LLMain;
    }

    /**
     * Same layout as the other MakeNew, but datasource, DisplayMember and ValueMember are left
     * unset, so the entries come only from Elements.
     */
    public LinearLayout MakeNew(final Activity Act, final String comboname,
                                String Title, int id, Vector<comboitem> Elements) {
        this.Cont = Act;

        LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        name = comboname;
        LLMain = new LinearLayout(Act);
        LLMain.setId(id);

        Cmb = new Spinner(Act);
        Cmb.setId(id);
        Cmb.setLayoutParams(pr);

        TV = new TextView(Act);
        TV.setId(id);
        TV.setText(Title);
        TV.setTypeface(GlobalVar.GetFont(Act));
        TV.setLayoutParams(pr);
        LLMain.addView(TV);

        LinearLayout combolayout = new LinearLayout(Act); // container for
        // combo
        combolayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageButton searchBtn = new ImageButton(Act);
        searchBtn.setImageResource(R.drawable.magnifier);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlobalMthods.CSpinner = Cmb;
                par_listDialog par_listDial = new par_listDialog();
                par_listDial.ShowDialog(Act, "جستجو", texts);
            }
        });

        LinearLayout.LayoutParams pr2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); // (width,height)
        searchBtn.setLayoutParams(pr2);
        combolayout.addView(searchBtn);
        combolayout.addView(Cmb);

        LLMain.setGravity(Gravity.RIGHT);
        LLMain.addView(combolayout);
        LLMain.setOrientation(LinearLayout.VERTICAL);
        LLMain.setLayoutParams(pr);

        LoadDatas(Elements);

        return LLMain;
    }
}
