/*
 * Records either a production run or a consumption of the currently selected item
 * (Par_GlobalData.Selectid) as invoice rows, invoice-detail rows and stock transactions.
 * ShowDialog builds a form with a date and a count field and wires two buttons. The produce button
 * multiplies each component quantity from kala_detail_tbl by the count, books all components as
 * outgoing under one "-1" invoice, then books the finished item as incoming under a "-2" invoice
 * and opens the expense dialog. The consume button books a single outgoing "-3" invoice for the
 * selected item, and every stock change goes through UpdateMojoodi with "000" as store.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_product_faktor {
    /**
     * Container found inside the dialog on each ShowDialog call and handed to mk, so the date and
     * count fields are placed in it.
     */
    LinearLayout mln ;
    /**
     * Creates the form fields and later finds them by key; both click handlers read "date" and
     * "count" through it, so those keys must match the ones registered in ShowDialog.
     */
    makeObjects mk =new makeObjects();

    /**
     * Builds one kalatransaction_tbl row as name/value pairs and inserts it; the id is taken from
     * GetNextId just before insertion. faktype becomes "1" when voroodanbar is true (stock in) and
     * "0" when false, and a null voroodanbar throws NullPointerException when unboxed for the
     * comparison.
     */
    public void InsertkalaTransaction(String kalaid,String Count,String date,String Fakid,String vahedid,String storeid,Boolean voroodanbar) {
        Vector<InstDbItem> Dts = new Vector<>();
        InstDbItem dt = new InstDbItem();
        dt.FieldName = "id";
        dt.FieldValue = Par_GlobalData.GetNextId("kalatransaction_tbl","id");
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "kalaid";
        dt.FieldValue = kalaid;
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "count";
        dt.FieldValue = Count;
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "kdate";
        dt.FieldValue = date;
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "fakid";
        dt.FieldValue = Fakid;
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "vahedid";
        dt.FieldValue = vahedid;
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "storeid";
        dt.FieldValue = storeid;
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "faktype";
        if(voroodanbar==false)
            dt.FieldValue = "0";
        else
            dt.FieldValue = "1";
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "IsComposit";
        dt.FieldValue = "0";
        Dts.add(dt);
        Par_GlobalData.InsertData(Dts,"kalatransaction_tbl");
    }

    /**
     * Inserts an invoice header with PersonId "-1" and returns the id read first; the row's id
     * column is filled by a second GetNextId call made before the insert, and callers use the
     * returned value as the fakid of the matching detail and transaction rows.
     */
    public String InsertFakrtor(String date,String type,String fdesc)
    {
        String Fakid = Par_GlobalData.GetNextId("faktor_tbl", "id");
        Vector<InstDbItem> Dts = new Vector<>();
        InstDbItem dt = new InstDbItem();
        dt.FieldName = "id";
        dt.FieldValue = Par_GlobalData.GetNextId("faktor_tbl","id");
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "fakdate";
        dt.FieldValue = date;
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "fdesc";
        dt.FieldValue = fdesc;
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "faktype";
        dt.FieldValue = type;
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "PersonId";
        dt.FieldValue = "-1";
        Dts.add(dt);

        Par_GlobalData.InsertData(Dts, "faktor_tbl");
        return Fakid;
    }

    /**
     * Inserts one invoice line tied to Fakid, with tax fixed at "0"; type is expected to match the
     * header's faktype ("-1", "-2" or "-3" from the callers here).
     */
    public void InsertFakrtorDetail(String kalaid,String Count,String date,String Fakid,String vahedid,String storeid,String type)
    {
        Vector<InstDbItem> Dts = new Vector<>();
        InstDbItem dt = new InstDbItem();
        dt.FieldName = "id";
        dt.FieldValue = Par_GlobalData.GetNextId("fakdetails_tbl","id");
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "kalaid";
        dt.FieldValue = kalaid;
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "count";
        dt.FieldValue = Count;
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "fakid";
        dt.FieldValue = Fakid;
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "vahedid";
        dt.FieldValue = vahedid;
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "storeid";
        dt.FieldValue = storeid;
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "faktype";
        dt.FieldValue = type;
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName = "tax";
        dt.FieldValue = "0";
        Dts.add(dt);

        Par_GlobalData.InsertData(Dts, "fakdetails_tbl");
    }





    /**
     * Contx is cast to Activity for the form fields, the toast and the follow-up dialog, so
     * passing a non-Activity context throws ClassCastException.
     */
    public void ShowDialog(final Context Contx, String Title)
    {
        View viewDial = LayoutInflater.from(Contx).inflate(R.layout.par_product_faktor, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
        builder.setTitle(Title);
        final AlertDialog AlertD  = builder.setView(viewDial).create();
        // The dialog is shown before any findViewById call because its content view only exists
        // once show() has installed it.
        AlertD.show();

        mln = (LinearLayout) AlertD.findViewById(R.id.product_faktor_objs);

        final Button SaveBTN = (Button)AlertD.findViewById(R.id.tolid_btn);
        final Button MasrafBTN = (Button)AlertD.findViewById(R.id.masraf_btn);

        mk.SetMainLayout(mln);
        mk.Adddate((Activity) Contx,"date","تاریخ:","date");

        mk.AddInputText((Activity) Contx,"count","تعداد:","count", TextTypes.number);

        // Defaults to today's date and a count of 1.
        mk.GetDateobj("date").Setvalue(GlobalVar.GetDate());
        mk.GetInputText("count").setText("1");








        SaveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the component list and keeps only rows whose mainkalaid equals the
                // selected item; with no matching rows the loop below books nothing and only the
                // finished item is recorded.
                DataTable kaladetails = Par_GlobalData.LoadTable("kala_detail_tbl",true);
                Criteria ct = new Criteria();
                ct.FieldName = "mainkalaid";
                ct.Value = Par_GlobalData.Selectid;
                ct.type = CriteriaType.same;

                kaladetails = kaladetails.GetFilter(ct);
                // A count that does not parse returns silently with the dialog left open and
                // nothing written.
                try {
                    Double.parseDouble(mk.GetInputText("count").getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                String fakid = InsertFakrtor(mk.GetDateobj("date").getValue(),"-1","خروج بابت تولید کالا");
                for(int i=0;i<kaladetails.getCount();i++)
                {
                    // Component need is per-unit count times entered count, e.g. component "2.5"
                    // and entered "4" give 10.0, stored as "10.0" and subtracted from that
                    // component's stock.
                    double newCount = Double.parseDouble(kaladetails.GetRecValue("count",i)) * Double.parseDouble(mk.GetInputText("count").getText().toString());
                    InsertkalaTransaction(kaladetails.GetRecValue("Did",i),String.valueOf(newCount),mk.GetDateobj("date").getValue(),fakid,"000","000",false);
                    InsertFakrtorDetail(kaladetails.GetRecValue("Did",i),String.valueOf(newCount),mk.GetDateobj("date").getValue(),fakid,"000","000","-1");
                    Par_GlobalData.UpdateMojoodi(kaladetails.GetRecValue("Did",i),-newCount,"000");
                }
                // After all components are taken out, the finished item enters stock with the
                // count exactly as typed (trimmed), under its own invoice.
                String fakid2 = InsertFakrtor(mk.GetDateobj("date").getValue(),"-2","ورود کالای تولید شده");
                InsertkalaTransaction(Par_GlobalData.Selectid,mk.GetInputText("count").getText().toString().trim(),mk.GetDateobj("date").getValue(),fakid2,"000","000",true);
                InsertFakrtorDetail(Par_GlobalData.Selectid,mk.GetInputText("count").getText().toString().trim(),mk.GetDateobj("date").getValue(),fakid2,"000","000","-2");
                Par_GlobalData.UpdateMojoodi(Par_GlobalData.Selectid,Double.parseDouble(mk.GetInputText("count").getText().toString().trim()),"000");

                // The static fields of par_RegFak_dialog are set before its ShowDialog runs, since
                // that dialog reads them as shared state; this dialog is dismissed only after the
                // next one is opened.
                final par_RegFak_dialog prdial = new par_RegFak_dialog();
                par_RegFak_dialog.Kharjchecks = new Vector<>();
                par_RegFak_dialog.FormType = 1;
                GlobalParmeters.isGetCheck = false;
                par_RegFak_dialog.WhatFromhessab="hazine";
                prdial.ShowDialog((Activity)Contx,"هزینه مربوط به تولید را وارد نمایید");
                AlertD.dismiss();


            }
        });

        // Consumption uses the same count check, writes one "-3" invoice with an outgoing
        // transaction, lowers stock by the count and shows a 3000 ms toast before closing.
        MasrafBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Double.parseDouble(mk.GetInputText("count").getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                String fakid2 = InsertFakrtor(mk.GetDateobj("date").getValue(),"-3","مصرف کالای تولیدی");
                InsertkalaTransaction(Par_GlobalData.Selectid,mk.GetInputText("count").getText().toString().trim(),mk.GetDateobj("date").getValue(),fakid2,"000","000",false);
                InsertFakrtorDetail(Par_GlobalData.Selectid,mk.GetInputText("count").getText().toString().trim(),mk.GetDateobj("date").getValue(),fakid2,"000","000","-3");
                Par_GlobalData.UpdateMojoodi(Par_GlobalData.Selectid,-Double.parseDouble(mk.GetInputText("count").getText().toString().trim()),"000");
                GlobalVar.Showtoast((Activity)Contx,3000,"کالا مصرف گردید.");
                AlertD.dismiss();
            }
        });






    }
}
