package dialogs;
import classes.GlobalParmeters;
import classes.makeObjects;

import objects.MygridView;
import rsys.menueditor.Faktor.par_addFaktor;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.avaldore.Par_Aval_list;

/**
 * Check totals and obj are static, so calcChecks must run before SaveRooznamehData to post the
 * current checks. obj must be set before either method is used.
 */
public class par_RegFak_dialog {
    static MygridView gv;
    static makeObjects obj;
    static Par_Aval_list prchecks;
    /**
     * Checkcost and kharjcheck hold whole numbers as text and are read with Long.parseLong.
     * Anything else throws, and "0" means no check lines are written.
     */
    static String Checkcost = "0";
    static String kharjcheck = "0";
    String Personname;
    public String TempSanadNum;
    String date;
    String personid;
    /**
     * Every card line is gated on this flag. When it is false, the "card" field is never parsed,
     * so non-numeric text there cannot throw.
     */
    public boolean showcard = false;

    // Writes the journal entries of the invoice; the accounts used depend on the invoice type.
    public void SaveRooznamehData(String Fkid) {
        String SanadNum;
        // A new invoice gets the next document number from daftarRooznameh_tbl. Otherwise the
        // lines are written under TempSanadNum, which must already be set.
        if (par_addFaktor.Fakid == "-1") {
            SanadNum = Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
        } else {
            SanadNum = TempSanadNum;
        }
        // faktype selects the entry set: 2, 1, 3 or 4. Any other value writes no lines, although a
        // new document number may already have been fetched above.
        if (GlobalParmeters.faktype == 2) {
            // In each call, one of the two amount arguments carries the value and the other is
            // "0". Swapping them moves the line to the opposite amount position.
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "فاکتور فروش به شماره" + Fkid, GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString()), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "901", "0001", "0000",
                    " شماره" + Fkid + " " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString()), "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "101", "0001", "0000",
                    " بابت فروش" + Fkid + " " + Personname, GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()), "0", "1");

            if (Long.parseLong(Checkcost) != 0L) {
                Par_GlobalData.AddRoozNameh(SanadNum, date, "104", "0000", "0000",
                        "دریافت چك  بابت فروش" + Fkid + " " + Personname, Checkcost, "0", "1");
            }
            // The card amount passes through Long.parseLong and back to text, so "00500" is posted
            // as "500". Empty or non-numeric text throws.
            if (showcard && (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString())) != 0L)) {
                Par_GlobalData.AddRoozNameh(SanadNum, date, "102", obj.GetCombo("cardbank").getValue(), "0000",
                        "دریافت کارتی  بابت فروش" + Fkid + " " + Personname, String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()))), "0", "1");
            }
            Par_GlobalData.AddRoozNameh(SanadNum, date, "903", "0001", "0000",
                    " بابت فروش" + Fkid + " " + Personname, GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "0", "1");

            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "جمع دریافت نقدی بابت فروش " + Fkid + "از " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()), "1");
            // This line is written even when Checkcost is "0", unlike the conditional check line
            // above.
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "جمع دریافت چک بابت فروش " + Fkid + "از " + Personname, "0", Checkcost, "1");
            // This line depends only on showcard, so a zero card amount still produces it.
            if (showcard)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                        "جمع دریافت کارت بابت فروش " + Fkid + "از " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()), "1");

            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "جمع تخفیف بابت فروش " + Fkid + "از " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "1");
        } else if (GlobalParmeters.faktype == 1) {
            // Here total is passed as typed, without Getcleanst, whereas the sale branch cleans it
            // first.
            Par_GlobalData.AddRoozNameh(SanadNum, date, "801", "0001", "0000",
                    "فاکتور شماره " + Fkid + "از " + Personname, obj.GetInputText("total").getText().toString(), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "فاکتور خرید شماره " + Fkid, "0", obj.GetInputText("total").getText().toString(), "1");

            if (showcard && (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString())) != 0L)) {
                Par_GlobalData.AddRoozNameh(SanadNum, date, "102", obj.GetCombo("cardbank").getValue(), "0000",
                        "پرداخت کارتی  بابت خرید" + Fkid + " " + Personname, "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()))), "1");

            }

            // Both branches post the same amount, total minus nesiye; only the description changes
            // when a discount exists. For example, total 1000 and nesiye 300 give 700.
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) == 0L)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                        "جمع پرداخت ها بابت خرید " + Fkid, String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) -
                                Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()))), "0", "1");
            else Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "جمع پرداخت ها بابت خرید " + Fkid + " به انضمام تخفيف",
                    String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) -
                            Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()))), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "101", "0001", "0000",
                    "خرید شماره " + Fkid + " از " + Personname, "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");

            if (Long.parseLong(Checkcost) != 0L) {
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000",
                        "پرداخت چك بابت خرید شماره " + Fkid + " از " + Personname, "0", Checkcost, "1");

            }
            // A spent check adds three lines, then vosoolchecks runs with the same document
            // number, so all of them share one document.
            if (Long.parseLong(kharjcheck) != 0L) {
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000",
                        "خرید شماره " + Fkid + " از " + Personname + " چک خرجی", "0", kharjcheck, "1");
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000",
                        "چک خرجی بابت خرید شماره " + Fkid + " از " + Personname, kharjcheck, "0", "1");
                Par_GlobalData.AddRoozNameh(SanadNum, date, "104", "0000", "0000",
                        "چک خرجی بابت خرید شماره " + Fkid + " از " + Personname, "0", kharjcheck, "1");
                vosoolchecks(SanadNum);
            }
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) > 0L)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "803", "0001", "0000",
                        "خرید شماره " + Fkid + " از " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "1");


        } else if (GlobalParmeters.faktype == 3) {
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "برگشت از خرید شماره " + Fkid, obj.GetInputText("total").getText().toString(), "0", "1");

            Par_GlobalData.AddRoozNameh(SanadNum, date, "802", "0001", "0000",
                    "شماره " + Fkid + " " + Personname, "0", obj.GetInputText("total").getText().toString(), "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "101", "0001", "0000",
                    "برگشت از خرید شماره " + Fkid + " از " + Personname, String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "0", "1");

            if (Long.parseLong(Checkcost) != 0L)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "104", "0000", "0000",
                        "دریافت چك  بابت برگشت از خرید" + Fkid + " " + Personname, Checkcost, "0", "1");

            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) > 0L)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "803", "0001", "0000",
                        "برگشت از خرید شماره" + Fkid + " " + Personname, GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "0", "1");

            if (showcard && (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString())) != 0L))
                Par_GlobalData.AddRoozNameh(SanadNum, date, "102", obj.GetCombo("cardbank").getValue(), "0000",
                        "دریافت کارتی  بابت برگشت از خرید" + Fkid + " " + Personname, String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()))), "0", "1");

            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) == 0L)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                        "جمع دریافت ها بابت  برگشت از خرید " + Fkid, "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) -
                                Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()))), "1");

            else Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "جمع دریافت ها بابت  برگشت از خرید " + Fkid + " به انضمام تخفيف", "0",
                    String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) -
                            Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()))), "1");

        } else if (GlobalParmeters.faktype == 4) {
            Par_GlobalData.AddRoozNameh(SanadNum, date, "902", "0001", "0000",
                    "شماره " + Fkid + " " + Personname, obj.GetInputText("total").getText().toString(), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "برگشت از فروش شماره " + Fkid, "0", obj.GetInputText("total").getText().toString(), "1");
            if (showcard && (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString())) != 0L))
                Par_GlobalData.AddRoozNameh(SanadNum, date, "102", obj.GetCombo("cardbank").getValue(), "0000",
                        "پرداخت کارتی  بابت برگشت از فروش" + Fkid + " " + Personname, "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()))), "1");

            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) == 0L)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                        "جمع پرداختی بابت  برگشت از فروش " + Fkid, String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) -
                                Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()))), "0", "1");
            else Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "جمع پرداختی بابت  برگشت از فروش " + Fkid + " به انضمام تخفيف",
                    String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) -
                            Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()))), "0", "1");

            Par_GlobalData.AddRoozNameh(SanadNum, date, "101", "0001", "0000",
                    "برگشت از فروش شماره " + Fkid + " از " + Personname, "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");
            if (Long.parseLong(Checkcost) != 0L)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000",
                        "پرداخت چك  بابت برگشت از ازفروش" + Fkid + " " + Personname, "0", Checkcost, "1");
            if (Long.parseLong(kharjcheck) != 0L) {
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000",
                        "برگشت از فروش شماره " + Fkid + " از " + Personname + " چک خرجی", "0", kharjcheck, "1");
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000",
                        "چک خرجی بابت برگشت از فروش شماره " + Fkid + " از " + Personname, kharjcheck, "0", "1");
                Par_GlobalData.AddRoozNameh(SanadNum, date, "104", "0000", "0000",
                        "چک خرجی بابت برگشت از فروش شماره " + Fkid + " از " + Personname, "0", kharjcheck, "1");
                vosoolchecks(SanadNum);
            }
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) > 0L)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "803", "0001", "0000",
                        "برگشت از خرید شماره" + Fkid + " " + Personname,
                        "0", GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "1");

        }

    }

    /**
     * Totals the checkcost column of every row in Par_Aval_list.Gview into Checkcost and shows it
     * on the "check" label. For example, rows of 200 and 300 give "500".
     */
    public static void calcChecks() {
        try {
            gv = new MygridView();
            gv = Par_Aval_list.Gview;
            // The sum is a Long, so cell values must fit in a long after Getcleanst.
            Long Sum = 0L;
            for (int i = 0; i < Par_Aval_list.Gview.Records.size(); i++) {
                Sum += Long.valueOf(GlobalVar.Getcleanst(Par_Aval_list.Gview.GetFieldValH("checkcost", i)));
            }
            Checkcost = String.valueOf(Sum);
            obj.GetLable("check").setText("چك:" + GlobalVar.StrTopart(String.valueOf(Sum)));
        } catch (Exception e) {
            Checkcost = "0";
            obj.GetLable("check").setText("چك:0");
        }
    }

}
