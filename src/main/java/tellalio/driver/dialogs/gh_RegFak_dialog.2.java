package tellalio.driver.dialogs;
import classes.GlobalParmeters;
import classes.makeObjects;
import tellalio.driver.gh_reciept;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;

public class gh_RegFak_dialog {
    /**
     * This is shared by all instances and must provide the inputs read below (total, naghd, card,
     * discount, nesiye, cardbank) before SaveRooznamehData runs.
     */
    static makeObjects obj;
    String date;
    String personid;
    String Personname;
    public boolean showcard = false;
    /**
     * Check amounts are digit strings read with Integer.parseInt, so they must be plain integers
     * within int range. The default "0" skips every conditional check row.
     */
    static String Checkcost = "0";
    static String kharjcheck = "0";
    /**
     * This sanad number is reused when an existing invoice is saved again.
     */
    public String TempSanadNum;


    /**
     * Writes every journal row of one invoice under a single sanad number. Each row fills exactly
     * one of its two amount arguments and passes "0" in the other. An empty or non-numeric field
     * throws NumberFormatException partway through, after earlier rows have already been passed to
     * AddRoozNameh.
     */
    public void SaveRooznamehData(String Fkid) {
        String SanadNum;
        // The branch depends on the static gh_reciept.Fakid, not on the Fkid argument. "-1" takes
        // the next sanadnumber from daftarRooznameh_tbl; any other value reuses TempSanadNum,
        // which the caller must set before saving an edited invoice.
        if ("-1".equals(gh_reciept.Fakid))
            SanadNum = Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
        else    //ویرایش سند
            SanadNum = TempSanadNum;
        // Only faktype 6, 1, 3 and 4 post rows; any other value writes nothing.
        if (GlobalParmeters.faktype == 6)
        //   فروش
        {
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "فاکتور فروش به شماره" + Fkid, GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString()), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "901", "0001", "0000", " شماره" + Fkid + " " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString()), "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "101", "0001", "0000", " بابت فروش" + Fkid + " " + Personname, GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()), "0", "1");
            // This check row is skipped at zero, but its counterpart on personid below is always
            // written, carrying "0" when no check was taken.
            if (Integer.parseInt(Checkcost) != 0)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "104", "0000", "0000", "دریافت چك  بابت فروش" + Fkid + " " + Personname, Checkcost, "0", "1");

            // Card rows need both showcard and a nonzero card amount. Parsing and re-printing the
            // amount drops leading zeros, so "0500" is posted as "500".
            if (showcard)
                if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString())) != 0)
                    Par_GlobalData.AddRoozNameh(SanadNum, date, "102", obj.GetCombo("cardbank").getValue(), "0000", "دریافت کارتی  بابت فروش" + Fkid + " " + Personname, String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()))), "0", "1");

            // In a sale the discount row is written even when the discount is zero.
            Par_GlobalData.AddRoozNameh(SanadNum, date, "903", "0001", "0000", " بابت فروش" + Fkid + " " + Personname, GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "0", "1");

            // These personid rows balance the naghd, check, card and discount rows above, each on
            // the opposite amount side.
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع دریافت نقدی بابت فروش " + Fkid + "از " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()), "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع دریافت چک بابت فروش " + Fkid + "از " + Personname, "0", Checkcost, "1");
            // Unlike the card row above, this counterpart has no zero test and passes the cleaned
            // text unparsed.
            if (showcard)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع دریافت کارت بابت فروش " + Fkid + "از " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()), "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع تخفیف بابت فروش " + Fkid + "از " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "1");

        } else if (GlobalParmeters.faktype == 1)
        //    خرید
        {
            Par_GlobalData.AddRoozNameh(SanadNum, date, "801", "0001", "0000", "فاکتور شماره " + Fkid + "از " + Personname, obj.GetInputText("total").getText().toString(), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "فاکتور خرید شماره " + Fkid, "0", obj.GetInputText("total").getText().toString(), "1");
            if (showcard)
                if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString())) != 0)
                    Par_GlobalData.AddRoozNameh(SanadNum, date, "102", obj.GetCombo("cardbank").getValue(), "0000", "پرداخت کارتی  بابت خرید" + Fkid + " " + Personname, "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()))), "1");
            // The paid amount is total minus nesiye: total 1200000 with nesiye 400000 posts
            // 800000. Only the description depends on whether the discount is zero; the amount is
            // the same either way.
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) == 0)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع پرداخت ها بابت خرید " + Fkid, String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) - Long.parseLong((GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())))), "0", "1");
            else
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع پرداخت ها بابت خرید " + Fkid + " به انضمام تخفيف", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) - Long.parseLong((GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())))), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "101", "0001", "0000", "خرید شماره " + Fkid + " از " + Personname, "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");
            if (Integer.parseInt(Checkcost) != 0)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000", "پرداخت چك بابت خرید شماره " + Fkid + " از " + Personname, "0", Checkcost, "1");
            // Only a nonzero kharjcheck writes these three rows and then calls vosoolchecks with
            // the same sanad number.
            if (Integer.parseInt(kharjcheck) != 0) {
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000", "خرید شماره " + Fkid + " از " + Personname + " چک خرجی", "0", kharjcheck, "1");
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000", "چک خرجی بابت خرید شماره " + Fkid + " از " + Personname, kharjcheck, "0", "1");
                Par_GlobalData.AddRoozNameh(SanadNum, date, "104", "0000", "0000", "چک خرجی بابت خرید شماره " + Fkid + " از " + Personname, "0", kharjcheck, "1");
                vosoolchecks(SanadNum);
            }
            // A discount row is posted only for a positive discount. A negative one posts nothing
            // here, yet the description choice above still treats it as nonzero.
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) > 0) {
                Par_GlobalData.AddRoozNameh(SanadNum, date, "803", "0001", "0000", "خرید شماره " + Fkid + " از " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "1");

            }
        }
        //    برگشت از خرید
        else if (GlobalParmeters.faktype == 3) {
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "برگشت از خرید شماره " + Fkid, obj.GetInputText("total").getText().toString(), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "802", "0001", "0000", "شماره " + Fkid + " " + Personname, "0", obj.GetInputText("total").getText().toString(), "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "101", "0001", "0000", "برگشت از خرید شماره " + Fkid + " از " + Personname, String.valueOf(Long.parseLong((GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString())))), "0", "1");
            if (Integer.parseInt(Checkcost) != 0)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "104", "0000", "0000", "دریافت چك  بابت برگشت از خرید" + Fkid + " " + Personname, Checkcost, "0", "1");
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) > 0)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "803", "0001", "0000", "برگشت از خرید شماره" + Fkid + " " + Personname, GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "0", "1");
            if (showcard)
                if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString())) != 0)
                    Par_GlobalData.AddRoozNameh(SanadNum, date, "102", obj.GetCombo("cardbank").getValue(), "0000", "دریافت کارتی  بابت برگشت از خرید" + Fkid + " " + Personname, String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()))), "0", "1");
            // The amount is the same as in the purchase case, total minus nesiye, but it is posted
            // in the other amount argument.
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) == 0)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع دریافت ها بابت  برگشت از خرید " + Fkid, "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) - Long.parseLong((GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())))), "1");
            else
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع دریافت ها بابت  برگشت از خرید " + Fkid + " به انضمام تخفيف", "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) - Long.parseLong((GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())))), "1");

        }
        //    برگشت از فروش
        else if (GlobalParmeters.faktype == 4) {
            Par_GlobalData.AddRoozNameh(SanadNum, date, "902", "0001", "0000", "شماره " + Fkid + " " + Personname, obj.GetInputText("total").getText().toString(), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "برگشت از فروش شماره " + Fkid, "0", obj.GetInputText("total").getText().toString(), "1");
            if (showcard)
                if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString())) != 0)
                    Par_GlobalData.AddRoozNameh(SanadNum, date, "102", obj.GetCombo("cardbank").getValue(), "0000", "پرداخت کارتی  بابت برگشت از فروش" + Fkid + " " + Personname, "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()))), "1");
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) == 0)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع پرداختی بابت  برگشت از فروش " + Fkid, String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) - Long.parseLong((GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())))), "0", "1");
            else
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع پرداختی بابت  برگشت از فروش " + Fkid + " به انضمام تخفيف", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) - Long.parseLong((GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())))), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "101", "0001", "0000", "برگشت از فروش شماره " + Fkid + " از " + Personname, "0", String.valueOf(Long.parseLong((GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString())))), "1");
            if (Integer.parseInt(Checkcost) != 0)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000", "پرداخت چك  بابت برگشت از ازفروش" + Fkid + " " + Personname, "0", Checkcost, "1");
            // This mirrors the kharjcheck handling of the purchase branch and uses this branch's
            // descriptions.
            if (Integer.parseInt(kharjcheck) != 0) {
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000", "برگشت از فروش شماره " + Fkid + " از " + Personname + " چک خرجی", "0", kharjcheck, "1");
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000", "چک خرجی بابت برگشت از فروش شماره " + Fkid + " از " + Personname, kharjcheck, "0", "1");
                Par_GlobalData.AddRoozNameh(SanadNum, date, "104", "0000", "0000", "چک خرجی بابت برگشت از فروش شماره " + Fkid + " از " + Personname, "0", kharjcheck, "1");
                vosoolchecks(SanadNum);
            }
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) > 0)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "803", "0001", "0000", "برگشت از خرید شماره" + Fkid + " " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "1");

        }

    }  // end sub of SaveRooznamehData
}
