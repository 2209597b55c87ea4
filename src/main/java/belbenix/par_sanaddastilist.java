/*
 * Builds a grid of entry rows held in the static TempDatas list, lets the user add rows through
 * par_addnewsanad, and writes them to daftarRooznameh_tbl once the bedehkar and bestankar column
 * totals match. The state lives in static fields, so refresh, Addrow and GetTotal work on whatever
 * views and context were last stored in contex, Mlist and Gview. onCreate must run first: it finds
 * the views and clears TempDatas and MaxRow before refresh builds the grid. In edit mode the rows
 * for Par_GlobalData.Selectid are loaded through FillSanannumber, and finalregister deletes the
 * stored rows for that number before inserting the grid rows again.
 */
package belbenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import enums.searchTextType;

import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_sanaddastilist extends Activity {

    public static Context contex;

    public Button AddnewSanad_Btn;

    public static LinearLayout Mlist;

    public static EditText searchTXT;

    public static MygridView Gview;

    /**
     * Totals of the two currency columns, recomputed by every refresh; Vaildate compares them with
     * equals because they are boxed Long values.
     */
    public static Long bedehkarT = 0L;
    public static Long bestankarT = 0L;
    /**
     * Rows that survive grid rebuilds; each refresh creates a new MygridView and copies these rows
     * into it, so this list is the data the grid shows.
     */
    public static Vector<Vector<String>> TempDatas;
    /**
     * Last row number handed out. Addrow advances it and onCreate resets it.
     */
    public static int MaxRow = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contex = this;
        setContentView(R.layout.par_sanaddastilist);

        searchTXT = (EditText) findViewById(R.id.searchtxt_sanadlist);
        Mlist = (LinearLayout) findViewById(R.id.mainlayout_sanadlist);
        AddnewSanad_Btn = (Button) findViewById(R.id.AddnewSanaddasti_Btn);
        // Static fields outlive the activity, so clearing the rows and the counter here stops rows
        // from an earlier opening of the screen from reappearing.
        TempDatas = new Vector<Vector<String>>();
        MaxRow = 0;
        refresh(this);

        // Each loaded row goes through Addrow, so the grid is rebuilt once per row.
        if (Par_GlobalData.IsEdit) {
            FillSanannumber(Par_GlobalData.Selectid);
        }

    }

    public boolean Vaildate() {
        boolean result = true;

        if (!bedehkarT.equals(bestankarT)) {
            // بدهکار بستانکار با هم برابر نیست
            GlobalVar.ShowDialogm(this, "پیام",
                    "حساب ها تراز نمی باشند . مجموع بدهکار با بستانکار برابر نیست");
            result = false;
        }

        return result;
    }

    public void finalregister(View V) {

        // When the totals differ nothing is written and the activity stays open.
        if (Vaildate() == true) {

            // حذف اسناد حسابداری قبلی
            if (Par_GlobalData.IsEdit) {
                // Runs only after validation passes, and removes the earlier rows for the selected
                // number so that inserting the grid rows does not leave two copies.
                Par_GlobalData.DelRec("daftarRooznameh_tbl", " sanadnumber='"
                        + Par_GlobalData.Selectid + "'");
            }

            // ثبت اسناد حسابداری
            for (int i = 0; i < Gview.Records.size(); i++) {
                // رکوردهای جدید اضافه شود
                Par_GlobalData
                        .AddRoozNameh(Gview.GetFieldValH("sanadnumber", i),
                                Gview.GetFieldValH("date", i).replace("/", ""),
                                Gview.GetFieldValH("kolid", i),
                                Gview.GetFieldValH("moyinid", i), "0000",
                                Gview.GetFieldValH("sharh", i),
                                Gview.GetFieldValH("bedehkar", i),
                                Gview.GetFieldValH("bestankar", i), "1");
            }

            // Only in edit mode is the daftarrooznameh list rebuilt, using that screen's static
            // context.
            if (Par_GlobalData.IsEdit) {
                GlobalParmeters.selectedrooznameh
                        .refresh(par_daftarrooznameh.contex);
            }

            GlobalVar
                    .Showtoast(this, 1000,
                            "اسناد با موفقیت ثبت گردید");
            this.finish();
        }

    }

    public void addnewsanad(View V) {
        Intent ind = new Intent(this, par_addnewsanad.class);
        startActivity(ind);
    }

    /**
     * Column order matches the row vectors: Addrow puts the row number at index 0, and
     * FillSanannumber supplies the other nine values, giving the ten values for radif through
     * bestankar.
     */
    public static void refresh(Context cont) {

        try {

            contex = cont;
            Gview = new MygridView();

            Gview.AddColumn("radif", "ردیف", TextTypes.number);
            Gview.AddColumn("id", "شناسه سند", TextTypes.text);
            Gview.AddColumn("kolid", "کد کل", TextTypes.text);
            Gview.AddColumn("moyinid", "کد معین", TextTypes.text);
            Gview.AddColumn("htitle", "عنوان حساب", TextTypes.text);
            Gview.AddColumn("sanadnumber", "شماره سند", TextTypes.number);
            Gview.AddColumn("date", "تاریخ", TextTypes.date);
            Gview.AddColumn("sharh", "شرح", TextTypes.text);
            Gview.AddColumn("bedehkar", "بدهکار", TextTypes.currency);
            Gview.AddColumn("bestankar", "بستانکار", TextTypes.currency);

            // Hides the id, kolid and moyinid columns; their values stay in the records, so
            // finalregister can still read them.
            Gview.Columns.get(1).isView = false;
            Gview.Columns.get(2).isView = false;
            Gview.Columns.get(3).isView = false;

            Gview.AddSearchText((Activity) cont, "", searchTXT,
                    searchTextType.list);
            Gview.Addnew(false, true, false, true, false, "sanadlist",
                    "ویرایش", "حذف", "انتخاب", 0, contex);

            makeObjects obj = new makeObjects();
            // The previous table view is removed first, otherwise each refresh would stack another
            // table under the last.
            Mlist.removeAllViews();
            for (int i = 0; i < TempDatas.size(); i++) {
                Gview.Records.add(TempDatas.get(i));
            }
            Mlist.addView(Gview.GetTable());
            obj.SetMainLayout(Mlist);

            // GetTotal returns formatted text, so it is cleaned back with Getcleanst before
            // parsing; a parse failure jumps to the catch, leaving the previous totals in place.
            bedehkarT = Long.parseLong(GlobalVar.Getcleanst(GetTotal("bedehkar")));
            bestankarT = Long.parseLong(GlobalVar.Getcleanst(GetTotal("bestankar")));

            obj.AddLable(
                    (Activity) contex,
                    "total",
                    "مجموع بدهکار:"
                            + GetTotal("bedehkar")
                            + " مجموع بستانکار:"
                            + GetTotal("bestankar"));

        } catch (Exception ex) {
            GlobalVar.ShowDialogm(cont, "", ex.getMessage());
        }
    }

    /**
     * Prepends the next row number to the caller's vector, so the first call adds "1" and the
     * second "2", then rebuilds the whole grid.
     */
    public static void Addrow(Vector<String> Entery) {
        MaxRow++;
        Entery.add(0, String.valueOf(MaxRow));
        TempDatas.add(Entery);
        refresh(contex);
    }

    /**
     * Filters daftarRooznameh_tbl by sanadnumber compared as text, and for each match builds nine
     * values with a fixed id of "1" and a title made of the daftarkol_tbl and daftarmoyin_tbl
     * names joined by "->".
     */
    public static void FillSanannumber(String sanadnum) {
        DataTable dt = Par_GlobalData.LoadTable("daftarRooznameh_tbl", true);

        // Filter Records
        Criteria ct = new Criteria();
        ct.FieldName = "sanadnumber";
        ct.isNumber = false;
        ct.Value = sanadnum;
        ct.type = CriteriaType.same;

        dt = dt.GetFilter(ct);

        for (int i = 0; i < dt.getCount(); i++) {
            Vector<String> Vec = new Vector<String>();
            Vec.add("1");
            Vec.add(dt.GetRecValue("codeK", i));
            Vec.add(dt.GetRecValue("codeM", i));

            // find Title

            Criteria ct2 = new Criteria();
            ct2.FieldName = "code";
            ct2.isNumber = false;
            ct2.type = CriteriaType.same;
            ct2.Value = dt.GetRecValue("codeK", i);

            Criteria ct3 = new Criteria();
            ct3.FieldName = "codem";
            ct3.isNumber = false;
            ct3.type = CriteriaType.same;
            ct3.Value = dt.GetRecValue("codeM", i);

            String KName = Par_GlobalData.DlookUp("name", "daftarkol_tbl", ct2);
            String MName = Par_GlobalData.DlookUp("name", "daftarmoyin_tbl", ct3);

            Vec.add(KName + "->" + MName);

            Vec.add(dt.GetRecValue("sanadnumber", i));
            Vec.add(dt.GetRecValue("date", i));
            Vec.add(dt.GetRecValue("sharh", i));
            Vec.add(dt.GetRecValue("bedehkar", i));
            Vec.add(dt.GetRecValue("bestankar", i));
            Addrow(Vec);
        }

    }

    /**
     * Sums one column over all Gview.Records as a long after cleaning each value, then formats the
     * sum with StrTopart; an empty grid gives the formatted form of 0.
     */
    public static String GetTotal(String Fieldname) {
        String result;
        long part = 0;
        for (int i = 0; i < Gview.Records.size(); i++) {

            String val = Gview.GetFieldValH(Fieldname, i);
            val = GlobalVar.Getcleanst(val);
            // A cleaned value that is not a whole number throws NumberFormatException, which
            // refresh catches and shows in a dialog.
            part = part + Long.parseLong(val);

        }
        result = GlobalVar.StrTopart(String.valueOf(part));
        return result;
    }

}
