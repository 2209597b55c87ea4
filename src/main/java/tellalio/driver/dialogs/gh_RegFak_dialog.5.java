package tellalio.driver.dialogs;

import android.app.Activity;
import classes.GlobalParmeters;
import classes.makeObjects;

import objects.MygridView;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;

/**
 * Saves the daily-ledger entries for a financial document, choosing the
 * entries according to the selected transaction type.
 */
public class gh_RegFak_dialog{

    /**
     * Writes the ledger rows for one document. Exactly one branch runs, chosen by WhatFromhessab,
     * and a value matching none adds no rows. Every row uses the "sdate" date and the same
     * document number. The two amount arguments of each row hold the amount in one column and "0"
     * in the other.
     */
    public void SaveRooznamehautomatic(Activity Contx)
    {
        // A blank or whitespace-only description is stored as null rather than an empty string.
        // Otherwise the trimmed text is kept.
        if(obj2.GetInputText("desc").getText().toString().trim().equals(""))
            Par_GlobalData.rooznamehDesc=null;
        else
            Par_GlobalData.rooznamehDesc=obj2.GetInputText("desc").getText().toString().trim();

        // The number is fetched once, before branching, so every row of this document shares the
        // same SanadNum. FinalSanadNum keeps it for reading after the save.
        String SanadNum=Par_GlobalData.GetNextId("daftarRooznameh_tbl","sanadnumber");
        FinalSanadNum=SanadNum;

        if(WhatFromhessab=="banktobank")
        {
            // Only banktobank and banktosandoogh set isVosool to true. sandooghbebank,
            // havaletoperson and ersalhavale leave whatever value an earlier call set.
            GlobalParmeters.isVosool=true;

            //----------------بستانکار بانک مبدا----------------------------------/
            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"102", obj.GetCombo("Tobank").getValue(), "0000", "واریزی به  "+obj.GetCombo("Tobank").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "0", "1");
            //----------------بدهکار بانک مقصد--------------/
            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"102", obj.GetCombo("Frombank").getValue(), "0000", "واریزی از  "+obj.GetCombo("Frombank").getSelectedText(), "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");

            // Checkcost and kharjcheck are parsed as int wherever they gate a row, so they must be
            // numeric text within int range even when zero. Their sums elsewhere are taken as
            // long.
            if(Integer.parseInt(Checkcost)!=0)
            {



                // Each grid row posts its own pair using that row's checkcost. Checkcost itself
                // only decides whether the loop runs, and is never posted in this branch.
                for (int i=0;i<gv.Records.size();i++ ) {
                    //----------------بستانکار حساب مبدا مبلغ چک----------------------------------
                    Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"102", obj.GetCombo("Tobank").getValue(), "0000", "واریزی چک به  "+obj.GetCombo("Tobank").getSelectedText(), GlobalVar.Getcleanst(gv.GetFieldValH("checkcost",i)), "0", "1");
                    //----------------بدهکار بانک مقصد-----------------------------------------------
                    Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"102", Par_GlobalData.GetAccountid(gv.GetFieldVal("accountnumber", i)), "0000", "واریزی چک از  "+ Par_GlobalData.GetBanknameBybankid(gv.GetFieldVal("bankid", i))+" از شماره حساب:"+gv.GetFieldVal("accountnumber", i), "0", GlobalVar.Getcleanst(gv.GetFieldValH("checkcost",i)), "1");
                }
            }
        }
        else if(WhatFromhessab=="getfromperson")
        {
            GlobalParmeters.isVosool=false;

            // Each part defaults to a single space so the concatenated description never contains
            // "null". Unused parts only add spaces.
            String StA=" ";
            String StB=" ";
            String StC=" ";


            //----------------بستانکار حساب نقدی----------------------------------

            if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0) {
                // The cash row is written only when naghd is nonzero. naghd must still parse as a
                // long, so cleaned empty text throws NumberFormatException. Passing the amount
                // through Long turns "0500" into "500".
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(), "101", "0001", "0000", "دریافت از  " + obj.GetCombo("fromperson").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "0", "1");
                // This shows naghd as typed, not cleaned, so any user formatting appears in the
                // description.
                StA = "نقد به مبلغ:"+obj.GetInputText("naghd").getText().toString()+" ";
            }

            //-----------------------------------------------------------------------


            if(Integer.parseInt(Checkcost)!=0) {
                //----------------بستانکار حساب چکی----------------------------------
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"104", "0000","0000", "دریافت  چک از  "+obj.GetCombo("fromperson").getSelectedText(), Checkcost, "0", "1");
                // Checkcost passes through GlobalVar.StrTopart for display, unlike the cash and
                // discount text, which is shown raw.
                StB="چک به مبلغ: "+GlobalVar.StrTopart(Checkcost)+" ";
            }
            //----------------------------------------------------------/



            //----------------برای تخفیف رد شود-----------------------------------
            if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))!=0)
            {
                //----------------بدهکار حساب تخفيف----------------------------------
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"601", "0007","0000", "پرداخت تخفیف به  "+obj.GetCombo("fromperson").getSelectedText(), String.valueOf( Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) ), "0", "1");
                StC="تخفیف به مبلغ: " +obj.GetInputText("discount").getText().toString()+" ";
            }
            //-------------------------------------------------------------/


            //----------------بستانکار حساب فرد----------------------------------
            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"103", obj.GetCombo("fromperson").getValue(), "0000", "دریافت  به صورت "+StA+StB+StC, "0", String.valueOf(Long.parseLong(Checkcost)+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))), "1");
            // The person row above carries Checkcost + naghd + discount. For 500 + 300 + 20 it
            // posts 820, matching the cash, check and discount rows. The card amount FromHessabVal
            // stays out of that sum and gets its own person/bank pair here and in the next
            // showcard block.
            if(showcard)
            {
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"103", obj.GetCombo("fromperson").getValue(), "0000", "واریز به حساب "+obj.GetCombo("FromHessab").getSelectedText(), "0", GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()), "1");
            }





            // This is the counterpart of the showcard row for the person above. Both blocks test
            // the same flag, so they are always written together or not at all.
            if(showcard)
            {
                //----------------------------------------------------------------------
                //----------------بدهکار بانک مقصد---------------------------------------
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"102", obj.GetCombo("FromHessab").getValue(), "0000", "دریافت از  "+obj.GetCombo("fromperson").getSelectedText(), GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()), "0", "1");

            }

        }
        else if(WhatFromhessab=="hazine")
        {
            GlobalParmeters.isVosool=false;

            String StA=" ";
            String StB=" ";

            if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0)
                StA=" نقد ";
            // The check word appears if either Checkcost or kharjcheck is nonzero, because both
            // are posted as checks in this branch.
            if(Integer.parseInt(Checkcost)!=0 || Integer.parseInt(kharjcheck)!=0)
                StB=" چک ";


            //----------------بستانکار حساب فرد----------------------------------------------------------------
            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"601", obj.GetCombo("hazine").getValue(), "0000", "پرداخت به صورت "+StA+StB, String.valueOf(Long.parseLong(kharjcheck)+Long.parseLong(Checkcost)+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "0", "1");
            // The expense row above totals kharjcheck + Checkcost + naghd. For 200 + 500 + 300 it
            // posts 1000 against the cash, "402" and kharjcheck rows below. The card amount is
            // posted separately here and against the bank further down.
            if(showcard)
            {
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"601", obj.GetCombo("hazine").getValue(), "0000", "پرداخت از حساب "+obj.GetCombo("FromHessab").getSelectedText(),GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()), "0", "1");
            }
            //----------------بدهکار حساب نقدی------------------------------------------------------------------------
            if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0) {
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(), "101", "0001", "0000", "پرداخت " + obj.GetCombo("hazine").getSelectedText(), "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");
            }

            //------------بدهکار حساب چک یعنی در حقیقت بستانکار حساب چکی:)---------------------------------------------
            if(Integer.parseInt(Checkcost)!=0)
            {
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"402", "0000","0000", "پرداخت چک جهت "+obj.GetCombo("hazine").getSelectedText(),"0", Checkcost, "1");
            }
            //-----------------------------------------------------------------------------------------------------
            //----------------بدهکار بانک------------------------------------------------------------------------
            if(showcard)
            {
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"102", obj.GetCombo("FromHessab").getValue(), "0000", "بابت  "+obj.GetCombo("hazine").getSelectedText(), "0", GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()), "1");

            }

            //----------------------------------------------------------------------------------------------------
            if(Integer.parseInt(kharjcheck)!=0)
            {
                // بستانکار اسناد قابل پرداخت دریافت چک           -- بدهکار اسناد قابل دریافت دریافت چک
                // اسناد قابل پرداخت پرداخت چک                   -- بستانکار اسناد قابل دریافت پرداخت چک
                // بدهکار حساب چک                                -- بستانکار حساب چک
                //----------------------------------------------------------------------------------------------------
                //             بستانکار اسناد قابل پرداخت             -- بدهکار اسناد قابل پرداخت

                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"402", "0000", "0000", "چک خرجی بابت "+obj.GetCombo("hazine").getSelectedText(),"0",kharjcheck, "1");
                // Together with the rows above and below, this posts kharjcheck three times. The
                // two "402" rows carry it in opposite amount columns and cancel out, so only the
                // "104" row changes a balance. For kharjcheck 200, "402" gets 0/200 and 200/0, and
                // "104" gets 0/200.
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"402", "0000", "0000", "چک خرجی بابت "+obj.GetCombo("hazine").getSelectedText(),kharjcheck, "0", "1");
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"104", "0000", "0000", "چک خرجی بابت "+obj.GetCombo("hazine").getSelectedText(),"0",kharjcheck, "1");



                // This receives the same SanadNum as every row above.
                vosoolchecks(SanadNum);
            }
        }
        else if(WhatFromhessab=="banktosandoogh")
        {
            GlobalParmeters.isVosool=true;



            //--------------------مبلغ نوشته شده از بانک برداشت شود.-------------------------------------
            //------------بستانكار حساب بانک--------------------------------------------------------/
            //-------بدهکار حساب نقدی---------------------------------------------------------------/

            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"101", "0001", "0000", "دریافت از "+obj.GetCombo("Frombank").getSelectedText()+"", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "0", "1");
            // Unlike getfromperson, this branch has no zero test on naghd, so both rows are
            // written even when naghd is zero.
            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"102", obj.GetCombo("Frombank").getValue(), "0000", "پرداخت به صندوق", "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");

            if(Integer.parseInt(Checkcost)!=0)
            {



                // As in banktobank, each grid row is posted with its own checkcost, and Checkcost
                // only gates the loop.
                for (int i=0;i<gv.Records.size();i++ ) {
                    //----------------بدهکار بانک چک ----------------------------------

                    Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"101", "0001", "0000", "وصول چک "+Par_GlobalData.GetBanknameBybankid(gv.GetFieldVal("bankid",i))+" به شماره حساب:"+gv.GetFieldVal("accountnumber",i), GlobalVar.Getcleanst(gv.GetFieldValH("checkcost",i)), "0", "1");
                    //----------------بستانکار صندوق-----------------------------------------------
                    Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"102", Par_GlobalData.GetAccountid(gv.GetFieldVal("accountnumber", i)), "0000", "پرداخت چک به صندوق", "0",GlobalVar.Getcleanst(gv.GetFieldValH("checkcost",i)), "1");
                }
            }
        }

        else if(WhatFromhessab=="sandooghbebank")
        {

            //------------بستانكار حساب صندوق--------------------------------------------------------
            //-------بدهکار حساب بانک---------------------------------------------------------------

            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"102", obj.GetCombo("Tobank").getValue(), "0000", "واریزی از صندوق", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "0", "1");
            // This branch does not touch isVosool.
            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"101", "0001", "0000", "واریزی به "+obj.GetCombo("Tobank").getSelectedText()+"", "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");

        }


        else if(WhatFromhessab=="pardakhttoperson")
        {
                // The part strings hold display text only. The amounts posted come from the
                // fields, not from these strings.
                GlobalParmeters.isVosool=false;

                String StA=" ";
                String StB=" ";
                String StC=" ";
                String StD=" ";


                // The person row below totals kharjcheck + discount + Checkcost + naghd. For 200 +
                // 20 + 500 + 300 it posts 1020, balanced by the kharjcheck, discount, "402" and
                // cash rows that follow.
                if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0)
                    StA=" پرداخت نقدی به مبلغ:"+obj.GetInputText("naghd").getText().toString()+" ";

                if(Integer.parseInt(Checkcost)!=0)
                    StB="پرداخت چک به مبلغ: "+Checkcost+" ";

                if(Integer.parseInt(kharjcheck)!=0)
                    StC="خرج چک به مبلغ: "+kharjcheck+" ";

                if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))!=0)
                    StD="تخفیف به مبلغ: " +obj.GetInputText("discount").getText().toString()+" ";


                //----------------بستانکار حساب فرد دریافتنی----------------------------------

                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"103", obj.GetCombo("toperson").getValue(), "0000", "پرداخت به صورت "+StA+StB+StC+StD, String.valueOf(Long.parseLong(kharjcheck)+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))+Long.parseLong(Checkcost)+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "0", "1");
                if(showcard)
                    Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"103", obj.GetCombo("toperson").getValue(), "0000", "پرداخت از حساب "+obj.GetCombo("FromHessab").getSelectedText(),GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()), "0", "1");



                //------------بدهکار نقد لاک پول----------------------------------------------------------------
                if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0)
                    Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"101", "0001", "0000", "پرداخت به "+obj.GetCombo("toperson").getSelectedText(), "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");


                //------------بستانکار اسناد پرداختنی یعنی بدهکار اسناد قابل دریافت:)---------------------------------------------
                if(Integer.parseInt(Checkcost)!=0)
                {
                    Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"402", "0000", "0000", "پرداخت چک به "+obj.GetCombo("toperson").getSelectedText(),"0", Checkcost, "1");

                }


                //------------------------بستانکار تخفیف------------------------------------------------------------
                if(Integer.parseInt(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))!=0)
                {
                    // This test parses discount as an int, while the description test above parses
                    // it as a long, so discount must fit in an int for this row.
                    Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"702", "0002", "0000", "دریافت تخفیف از: "+obj.GetCombo("toperson").getSelectedText(),"0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))), "1");
                }
                //----------------بدهکار بانک-----------------------------------------------
                if(showcard)
                    Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"102", obj.GetCombo("FromHessab").getValue(), "0000", "پرداخت به  "+obj.GetCombo("toperson").getSelectedText(), "0", GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()), "1");
                //---------------------------------------خرج چک--------------------------------------------------------------
                if(Integer.parseInt(kharjcheck)!=0)
                {
                    // بستانکار اسناد قابل پرداخت دریافت چک           -- بدهکار اسناد قابل دریافت دریافت چک
                    // اسناد قابل پرداخت پرداخت چک                   -- بستانکار اسناد قابل دریافت پرداخت چک
                    // بدهکار حساب چک                                -- بستانکار حساب چک
                    //----------------------------------------------------------------------------------------------------
                    //             بستانکار اسناد قابل پرداخت             -- بدهکار اسناد قابل پرداخت

                    Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"402", "0000", "0000", "چک خرجی به "+obj.GetCombo("toperson").getSelectedText(),"0",kharjcheck, "1");
                    // Same three-row pattern as in the hazine branch: the two "402" rows cancel
                    // and the "104" row carries kharjcheck. Keep the three rows and the
                    // vosoolchecks call below together.
                    Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"402", "0000", "0000", "چک خرجی به "+obj.GetCombo("toperson").getSelectedText(),kharjcheck, "0", "1");
                    Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"104", "0000", "0000", "چک خرجی به "+obj.GetCombo("toperson").getSelectedText(),"0",kharjcheck, "1");



                    vosoolchecks(SanadNum);
                }



        }

        else if(WhatFromhessab=="daramad")
        {

            // The income row below totals Checkcost + naghd. For 500 + 300 it posts 800 against
            // the cash and "104" rows.
            GlobalParmeters.isVosool=false;

            String StA=" ";
            String StB=" ";

            if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0)
                StA=" نقد ";
            if(Integer.parseInt(Checkcost)!=0)
                StB=" چک ";



            //----------------بدهکار حساب نقدی واقعی--------------------------------------------/
            if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0)
            {
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"101", "0001", "0000", "دریافت "+obj.GetCombo("daramad").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "0", "1");
            }
            //------------------------------------------------------------------------------------/

            //------------بدهکار حساب چک یعنی در حقیقت بستانکار حساب چکی:)---------------------------------------------
            if(Integer.parseInt(Checkcost)!=0)
            {
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"104", "0000", "0000", "دریافت "+obj.GetCombo("daramad").getSelectedText()+" دریافت چک", Checkcost, "0", "1");
            }
            //-----------------------------------------------------------------------------------------------------

            //----------------بستانکار حساب درآمدی---------------------------------------
            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"702", obj.GetCombo("daramad").getValue(), "0000", "دریافت به صورت "+StA+StB, "0", String.valueOf(Long.parseLong(Checkcost)+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");

        }

        else if(WhatFromhessab=="havaletoperson")
        {


            //----------------بستانکار بانک مبدا---------------------------------------
            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"102", obj.GetCombo("Tobank").getValue(), "0000", "دریافت حواله از "+obj.GetCombo("fromperson").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "0", "1");
            //----------------بدهکار حساب فرد-----------------------------------------------
            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"103", obj.GetCombo("fromperson").getValue(), "0000", "دریافت حواله واریزی به "+obj.GetCombo("Tobank").getSelectedText(), "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");


        }

        else if(WhatFromhessab=="ersalhavale")
        {

            //------------بدهکار حساب فرد---------------------------------------
            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"103", obj.GetCombo("fromperson").getValue(), "0000", "ارسال حواله از "+obj.GetCombo("Frombank").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "0", "1");
            //------------بستانکار بانک مبدا-----------------------------------------------
            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"102", obj.GetCombo("Frombank").getValue(), "0000", "ارسال حواله به "+obj.GetCombo("fromperson").getSelectedText(), "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");

        }




    }
    /**
     * This selects the branch in SaveRooznamehautomatic. It is static, so it is shared by every
     * instance and must be set before the call.
     */
    public static String WhatFromhessab;
    /**
     * gv, obj, Checkcost and kharjcheck are static and shared across instances. All inputs except
     * the description are read from these.
     */
    static MygridView gv;
    static makeObjects obj;
    /**
     * Checkcost and kharjcheck start at "0" so the int parses succeed when no check was entered.
     */
    static String Checkcost="0";
    static String kharjcheck="0";
    /**
     * obj2 supplies only the "desc" field.
     */
    makeObjects obj2;
    /**
     * This holds the document number of the last save and is empty before the first one.
     */
    String FinalSanadNum="";
    /**
     * When true, an extra pair of rows for the FromHessab account and the FromHessabVal amount is
     * written in the getfromperson, hazine and pardakhttoperson branches.
     */
    public boolean showcard=false;
}
