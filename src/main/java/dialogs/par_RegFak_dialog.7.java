package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import classes.GlobalParmeters;
import classes.makeObjects;

import java.util.ArrayList;

import queries.publicQueries;

import rsys.menueditor.Faktor.bixolonprint;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;

/**
 * Holds the payment/receipt form state in static fields (obj, Act, FormType, Checkcost,
 * kharjcheck), so every instance reads and writes the same values.
 */
public class par_RegFak_dialog {
    static String Checkcost = "0";
    static makeObjects obj;
    static String kharjcheck = "0";
    public static Activity Act;
    public static int FormType =0;
    public static double zaribquality = 1;
    public static String WhatFromhessab;
    makeObjects obj2;
    Button PrintA4;
    AlertDialog AlertD;
    String date;
    String FinalSanadNum = "";




    public boolean showcard = false;
    /**
     * Accepts the form only when cash, credit, discount, card (only if showcard), Checkcost and
     * kharjcheck add up to total. When faktype is 6 and FormType is 0, it returns true with no
     * checks.
     */
    public boolean Validateform(Context cont) {
        if ( GlobalParmeters.faktype==6 && FormType == 0)
            return true;

        // Blank fields are set to "0" first, so the parseLong calls below do not throw on empty
        // input.
        if (obj.GetInputText("naghd").getText().toString().trim().length() < 1)
            obj.GetInputText("naghd").setText("0");
        if (obj.GetInputText("nesiye").getText().toString().trim().length() < 1)
            obj.GetInputText("nesiye").setText("0");
        if (obj.GetInputText("discount").getText().toString().trim().length() < 1)
            obj.GetInputText("discount").setText("0");
        if (showcard && obj.GetInputText("card").getText().toString().trim().length() < 1)
            obj.GetInputText("card").setText("0");


        long allsum = 0;
        allsum += Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()));
        allsum += Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()));
        allsum += Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()));

        if (showcard) {
            allsum += Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()));
        }
        allsum += Long.parseLong(Checkcost);
        allsum += Long.parseLong(kharjcheck);
        final long total = Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString()));


        if (allsum == total) {
            return true;
        }

        // Example of a shortfall: total 1000, naghd 600, discount 100 gives allsum 700. The user
        // picks which field receives the remaining 300.
        if (total - allsum > 0) {

            // The anonymous listener can capture only effectively final locals, and allsum is
            // reassigned above.
            final long finalAllsum = allsum;

            ArrayList<String> options = new ArrayList<String>();
            options.add("نسیه"); //0
            options.add("نقد");//1
            options.add("تخفیف");//2
            options.add("انصراف");//3
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(Act, android.R.layout.select_dialog_item, options);
            AlertDialog.Builder builder = new AlertDialog.Builder(Act);
            builder.setTitle("مجموع نقد ،نسيه،چك،پرداخت کارت ،تخفيف و چکهای خرج شده بايد برابر با مبلغ قابل پرداخت باشد .ما بقی مبلغ چگونه در نظر گرفته شود؟");
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {


                    if (which == 0)//نسیه
                        obj.GetInputText("nesiye").setText(String.valueOf(total - finalAllsum));
                    else if (which == 1)//نقد
                        obj.GetInputText("naghd").setText(String.valueOf(total - finalAllsum));

                    else if (which == 2)//تخفیف
                        obj.GetInputText("discount").setText(String.valueOf(total - finalAllsum));

                }

            });
            // show() does not block, so this returns false at once. The chosen option only fills a
            // field, and the user must start validation again. Cancel (index 3) changes nothing.
            builder.show();
            return false;
        } else {
            // An overpaid total passes only for faktype 2 with SavegetPerson checked. In every
            // other case the warning is shown and false is returned.
            if (GlobalParmeters.faktype == 2 && obj2.GetCheckBox("SavegetPerson").isChecked()) {
                return true;
            } else
                GlobalVar.ShowDialogm(cont, "هشدار", "مجموع نقد ،نسيه،چك،پرداخت کارت ،تخفيف و چکهای خرج شده بايد برابر با مبلغ قابل پرداخت باشد.");
            return false;
        }


    }

    /**
     * Posts one voucher of two rows under the same sanad number. The amount goes in one column on
     * the "101" row and in the other column on the "103" row, so the two rows mirror each other.
     * The number is fetched once before both inserts so the rows share it.
     */
    public String SaveDaryaftenaghdi(String desc, String naghd, String pid, String pname, String date) {

        String SanadNum = Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
        Par_GlobalData.AddRoozNameh(SanadNum, date, "101", "0001","0000", "دریافت از  " + pname + " " + desc, naghd, "0", "1");
        Par_GlobalData.AddRoozNameh(SanadNum, date, "103", pid, "0000","دریافت  به صورت  نقد  " + desc, "0", naghd, "1");
        return SanadNum;
    }

    /**
     * With FormType 0, the print runs only after Validateform passes. Any other FormType prints
     * the voucher without validation.
     */
    public void PrintRoll58() {
        if (FormType == 0) {
            if (Validateform(Act)) {
                String Printhtml = GenerateHtmlCode(2);
                // Printing always reads the fixed name printroll.htm. The timestamped copy keeps a
                // history, with ':' removed from the time for the file name.
                GlobalVar.generateNewNoteOnSD("printroll.htm", Printhtml, "parminprint");
                GlobalVar.generateNewNoteOnSD("printroll" + GlobalVar.GetDate().trim() + "-" + GlobalVar.Gettime().replace(":", "-").trim() + ".htm", Printhtml, "parminprint");

                // Each font copy has its own try, so a failed copy does not stop the other copy or
                // the print.
                try {
                    GlobalVar.copyFileFromAssets(Act, "BKoodak.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BKoodak.ttf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    GlobalVar.copyFileFromAssets(Act, "BNazanin.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BNazanin.ttf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GlobalParmeters.Printing("printroll.htm", Act);
            }
        } else {
            String Printhtml = Generatemalihtml(2);
            GlobalVar.generateNewNoteOnSD("printroll.htm", Printhtml, "parminprint");
            try {
                GlobalVar.copyFileFromAssets(Act, "BKoodak.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BKoodak.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
            GlobalParmeters.Printing("printroll.htm", Act);
        }

    }

    /**
     * Same flow as PrintRoll58, with type 1 in place of type 2.
     */
    public void PrintRoll80() {
        if (FormType == 0) {
            if (Validateform(Act)) {
                String Printhtml = GenerateHtmlCode(1);
                GlobalVar.generateNewNoteOnSD("printroll.htm", Printhtml, "parminprint");
                GlobalVar.generateNewNoteOnSD("printroll" + GlobalVar.GetDate().trim() + "-" + GlobalVar.Gettime().replace(":", "-").trim() + ".htm", Printhtml, "parminprint");

                try {
                    GlobalVar.copyFileFromAssets(Act, "BKoodak.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BKoodak.ttf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    GlobalVar.copyFileFromAssets(Act, "BNazanin.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BNazanin.ttf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GlobalParmeters.Printing("printroll.htm", Act);
            }
        } else {
            String Printhtml = Generatemalihtml(1);
            GlobalVar.generateNewNoteOnSD("printroll.htm", Printhtml, "parminprint");
            try {
                GlobalVar.copyFileFromAssets(Act, "BKoodak.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BKoodak.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
            GlobalParmeters.Printing("printroll.htm", Act);
        }


    }

    /**
     * Type 0 gives A4 output with fixed sizes. Any other type takes roll sizes from
     * GlobalParmeters and also sets GlobalParmeters.Zoomzarib as a side effect.
     */
    public String Generatemalihtml(int type) {
        String content = Par_GlobalData.ReadassetFile("mali.php", Act);
        if (type == 0) {
            content = content.replace("<fontsize>", "20").replace("<bsize>", "1").replace("<mainwidth>", "18cm");
        } else {
            GlobalParmeters.Zoomzarib = publicQueries.getprintquality();
            String printwidth = GlobalParmeters.GetRollWidth(type);
            int printfontsize = publicQueries.getprintfontsize();
            content = content.replace("<fontsize>", GlobalParmeters.GetRollfontsize(type, printfontsize));
            content = content.replace("<bsize>", GlobalParmeters.GetRollbordersize(type)).replace("<mainwidth>", printwidth);
        }
        // If WhatFromhessab matches neither branch, the tags after the size tags are returned
        // unreplaced.
        if (WhatFromhessab == "getfromperson") {
            content = content.replace("<sanadtitle>", "سند دریافت از طرف حساب");
            content = content.replace("<date>", GlobalVar.getPartDate(obj.GetDateobj("sdate").getValue()));
            content = content.replace("<sanadnumber>", FinalSanadNum);
            content = content.replace("<pname>", obj.GetCombo("fromperson").getSelectedText());
            // The ledger key is "103" plus the selected person's value, the same prefix used for
            // the person row in SaveDaryaftenaghdi.
            String Tafazol = GlobalVar.StrTopart(Par_GlobalData.GetTotalmoyin("103"+obj.GetCombo("fromperson").getValue(),date).Tafazol)+" "+Par_GlobalData.GetTotalmoyin("103"+obj.GetCombo("fromperson").getValue(),date).title;
            content = content.replace("<mande>", Tafazol).replace("<nahvehtitle>", ":نحوه دریافت");
            String nahveh = "";
            // Only amounts that are not zero get a line in the payment breakdown.
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString())) != 0)
                nahveh += ":نقد<br>" + obj.GetInputText("naghd").getText().toString() + "<br>";
            if (Long.parseLong(Checkcost) != 0)
                nahveh += "چک:<br>" + Checkcost + "<br>";

            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) != 0)
                nahveh += "تخفیف:<br>" + obj.GetInputText("discount").getText().toString() + "<br>";


            content = content.replace("<nahveh>", nahveh);
            content = content.replace("<desc>", obj2.GetInputText("desc").getText().toString());
        } else if (WhatFromhessab == "pardakhttoperson") {
            content = content.replace("<sanadtitle>", "سند پرداخت به طرف حساب");
            content = content.replace("<date>", GlobalVar.getPartDate(obj.GetDateobj("sdate").getValue()));
            content = content.replace("<sanadnumber>", FinalSanadNum);
            content = content.replace("<pname>", obj.GetCombo("toperson").getSelectedText());
            String Tafazol = GlobalVar.StrTopart(Par_GlobalData.GetTotalmoyin("103"+obj.GetCombo("toperson").getValue(),date).Tafazol)+" "+Par_GlobalData.GetTotalmoyin("103"+obj.GetCombo("toperson").getValue(),date).title;
            content = content.replace("<mande>", Tafazol).replace("<nahvehtitle>", ":نحوه پرداخت");
            String nahveh = "";
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString())) != 0)
                nahveh += ":نقد<br>" + obj.GetInputText("naghd").getText().toString() + "<br>";
            if (Long.parseLong(Checkcost) != 0)
                nahveh += "چک:<br>" + Checkcost + "<br>";
            if (Long.parseLong(kharjcheck)!= 0)
                nahveh += "خرج چک:<br>" + kharjcheck + "<br>";
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) != 0)
                nahveh += "تخفیف:<br>" + obj.GetInputText("discount").getText().toString() + "<br>";

            // The card line is added only in the payment branch, and only when showcard is set.
            if(showcard)
                nahveh += "کارت:<br>" + obj.GetInputText("FromHessabVal").getText().toString() + "<br>";

            content = content.replace("<nahveh>", nahveh);
            content = content.replace("<desc>", obj2.GetInputText("desc").getText().toString());
        }


        return content;
    }

    public void PrintA4() {
        if (FormType == 0) {
            if (Validateform(Act)) {
                String Printhtml = GenerateHtmlCode(0);
                // The name passed to Printing must match the file written here. The FormType 0
                // branch uses printa4.htm, the other branch printsanad_a4.htm.
                GlobalVar.generateNewNoteOnSD("printa4.htm", Printhtml, "parminprint");
                GlobalVar.generateNewNoteOnSD("printa4" + GlobalVar.GetDate().trim() + "-" + GlobalVar.Gettime().replace(":", "-").trim() + ".htm", Printhtml, "parminprint");
                try {
                    GlobalVar.copyFileFromAssets(Act, "BNazanin.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BNazanin.ttf");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                GlobalParmeters.Printing("printa4.htm", Act);
            }
        } else {
            String Printhtml = Generatemalihtml(0);
            GlobalVar.generateNewNoteOnSD("printsanad_a4.htm", Printhtml, "parminprint");
            GlobalVar.generateNewNoteOnSD("printsanad_a4" + GlobalVar.GetDate().trim() + "-" + GlobalVar.Gettime().replace(":", "-").trim() + ".htm", Printhtml, "parminprint");
            try {
                GlobalVar.copyFileFromAssets(Act, "BKoodak.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BKoodak.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }

            GlobalParmeters.Printing("printsanad_a4.htm", Act);
        }
    }

    /**
     * Post-save menu. It reopens itself after SMS, and after printing only when ActiveType passes
     * each threshold. With a lower ActiveType, the menu closes after one print.
     */
    public void showOptions() {
        // Clears the shared description before anything else reads it.
        Par_GlobalData.rooznamehDesc = null;
        GlobalVar.Showtoast(Act, 10000, "عملیات طی سند حسابداری : " + FinalSanadNum+"ثبت گردید.");
        ArrayList<String> options = new ArrayList<String>();
        options.add("ارسال پیامک");//0
        options.add("چاپ بر روی کاغذ A4");//1
        options.add("چاپ بر روی کاغذ رولی عرض 58");//2
        options.add("چاپ بر روی کاغذ رولی عرض 80");//3
        options.add("پایان");//4


        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(Act, android.R.layout.select_dialog_item, options);
        AlertDialog.Builder builder2 = new AlertDialog.Builder(Act);
        builder2.setTitle("عملیات نهایی شماره سند:" + FinalSanadNum);
        builder2.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {//ارسال پیامک
                    if (GlobalParmeters.ActiveType > 1) {
                        try {
                            // If sending fails, the exception message is shown and the menu is not
                            // reopened.
                            SendSms(Act);
                            showOptions();
                        } catch (Exception e) {
                            GlobalVar.ShowDialogm(Act, "", e.getMessage());
                        }
                    } else {
                        GlobalParmeters.ShowActivetypeErr(Act, "شما امکان  ارسال پیامک را ندارید حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد نسخه ی نقره ای است.آیا مایل به فعال سازی هستید؟");
                    }
                } else if (which == 1) {//چاپ بر روی کاغذ A4
                    PrintA4();
                    if (GlobalParmeters.ActiveType > 2)
                        showOptions();

                } else if (which == 2) {//چاپ بر روی کاغذ رولی عرض 58
                    // Example: zaribquality 1.5 gives 390 pixels. The int cast truncates any
                    // fraction. It must be set before the print call.
                    bixolonprint.WidthPix = (int) (260 * zaribquality);
                    PrintRoll58();
                    if (GlobalParmeters.ActiveType > 3)
                        showOptions();

                } else if (which == 3) {//چاپ بر روی کاغذ رولی عرض 80
                    // Example: zaribquality 1.5 gives 450 pixels.
                    bixolonprint.WidthPix = (int) (300 * zaribquality);
                    PrintRoll80();
                    if (GlobalParmeters.ActiveType > 3)
                        showOptions();

                } else if (which == 4) {//پایان
                    // Finishing the activity ends the flow, so nothing after it should expect this
                    // dialog.
                    AlertD.dismiss();
                    Act.finish();

                }

            }

        });
        builder2.show();

    }


}
