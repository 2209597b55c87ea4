/*
 * Finishes a document in an Android dialog. For an invoice (FormType 0) it prefills amount fields
 * from setDefaultVals, has Validateform check that the payment parts equal the total, then writes
 * a faktor_tbl header, one fakdetails_tbl row per grid item and paired journal rows through
 * Par_GlobalData.AddRoozNameh. For FormType 1, SomeComboshow adds combos chosen by WhatFromhessab
 * and SaveRooznamehautomatic writes journal rows only. ShowDialog must run first, since it creates
 * obj and obj2, which every save, print and SMS method reads by field name. Saves run under
 * Par_GlobalData.islock and end in showOptions, which repeats the print menu until its last entry.
 */
package tellalio.driver.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.checktem;
import classes.hessabType;
import classes.makeObjects;
import dialogs.par_kharjecheck;
import dialogs.par_persondetail_dial;

import tellalio.driver.gh_orderlist;
import tellalio.driver.gh_reciept;
import tellalio.driver.gh_tahvillist;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import objects.MygridView;
import queries.publicQueries;
import rsys.menueditor.Faktor.bixolonprint;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.avaldore.Par_Aval_list;

/**
 * This class builds the invoice-save dialog. Act, obj, Kharjchecks and the check totals are
 * static, so they are shared by every instance, and CalcKharj reads them without an instance.
 *
 * Saves the rows of grid Mgv as fakdetails_tbl rows of invoice Fkid; Mgv must be set first.
 *
 * Saves the daily-ledger entries for a financial document, choosing the
 * entries according to the selected transaction type.
 *
 * Builds mode-dependent form fields through the shared static obj, driven by the static
 * WhatFromhessab and FormType, so all instances see the same mode.
 *
 * Validates the payment form and builds the previous-balance line shown with it.
 *
 * Builds the invoice dialog. FormType 0 shows the invoice fields; FormType 1 shows the
 * automatic-entry fields. The static fields (Act, FormType, WhatFromhessab, Kharjchecks,
 * Checkcost, kharjcheck) are shared by every instance and keep their values between openings.
 *
 * Checks that the payment split matches the total, records cash receipts as journal rows, and
 * prints the result as A4 or roll-paper HTML.
 */
public class gh_RegFak_dialog {

    /**
     * Set by ShowDialog and then used as the context for the print files, the asset templates and
     * the dialogs built by Validateform and showOptions, so those methods only work after
     * ShowDialog has run at least once.
     */
    public static  Activity Act;
    /**
     * Filled by calcChecks with the check grid of Par_Aval_list. SaveRooznamehautomatic walks its
     * rows in the banktobank and banktosandoogh modes whenever Checkcost is not 0, so calcChecks
     * must have run before that save.
     */
    static MygridView gv;
    /**
     * Mode key of the FormType 1 form, compared with literals such as getfromperson,
     * pardakhttoperson, hazine, daramad and the bank modes. One value picks the combos
     * SomeComboshow adds, the checks ValidateAutomatic makes, the journal rows
     * SaveRooznamehautomatic writes and the SMS template SendSms sends, so all four must use the
     * same names.
     */
    public  static  String WhatFromhessab;

    /**
     * Freight text from GetKerayeHaml, stored by setDefaultVals and shown in kerayeh_haml_txt when
     * ShowDialog builds the form.
     */
    String khaml;
    /**
     * Document date from setDefaultVals. It is stored as fakdate, dates every invoice journal row
     * and is the cut-off for GetTotalmoyin balance lookups; the FormType 1 save dates its rows
     * from the sdate field instead.
     */
    String date;
    /**
     * Holder for the amount fields, combos and labels in Mly. ShowDialog replaces it with a new
     * instance on each opening, and every method here looks fields up by name (total, naghd,
     * nesiye, discount, card and so on), so a lookup only finds a field that the current opening
     * actually added.
     */
    static makeObjects obj;
    /**
     * Holder for the lower area: the showhessab, SavegetPerson and zayeat checkboxes and the desc
     * field that every save method reads.
     */
    makeObjects obj2;
    /**
     * Filled by setDefaultVals: totalcost is the grid total plus freight, naghddetail the amount
     * ShowDialog prefills into naghd or nesiye, and discountdetail the starting discount text.
     */
    String personid,totalcost,naghddetail,discountdetail;
    String Personname;
    /**
     * Item grid passed to setDefaultVals. SaveDetailFaktor, GenerateDetail and SendSms read its
     * columns id, name, count, cost, sumsood, sumcost, barcode and Metraj by row index.
     */
    MygridView Mgv;
    /**
     * Layout that receives obj's fields; MlyButton below receives obj2's checkboxes and desc
     * field.
     */
    LinearLayout Mly;
    LinearLayout MlyButton;
    Button KharjeCheck;
    Button PrintA4;
    Button Printroll;
    Button SendSmsBTN;
    Button addchecktBTN;
    Button persondetailbtn;
    Button sabtBTN;
    /**
     * Item count built by GenerateDetail and printed as <aghlam>; it is a double because each
     * row's count is read with Double.parseDouble.
     */
    Double totalcount=0.0;
    /**
     * Check-entry list opened by the add-check button; each click replaces it with a new instance.
     */
    static Par_Aval_list prchecks;
    /**
     * These are the checks spent in this form. The list is summed by CalcKharj and updated by
     * vosoolchecks.
     *
     * ShowDialog only appends to this vector and never clears it, so rows stay in it from one
     * opening to the next.
     */
    public static Vector<checktem> Kharjchecks=new Vector<checktem>();
    /**
     * Check amounts are digit strings read with Integer.parseInt, so they must be plain integers
     * within int range. The default "0" skips every conditional check row.
     *
     * Checkcost and kharjcheck start at "0" so the int parses succeed when no check was entered.
     *
     * Parsed with Long.parseLong without Getcleanst, so these must hold plain digits with no
     * separators.
     */
    static String Checkcost="0";
    /**
     * Mandeghabli holds the line built by calcMandehghabli and is cleared by ShowDialog for edits
     * and for the FormType 1 form. Mtotalcost is the grid total without freight, the base to which
     * the kerayeh_haml_txt watcher adds the typed freight.
     */
    String Mandeghabli=""; String Mtotalcost="0";
    /**
     * Document number shown by showOptions and printed as <sanadnum> or <sanadnumber>. The save
     * methods set it, or ShowDialog reads it from the stored invoice when it reloads a non-sell
     * invoice.
     */
    String FinalSanadNum="";
    /**
     * Multiplier for the roll print width in showOptions: with the default 1, the 58 option sets
     * 260 pixels and the 80 option 300.
     */
    public static double zaribquality=1;
    /**
     * Read by GetPersonid, vosoolchecks, Validateform and the print methods as well as by
     * ShowDialog, so it must be set before ShowDialog. GetPersonid returns -1 for any value other
     * than 0 or 1.
     */
    public static int FormType=0; // 0=faktor | otherwise mali
    /**
     * Chosen once by getFreeStoreNumber at the start of SaveDetailFaktor and written into every
     * detail row of that save.
     */
    String storenumber="";
    static String kharjcheck="0";
    /**
     * nesiye stored on the invoice being edited, read once by ShowDialog. GetTotalMande offsets
     * the current nesiye field by it, so a stored 50000 and a current 200000 count as a change of
     * 150000; for a new invoice it stays 0.
     */
    long nesiye=0;
    /**
     * Document number reused when an invoice is saved again. SaveFaktor and SaveZayeat fill it
     * from RemoveFaktor, or with a fresh id for an edited pre-invoice, and SaveRooznamehData reads
     * it for any invoice whose gh_reciept.Fakid is not -1, so SaveFaktor must fill it first.
     */
    public String TempSanadNum;
    public static String NaghdText="\u0646\u0642\u062f:";

    /**
     * Returns the person the form is about: personid on the invoice form, otherwise the selected
     * fromperson or toperson combo value in the two person modes. The automatic form in any other
     * mode, and any FormType besides 0 and 1, falls through to -1. The add-check and person-detail
     * buttons pass this value on.
     */
    public String GetPersonid(){
        if(FormType==0)
            return  personid;
        else if(FormType==1)
        if(WhatFromhessab=="getfromperson")
            return  obj.GetCombo("fromperson").getValue();
        else if(WhatFromhessab=="pardakhttoperson")
            return  obj.GetCombo("toperson").getValue();
        return  "-1";
    }
    /**
     * Recomputes kharjcheck from scratch on each call by adding the checkcost of each Kharjchecks
     * entry, so it can run after every addition; an empty vector gives 0. Example: entries of
     * 500000 and 250000 give kharjcheck 750000, and the kharjcheck label shows the StrTopart form
     * of that sum.
     */
    public static void CalcKharj(){
        Long sum=0L;
        for(int i=0;i<Kharjchecks.size();i++) {

            sum = sum+Kharjchecks.get(i).checkcost;

        }
        kharjcheck=String.valueOf(sum);
        // The label must exist in the current obj; ShowDialog adds it only for non-sell documents
        // or the pardakhttoperson and hazine modes, and only when faktype is not 0.
        obj.GetLable("kharjcheck").setText("\u0686\u0643\u0647\u0627\u06cc \u062e\u0631\u062c \u0634\u062f\u0647:"+ GlobalVar.StrTopart(String.valueOf(sum)));

    }
    /**
     * Finds the freight amount for invoice Fakid: the hazinehaml of the pre-order linked through
     * faktor_tbl.preorderid when there is one, otherwise the kerayehaml option unless that option
     * reads --1, otherwise 0.
     */
    public String GetKerayeHaml(String Fakid,String pid){
        String Preorderid= Par_GlobalData.DlookUp("preorderid", "faktor_tbl"," id='" + Fakid + "'");
        String KerayehHaml="0";
        try {
            // A null lookup means the invoice has no preorderid value, so the option is used
            // instead.
            if (Preorderid != null)
                KerayehHaml = Par_GlobalData.DlookUp("hazinehaml", "pre_orders_tbl", " id='" + Preorderid + "'");
            else if (!Par_GlobalData.GetValueOption("kerayehaml").equals("--1"))
                KerayehHaml = Par_GlobalData.GetValueOption("kerayehaml");
            else
                KerayehHaml = "0";
        }
        catch (Exception ex){
            // Any exception in the lookups, such as calling equals on a null option value, makes
            // the freight 0.
            KerayehHaml="0";
        }
        return  KerayehHaml;
    }
    /**
     * True when the stored invoice has isbargashti 1. setDefaultVals sets it; ShowDialog then
     * prefills naghd with the balance plus total, and Validateform accepts a payment larger than
     * the total.
     */
    boolean isbargashti=false;
    /**
     * Must be called before ShowDialog on the invoice form, because it fills the values ShowDialog
     * prefills. total must be a plain digit string, since it goes to Long.parseLong without
     * Getcleanst. Example: total 1200000 with freight 50000 gives totalcost 1250000 while
     * Mtotalcost stays 1200000.
     */
    public void setDefaultVals(String total,String pid,MygridView GV
            ,String dat,String Pname,String nghd,String takhfif){
        // Only a stored invoice (Fakid not -1) can be marked isbargashti; a new one starts false.
        if(!gh_reciept.Fakid.trim().equals("-1")){
          String   bargasht = Par_GlobalData.DlookUp("isbargashti", "faktor_tbl"," id='" + gh_reciept.Fakid.trim() + "'");

            try {
                // A null lookup makes trim throw, and the catch turns that into false.
                if (bargasht.trim().equals("1"))
                    isbargashti = true;
                else
                    isbargashti = false;
            }
            catch (Exception ex){
                isbargashti=false;
            }
        }
        else{
            isbargashti=false;
        }
        Personname=Pname;
        date=dat;
        discountdetail=takhfif;
        Mgv=GV;
        personid=pid;
        // The round trip through Long drops leading zeros, so 00120 becomes 120.
        Mtotalcost=String.valueOf(Long.parseLong(total));
        if (isbargashti) {
            // For a returned invoice the naghd prefill is the person's current balance on account
            // 103 plus this total: a balance of 300000 and a total of 1200000 give naghddetail
            // 1500000.
            Long pool = Long.parseLong(GlobalVar.Getcleanst(Par_GlobalData.GetTotalmoyin("103" + personid, date).Tafazol)) +
                    Long.parseLong(total);
            // Unlike the branch below, a freight value that is not a number throws out of
            // setDefaultVals here.
            khaml=GetKerayeHaml(gh_reciept.Fakid.trim(),pid);
            totalcost = String.valueOf(Long.parseLong(total)+Long.parseLong(khaml));
            naghddetail = String.valueOf(pool);

        }
        else {
            long haml=0L;
            // A freight value that does not parse leaves haml at 0, so totalcost is then just the
            // total.
            try {
                khaml=GetKerayeHaml(gh_reciept.Fakid.trim(),pid);
                haml = Long.parseLong(khaml);
            }
            catch (Exception ee){

            }
            totalcost = String.valueOf(Long.parseLong(total)+haml);
            // Outside the returned case the caller's nghd text is used as given.
            naghddetail = nghd;
        }

    }

    /**
     * The main dialog; closed by the back-key prompt, the automatic save, the faktype 5 path and
     * the last showOptions entry.
     */
    AlertDialog AlertD;
    /**
     * When true, an extra pair of rows for the FromHessab account and the FromHessabVal amount is
     * written in the getfromperson, hazine and pardakhttoperson branches.
     *
     * Read only by SomeComboshow, so set it before that call; when true, the person and
     * expense modes also add an account combo and an amount field.
     */
    public boolean showcard=false;

    /**
     * Saves a faktype 0 document without journal rows: it builds the faktor_tbl header, inserts it
     * for a new document or updates the stored one, rewrites the detail rows through
     * SaveDetailFaktor and then marks the linked pre-order with state 1. It reads discount from
     * obj and desc from obj2, so ShowDialog must have built both.
     */
    public void SavePishfaktor() {
        Vector<InstDbItem> Dts = new Vector<InstDbItem>();
        String Fakid = "";
        InstDbItem dt;
        // Delivery date and time window are copied from the pre-order selected in
        // Par_GlobalData.Selectid into senddate and send_bazeyehozoor.
        String delivery_date= Par_GlobalData.DlookUp("delivery_date", "pre_orders_tbl"," id='" + Par_GlobalData.Selectid + "'");
        String delivery_bazeyehozoor= Par_GlobalData.DlookUp("delivery_bazeyehozoor", "pre_orders_tbl"," id='" + Par_GlobalData.Selectid + "'");
                // A new document (Fakid -1) gets a generated id; an edit leaves id out of the
                // field list because the update targets the stored row.
                if (gh_reciept.Fakid == "-1") {
                    // New id: the numeric part before the dash of the current maximum id, plus 1,
                    // lifted by 1000000 when below it. A maximum of 523-7 gives 524, then 1000524;
                    // a maximum of 1000524-7 gives 1000525. The uid is then appended after a dash,
                    // which is why the split reads only the part before it.
                    long newid= Long.parseLong(Par_GlobalData.getMax("id", "faktor_tbl").split("-")[0])+1;
                    if(newid<1000000)
                        newid+=1000000;
                    Fakid= String.valueOf(newid)+"-"+Par_GlobalData.uid;
                    dt = new InstDbItem();
                    dt.FieldName = "id";
                    dt.FieldValue =Fakid ;
                    Dts.add(dt);
                }
                dt = new InstDbItem();
                dt.FieldName = "senddate";
                dt.FieldValue = delivery_date;
                Dts.add(dt);
                dt = new InstDbItem();
                dt.FieldName = "send_bazeyehozoor";
                dt.FieldValue = delivery_bazeyehozoor;
                Dts.add(dt);
                dt = new InstDbItem();
                dt.FieldName = "fakdate";
                dt.FieldValue = date;
                Dts.add(dt);

                dt = new InstDbItem();
                dt.FieldName = "faktype";
                dt.FieldValue = String.valueOf(GlobalParmeters.faktype);
                Dts.add(dt);

                dt = new InstDbItem();
                dt.FieldName = "PersonId";
                dt.FieldValue = personid;
                Dts.add(dt);

                dt = new InstDbItem();
                dt.FieldName = "discount";
                dt.FieldValue = GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString());
                Dts.add(dt);

                                dt = new InstDbItem();
                                dt.FieldName = "totalcost";
                                // totalcost is the value from setDefaultVals or the freight
                                // watcher, not the text of the total field.
                                dt.FieldValue = GlobalVar.Getcleanst(totalcost);
                                Dts.add(dt);

                                // preorderid is written only when Selectid is not blank.
                                if (Par_GlobalData.Selectid.trim().length() > 0) {
                                    dt = new InstDbItem();
                                    dt.FieldName = "preorderid";
                                    dt.FieldValue = Par_GlobalData.Selectid;
                                    Dts.add(dt);
                                }
                                // This reads the flag on gh_reciept, not this instance's
                                // isbargashti.
                                if(gh_reciept.isBargashti) {
                                    dt = new InstDbItem();
                                    dt.FieldName = "isbargashti";
                                    dt.FieldValue = "1";
                                    Dts.add(dt);
                                }
                dt = new InstDbItem();
                dt.FieldName = "fdesc";
                dt.FieldValue = GlobalVar.Getcleanst(obj2.GetInputText("desc").getText().toString());
                Dts.add(dt);
                            // On an edit the header is updated in place and all its detail rows
                            // are deleted first, so SaveDetailFaktor can insert the current grid
                            // without leaving older rows behind.
                            if (gh_reciept.Fakid == "-1") {
                                Par_GlobalData.InsertData(Dts, "faktor_tbl");
                            } else {
                                Par_GlobalData.UpdateData(Dts, "faktor_tbl", " [id]='" + gh_reciept.Fakid.trim() + "'");
                                Par_GlobalData.DelRec("fakdetails_tbl", " [fakid]='" + gh_reciept.Fakid + "'");
                                Fakid = gh_reciept.Fakid.trim();
                            }

                            SaveDetailFaktor(Fakid);
                            Vector<InstDbItem> Dts1 = new Vector<InstDbItem>();

                                        // The pre-order gets state 1 unless Selectid is -1; the
                                        // cached gh_ordershow table is dropped before
                                        // gh_orderlist.refresh so the list reloads from storage.
                                        if (!Par_GlobalData.Selectid.trim().equals("-1")) {
                                            dt = new InstDbItem();
                                            dt.FieldName = "state";
                                            dt.FieldValue = "1";
                                            Dts1.add(dt);
                                            Par_GlobalData.UpdateData(Dts1, "pre_orders_tbl", " [id]='" + Par_GlobalData.Selectid + "'");
                                            Par_GlobalData.removetablefromRAM("gh_ordershow");
                                            gh_orderlist.refresh();
                                        }



    }

    /**
     * Writes a faktor_tbl row with faktype 4 for amount Total, with naghd and totalcost equal to
     * it and nesiye 0, then the grid details and two journal rows of the same Total. ShowDialog
     * calls it at once when faktype is 5, and the save button calls it after a faktype 4 save when
     * the zayeat box is checked.
     */
    public void SaveZayeat(String Total) {
        Vector<InstDbItem> Dts = new Vector<InstDbItem>();
        String Fakid = "";
        InstDbItem dt;

                // Same id scheme as SavePishfaktor: numeric part of the maximum id plus 1, at
                // least 1000001, then the uid suffix.
                if (gh_reciept.Fakid == "-1") {
                    long newid= Long.parseLong(Par_GlobalData.getMax("id", "faktor_tbl").split("-")[0])+1;
                    if(newid<1000000)
                        newid+=1000000;
                    Fakid= String.valueOf(newid)+"-"+Par_GlobalData.uid;
                    dt = new InstDbItem();
                    dt.FieldName = "id";
                    dt.FieldValue =Fakid ;
                    Dts.add(dt);
                }

                dt = new InstDbItem();
                dt.FieldName = "fakdate";
                dt.FieldValue = date;
                Dts.add(dt);

                dt = new InstDbItem();
                dt.FieldName = "faktype";
                dt.FieldValue = String.valueOf(4);
                Dts.add(dt);

                dt = new InstDbItem();
                dt.FieldName = "PersonId";
                dt.FieldValue = personid;
                Dts.add(dt);

                dt = new InstDbItem();
                dt.FieldName = "naghd";
                dt.FieldValue = GlobalVar.Getcleanst(Total);
                Dts.add(dt);
                dt = new InstDbItem();
                dt.FieldName = "nesiye";
                dt.FieldValue = "0";
                Dts.add(dt);
                dt = new InstDbItem();
                dt.FieldName = "totalcost";
                dt.FieldValue = GlobalVar.Getcleanst(Total);
                Dts.add(dt);

        // desc is read only when faktype is 4; on the faktype 5 path ShowDialog calls this before
        // creating the new obj2, and this guard keeps the field from being read there.
        if(GlobalParmeters.faktype==4) {
            dt = new InstDbItem();
            dt.FieldName = "fdesc";
            dt.FieldValue = GlobalVar.Getcleanst(obj2.GetInputText("desc").getText().toString());
            Dts.add(dt);
        }
        // Marks the global state as a sell document for later reads such as calcMandehghabli.
        GlobalParmeters.isSellFak=true;
                // A new document takes the next sanadnumber; an edited one keeps its id and gets
                // back from RemoveFaktor the number the removed row used.
                if (gh_reciept.Fakid == "-1") {
                    dt = new InstDbItem();
                    dt.FieldName = "sanadnum";
                    dt.FieldValue = Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
                    FinalSanadNum=dt.FieldValue;
                    Dts.add(dt);

                    Par_GlobalData.InsertData(Dts, "faktor_tbl");
                }
                else {
                    dt = new InstDbItem();
                    dt.FieldName = "id";
                    dt.FieldValue = gh_reciept.Fakid ;
                    Dts.add(dt);
                    TempSanadNum=Par_GlobalData.RemoveFaktor(gh_reciept.Fakid, false);
                    dt = new InstDbItem();
                    dt.FieldName = "sanadnum";
                    dt.FieldValue = TempSanadNum;
                    FinalSanadNum=dt.FieldValue;
                    Dts.add(dt);
                    Par_GlobalData.InsertData(Dts, "faktor_tbl");
                    Fakid= gh_reciept.Fakid.trim();
                }
                // Detail rows are written with GlobalParmeters.faktype, not with the 4 stored in
                // the header.
                SaveDetailFaktor(Fakid);
                String SanadNum;
                if (gh_reciept.Fakid == "-1")
                    SanadNum = Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
                else
                    SanadNum = TempSanadNum;
                //Save to Roozname...
                Par_GlobalData.AddRoozNameh(SanadNum, date, "601", "0006", "0000", "\u0647\u0632\u06cc\u0646\u0647 \u0636\u0627\u06cc\u0639\u0627\u062a \u06a9\u0627\u0644\u0627", GlobalVar.Getcleanst(Total), "0", "1");
                // The 601/0006 row above and this 801/0001 row carry Total in opposite amount
                // slots, so the two rows offset each other.
                Par_GlobalData.AddRoozNameh(SanadNum, date, "801", "0001", "0000", "\u062e\u0631\u06cc\u062f", "0", GlobalVar.Getcleanst(Total), "1");


    }
    /**
     * Calls changeVosoolType with type 2 and this document number for every entry in Kharjchecks,
     * naming the toperson combo value on the FormType 1 form and personid otherwise. The journal
     * code calls it right after writing its kharjcheck rows, and an empty vector does nothing.
     */
    public void vosoolchecks(String sanadnum){
        for(int i=0;i<Kharjchecks.size();i++) {
            String mpid;
            if(FormType==1)
                mpid= obj.GetCombo("toperson").getValue();
            else
                mpid=personid;
            Par_GlobalData.changeVosoolType(Kharjchecks.get(i).id,"2",sanadnum,mpid);
        }

    }
    /**
     * Saves an invoice whose faktype is not 0: builds the faktor_tbl header from the form fields,
     * inserts it as new or replaces the stored row, writes the detail rows, then the journal rows
     * through SaveRooznamehData. The order matters, because SaveRooznamehData reads TempSanadNum,
     * which only the edit branches here fill.
     */
    public void SaveFaktor() {
        Vector<InstDbItem> Dts=new Vector<InstDbItem>();
        String Fakid="";
        InstDbItem dt;
        // Same id scheme as SavePishfaktor: numeric part of the maximum id plus 1, at least
        // 1000001, then the uid suffix.
        if (gh_reciept.Fakid == "-1") {
            long newid= Long.parseLong(Par_GlobalData.getMax("id", "faktor_tbl").split("-")[0])+1;
            if(newid<1000000)
                newid+=1000000;
            Fakid= String.valueOf(newid)+"-"+Par_GlobalData.uid;
            dt = new InstDbItem();
            dt.FieldName = "id";
            dt.FieldValue =Fakid ;
            Dts.add(dt);
        }
        dt = new InstDbItem();
        dt.FieldName="fakdate";
        dt.FieldValue= date;
        Dts.add(dt);

        dt = new InstDbItem();
        dt.FieldName="faktype";
        // The stored faktype is remapped: 1 and 6 keep their values, 3 becomes 2, 4 becomes 3 and
        // 5 becomes 4. In the faktype 0 branch the global faktype itself is rewritten, to 1 when
        // Ulevel is 3 and to 0 otherwise, while the stored value is 0.
        if(GlobalParmeters.faktype==1)
             dt.FieldValue= "1";
        else if(GlobalParmeters.faktype==6)
            dt.FieldValue= "6";
        else if(GlobalParmeters.faktype==3)
            dt.FieldValue= "2";
        else if(GlobalParmeters.faktype==4)
            dt.FieldValue= "3";
        else if(GlobalParmeters.faktype==5)
            dt.FieldValue= "4";
        else if(GlobalParmeters.faktype==0) {
            if(GlobalParmeters.Ulevel.trim().equals("3"))
                GlobalParmeters.faktype=1;
            else
                GlobalParmeters.faktype=0;
            dt.FieldValue = "0";
        }
        Dts.add(dt);

        dt = new InstDbItem();
        dt.FieldName="PersonId";
        dt.FieldValue = personid;
        Dts.add(dt);

        // When a location is known (Longitude not -1) and the person's gpsposition has no & in it,
        // latitude and longitude are saved as one string joined by &, such as 35.7&51.4. A
        // position that already contains & is never overwritten.
        if(GlobalParmeters.Longitude!=-1){
            Criteria ct=new Criteria();
            ct.FieldName="id";
            ct.Value=personid;
            ct.type= CriteriaType.same;
            if(!Par_GlobalData.DlookUp("gpsposition", "Persons_tbl",ct).contains("&")){
                Vector<InstDbItem> updatas = new Vector<>();
                InstDbItem mdt = new InstDbItem();
                mdt.FieldName = "gpsposition";
                mdt.FieldValue = String.valueOf(GlobalParmeters.Latitude)+"&"+String.valueOf(GlobalParmeters.Longitude) ;
                updatas.add(mdt);
                Par_GlobalData.UpdateData(updatas,"Persons_tbl", "id='" + personid + "'");
            }
        }

        dt = new InstDbItem();
        dt.FieldName = "kerayeh_haml";
        // kerayeh_haml_txt is present here because ShowDialog adds it whenever faktype is not 0.
        dt.FieldValue = GlobalVar.Getcleanst(obj.GetInputText("kerayeh_haml_txt").getText().toString());
        Dts.add(dt);

        dt = new InstDbItem();
        dt.FieldName="naghd";
        dt.FieldValue=GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString());
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName="nesiye";
        dt.FieldValue=GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString());
        Dts.add(dt);
        dt = new InstDbItem();
        dt.FieldName="totalcost";
        dt.FieldValue=GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString());
        Dts.add(dt);
        // cardprice and cardbank are stored only when showcard is true, the same condition under
        // which ShowDialog added those fields.
        if(showcard){
            dt = new InstDbItem();
            dt.FieldName="cardprice";
            dt.FieldValue=GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString());
            Dts.add(dt);
            dt = new InstDbItem();
            dt.FieldName="cardbank";
            dt.FieldValue=obj.GetCombo("cardbank").getValue();
            Dts.add(dt);
        }
                dt = new InstDbItem();
                dt.FieldName = "fdesc";
                dt.FieldValue = GlobalVar.Getcleanst(obj2.GetInputText("desc").getText().toString());
                Dts.add(dt);

            // A blank desc stores null in rooznamehDesc, any other text its trimmed form; it is
            // set before the journal rows below and cleared again by showOptions.
            if(obj2.GetInputText("desc").getText().toString().trim().equals(""))
                Par_GlobalData.rooznamehDesc=null;
            else
                Par_GlobalData.rooznamehDesc=obj2.GetInputText("desc").getText().toString().trim();
        if(gh_reciept.Fakid=="-1")
        {

            // A new invoice takes the next sanadnumber, which also becomes FinalSanadNum for the
            // print menu.
            dt = new InstDbItem();
            dt.FieldName="sanadnum";
            dt.FieldValue= Par_GlobalData.GetNextId("daftarRooznameh_tbl","sanadnumber");
            FinalSanadNum=dt.FieldValue;
            Dts.add(dt);
            Par_GlobalData.InsertData(Dts,"faktor_tbl");

        }
        else
        {
            // An edited pre-invoice gets a fresh number rather than the one RemoveFaktor returns;
            // the row is removed and inserted again with the same id.
            if(GlobalParmeters.ispishfaktor){
                dt = new InstDbItem();
                dt.FieldName="id";
                dt.FieldValue=gh_reciept.Fakid ;
                Dts.add(dt);

                dt = new InstDbItem();
                dt.FieldName="sanadnum";
                dt.FieldValue= Par_GlobalData.GetNextId("daftarRooznameh_tbl","sanadnumber");
                FinalSanadNum=dt.FieldValue;
                TempSanadNum=dt.FieldValue;
                Dts.add(dt);
                Par_GlobalData.RemoveFaktor(gh_reciept.Fakid, false);
                Par_GlobalData.InsertData(Dts,"faktor_tbl");
            }
            else {
                // An edited invoice keeps its document number: RemoveFaktor deletes the stored row
                // and returns the number it held, which the reinserted row and the journal rows
                // reuse.
                dt = new InstDbItem();
                dt.FieldName="id";
                dt.FieldValue=gh_reciept.Fakid ;
                Dts.add(dt);

                TempSanadNum=Par_GlobalData.RemoveFaktor(gh_reciept.Fakid, false);
                dt = new InstDbItem();
                dt.FieldName="sanadnum";
                dt.FieldValue=TempSanadNum;
                FinalSanadNum=dt.FieldValue;
                Dts.add(dt);
                Par_GlobalData.InsertData(Dts,"faktor_tbl");
            }
            Fakid=gh_reciept.Fakid.trim();
        }
        // Details go in before the journal rows, and both use the same Fakid, the generated one
        // for a new invoice or the trimmed stored one for an edit.
        SaveDetailFaktor(Fakid);

        //Save to rooznameh
        SaveRooznamehData(Fakid);
        // When Showkala is false the cached gh_tahvil table is dropped before
        // gh_tahvillist.refresh, so that list reloads.
        if(!gh_reciept.Showkala){
            Par_GlobalData.removetablefromRAM("gh_tahvil");
            gh_tahvillist.refresh();
        }

    }

    /**
     * Writes the journal rows of an invoice under one document number: a fresh one for a new
     * invoice, TempSanadNum for an edit. Each AddRoozNameh call takes an account code, a sub-code,
     * a description and two amount slots; faktype 6, 1, 3 and 4 each pick their own set, and any
     * other faktype writes nothing. Fkid is used only in the descriptions.
     */
    public void SaveRooznamehData(String Fkid) {
        String SanadNum;
        if ("-1".equals(gh_reciept.Fakid))
            SanadNum = Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
        else    //ویرایش سند
            SanadNum = TempSanadNum;
        // faktype 6: the person's 103 row and the 901 row carry the total in opposite slots, then
        // each payment part goes to its own account in the first slot and back to the person's 103
        // row in the second. Example: total 1000000, naghd 600000, Checkcost 300000, discount
        // 100000 give a person row of 1000000 against rows of 600000, 300000 and 100000.
        if (GlobalParmeters.faktype == 6)
        //   فروش
        {
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "فاکتور فروش به شماره" + Fkid, GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString()), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "901", "0001", "0000", " شماره" + Fkid + " " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString()), "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "101", "0001", "0000", " بابت فروش" + Fkid + " " + Personname, GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()), "0", "1");
            // The 104 row is skipped when Checkcost is 0, but the person's check row further down
            // is written even then, with amount 0.
            if (Integer.parseInt(Checkcost) != 0)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "104", "0000", "0000", "دریافت چك  بابت فروش" + Fkid + " " + Personname, Checkcost, "0", "1");

            // Card rows need showcard, and the bank row is also skipped for a card amount of 0.
            if (showcard)
                if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString())) != 0)
                    Par_GlobalData.AddRoozNameh(SanadNum, date, "102", obj.GetCombo("cardbank").getValue(), "0000", "دریافت کارتی  بابت فروش" + Fkid + " " + Personname, String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()))), "0", "1");

            Par_GlobalData.AddRoozNameh(SanadNum, date, "903", "0001", "0000", " بابت فروش" + Fkid + " " + Personname, GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "0", "1");

            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع دریافت نقدی بابت فروش " + Fkid + "از " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()), "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع دریافت چک بابت فروش " + Fkid + "از " + Personname, "0", Checkcost, "1");
            if (showcard)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع دریافت کارت بابت فروش " + Fkid + "از " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()), "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع تخفیف بابت فروش " + Fkid + "از " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "1");

        } else if (GlobalParmeters.faktype == 1)
        //    خرید
        {
            // faktype 1: the total text goes as typed to the 801 and 103 rows, while the person's
            // payment row is total minus nesiye, so a total of 1000000 with nesiye 400000 gives
            // 600000 in that row.
            Par_GlobalData.AddRoozNameh(SanadNum, date, "801", "0001", "0000", "فاکتور شماره " + Fkid + "از " + Personname, obj.GetInputText("total").getText().toString(), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "فاکتور خرید شماره " + Fkid, "0", obj.GetInputText("total").getText().toString(), "1");
            if (showcard)
                if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString())) != 0)
                    Par_GlobalData.AddRoozNameh(SanadNum, date, "102", obj.GetCombo("cardbank").getValue(), "0000", "پرداخت کارتی  بابت خرید" + Fkid + " " + Personname, "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()))), "1");
            // The discount only changes the description of the person's payment row, not its
            // amount.
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) == 0)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع پرداخت ها بابت خرید " + Fkid, String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) - Long.parseLong((GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())))), "0", "1");
            else
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع پرداخت ها بابت خرید " + Fkid + " به انضمام تخفيف", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) - Long.parseLong((GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())))), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "101", "0001", "0000", "خرید شماره " + Fkid + " از " + Personname, "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");
            if (Integer.parseInt(Checkcost) != 0)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000", "پرداخت چك بابت خرید شماره " + Fkid + " از " + Personname, "0", Checkcost, "1");
            // A spent-check amount writes three rows: two 402 rows with the amount in opposite
            // slots, which offset each other, and a 104 row in the second slot; then vosoolchecks
            // records the spent checks under this document number.
            if (Integer.parseInt(kharjcheck) != 0) {
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000", "خرید شماره " + Fkid + " از " + Personname + " چک خرجی", "0", kharjcheck, "1");
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000", "چک خرجی بابت خرید شماره " + Fkid + " از " + Personname, kharjcheck, "0", "1");
                Par_GlobalData.AddRoozNameh(SanadNum, date, "104", "0000", "0000", "چک خرجی بابت خرید شماره " + Fkid + " از " + Personname, "0", kharjcheck, "1");
                vosoolchecks(SanadNum);
            }
            // The 803 discount row is written only for a positive discount.
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) > 0) {
                Par_GlobalData.AddRoozNameh(SanadNum, date, "803", "0001", "0000", "خرید شماره " + Fkid + " از " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "1");

            }
        }
        //    برگشت از خرید
        else if (GlobalParmeters.faktype == 3) {
            // faktype 3 mirrors faktype 1 with the slots swapped: the person's 103 row takes the
            // total in the first slot and total minus nesiye in the second, while naghd, checks,
            // discount and card go in the first slot of their own accounts.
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
            // Example: total 500000 with nesiye 0 puts 500000 in the second slot of the person
            // row.
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) == 0)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع دریافت ها بابت  برگشت از خرید " + Fkid, "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) - Long.parseLong((GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())))), "1");
            else
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000", "جمع دریافت ها بابت  برگشت از خرید " + Fkid + " به انضمام تخفيف", "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) - Long.parseLong((GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())))), "1");

        }
        //    برگشت از فروش
        else if (GlobalParmeters.faktype == 4) {
            // faktype 4 mirrors faktype 6 with the slots swapped: the 902 row takes the total
            // first, the person's 103 row takes it second and total minus nesiye first, and naghd,
            // checks, card and discount leave their accounts in the second slot.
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
            // As in faktype 1, spent checks add two offsetting 402 rows and a 104 row, then
            // vosoolchecks.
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

    /**
     * Returns the smallest store number from 0 up to the store_number_max option that no detail
     * row of faktype 0, 10 or 2 uses yet. With used numbers 0, 1 and 3 and a maximum of 5 it
     * returns 2. When the option is null, empty or --1, when the maximum is 0, or when every
     * number below it is taken, it returns an empty string.
     */
    public String getFreeStoreNumber(){
        DataTable dt=Par_GlobalData.LoadTableSql("fakdetails_tbl","SELECT DISTINCT storenumber FROM fakdetails_tbl where (faktype='0' or faktype='10' or faktype='2' ) AND storenumber<>''",false);
        String st="";
        int count=dt.getCount();
        String list[]=new String[count] ;
        boolean element=false;
        String store_number_max= Par_GlobalData.GetValueOption("store_number_max");
        if(store_number_max!=null&&!store_number_max.isEmpty()&&!"--1".equals(store_number_max)) {
            // Integer.parseInt throws on a non-numeric option, and that exception leaves this
            // method.
            int max=Integer.parseInt(store_number_max);
            for(int i=0;i<count;i++){
                String sn = dt.GetRecValue("storenumber",i);
                list[i]=sn;
            }
            // first store number in [0, max) that is not in use yet
            for(int j=0;j<max;j++){
                String s=String.valueOf(j);
               element =Arrays.asList(list).contains(s);
                if(!element){
                    return s;
                }

            }

        }else{
            return st;
        }
        return st;
    }

    /**
     * Rebuilds Checkcost by summing the checkcost column of every row in Par_Aval_list.Gview and
     * writes the total to the check label; it also keeps that grid in gv for
     * SaveRooznamehautomatic. Any exception, such as a missing grid or an amount that does not
     * parse, resets Checkcost to 0 and the label to its zero text. Example: rows of 200000 and
     * 150000 give Checkcost 350000.
     */
    public static void calcChecks(){
        try {
            gv =new MygridView();
            gv=Par_Aval_list.Gview;
            Long Sum=0l;
            for(int i=0;i<Par_Aval_list.Gview.Records.size();i++){
                Sum+=Long.valueOf(GlobalVar.Getcleanst(Par_Aval_list.Gview.GetFieldValH("checkcost",i)));
            }
            Checkcost = String.valueOf(Sum);
            obj.GetLable("check").setText("\u0686\u0643:"+GlobalVar.StrTopart(String.valueOf(Sum)));

        }catch (Exception ex){
            Checkcost = "0";
            obj.GetLable("check").setText("\u0686\u0643:0");
        }
    }


    /**
     * Builds the item section of a print by filling one copy of the Middle template per grid row,
     * replacing <radif> with the 1-based row number and the other placeholders with the row's
     * columns. It also counts items into totalcount: a row whose Metraj is not 1 adds its count, a
     * row with Metraj 1 or with values that do not parse adds 1. Rows (Metraj 0, count 3) and
     * (Metraj 1, count 2.5) give 4.
     */
    public String GenerateDetail(String Middle) {
        String retSt ="";
        // totalcount starts again on each call, so a reprint counts the same items.
        totalcount=0.0;
        for(int i=0;i<Mgv.Records.size();i++){
            String Temp =Middle.replace("<radif>",String.valueOf(i+1));
            Temp=Temp.replace("<kalaname>",Mgv.GetFieldValH("name",i));
            Temp=Temp.replace("<count>",Mgv.GetFieldValH("count",i));
            try {
                if(Double.parseDouble(Mgv.GetFieldValH("Metraj", i))!=1)

                    totalcount+=Double.parseDouble(Mgv.GetFieldValH("count", i));
                else {
                    totalcount =totalcount+ 1;
                }
            }catch (Exception ex){
                totalcount +=  1;
            }
            Temp=Temp.replace("<price>",Mgv.GetFieldValH("cost",i));
            Temp=Temp.replace("<rowdiscount>",Mgv.GetFieldValH("sumsood",i));
            Temp=Temp.replace("<sumprice>",Mgv.GetFieldValH("sumcost",i));
            retSt +=Temp;
        }
        return retSt;

    }



    /**
     * Returns the person's balance text for the SMS <mandeh> placeholder. For faktype 0 it is the
     * stored Tafazol with its title. Otherwise the change in nesiye is folded in: when the title
     * equals the first of the two label literals the stored balance is used as is, else nes is
     * subtracted, and a negative result switches to the other label and turns positive.
     */
    public String GetTotalMande(){
        String mandeh_header = "";
        String Bedehkartype=Par_GlobalData.GetTotalmoyin("103"+personid ,date).title;
        String Tafazol= Par_GlobalData.GetTotalmoyin("103"+personid,date).Tafazol;
        if(GlobalParmeters.faktype!=0) {
            long tfz;
            long nes;
            // For faktype 3 and 6 the change is current minus stored nesiye, otherwise stored
            // minus current. Example, faktype 6: current 200000 and stored 50000 give nes 150000,
            // so a balance of 500000 under the second label becomes 350000.
            if(GlobalParmeters.faktype==3||GlobalParmeters.faktype==6)
                nes = Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()))- nesiye;

             else
                nes = -1*Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()))+ nesiye;


            if (Bedehkartype.trim().equals("بدهکار")) {
                // Tafazol is parsed here without Getcleanst, so it must be plain digits.
                tfz = Long.parseLong(Tafazol) ;
                if (tfz < 0) {
                    Bedehkartype = "بستانکار";
                    tfz = -1 * tfz;
                } else
                    Bedehkartype = "بدهکار";

            } else {
                tfz = Long.parseLong(Tafazol) -nes;
                if (tfz < 0) {
                    Bedehkartype = "بدهکار";
                    tfz = -1*tfz;
                } else
                    Bedehkartype = "بستانکار";
            }
            Tafazol = GlobalVar.StrTopart(String.valueOf(tfz))+" "+Bedehkartype;
        }else{
            Tafazol = Tafazol +" " +Bedehkartype;
        }

        mandeh_header = Tafazol;
        return mandeh_header;
    }



    /**
     * Assembles the invoice print from three asset templates: type 0 uses the A4 header, item row
     * and footer, any other type the roll ones, with a different footer when faktype is 0. The
     * header gets the title, shop header text, sizes, invoice id, customer data, date and document
     * number; the footer gets the amounts read back from the form fields. Callers pass 0 for A4, 1
     * for the 80 roll and 2 for the 58 roll.
     */
    public String GenerateHtmlCode(int type) {
        // calcMandehghabli runs only for a stored invoice.
        if(!gh_reciept.Fakid.trim().equals("-1"))
             calcMandehghabli();
        String Header,Detail,footer,Middle;
        Detail="";
        if(type==0) {
            Header = Par_GlobalData.ReadassetFile("gh_A4h.php", Act);
            if (GlobalParmeters.faktype == 0)
                footer = Par_GlobalData.ReadassetFile("gh_A4f2.php", Act);
            else
                footer = Par_GlobalData.ReadassetFile("gh_A4f.php", Act);
            Middle = Par_GlobalData.ReadassetFile("gh_A4m.php", Act);

        }else {
            Header = Par_GlobalData.ReadassetFile("gh_rol1.php", Act);
            if (GlobalParmeters.faktype == 0)
                footer = Par_GlobalData.ReadassetFile("gh_rol4.php", Act);
            else
                footer = Par_GlobalData.ReadassetFile("gh_rol3.php", Act);
            Middle = Par_GlobalData.ReadassetFile("gh_rol2.php", Act);
        }
        // Each listed faktype maps to a title; any other value leaves <faktitle> in the output.
        if (GlobalParmeters.faktype == 1)
            Header = Header.replace("<faktitle>", "فاکتور خرید");
        else if (GlobalParmeters.faktype == 6)
            Header = Header.replace("<faktitle>", "رسید تحویل");
        else if (GlobalParmeters.faktype == 3)
            Header = Header.replace("<faktitle>", "برگشت از خرید");
        else if (GlobalParmeters.faktype == 4)
            Header = Header.replace("<faktitle>", "برگشت از فروش");
        else if (GlobalParmeters.faktype == 0)
            Header = Header.replace("<faktitle>", "رسید دریافت");


        String printwidth;
        int printfontsize;
        if(GlobalParmeters.isAppInstalled("com.bixolon.printersample", Act)) {
            GlobalParmeters.Zoomzarib = publicQueries.getprintquality();
            printwidth = GlobalParmeters.GetRollWidth(type);
            printfontsize = publicQueries.getprintfontsize();
        }else {
            GlobalParmeters.Zoomzarib = publicQueries.getprintquality();
            printwidth = GlobalParmeters.GetRollWidth(type);
            printfontsize = publicQueries.getprintfontsize();
        }
        // faktype 6 takes its header text from the tahvilheader option, others from field f4 of
        // fakdetail row 1; newlines become <br>.
        if (GlobalParmeters.faktype == 6 )
            Header = Header.replace("<header>", Par_GlobalData.GetValueOption("tahvilheader").replaceAll("\n", "<br>"));
        else
            Header = Header.replace("<header>", Par_GlobalData.GetLookupField("fakdetail", "id", "f4", "1").replaceAll("\n", "<br>"));

        Header=Header.replace("<mainwidth>",printwidth);
        Header=Header.replace("<fontsize>",GlobalParmeters.GetRollfontsize(type,printfontsize));
        Header=Header.replace("<bsize>",GlobalParmeters.GetRollbordersize(type));

        // For a new invoice in gh_reciept the current maximum faktor_tbl id is printed; otherwise
        // the stored id.
        if(gh_reciept.Fakid=="-1")
            Header=Header.replace("<fakid>",Par_GlobalData.getMax("id","faktor_tbl"));
        else
            Header=Header.replace("<fakid>",gh_reciept.Fakid);


        // Customer phone, mobile and address come from the first Persons_tbl row whose id equals
        // personid.
        DataTable Pdt =new DataTable();
         Pdt = Par_GlobalData.LoadTable("Persons_tbl", true);
         Criteria ct = new Criteria();
        ct.FieldName = "id";
        ct.Value = personid;
        ct.type = CriteriaType.same;
        Pdt = Pdt.GetFilter(ct);
        Header=Header.replace("<cphone>",Pdt.GetRecValue("callnumber",0));
        Header=Header.replace("<cmobile>",Pdt.GetRecValue("mobile",0));
        Header=Header.replace("<address>",Pdt.GetRecValue("adress",0));
        Header=Header.replace("<customer>",Personname);
        Header=Header.replace("<date>",GlobalVar.getPartDate(date));
        Header=Header.replace("<sanadnum>",FinalSanadNum);
        Detail=GenerateDetail(Middle);
        footer=footer.replace("<total>",obj.GetInputText("total").getText().toString());
        // <ghabelpardakht> is total minus discount: 1000000 and 50000 print as the StrTopart form
        // of 950000.
        footer=footer.replace("<ghabelpardakht>",GlobalVar.StrTopart(String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString()))-
                Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())))));
        // totalcount is a double, so String.valueOf gives text such as 4.0 before
        // GetcleanStrwithoutdot.
        footer = footer.replace("<aghlam>", GlobalVar.GetcleanStrwithoutdot(String.valueOf(totalcount)));
        // kerayeh_haml_txt is only added when faktype is not 0 or on the automatic form, so a
        // failure here is ignored and <k_haml> stays in the output.
        try {
            footer=footer.replace("<k_haml>",obj.GetInputText("kerayeh_haml_txt").getText().toString());
        }catch (Exception ex){}
        footer=footer.replace("<bsize>",GlobalParmeters.GetRollbordersize(type));
        // naghd and nesiye exist only when faktype is not 0, hence the guards on their
        // placeholders.
        if(GlobalParmeters.faktype!=0)
            footer=footer.replace("<naghd>",obj.GetInputText("naghd").getText().toString());

        if(GlobalParmeters.faktype!=0)
            footer=footer.replace("<nesiye>",obj.GetInputText("nesiye").getText().toString());
        footer=footer.replace("<takhfif>",obj.GetInputText("discount").getText().toString());

        if(GlobalParmeters.faktype!=0 ) {
            // The printed check amount is the entered checks plus the spent checks, 300000 and
            // 100000 printing as 400000.
            footer = footer.replace("<check>", String.valueOf(Long.parseLong(Checkcost) + Long.parseLong(kharjcheck)));
        }
        if(showcard&&GlobalParmeters.faktype!=0)
            footer=footer.replace("<card>",obj.GetInputText("card").getText().toString());

        if(GlobalParmeters.faktype == 6 )
            footer = footer.replace("<footer>", Par_GlobalData.GetValueOption("tahvilfooter").replaceAll("\n", "<br>"));
        else
            footer=footer.replace("<footer>", Par_GlobalData.GetLookupField("fakdetail", "id", "f5", "1").replaceAll("\n","<br>"));

        String hessab="";
        if(obj2.GetCheckBox("showhessab").isChecked()){
        }

        footer=footer.replace("<desc>",hessab+obj2.GetInputText("desc").getText().toString().replaceAll("\n","<br>"));
        // Commas in the item section and footer are turned into slashes, so 1,250,000 prints as
        // 1/250/000; the header is left as is.
        return Header+Detail.replace(',','/')+footer.replace(',','/');
    }

    /**
     * Writes 0 into each of total, naghd, card, nesiye and discount that is blank; all five fields
     * must exist in obj.
     */
    public void SetCleanfields(){
        if(obj.GetInputText("total").getText().toString().trim().isEmpty())
            obj.GetInputText("total").setText("0");
        if(obj.GetInputText("naghd").getText().toString().trim().isEmpty())
            obj.GetInputText("naghd").setText("0");
        if(obj.GetInputText("card").getText().toString().trim().isEmpty())
            obj.GetInputText("card").setText("0");
        if(obj.GetInputText("nesiye").getText().toString().trim().isEmpty())
            obj.GetInputText("nesiye").setText("0");
        if(obj.GetInputText("discount").getText().toString().trim().isEmpty())
            obj.GetInputText("discount").setText("0");

    }

    /**
     * Fills an invoice SMS template: <fakid> as in GenerateHtmlCode, the title by faktype,
     * <mandeh> from GetTotalMande, then the amounts. faktype 0 gets its total with every payment
     * placeholder set to 0. Any exception is swallowed, so a partly filled template is returned
     * rather than an error.
     */
    public String ReplaceStrforsms(String Ent){
        String Temp=Ent;
        try {
            // <fakid> here uses the same id as GenerateHtmlCode.
            Temp = Temp.replace("<fakid>", gh_reciept.Fakid == "-1" ? Par_GlobalData.getMax("id", "faktor_tbl") : gh_reciept.Fakid);
            if (GlobalParmeters.faktype == 1)
                Temp= Temp.replace("<faktitle>", "فاکتور خرید");
            else if (GlobalParmeters.faktype == 6)
                Temp= Temp.replace("<faktitle>", "رسید تحویل");
            else if (GlobalParmeters.faktype == 3)
                Temp= Temp.replace("<faktitle>", "برگشت از خرید");
            else if (GlobalParmeters.faktype == 4)
                Temp= Temp.replace("<faktitle>", "برگشت از فروش");
            else if (GlobalParmeters.faktype == 0)
                Temp= Temp.replace("<faktitle>", "پیش فاکتور");

            Temp= Temp.replace("<mandeh>", GetTotalMande());
            if(GlobalParmeters.faktype==0){
                Temp= Temp.replace("<total>", obj.GetInputText("total").getText().toString());
                Temp= Temp.replace("<card>", "0");
                Temp= Temp.replace("<naghd>", "0");
                Temp= Temp.replace("<nesiye>", "0");
                Temp= Temp.replace("<takhfif>", "0");
                Temp= Temp.replace("<check>", "0");
                String Tafazol = Par_GlobalData.GetTotalmoyin("103" + personid, date).Tafazol+" "+Par_GlobalData.GetTotalmoyin("103" + personid, date).title;
                Temp= Temp.replace("<mandeh>", Tafazol);

            }
            else {
                Temp= Temp.replace("<total>", obj.GetInputText("total").getText().toString());
                Temp= Temp.replace("<naghd>", obj.GetInputText("naghd").getText().toString());
                Temp= Temp.replace("<nesiye>", obj.GetInputText("nesiye").getText().toString());
                Temp= Temp.replace("<takhfif>", obj.GetInputText("discount").getText().toString());

            }
            // <card> gets the field text only with showcard; for faktype 0 it was already set to 0
            // above.
            if(showcard)
                Temp= Temp.replace("<card>", obj.GetInputText("card").getText().toString());

            // <check> is Checkcost plus kharjcheck, so 300000 and 100000 give the StrTopart form
            // of 400000.
            Temp= Temp.replace("<check>", GlobalVar.StrTopart(String.valueOf(Long.parseLong(Checkcost) + Long.parseLong(kharjcheck))));

        }catch (Exception e) { }

        return Temp;
    }

    /**
     * Fills the SMS template of the FormType 1 person modes. <total> is naghd plus all checks:
     * naghd 200000 with Checkcost 300000 and kharjcheck 0 gives 500000, while <naghd> is the field
     * text as typed. <mandeh> is the balance of the toperson or fromperson account on date, and
     * stays empty in any other mode.
     */
    public String ReplaceSMSperson(String Ent){
        String Temp=Ent;
        String naghd=obj.GetInputText("naghd").getText().toString();
        String checkq = String.valueOf(Long.parseLong(Checkcost) + Long.parseLong(kharjcheck));
         Temp=Temp.replace("<total>",GlobalVar.StrTopart(String.valueOf(Long.parseLong(GlobalVar.Getcleanst(naghd))+Long.parseLong(GlobalVar.Getcleanst(checkq))))).replace("<naghd>",naghd);
      Temp=  Temp.replace("<check>", GlobalVar.StrTopart(checkq ));
        String Tafazol="";
        if(WhatFromhessab=="pardakhttoperson")
            Tafazol = Par_GlobalData.GetTotalmoyin("103" + obj.GetCombo("toperson").getValue(), date).Tafazol+" "+Par_GlobalData.GetTotalmoyin("103" + obj.GetCombo("toperson").getValue(), date).title;
        else if(WhatFromhessab=="getfromperson")
            Tafazol = Par_GlobalData.GetTotalmoyin("103" + obj.GetCombo("fromperson").getValue(), date).Tafazol+" "+Par_GlobalData.GetTotalmoyin("103" + obj.GetCombo("fromperson").getValue(), date).title;
        Temp= Temp.replace("<mandeh>", Tafazol);

        return Temp;
    }


    /**
     * Sends the filled template to the person's mobile number from Persons_tbl. The invoice form
     * uses template f1 and, with showdetailkala checked, appends one line per grid item; the
     * automatic form uses f3 for getfromperson and f2 for pardakhttoperson and sends nothing in
     * other modes. The send button reaches this only when ActiveType is above 1.
     */
    public void SendSms(Activity act) {

        if(FormType==0) {
            String FakSt = Par_GlobalData.GetLookupField("fakdetail", "id", "f1", "1");
            FakSt = ReplaceStrforsms(FakSt);

            String Temp = new String();
            if (obj2.GetCheckBox("showdetailkala").isChecked()) {
                for (int i = 0; i < Mgv.Records.size(); i++) {
                    Temp = Temp + "\n" + Mgv.GetFieldValH("name", i) + "|تعداد:" + Mgv.GetFieldValH("count", i) + "|فی کل:" + Mgv.GetFieldValH("sumcost", i);
                }
            }

            FakSt =FakSt+ Temp;

            GlobalVar.sendSmsBySIntent(Par_GlobalData.GetLookupField("Persons_tbl", "id", "mobile", personid), FakSt, act);
        }
        else{
            if (WhatFromhessab == "getfromperson") {
                String FakSt = Par_GlobalData.GetLookupField("fakdetail", "id", "f3", "1");
                FakSt = ReplaceSMSperson(FakSt);

                GlobalVar.sendSmsBySIntent(Par_GlobalData.GetLookupField("Persons_tbl", "id", "mobile", obj.GetCombo("fromperson").getValue()), FakSt, act);

            } else if (WhatFromhessab == "pardakhttoperson") {
                String FakSt = Par_GlobalData.GetLookupField("fakdetail", "id", "f2", "1");
                FakSt = ReplaceSMSperson(FakSt);

                GlobalVar.sendSmsBySIntent(Par_GlobalData.GetLookupField("Persons_tbl", "id", "mobile", obj.GetCombo("toperson").getValue()), FakSt, act);

            }
        }
    }

 	/**
 	 * Inserts one fakdetails_tbl row per grid row for invoice Fkid, each with its own id from
 	 * GetNextId, the shared storenumber, the user id in both nowuser and driverid, and isbargashti
 	 * 1 when gh_reciept flags a return. An empty grid inserts nothing.
 	 */
 	public void SaveDetailFaktor(String Fkid){
		storenumber=getFreeStoreNumber();
		for(int i=0;i<Mgv.Records.size();i++){
	 	Vector<InstDbItem> Dts=new Vector<InstDbItem>();
	 	String Detailid=Par_GlobalData.GetNextId("fakdetails_tbl", "id");
	 	InstDbItem dt=new InstDbItem();dt.FieldName="id";dt.FieldValue=Detailid;Dts.add(dt);
	 	InstDbItem dt1=new InstDbItem();dt1.FieldName="fakid";dt1.FieldValue=Fkid;Dts.add(dt1);
	 	InstDbItem dt2=new InstDbItem();dt2.FieldName="kalaid";dt2.FieldValue=Mgv.GetFieldValH("id", i);Dts.add(dt2);
 	 	InstDbItem dt3=new InstDbItem();dt3.FieldName="personid";dt3.FieldValue=personid;Dts.add(dt3);
 	 	InstDbItem dt4=new InstDbItem();dt4.FieldName="storenumber";dt4.FieldValue=storenumber;Dts.add(dt4);
	 	InstDbItem dt5=new InstDbItem();dt5.FieldName="cost";dt5.FieldValue=GlobalVar.Getcleanst(Mgv.GetFieldValH("cost", i));Dts.add(dt5);
 	 	InstDbItem dt6=new InstDbItem();dt6.FieldName="sumsood";dt6.FieldValue=Mgv.GetFieldValH("sumsood", i);Dts.add(dt6);
 	 	InstDbItem dt7=new InstDbItem();dt7.FieldName="count";dt7.FieldValue=Mgv.GetFieldValH("count", i);Dts.add(dt7);
 	 	InstDbItem dt8=new InstDbItem();dt8.FieldName="sumkol";dt8.FieldValue=GlobalVar.Getcleanst(Mgv.GetFieldValH("sumcost", i));Dts.add(dt8);
 	 	InstDbItem dt9=new InstDbItem();dt9.FieldName="barcode";dt9.FieldValue=Mgv.GetFieldValH("barcode", i);Dts.add(dt9);
 	 	InstDbItem dt10=new InstDbItem();dt10.FieldName="nowuser";dt10.FieldValue=GlobalParmeters.idinuserstbl;Dts.add(dt10);
 	 	InstDbItem dt11=new InstDbItem();dt11.FieldName="driverid";dt11.FieldValue=GlobalParmeters.idinuserstbl;Dts.add(dt11);
 	 	if(gh_reciept.isBargashti){
 	 		InstDbItem dt12=new InstDbItem();dt12.FieldName="isbargashti";dt12.FieldValue="1";Dts.add(dt12);
 	 		 
 	 	}
 	 	// isdone is 1 only for faktype 6 and 0 for every other faktype.
 	 	if(GlobalParmeters.faktype==6){
	 	InstDbItem dt12=new InstDbItem();dt12.FieldName="isdone";dt12.FieldValue="1";Dts.add(dt12);
 	 	}else{
	 		InstDbItem dt12=new InstDbItem();dt12.FieldName="isdone";dt12.FieldValue="0";Dts.add(dt12);
 	 	}
	 		 
 	 	// Every case outside the user-level rule below stores the global faktype unchanged.
 	 	InstDbItem dt12=new InstDbItem();dt12.FieldName="faktype";
 	 	if(GlobalParmeters.faktype==0){
 	 		// user levels 2 and 3 get type 10 without a barcode and type 1 with one
 	 		if(GlobalParmeters.Ulevel.trim().equals("3") || GlobalParmeters.Ulevel.trim().equals("2")){
 	 			if(Mgv.GetFieldValH("barcode", i).trim().equals(""))
	 	 			dt12.FieldValue="10";
 	 			else
 	 				dt12.FieldValue="1";
	 	 	}else 	dt12.FieldValue=String.valueOf(GlobalParmeters.faktype);
 	 	}else 	dt12.FieldValue=String.valueOf(GlobalParmeters.faktype);
 	 	Dts.add(dt12);
 	 	Par_GlobalData.InsertData(Dts, "fakdetails_tbl");
 	 	// Rows with a non-blank barcode are also passed to AddTrackingSq, after their detail row
 	 	// is inserted.
 	 	if(!Mgv.GetFieldValH("barcode", i).trim().equals(""))
 	 	AddTrackingSq(Mgv.GetFieldValH("barcode", i).trim());
		}
 	}

	/**
	 * Inserts, per grid row, a fakdetails_tbl row without an id holding the invoice, item, person,
	 * cost, sumsood, count and current user.
	 */
	public void updateDetailFaktor(String Fkid){
		for(int i=0;i<Mgv.Records.size();i++){
	 		Vector<InstDbItem> Dts=new Vector<InstDbItem>();
	 		InstDbItem dt1=new InstDbItem();dt1.FieldName="fakid";dt1.FieldValue=Fkid;Dts.add(dt1);
	 		InstDbItem dt2=new InstDbItem();dt2.FieldName="kalaid";dt2.FieldValue=Mgv.GetFieldValH("id", i);Dts.add(dt2);
 	 		InstDbItem dt3=new InstDbItem();dt3.FieldName="personid";dt3.FieldValue=personid;Dts.add(dt3);
	 		InstDbItem dt5=new InstDbItem();dt5.FieldName="cost";dt5.FieldValue=GlobalVar.Getcleanst(Mgv.GetFieldValH("cost", i));Dts.add(dt5);
 	 		InstDbItem dt6=new InstDbItem();dt6.FieldName="sumsood";dt6.FieldValue=Mgv.GetFieldValH("sumsood", i);Dts.add(dt6);
			if(GlobalParmeters.faktype!=6){
	 			InstDbItem dt7=new InstDbItem();dt7.FieldName="count";dt7.FieldValue=Mgv.GetFieldValH("count", i);Dts.add(dt7);
 	 		}else{
	 			// subtract the grid count from the stored count
        		Criteria ct=new Criteria();ct.FieldName="id";ct.Value=Mgv.GetFieldValH("id", i);ct.type=CriteriaType.same;
				// The stored count is looked up by the grid's id column: a stored 10 and a grid
				// count of 4 give 6.0.
				Double mcount=Double.valueOf(Par_GlobalData.DlookUp("count", "fakdetails_tbl", ct));

				InstDbItem dt7=new InstDbItem();dt7.FieldName="count";
				dt7.FieldValue=String.valueOf(mcount-Double.parseDouble(Mgv.GetFieldValH("count", i)));
				Dts.add(dt7);
			}
 	 		InstDbItem dt12=new InstDbItem();dt12.FieldName="nowuser";dt12.FieldValue=GlobalParmeters.idinuserstbl;Dts.add(dt12);
 	 		Dts.add(dt12);

 	 		Par_GlobalData.InsertData(Dts, "fakdetails_tbl");

		}
	}

	/**
	 * Registers a barcode for tracking together with the current faktype.
	 */
	public void AddTrackingSq(String fdid){
		GlobalParmeters.AddtarackingSq(fdid, String.valueOf(GlobalParmeters.faktype));
		}

/**
 * True for the pardakhttoperson and hazine modes, the automatic modes whose journal rows include
 * spent checks; ShowDialog uses it for the spent-check label and button.
 */
public boolean IskharjCheckShow(){
	return (WhatFromhessab=="pardakhttoperson")||(WhatFromhessab=="hazine");
}

	/**
	 * False for sandooghbebank, havaletoperson and ersalhavale, whose journal rows take no checks;
	 * ShowDialog uses it to show the check label and the add-check button.
	 */
	public boolean IsCheckShow(){
		return WhatFromhessab!="sandooghbebank" && WhatFromhessab!="havaletoperson"
				&& WhatFromhessab!="havaletoperson" && WhatFromhessab!="ersalhavale";
	}

    /**
     * Writes the journal rows of the FormType 1 form under one fresh document number, dated from
     * the sdate field, with the row set chosen by WhatFromhessab. Amounts come from naghd,
     * discount, FromHessabVal, Checkcost and kharjcheck. A mode not listed writes nothing, though
     * the number is still taken and shown. The save button calls it only after ValidateAutomatic
     * succeeds.
     */
    public void SaveRooznamehautomatic(Activity Contx)
    {
        if(obj2.GetInputText("desc").getText().toString().trim().equals(""))
            Par_GlobalData.rooznamehDesc=null;
        else
            Par_GlobalData.rooznamehDesc=obj2.GetInputText("desc").getText().toString().trim();

        String SanadNum=Par_GlobalData.GetNextId("daftarRooznameh_tbl","sanadnumber");
        FinalSanadNum=SanadNum;

        // banktobank: naghd moves between the Tobank and Frombank accounts in opposite slots, and
        // each check row in gv moves likewise, from the account GetAccountid finds for its
        // accountnumber to Tobank.
        if(WhatFromhessab=="banktobank")
        {
            GlobalParmeters.isVosool=true;

            //----------------بستانکار بانک مبدا----------------------------------/
            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"102", obj.GetCombo("Tobank").getValue(), "0000", "واریزی به  "+obj.GetCombo("Tobank").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "0", "1");
            //----------------بدهکار بانک مقصد--------------/
            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"102", obj.GetCombo("Frombank").getValue(), "0000", "واریزی از  "+obj.GetCombo("Frombank").getSelectedText(), "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");

            if(Integer.parseInt(Checkcost)!=0)
            {



                // gv is read here, so calcChecks must have filled it whenever Checkcost is not 0.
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
            // getfromperson: naghd, checks and discount each go in the first slot of their own
            // accounts, skipped when 0, and their sum goes in the second slot of the person's 103
            // row. Example: naghd 200000, Checkcost 300000 and discount 50000 give a person row of
            // 550000.
            GlobalParmeters.isVosool=false;

            // StA, StB and StC collect description fragments for the person row; each stays a
            // single space when its part is 0.
            String StA=" ";
            String StB=" ";
            String StC=" ";


            //----------------بستانکار حساب نقدی----------------------------------

            if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0) {
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(), "101", "0001", "0000", "دریافت از  " + obj.GetCombo("fromperson").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "0", "1");
                StA = "نقد به مبلغ:"+obj.GetInputText("naghd").getText().toString()+" ";
            }

            //-----------------------------------------------------------------------


            if(Integer.parseInt(Checkcost)!=0) {
                //----------------بستانکار حساب چکی----------------------------------
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"104", "0000","0000", "دریافت  چک از  "+obj.GetCombo("fromperson").getSelectedText(), Checkcost, "0", "1");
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
            if(showcard)
            {
                // With showcard the FromHessabVal amount goes in the person's second slot here
                // and, as a bank row, in the first slot of the FromHessab account below.
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"103", obj.GetCombo("fromperson").getValue(), "0000", "واریز به حساب "+obj.GetCombo("FromHessab").getSelectedText(), "0", GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()), "1");
            }





            if(showcard)
            {
                //----------------------------------------------------------------------
                //----------------بدهکار بانک مقصد---------------------------------------
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"102", obj.GetCombo("FromHessab").getValue(), "0000", "دریافت از  "+obj.GetCombo("fromperson").getSelectedText(), GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()), "0", "1");

            }

        }
        else if(WhatFromhessab=="hazine")
        {
            // hazine: the expense row takes naghd, Checkcost and kharjcheck together in the first
            // slot, and each part leaves its account in the second. Example: naghd 100000 and
            // kharjcheck 400000 give 500000, against a 101 row of 100000 and, after the two
            // offsetting 402 rows, a 104 row of 400000.
            GlobalParmeters.isVosool=false;

            String StA=" ";
            String StB=" ";

            if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0)
                StA=" نقد ";
            // StB marks checks when either the entered or the spent check total is not 0.
            if(Integer.parseInt(Checkcost)!=0 || Integer.parseInt(kharjcheck)!=0)
                StB=" چک ";


            //----------------بستانکار حساب فرد----------------------------------------------------------------
            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"601", obj.GetCombo("hazine").getValue(), "0000", "پرداخت به صورت "+StA+StB, String.valueOf(Long.parseLong(kharjcheck)+Long.parseLong(Checkcost)+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "0", "1");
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
                // Entered checks leave through a 402 row in the second slot, skipped when
                // Checkcost is 0.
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
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"402", "0000", "0000", "چک خرجی بابت "+obj.GetCombo("hazine").getSelectedText(),kharjcheck, "0", "1");
                Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"104", "0000", "0000", "چک خرجی بابت "+obj.GetCombo("hazine").getSelectedText(),"0",kharjcheck, "1");



                // The spent checks are recorded under this document number after their rows are
                // written.
                vosoolchecks(SanadNum);
            }
        }
        else if(WhatFromhessab=="banktosandoogh")
        {
            // banktosandoogh: naghd goes to 101/0001 in the first slot and leaves Frombank in the
            // second; each check in gv goes to 101/0001 and leaves the account found for its
            // accountnumber.
            GlobalParmeters.isVosool=true;



            //--------------------مبلغ نوشته شده از بانک برداشت شود.-------------------------------------
            //------------بستانكار حساب بانک--------------------------------------------------------/
            //-------بدهکار حساب نقدی---------------------------------------------------------------/

            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"101", "0001", "0000", "دریافت از "+obj.GetCombo("Frombank").getSelectedText()+"", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"102", obj.GetCombo("Frombank").getValue(), "0000", "پرداخت به صندوق", "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");

            if(Integer.parseInt(Checkcost)!=0)
            {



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
            // sandooghbebank: naghd goes into Tobank in the first slot above and out of 101/0001
            // here.
            Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"101", "0001", "0000", "واریزی به "+obj.GetCombo("Tobank").getSelectedText()+"", "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");

        }


        else if(WhatFromhessab=="pardakhttoperson")
        {
                // pardakhttoperson: the person's 103 row takes kharjcheck, discount, Checkcost and
                // naghd together in the first slot, and each part leaves its own account in the
                // second. Example: naghd 100000, Checkcost 200000 and discount 20000 give 320000
                // against rows of 100000, 200000 and 20000.
                GlobalParmeters.isVosool=false;

                String StA=" ";
                String StB=" ";
                String StC=" ";
                String StD=" ";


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
                    // The discount is tested with Integer.parseInt, so it must fit in int range.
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
                    Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"402", "0000", "0000", "چک خرجی به "+obj.GetCombo("toperson").getSelectedText(),kharjcheck, "0", "1");
                    Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(),"104", "0000", "0000", "چک خرجی به "+obj.GetCombo("toperson").getSelectedText(),"0",kharjcheck, "1");



                    // As in hazine, the spent checks are recorded after the two offsetting 402
                    // rows and the 104 row.
                    vosoolchecks(SanadNum);
                }



        }

        else if(WhatFromhessab=="daramad")
        {

            // daramad: naghd and checks go in the first slot of their accounts, skipped when 0,
            // and their sum goes in the second slot of the chosen 702 account.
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
	  * True on the invoice form and in the two person modes; ShowDialog shows the person-detail
	  * button whenever it holds, and the SMS button only when FormType is also 1.
	  */
	 public boolean isSMSshow(){
	    	if(FormType==0||WhatFromhessab=="getfromperson"||WhatFromhessab=="pardakhttoperson")
	    		return true;
	    	return false;
	    }
	 /**
	  * Deletes the checks_tbl rows filed under Par_Aval_list.FakId when Checkcost is above 0; the
	  * back-key handling calls it when the dialog is left. A stored invoice on the invoice form
	  * returns first, so its checks are kept.
	  */
	 public void DeleteTempChecks(){
	    	if(FormType==0&&gh_reciept.Fakid!="-1")
	    		return;
			if(Long.valueOf(GlobalVar.Getcleanst(Checkcost))>0){
				Par_GlobalData.DelRec("checks_tbl", " fakid='"+Par_Aval_list.FakId+"'");
			}
		}
		/**
		 * Adds the mode's combos to obj on the FormType 1 form and sets isVosool, true only for
		 * banktobank and banktosandoogh. Combo names must match what ValidateAutomatic and
		 * SaveRooznamehautomatic read: Frombank, Tobank, fromperson, toperson, hazine, daramad
		 * and, with showcard, FromHessab with its FromHessabVal amount field, which starts at 0.
		 */
		public void SomeComboshow(Activity Contx){
			
			
			GlobalParmeters.showselectitem=true;
			
			if(WhatFromhessab=="banktobank"){
				GlobalParmeters.isVosool=true;
				// Bank combos list daftarmoyin_tbl rows with codek 102 and codem other than
				// 1020000, joined with AND; the same pair of criteria is built for every bank
				// combo below.
				Vector<Criteria> vc=new Vector<Criteria>();
				Criteria ct1=new Criteria();
				ct1.FieldName="codek";
				ct1.Value="102";
				ct1.type=CriteriaType.same;
				ct1.isNumber=false;
				vc.add(ct1);
				
				Criteria ct2=new Criteria();
				ct2.FieldName="codem";
				ct2.Value="1020000";
				ct2.type=CriteriaType.notsame;
				ct2.isNumber=false;
				vc.add(ct2);
				
				obj.AddCombo(Contx, "Frombank", "از بانک:", "daftarmoyin_tbl","name", "codem", "codem",1,vc, "AND");
				obj.AddCombo(Contx, "Tobank", "به بانک:", "daftarmoyin_tbl","name", "codem", "codem",2,vc, "AND");
				
			}
			else
			if(WhatFromhessab=="getfromperson"){
				GlobalParmeters.isVosool=false;
				obj.AddCombo(Contx, "fromperson", "نام طرف حساب:", "Persons_tbl", "name","id", "id",1,null,"");
				if(showcard){
					Vector<Criteria> vc=new Vector<Criteria>();
					Criteria ct1=new Criteria();
					ct1.FieldName="codek";
					ct1.Value="102";
					ct1.type=CriteriaType.same;
					ct1.isNumber=false;
					vc.add(ct1);
					
					Criteria ct2=new Criteria();
					ct2.FieldName="codem";
					ct2.Value="1020000";
					ct2.type=CriteriaType.notsame;
					ct2.isNumber=false;
					vc.add(ct2);
					
					obj.AddCombo(Contx, "FromHessab", "واریز به حساب:", "daftarmoyin_tbl", "name", "codem", "codem",1, vc, "AND");
					obj.AddInputText(Contx, "FromHessabVal", "مبلغ  دریافتی جهت واریز به حساب:","FromHessabVal", TextTypes.currency);
					obj.GetInputText("FromHessabVal").setText("0");
				}
			}else if(WhatFromhessab=="hazine"){
				// hazine lists codek 601 rows, as daramad below lists codek 702 rows, matching the
				// account codes their journal rows are written under.
				GlobalParmeters.isVosool=false;
				Vector<Criteria> vc=new Vector<Criteria>();
				Criteria ct1=new Criteria();
				ct1.FieldName="codek";
				ct1.Value="601";
				ct1.type=CriteriaType.same;
				ct1.isNumber=false;
				vc.add(ct1);
				
				obj.AddCombo(Contx, "hazine", "نوع هزینه:", "daftarmoyin_tbl", "name", "codem", "codem",1, vc, "AND");
				if(showcard){
					Vector<Criteria> vc1=new Vector<Criteria>();
					Criteria ct11=new Criteria();
					ct11.FieldName="codek";
					ct11.Value="102";
					ct11.type=CriteriaType.same;
					ct11.isNumber=false;
					vc1.add(ct11);
					
					Criteria ct2=new Criteria();
					ct2.FieldName="codem";
					ct2.Value="1020000";
					ct2.type=CriteriaType.notsame;
					ct2.isNumber=false;
					vc1.add(ct2);
					
					obj.AddCombo(Contx, "FromHessab", "هزینه از حساب:", "daftarmoyin_tbl", "name", "codem", "codem",1, vc1, "AND");
					obj.AddInputText(Contx, "FromHessabVal", "مبلغ  هزینه از حساب:","FromHessabVal", TextTypes.currency);
					obj.GetInputText("FromHessabVal").setText("0");
				}
			}else
			if(WhatFromhessab=="banktosandoogh"){
				GlobalParmeters.isVosool=true;
				Vector<Criteria> vc=new Vector<Criteria>();
				Criteria ct1=new Criteria();
				ct1.FieldName="codek";
				ct1.Value="102";
				ct1.type=CriteriaType.same;
				ct1.isNumber=false;
				vc.add(ct1);
				
				Criteria ct2=new Criteria();
				ct2.FieldName="codem";
				ct2.Value="1020000";
				ct2.type=CriteriaType.notsame;
				ct2.isNumber=false;
				vc.add(ct2);
				
				obj.AddCombo(Contx, "Frombank", "از بانک:", "daftarmoyin_tbl","name", "codem", "codem",1,vc, "AND");
			}
			else
			if(WhatFromhessab=="sandooghbebank"){
				GlobalParmeters.isVosool=false;
				Vector<Criteria> vc=new Vector<Criteria>();
				Criteria ct1=new Criteria();
				ct1.FieldName="codek";
				ct1.Value="102";
				ct1.type=CriteriaType.same;
				ct1.isNumber=false;
				vc.add(ct1);
				
				Criteria ct2=new Criteria();
				ct2.FieldName="codem";
				ct2.Value="1020000";
				ct2.type=CriteriaType.notsame;
				ct2.isNumber=false;
				vc.add(ct2);
				
				obj.AddCombo(Contx, "Tobank", "به بانک:", "daftarmoyin_tbl","name", "codem", "codem",2,vc, "AND");
			}else
			if(WhatFromhessab=="pardakhttoperson"){
				GlobalParmeters.isVosool=false;
				obj.AddCombo(Contx, "toperson", "نام طرف حساب:", "Persons_tbl", "name","id", "id",1,null,"");
				if(showcard){
					Vector<Criteria> vc=new Vector<Criteria>();
					Criteria ct1=new Criteria();
					ct1.FieldName="codek";
					ct1.Value="102";
					ct1.type=CriteriaType.same;
					ct1.isNumber=false;
					vc.add(ct1);
					
					Criteria ct2=new Criteria();
					ct2.FieldName="codem";
					ct2.Value="1020000";
					ct2.type=CriteriaType.notsame;
					ct2.isNumber=false;
					vc.add(ct2);
					
					obj.AddCombo(Contx, "FromHessab", "از حساب:", "daftarmoyin_tbl", "name", "codem", "codem",1, vc, "AND");
					obj.AddInputText(Contx, "FromHessabVal", "مبلغ  پرداختی از حساب:","FromHessabVal", TextTypes.currency);
					obj.GetInputText("FromHessabVal").setText("0");
				}
			}else if(WhatFromhessab=="daramad"){
				GlobalParmeters.isVosool=false;
				Vector<Criteria> vc=new Vector<Criteria>();
				Criteria ct1=new Criteria();
				ct1.FieldName="codek";
				ct1.Value="702";
				ct1.type=CriteriaType.same;
				ct1.isNumber=false;
				vc.add(ct1);
				
				obj.AddCombo(Contx, "daramad", "نوع درآمد:", "daftarmoyin_tbl", "name", "codem", "codem",1, vc, "AND");
			}else if(WhatFromhessab=="havaletoperson"){
				GlobalParmeters.isVosool=false;
				obj.AddCombo(Contx, "fromperson", "نام طرف حساب:", "Persons_tbl","name", "id", "id",1,null,"");
				Vector<Criteria> vc=new Vector<Criteria>();
				Criteria ct1=new Criteria();
				ct1.FieldName="codek";
				ct1.Value="102";
				ct1.type=CriteriaType.same;
				ct1.isNumber=false;
				vc.add(ct1);
				
				Criteria ct2=new Criteria();
				ct2.FieldName="codem";
				ct2.Value="1020000";
				ct2.type=CriteriaType.notsame;
				ct2.isNumber=false;
				vc.add(ct2);
				
				obj.AddCombo(Contx, "Tobank", "به بانک:", "daftarmoyin_tbl","name", "codem", "codem",2,vc, "AND");

			}else if(WhatFromhessab=="ersalhavale"){
					GlobalParmeters.isVosool=false;
					obj.AddCombo(Contx, "fromperson", "نام طرف حساب:", "Persons_tbl",
							"name", "id", "id",1,null,"");
					Vector<Criteria> vc=new Vector<Criteria>();
					Criteria ct1=new Criteria();
					ct1.FieldName="codek";
					ct1.Value="102";
					ct1.type=CriteriaType.same;
					ct1.isNumber=false;
					vc.add(ct1);
					
					Criteria ct2=new Criteria();
					ct2.FieldName="codem";
					ct2.Value="1020000";
					ct2.type=CriteriaType.notsame;
					ct2.isNumber=false;
					vc.add(ct2);
					
					obj.AddCombo(Contx, "Frombank", "از بانک:", "daftarmoyin_tbl",
							"name", "codem", "codem",1,vc, "AND");
			
			}
		}

  		/**
  		 * Checks the FormType 1 form before saving: first a valid sdate, then that each combo the
  		 * mode needs is not -1, which an unselected combo reads. On the first failure it shows a
  		 * warning and returns false; modes not listed only need the date.
  		 */
  		public Boolean ValidateAutomatic(Activity Contx) {
  			Boolean returnval;
  			if (!obj.GetDateobj("sdate").IsValidDate()) {
  				GlobalVar.ShowDialogm(Contx, "هشدار","تاریخ وارد شده معتبر نمی باشد");
  				return false;
  			}
  			
  			
  			if (WhatFromhessab== "banktobank") {
  				if (obj.GetCombo("Frombank").getValue().trim().equals("-1")) {
  					GlobalVar.ShowDialogm(Contx, "هشدار", "بانک مبدا را انتخاب نمایید.");
  					return false;
  				}
  				if (obj.GetCombo("Tobank").getValue().trim().equals("-1")) {
  					GlobalVar.ShowDialogm(Contx, "هشدار", "بانک مقصد را انتخاب نمایید.");
  					return false;
  				}
  			}else if (WhatFromhessab== "getfromperson"){
  				if (obj.GetCombo("fromperson").getValue().trim().equals("-1")) {
  					GlobalVar.ShowDialogm(Contx, "هشدار",
  							"نام طرف حساب را انتخاب نمایید.");
  					return false;
  				}
  				// The card account is needed only when showcard is on and FromHessabVal is above
  				// 0. A blank value skips the parse, while a non-blank value that does not parse
  				// throws, and the save button shows that exception's message.
  				if (showcard && !obj.GetInputText("FromHessabVal").getText().toString().trim().equals("")  && Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString().trim()))>0)
  				{
  					if (obj.GetCombo("FromHessab").getValue().trim().equals("-1")) {
  						GlobalVar.ShowDialogm(Contx, "هشدار",
  								"لطفا حساب مورد نظر را انتخاب نمایید.");
  						return false;
  					}
  				}
  			} else if (WhatFromhessab ==  "hazine" ){
  				if (obj.GetCombo("hazine").getValue().trim().equals("-1")) {
  					GlobalVar.ShowDialogm(Contx, "هشدار",
  							"نوع هزینه را انتخاب نمایید.");
  					return false;
  				}
  				if (showcard && !obj.GetInputText("FromHessabVal").getText().toString().trim().equals("")  && Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString().trim()))>0)
  				{
  					if (obj.GetCombo("FromHessab").getValue().trim().equals("-1")) {
  						GlobalVar.ShowDialogm(Contx, "هشدار",
  								"لطفا حساب مورد نظر را انتخاب نمایید.");
  						return false;
  					}
  				}
  			} else if (WhatFromhessab ==  "banktosandoogh" ){
  				if (obj.GetCombo("Frombank").getValue().trim().equals("-1")) {
  					GlobalVar .ShowDialogm(Contx, "هشدار", "نام بانک را انتخاب نمایید.");
  					return false;
  				}
  			}  
  			else if (WhatFromhessab == "sandooghbebank") {
  				if (obj.GetCombo("Tobank").getValue().trim().equals("-1")) {
  					GlobalVar.ShowDialogm(Contx, "هشدار", "نام بانک را انتخاب نمایید.");
  					return false;
  				}
  			} else if (WhatFromhessab == "pardakhttoperson") {
  				if (obj.GetCombo("toperson").getValue().trim().equals("-1")) {
  					GlobalVar.ShowDialogm(Contx, "هشدار", "نام طرف حساب را انتخاب نمایید.");
  					return false;
  				}
  				
  				if (showcard && !obj.GetInputText("FromHessabVal").getText().toString().trim().equals("")  && Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString().trim()))>0)
  				{
  					if (obj.GetCombo("FromHessab").getValue().trim().equals("-1")) {
  						GlobalVar.ShowDialogm(Contx, "هشدار",
  								"لطفا حساب مورد نظر را انتخاب نمایید.");
  						return false;
  					}
  				}
  				
  			} else if (WhatFromhessab == "daramad") {
  				if (obj.GetCombo("daramad").getValue().trim().equals("-1")) {
  					GlobalVar .ShowDialogm(Contx, "هشدار", "لطفا نوع درآمد را انتخاب نمایید.");
  					return false;
  				}
  			}else if (WhatFromhessab == "havaletoperson" ){
  				if (obj.GetCombo("fromperson").getValue().trim().equals("-1")) {
  					GlobalVar .ShowDialogm(Contx, "هشدار", "لطفا نام طرف حساب را انتخاب نمایید.");
  					return false;
  				}
  				if (obj.GetCombo("Tobank").getValue().trim().equals("-1")) {
  					GlobalVar .ShowDialogm(Contx, "هشدار", "لطفا حساب بانکی مورد نظر را انتخاب نمایید.");
  					return false;
  				}
  				
  			} else if (WhatFromhessab == "ersalhavale")	{
  				if (obj.GetCombo("fromperson").getValue().trim().equals("-1")) {
  					GlobalVar.ShowDialogm(Contx, "هشدار", "لطفا نام طرف حساب را انتخاب نمایید.");
  					return false;
  				}
  				if (obj.GetCombo("Frombank").getValue().trim().equals("-1")) {
  					GlobalVar
  					.ShowDialogm(Contx, "هشدار", "لطفا حساب بانکی مورد نظر را انتخاب نمایید.");
  					return false;
  				}
  				
  			}
  			returnval = true;
  			return returnval;

  		}
  		
		/**
		 * Builds Mandeghabli, the person's balance before this document. Paid is naghd plus
		 * discount plus Checkcost plus kharjcheck, plus card with showcard; the account 103
		 * balance is Bedehkar minus Bestankar. For a sell document the unpaid part, total minus
		 * paid, is taken off that balance, otherwise added. A positive result gets the first
		 * label, zero or below the second with its sign dropped, and <br> is appended.
		 */
		public void calcMandehghabli() {

			

			long Factorprice = 0;
			Factorprice += Long.parseLong(GlobalVar.Getcleanst
					(obj.GetInputText("naghd").getText().toString().trim()));
			Factorprice += Long.parseLong(GlobalVar.Getcleanst
					(obj.GetInputText("discount").getText().toString().trim()));
			
			Factorprice = Long.parseLong(Checkcost)+Factorprice+Long.parseLong(kharjcheck);
			if (showcard)
				Factorprice += Long.parseLong(GlobalVar.Getcleanst
						(obj.GetInputText("card").getText().toString().trim()));

			long paybaymoshtari = Long.parseLong(GlobalVar.Getcleanst
					(obj.GetInputText("total").getText().toString().trim()));
			hessabType tp = Par_GlobalData.GetTotalmoyin(
					"103" + personid, date);
			
			long tafzolbdehakr = Long.parseLong(GlobalVar.Getcleanst(tp.Bedehkar))
					- Long.parseLong(GlobalVar.Getcleanst(tp.Bestankar));

			if (GlobalParmeters.isSellFak) {
				// Example: balance 800000, total 1000000 and paid 600000 give 800000 - 400000 =
				// 400000 under the first label.
				long mande = (tafzolbdehakr - (paybaymoshtari - Factorprice));
				if (mande > 0)
					Mandeghabli = "مانده قبلی: "
							+ GlobalVar.StrTopart(String.valueOf(mande))
							+ " بدهکار";
				else
					Mandeghabli = "مانده قبلی: "
							+ GlobalVar.StrTopart(String.valueOf(-mande))
							+ " بستانکار";
			} else {
				long mande = (tafzolbdehakr + (paybaymoshtari - Factorprice));
				if (mande > 0)
					Mandeghabli = "مانده قبلی: "
							+ GlobalVar.StrTopart(String.valueOf(mande))
							+ " بدهکار";
				else
					Mandeghabli = "مانده قبلی: "
							+ GlobalVar.StrTopart(String.valueOf(-mande))
							+ " بستانکار";
			}
			Mandeghabli += "<br>";
		}

	/*
	 * FormType 0: registration factor 1: automatic
	 */
	public void ShowDialog(final Activity Contx, String Title) {
		// Any exception below shows its message in a dialog, leaving whatever was already built on
		// screen.
		try {

			// The invoice form turns showselectitem off; SomeComboshow turns it on for FormType 1.
			if (FormType == 0) {
				GlobalParmeters.showselectitem = false;
			}

			Par_GlobalData.rooznamehDesc = null;

			if (GlobalParmeters.ispishfaktor) {

			}

			// Flags from an earlier opening are reset so the back prompt and check entry start
			// fresh.
			GlobalParmeters.isVosool = false;
			GlobalParmeters.showMess = false;

			// showcard is true when accounts_tbl has at least one row; it decides whether the card
			// fields, the FromHessab combos and the card journal rows appear.
			DataTable dt3 = Par_GlobalData.LoadTable("accounts_tbl", true);
			if (dt3.getCount() > 0) {
				showcard = true;
			} else {
				showcard = false;
			}

			// Act is set before the handlers below use it.
			Act = Contx;

			// Check totals from a previous opening are reset; calcChecks, CalcKharj or the reload
			// further down set them again.
			Checkcost = "0";
			kharjcheck = "0";
			// this is the form generation
			LayoutInflater li = LayoutInflater.from(Contx);
			View viewDial = li.inflate(R.layout.par_regfaktor_dialog, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
			builder.setTitle(Title);

			// show() runs before the findViewById lookups below, which need the dialog's content
			// view in place.
			AlertD = builder.setView(viewDial).create();
			AlertD.show();

			// Android calls this listener for both the key-down and key-up of one back press. On the
			// automatic-entry form the method consumes back so the prompt decides; otherwise the key
			// still reaches the dialog's default handling.
			AlertD.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					// On the positive button the temporary checks are deleted, rooznamehDesc
					// cleared and the dialog closed; on the negative only the prompt flag is
					// cleared, so the next back asks again.
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									DeleteTempChecks();
									GlobalParmeters.showMess = false;

									Par_GlobalData.rooznamehDesc = null;

									AlertD.dismiss();
									break;

								case DialogInterface.BUTTON_NEGATIVE:
									// No button clicked
									GlobalParmeters.showMess = false;
									break;
								}
							}
						};

						// A back press on a pre-invoice sets the global faktype to 6.
						if (GlobalParmeters.ispishfaktor) {
							GlobalParmeters.faktype = 6;
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(
								Contx);
						// showMess stops a second prompt for the key-up of the same press. On the
						// invoice form, back deletes the temporary checks and the dialog closes by
						// itself.
						if (!GlobalParmeters.showMess && FormType == 1) {

							GlobalParmeters.showMess = true;
							builder.setMessage(
									"\u0633\u0646\u062f \u0645\u0631\u0628\u0648\u0637 \u0647\u0646\u0648\u0632 \u062b\u0628\u062a \u0646\u06af\u0631\u062f\u06cc\u062f\u0647 \u0627\u0633\u062a \u062c\u0647\u062a \u062b\u0628\u062a \u0633\u0646\u062f \u0645\u06cc \u0628\u0627\u06cc\u0633\u062a \u06a9\u0644\u06cc\u062f \u062b\u0628\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0631\u0627 \u0641\u0634\u0627\u0631 \u062f\u0647\u06cc\u062f \u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0647\u0633\u062a\u06cc\u062f \u0628\u062f\u0648\u0646 \u062b\u0628\u062a \u0633\u0646\u062f \u0628\u0627\u0632\u06af\u0631\u062f\u06cc\u062f\u061f")
									.setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
									.setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
						}else if(FormType == 0)
							DeleteTempChecks();


					}

					return keyCode == KeyEvent.KEYCODE_BACK && FormType == 1;
				}
			});
			// faktype 5 saves straight away with totalcost from setDefaultVals, dismisses the
			// dialog and finishes the activity; the setup below still runs afterwards.
			if (GlobalParmeters.faktype == 5) {
				SaveZayeat(totalcost);
				GlobalVar.Showtoast(Contx, 1000, "\u0633\u0646\u062f \u062b\u0628\u062a \u06af\u0631\u062f\u06cc\u062f");
				AlertD.dismiss();
				Contx.finish();
			}

			// Fresh holders for this opening replace the static obj that calcChecks and CalcKharj
			// update.
			obj = new makeObjects();
			obj2 = new makeObjects();

			Mly = (LinearLayout) AlertD
					.findViewById(R.id.regfak_dial_FieldsLayout);
			MlyButton = (LinearLayout) AlertD
					.findViewById(R.id.regfak_dial_buttonlayout);

			sabtBTN = (Button) AlertD.findViewById(R.id.regfak_dial_SelectBTN);
			addchecktBTN = (Button) AlertD
					.findViewById(R.id.regfak_dial_addcheck);

			KharjeCheck = (Button) AlertD
					.findViewById(R.id.regfak_kharjecheck);

			SendSmsBTN = (Button) AlertD
					.findViewById(R.id.regfak_dial_sendsms);
			
			PrintA4 = (Button) AlertD.findViewById(R.id.regfak_printa4btn);
			Printroll = (Button) AlertD.findViewById(R.id.regfak_printrollbtn);
			persondetailbtn = (Button) AlertD.findViewById(R.id.par_regfak_persondetail);
			
			persondetailbtn.setTypeface(GlobalVar.GetFont(Contx));
			Printroll.setTypeface(GlobalVar.GetFont(Contx));
			PrintA4.setTypeface(GlobalVar.GetFont(Contx));
			sabtBTN.setTypeface(GlobalVar.GetFont(Contx));
			addchecktBTN.setTypeface(GlobalVar.GetFont(Contx));
			
			KharjeCheck.setTypeface(GlobalVar.GetFont(Contx));
			SendSmsBTN.setTypeface(GlobalVar.GetFont(Contx));

			obj.SetMainLayout(Mly);

			// The SMS button shows only on the automatic form in a person mode. Otherwise
			// Mandeghabli is cleared unless this is a new invoice, and the hidden button also gets
			// 0-by-0 layout params, since INVISIBLE alone would keep its space in the
			// LinearLayout.
			if (isSMSshow() && FormType==1) {
				SendSmsBTN.setVisibility(View.VISIBLE);
			} else {
				if (!gh_reciept.Fakid.trim().equals("-1") || FormType != 0) {
					Mandeghabli = "";
				}

				SendSmsBTN.setVisibility(View.INVISIBLE);
				SendSmsBTN.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

			}

			// The automatic form gets an sdate field preset to today; ValidateAutomatic and the
			// journal rows read it.
			if (FormType == 1) {
				obj.Adddate(Contx, "sdate", "\u062a\u0627\u0631\u06cc\u062e \u062b\u0628\u062a \u0633\u0646\u062f:", "sdate");
				obj.GetDateobj("sdate").Setvalue(GlobalVar.GetDate());
			}
			
			if (isSMSshow()) {
				persondetailbtn.setVisibility(View.VISIBLE);
			} else {
				persondetailbtn.setVisibility(View.INVISIBLE);
				persondetailbtn.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			}

			// Both print buttons stay hidden; printing is reached through showOptions after a
			// save.
			Printroll.setVisibility(View.INVISIBLE);
			Printroll.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

			PrintA4.setVisibility(View.INVISIBLE);
			PrintA4.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

			// Combos are added before the amount fields, so they appear above them.
			if (FormType == 1) {
				SomeComboshow(Contx);
			}

			// this is the total cost textbox
			if (FormType == 0) {
				// Only the invoice form has a total field.
				obj.AddInputText(Contx, "total", "\u0645\u062c\u0645\u0648\u0639 \u0641\u0627\u06a9\u062a\u0648\u0631:", "total",
						TextTypes.currency);
			}

			// freight cost textbox, added to the total cost when changed
			if (GlobalParmeters.faktype != 0 || FormType == 1) {
				// The freight text is set before the watcher is attached, so this first fill does
				// not change total. Each later edit sets total to Mtotalcost plus the typed
				// freight and updates totalcost: 1200000 with a typed 80000 gives 1280000. Text
				// that does not parse leaves total unchanged.
				obj.AddInputText(Contx, "kerayeh_haml_txt", "\u06a9\u0631\u0627\u06cc\u0647 \u062d\u0645\u0644:", "",
						TextTypes.currency);
				obj.GetInputText("kerayeh_haml_txt").setText(
						GlobalVar.StrTopart(khaml));

				obj.GetInputText("kerayeh_haml_txt").addTextChangedListener(
						new TextWatcher() {

							public void afterTextChanged(Editable s) {
								try {
									String Val = String.valueOf(Long
											.parseLong(GlobalVar
													.Getcleanst(Mtotalcost))
											+ Long.parseLong(GlobalVar
													.Getcleanst(s.toString())));

									obj.GetInputText("total").setText(
											GlobalVar.StrTopart(Val));
									totalcost = Val;

								} catch (Exception e) {

								}

							}

							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}
						});
			}

			// cash textbox
			if (GlobalParmeters.faktype != 0 || FormType == 1) {
				// naghd exists whenever freight does: any faktype but 0, or the automatic form.
				obj.AddInputText(Contx, "naghd", "\u0646\u0642\u062f:", "naghd",
						TextTypes.currency);
			}

			if (FormType == 0) {

				// nesiye exists only on the invoice form with faktype other than 0, which is where
				// Validateform and SaveFaktor read it.
				if (GlobalParmeters.faktype != 0)
					obj.AddInputText(Contx, "nesiye", "\u0646\u0633\u06cc\u0647:", "nesiye",
							TextTypes.currency);

			}

			if (FormType == 0 && GlobalParmeters.faktype != 0) {
				// The card bank combo and card amount need at least one accounts_tbl row.
				if (showcard) {
					// cards, pos price, if card bank accounts exists
					Vector<Criteria> vc = new Vector<Criteria>();
					Criteria ct1 = new Criteria();
					ct1.FieldName = "codek";
					ct1.Value = "102";
					ct1.type = CriteriaType.same;
					ct1.isNumber = false;
					vc.add(ct1);
					Criteria ct2 = new Criteria();
					ct2.FieldName = "codem";
					ct2.Value = "1020000";
					ct2.type = CriteriaType.notsame;
					ct2.isNumber = false;
					vc.add(ct2);

					obj.AddCombo(Contx, "cardbank", "\u062d\u0633\u0627\u0628 \u0645\u0631\u0628\u0648\u0637 \u0628\u0647 \u06a9\u0627\u0631\u062a \u062e\u0648\u0627\u0646:",
							"daftarmoyin_tbl", "name", "codem", "codem", 1, vc,
							"AND");
					obj.AddInputText(Contx, "card", "\u0645\u0628\u0644\u063a \u06a9\u0627\u0631\u062a \u062e\u0648\u0627\u0646:", "card",
							TextTypes.currency);

				}
			}

			if (FormType == 0) {
				// The invoice form always has a discount field; the automatic form has one only in
				// the two person modes, the only automatic modes whose journal rows use a
				// discount.
				obj.AddInputText(Contx, "discount", "\u062a\u062e\u0641\u064a\u0641:", "discount",
						TextTypes.percent);
			} else {
				if (WhatFromhessab == "getfromperson"
						|| WhatFromhessab == "pardakhttoperson") {
					obj.AddInputText(Contx, "discount", "\u062a\u062e\u0641\u064a\u0641:", "discount",
							TextTypes.percent);
				}
			}

			// calcChecks writes to this label; it appears on the invoice form or when IsCheckShow
			// is true, and never for faktype 0.
			if ((IsCheckShow() || FormType == 0)
					&& GlobalParmeters.faktype!=0) {
				obj.AddLable(Contx, "check", "\u0686\u0643:0");
			}

			// The spent-check label, which CalcKharj writes to, appears for non-sell documents and
			// for the pardakhttoperson and hazine modes.
			if ((!GlobalParmeters.isSellFak || IskharjCheckShow())
					&& GlobalParmeters.faktype!=0) {
				obj.AddLable(Contx, "kharjcheck", "\u0686\u0643\u0647\u0627\u06cc \u062e\u0631\u062c \u0634\u062f\u0647:0");
			}

			// The add-check button is hidden for faktype 0 and for automatic modes that take no
			// checks.
			if ((!IsCheckShow() && FormType != 0) || GlobalParmeters.faktype==0) {
				addchecktBTN.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				addchecktBTN.setVisibility(View.INVISIBLE);
			} else {
				addchecktBTN.setVisibility(View.VISIBLE);
			}

			// The spent-check button follows the same rule as its label, without the faktype test.
			if (!GlobalParmeters.isSellFak || IskharjCheckShow()) {
				KharjeCheck.setVisibility(View.VISIBLE);
			} else {
				KharjeCheck.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				KharjeCheck.setVisibility(View.INVISIBLE);
			}

			// total starts at totalcost, freight included.
			if (FormType == 0)
				obj.GetInputText("total").setText(totalcost);

			if (FormType == 0 && GlobalParmeters.faktype!=0) {
				if(!isbargashti) {
					// getsavecosttype decides the prefill: 1 puts the whole naghddetail in nesiye,
					// 0 puts it in naghd, any other value leaves both 0, so Validateform will ask
					// where the total goes.
					if (publicQueries.getsavecosttype() == 1) {
						obj.GetInputText("naghd").setText("0");
						obj.GetInputText("nesiye").setText(naghddetail);

						obj.GetInputText("nesiye").requestFocus();
					} else if (publicQueries.getsavecosttype() == 0) {
						obj.GetInputText("naghd").setText(naghddetail);
						obj.GetInputText("nesiye").setText("0");
						obj.GetInputText("naghd").requestFocus();
					} else {
						obj.GetInputText("naghd").setText("0");
						obj.GetInputText("nesiye").setText("0");
						obj.GetInputText("naghd").requestFocus();
					}
				}else{
					// A returned invoice puts naghddetail, the balance plus total, into naghd.
					obj.GetInputText("naghd").setText(naghddetail);
					obj.GetInputText("nesiye").setText("0");
					obj.GetInputText("naghd").requestFocus();
				}
			} else if (FormType == 1) {
				// automatic entry starts with zero cash
				obj.GetInputText("naghd").setText("0");

			}

			if (showcard && FormType == 0 && GlobalParmeters.faktype!=0) {
				// the card pos price will be 0 as default
				obj.GetInputText("card").setText("0");
			}

			if (FormType == 0) {

				// The discount field is marked isnaghdtxt, linked to the naghd field and given the
				// parsed total through SetMainval; this needs total to be filled first, which
				// happens just above the prefill block.
				obj.GetInputText("discount").setText(discountdetail);
				obj.GetInputTextMainObj("discount").isnaghdtxt = true;

				obj.GetInputTextMainObj("discount").NaghdEditText = obj
						.GetInputText("naghd");
				obj.GetInputTextMainObj("discount").SetMainval(
						Long.parseLong(GlobalVar.Getcleanst(obj
								.GetInputText("total").getText().toString())));

			} else {
				if (WhatFromhessab == "getfromperson"
						|| WhatFromhessab == "pardakhttoperson") {
					obj.GetInputText("discount").setText("0");

				}
			}

			obj2.SetMainLayout(MlyButton);

			// showhessab starts checked; SavegetPerson is added only for faktype 2, the only case
			// in which Validateform reads it.
			if (FormType == 0) {
				obj2.AddcheckBox(
						Contx,
						"showhessab",
						"\u0622\u06cc\u0627 \u062d\u0633\u0627\u0628 \u0641\u0631\u062f \u062f\u0631 \u062a\u0648\u0636\u06cc\u062d\u0627\u062a \u0646\u0645\u0627\u06cc\u0634 \u062f\u0627\u062f\u0647 \u0634\u0648\u062f");
				obj2.GetCheckBox("showhessab").setChecked(true);
				
				if (GlobalParmeters.faktype == 2) {
					obj2.AddcheckBox(
							Contx,
							"SavegetPerson",
							"\u0622\u06cc\u0627  \u062f\u0631 \u0635\u0648\u0631\u062a \u0628\u06cc\u0634\u062a\u0631 \u0628\u0648\u062f\u0646 \u0645\u0628\u0644\u063a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc \u0627\u0632 \u0645\u0628\u0644\u063a \u0641\u0627\u06a9\u062a\u0648\u0631\u060c \u0641\u0627\u06a9\u062a\u0648\u0631 \u062b\u0628\u062a \u06af\u0631\u062f\u062f");
				}

			}

			// The zayeat box appears only for a new faktype 4 invoice, exactly the case in which
			// the save button reads it.
			if (GlobalParmeters.faktype == 4 && FormType == 0
					&& gh_reciept.Fakid == "-1") {
				obj2.AddcheckBox(
						Contx,
						"zayeat",
						"\u0622\u06cc\u0627 \u067e\u0633 \u0627\u0632 \u062b\u0628\u062a \u0627\u06cc\u0646 \u0641\u0627\u06a9\u062a\u0648\u0631 \u060c\u0641\u0627\u06a9\u062a\u0648\u0631 \u0636\u0627\u06cc\u0639\u0627\u062a \u0646\u06cc\u0632 \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u06a9\u0627\u0644\u0627\u0647\u0627 \u062b\u0628\u062a \u06af\u0631\u062f\u062f.");
			}

			// desc is always added, since every save method reads it.
			obj2.AddInputText(Contx, "desc", "\u062a\u0648\u0636\u06cc\u062d\u0627\u062a:", "desc",
					TextTypes.text);

			// Editing a stored invoice that is not a pre-invoice replaces the prefilled values
			// with the stored naghd, nesiye, card, cardbank and fdesc.
			if (FormType == 0 && gh_reciept.Fakid != "-1" && !GlobalParmeters.ispishfaktor) {
				obj.GetInputText("naghd").setText(
						Par_GlobalData.Getfakbyid(gh_reciept.Fakid, "naghd"));
				obj.GetInputText("nesiye").setText(
						Par_GlobalData.Getfakbyid(gh_reciept.Fakid, "nesiye"));
				// The stored nesiye is also kept as a number so GetTotalMande can count only the
				// change.
				nesiye= Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText(
						"nesiye").getText().toString()));

				// set card price
				if (showcard) {

					obj.GetInputText("card").setText(
							Par_GlobalData.Getfakbyid(gh_reciept.Fakid,
									"cardprice"));
					obj.GetCombo("cardbank").Setvalue(
							Par_GlobalData.Getfakbyid(gh_reciept.Fakid,
									"cardbank"));

				}

				try {
					obj2.GetInputText("desc")
							.setText(
									Par_GlobalData.Getfakbyid(gh_reciept.Fakid,
											"fdesc"));
				} catch (Exception e) {

				}

				// Checks are filed in checks_tbl with fakid set to the invoice's sanadnum, the
				// same key the add-check button uses, so their sum rebuilds Checkcost.
				long chcost = 0;
				// sum the checks registered for this invoice
				DataTable dt = Par_GlobalData.LoadTable("checks_tbl", true);
				Criteria ct = new Criteria();
				ct.FieldName = "fakid";
				ct.Value = Par_GlobalData.Getfakbyid(gh_reciept.Fakid, "sanadnum");
				ct.type = CriteriaType.same;
				dt = dt.GetFilter(ct);
				for (int i = 0; i < dt.getCount(); i++) {
					chcost += Long.parseLong(dt.GetRecValue("checkcost", i));

				}

				Checkcost = String.valueOf(chcost);
				obj.GetLable("check").setText(
						"\u0686\u0643:" + GlobalVar.StrTopart(Checkcost));

				// get the spent checks of a non-sell factor
				if (!GlobalParmeters.isSellFak) {
					DataTable dt1 = Par_GlobalData.LoadTable("checks_tbl",
							true);

					Criteria ct1 = new Criteria();
					ct1.FieldName = "sanadnumber";

					ct1.Value = Par_GlobalData.Getfakbyid(gh_reciept.Fakid,
							"sanadnum");
					FinalSanadNum = ct1.Value;

					ct1.type = CriteriaType.same;
					dt1 = dt1.GetFilter(ct1);

					for (int i = 0; i < dt1.getCount(); i++) {
						checktem ch = new checktem();
						ch.id = dt1.GetRecValue("id", i);
						ch.checkcost = Long.parseLong(dt1.GetRecValue(
								"checkcost", i));
						Kharjchecks.add(ch);
						CalcKharj();
					}
				}

				// get the discount from rooznameh

				DataTable dt1 = Par_GlobalData.LoadTable("daftarRooznameh_tbl",
						true);

				// The discount is rebuilt from this document's journal rows with codeM 9030001 for
				// sell documents, summing bedehkar, or 8030001 otherwise, summing bestankar; the
				// result replaces the discount prefill.
				Vector<Criteria> crts = new Vector<Criteria>();

				Criteria ct1 = new Criteria();
				ct1.FieldName = "sanadnumber";

				ct1.Value = Par_GlobalData.Getfakbyid(gh_reciept.Fakid, "sanadnum");
				ct1.type = CriteriaType.same;
				crts.add(ct1);

				Criteria ct2 = new Criteria();
				ct2.FieldName = "codeM";
				if (GlobalParmeters.isSellFak)
					ct2.Value = "9030001";
				else
					ct2.Value = "8030001";
				ct2.type = CriteriaType.same;
				crts.add(ct2);

				dt1 = dt1.GetFilter(crts, "AND");

				long discount = 0;
				for (int i = 0; i < dt1.getCount(); i++) {
					if (GlobalParmeters.isSellFak) {
						discount += Long.parseLong(dt1
								.GetRecValue("bedehkar", i));
					} else {
						discount += Long.parseLong(dt1.GetRecValue("bestankar",
								i));
					}
				}

				obj.GetInputText("discount").setText(String.valueOf(discount));
			}

			persondetailbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// On the automatic form the history opened is that of the selected person
					// combo, or -1 in the other modes.
					par_persondetail_dial pr=new par_persondetail_dial();
					// The nesiye amount is passed positive for sell invoices and negated
					// otherwise. The automatic form and receipts (faktype 0) pass 0.
					if(FormType==0 && GlobalParmeters.faktype!=0) {
						if (GlobalParmeters.isSellFak)

							pr.ShowDialog(Contx,
									"\u0633\u0627\u0628\u0642\u0647 \u0645\u0627\u0644\u06cc \u0637\u0631\u0641 \u062d\u0633\u0627\u0628",
									GetPersonid(), Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())));
						else
							pr.ShowDialog(
									Contx,
									"\u0633\u0627\u0628\u0642\u0647 \u0645\u0627\u0644\u06cc \u0637\u0631\u0641 \u062d\u0633\u0627\u0628",
								GetPersonid(), -Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())));
					}else
						pr.ShowDialog(
								Contx,
								"\u0633\u0627\u0628\u0642\u0647 \u0645\u0627\u0644\u06cc \u0637\u0631\u0641 \u062d\u0633\u0627\u0628",
								GetPersonid(),0L);
				}
			});

			KharjeCheck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					par_kharjecheck dial = new par_kharjecheck();
					dial.ShowDialog(
							Contx,
							"\u0644\u06cc\u0633\u062a \u0686\u06a9\u0647\u0627\u06cc \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc \u062c\u0647\u062a \u062e\u0631\u062c");

				}
			});

			// A click would only open the print menu; the button itself is hidden above.
			PrintA4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showOptions();

				}
			});

			// Validates, builds the 58-roll HTML, writes printroll.htm and a date-and-time copy
			// into parminprint, copies both fonts to external storage next to them and prints; a
			// failed font copy is only logged.
			Printroll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Validateform(Contx)) {
						String Printhtml = GenerateHtmlCode(2);
						GlobalVar.generateNewNoteOnSD("printroll.htm",
								Printhtml, "parminprint");

						GlobalVar.generateNewNoteOnSD("printroll"
								+ GlobalVar.GetDate().trim()
								+ "-"
								+ GlobalVar.Gettime().replace(":", "-")
										.trim() + ".htm", Printhtml,
								"parminprint");

						try {
							GlobalVar
									.copyFileFromAssets(
											Contx,
											"BKoodak.ttf",
											Environment
													.getExternalStorageDirectory()
													.getAbsolutePath()
													+ "/parminprint/BKoodak.ttf");
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						try {
							GlobalVar
									.copyFileFromAssets(
											Contx,
											"BNazanin.ttf",
											Environment
													.getExternalStorageDirectory()
													.getAbsolutePath()
													+ "/parminprint/BNazanin.ttf");
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						GlobalParmeters.Printing("printroll.htm",
								Act);

					}

				}
			});

			sabtBTN.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// simply check if the information is validated

					try {

						Boolean b = true;
                        Boolean changeLock;
						// Automatic form: after ValidateAutomatic, the save runs under
						// Par_GlobalData.islock. The flag is set only if nobody holds it, and only
						// a click that set it clears it again and calls SendSqlDatasInbackground.
						if (FormType == 1) {
							if (ValidateAutomatic(Contx)) {
								// take the lock only if nobody holds it
								if (Par_GlobalData.islock) {
									changeLock = false;
								} else {
									Par_GlobalData.islock = true;
									changeLock = true;
								}
								SaveRooznamehautomatic(Contx);
								if (changeLock) {
									Par_GlobalData.islock = false;
									Par_GlobalData.SendSqlDatasInbackground();
								}
								// The person modes go on to the print menu; the other modes toast,
								// clear rooznamehDesc and close.
								if (WhatFromhessab == "getfromperson"
										|| WhatFromhessab == "pardakhttoperson")
									showOptions();
								else {
									Par_GlobalData.rooznamehDesc = null;
									GlobalVar.Showtoast(Contx, 1000,
											"\u0633\u0646\u062f \u062b\u0628\u062a \u06af\u0631\u062f\u06cc\u062f");

									AlertD.dismiss();
								}

							}

						} else {
							if (Validateform(Contx)) {

								// The button is hidden before saving so a second tap cannot save
								// the same invoice twice. It stays hidden after a successful save.
								sabtBTN.setVisibility(View.INVISIBLE);
								// Any faktype but 0 saves through SaveFaktor under the same lock
								// rule; on an exception the save button is shown again and the
								// exception goes on to the outer catch, while finally still
								// releases the lock.
								if (GlobalParmeters.faktype != 0) {
									// save the factor itself in fak_tbl
									// and docs in rooznamehtbl
									if (Par_GlobalData.islock) {
										changeLock = false;
									} else {
										Par_GlobalData.islock = true;
										changeLock = true;
									}
									try {
										SaveFaktor();
									} catch (Exception ex) {
										sabtBTN.setVisibility(View.VISIBLE);
										throw ex;
									} finally {
										if (changeLock) {
											Par_GlobalData.islock = false;
											Par_GlobalData.SendSqlDatasInbackground();
										}
									}


									// For a new faktype 4 invoice with zayeat checked, SaveZayeat
									// runs next with totalcost, under its own round of the lock.
									if (GlobalParmeters.faktype == 4) {
										if ((gh_reciept.Fakid == "-1")
												&& (obj2.GetCheckBox("zayeat")
														.isChecked())) {
											if (Par_GlobalData.islock) {
												changeLock = false;
											} else {
												Par_GlobalData.islock = true;
												changeLock = true;
											}
                                            SaveZayeat(totalcost);
											if (changeLock) {
												Par_GlobalData.islock = false;
												Par_GlobalData.SendSqlDatasInbackground();
											}

											GlobalVar
													.Showtoast(Contx, 1000,
															"\u0641\u0627\u06a9\u062a\u0648\u0631  \u0636\u0627\u06cc\u0639\u0627\u062a \u062b\u0628\u062a \u06af\u0631\u062f\u06cc\u062f");
										}
										showOptions();
									} else
										showOptions();
								} else {
									// faktype 0 saves through SavePishfaktor, with the same lock
									// and button handling.
									if (Par_GlobalData.islock) {
										changeLock = false;
									} else {
										Par_GlobalData.islock = true;
										changeLock = true;
									}
									try {
										SavePishfaktor();
									} catch (Exception ex) {
										sabtBTN.setVisibility(View.VISIBLE);
										throw ex;
									} finally {
										if (changeLock) {
											Par_GlobalData.islock = false;
											Par_GlobalData.SendSqlDatasInbackground();
										}
									}
									showOptions();
								}

							}
						}
					} catch (Exception e) {
						// Any exception from validation or saving ends here as a message dialog.
						GlobalVar.ShowDialogm(Contx, "", e.getMessage());
					}

				}
			});

			SendSmsBTN.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// send sms
					if(GlobalParmeters.ActiveType > 1) {
						try {
							SendSms(Contx);
						} catch (Exception e) {
							GlobalVar.ShowDialogm(Contx, "", e.getMessage());
						}
					}else{
						GlobalParmeters.ShowActivetypeErr(Act,"\u0634\u0645\u0627 \u0627\u0645\u06a9\u0627\u0646  \u0627\u0631\u0633\u0627\u0644 \u067e\u06cc\u0627\u0645\u06a9 \u0631\u0627 \u0646\u062f\u0627\u0631\u06cc\u062f \u062d\u062f\u0627\u0642\u0644 \u0646\u0633\u062e\u0647 \u0627\u06cc \u06a9\u0647 \u0627\u0645\u06a9\u0627\u0646 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u06cc\u0646 \u0642\u0633\u0645\u062a \u0631\u0627 \u0628\u0647 \u0634\u0645\u0627 \u0645\u06cc \u062f\u0647\u062f \u0646\u0633\u062e\u0647 \u06cc \u0646\u0642\u0631\u0647 \u0627\u06cc \u0627\u0633\u062a.\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0647\u0633\u062a\u06cc\u062f\u061f");
					}

				}
			});

			addchecktBTN.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						// The check list gets the document's person and, on the invoice form,
						// isGetCheck true for sell documents.
						GlobalParmeters.Personforcheck = GetPersonid();

						if (FormType == 0) {
							if (GlobalParmeters.isSellFak)
								GlobalParmeters.isGetCheck = true;
							else
								GlobalParmeters.isGetCheck = false;
						}

						Par_GlobalData.ListTableName = "checks_tbl";
						// Each click builds a new list; isfak is set on Par_Aval_list before it is
						// shown.
						prchecks = new Par_Aval_list();

						Par_Aval_list.isfak = true;

						if (FormType == 0)
							GlobalParmeters.isVosool = false;

						// Checks are filed under the document number: the next free sanadnumber
						// for a new document, or the stored sanadnum of an edited one.
						// ShowDialog's reload and DeleteTempChecks use the same key.
						if (gh_reciept.Fakid == "-1")

							Par_Aval_list.FakId = Par_GlobalData.GetNextId(
									"daftarRooznameh_tbl", "sanadnumber");
						else
							Par_Aval_list.FakId = Par_GlobalData.Getfakbyid(
									gh_reciept.Fakid, "sanadnum");

						prchecks.ShowDialog(Contx,
								"\u0648\u0631\u0648\u062f \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0686\u0643 \u0647\u0627");

					} catch (Exception e) {
						GlobalVar.ShowDialogm(Contx, "", e.getMessage());
					}

				}
			});

		} catch (Exception ex) {
			GlobalVar.ShowDialogm(Contx, "", ex.getMessage());
		}

	}

	/**
	 * Checks that naghd, nesiye, discount, card (with showcard), Checkcost and kharjcheck add up
	 * to total, writing 0 into blank fields first; faktype 0 on the invoice form passes at once.
	 * Returns true on an exact match, or when the sum is above total for a returned invoice or a
	 * faktype 2 invoice with SavegetPerson checked.
	 */
	public boolean Validateform(Context cont){
		if(GlobalParmeters.faktype==0 && FormType==0)
		return true;

		long sum1 = 0;
		if (obj.GetInputText("naghd").getText().toString().trim().length() < 1) obj.GetInputText("naghd").setText("0");
		if (obj.GetInputText("nesiye").getText().toString().trim().length() < 1) obj.GetInputText("nesiye").setText("0");
		if (obj.GetInputText("discount").getText().toString().trim().length() < 1) obj.GetInputText("discount").setText("0");
		if (showcard) if (obj.GetInputText("card").getText().toString().trim().length() < 1) obj.GetInputText("card").setText("0");
		sum1 += Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()));
		sum1 += Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()));
		sum1 += Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()));
		if (showcard) sum1 += Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()));
		sum1 += Long.parseLong(Checkcost);
		sum1 += Long.parseLong(kharjcheck);
		long allsum = sum1;
		long Total = Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString()));

		
		if(sum1!=Total){
			// Remaining amount: let the user choose where to put it
			if(Total-sum1>0){
				final ArrayList<String> options = new ArrayList<String>();
				options.add("نسیه");
				options.add("نقد");
				options.add("تخفیف");
				options.add("انصراف");
				final long total = Total;
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						Act,
					    android.R.layout.select_dialog_item, options);
				AlertDialog.Builder builder = new AlertDialog.Builder(Act);
				builder.setTitle("مجموع نقد ،نسيه،چك،پرداخت کارت ،تخفيف و چکهای خرج شده بايد برابر با مبلغ قابل پرداخت باشد .ما بقی مبلغ چگونه در نظر گرفته شود؟");
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						if(which==0){
							obj.GetInputText("nesiye").setText(""+(total-allsum));
						}else if(which==1){
							obj.GetInputText("naghd").setText(""+(total-allsum));
						}else if(which==2){
							obj.GetInputText("discount").setText(""+(total-allsum));
						}
						
					}
				});
				builder.show();
			}else{
				// An excess is accepted for a returned invoice, and for faktype 2 when
				// SavegetPerson is checked; otherwise a warning is shown.
				if(isbargashti)return true;
				
				if(GlobalParmeters.faktype==2 && obj2.GetCheckBox("SavegetPerson").isChecked()){return true;}
				
				GlobalVar.ShowDialogm(cont, "هشدار"
						, "مجموع نقد ،نسيه،چك،پرداخت کارت ،تخفيف و چکهای خرج شده بايد برابر با مبلغ قابل پرداخت باشد.");
			}
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Writes a two-row journal document under the next sanadnumber: naghd into 101/0001 in the
	 * first slot and against the person's 103 row in the second, with desc appended to both
	 * descriptions. Returns the document number.
	 */
	public String SaveDaryaftenaghdi(String desc,String naghd,String pid,String pname,String date1){
		String SanadNum = Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
		Par_GlobalData
				.AddRoozNameh(
						SanadNum, date1, "101",
						"0001", "0000",
						"دریافت از  " + pname + " "
								+ desc,
						naghd,
						"0", "1");
		Par_GlobalData
				.AddRoozNameh(
						SanadNum, date1, "103",
						pid, "0000",
						"دریافت  به صورت  نقد  " + desc,
						"0",
						naghd,
						"1");
		return SanadNum;
	}
	
	/**
	 * Prints on the 58 roll. The invoice form validates and uses GenerateHtmlCode(2) with a dated
	 * copy and both fonts; the automatic form uses Generatemalihtml(2) with one font and no dated
	 * copy. printroll.htm is shared with PrintRoll80, so each print overwrites the previous file.
	 */
	public void PrintRoll58(){
		if(FormType==0){
			if(Validateform(Act)){
				String Printhtml = GenerateHtmlCode(2);
				GlobalVar.generateNewNoteOnSD("printroll.htm",Printhtml,"parminprint");	
				GlobalVar.generateNewNoteOnSD("printroll"+GlobalVar.GetDate().trim()+"-"+GlobalVar.Gettime().replace(":", "-").trim()+".htm",Printhtml,"parminprint");	
				
				try {
					GlobalVar.copyFileFromAssets(Act,"BKoodak.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BKoodak.ttf");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					GlobalVar.copyFileFromAssets(Act,"BNazanin.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BNazanin.ttf");
				} catch (Exception e) {
					e.printStackTrace();
				}
				GlobalParmeters.Printing("printroll.htm",Act);
				
			}
		}else
		{
			String Printhtml = Generatemalihtml(2);
			GlobalVar.generateNewNoteOnSD("printroll.htm",Printhtml,"parminprint");
				
				try {
					GlobalVar.copyFileFromAssets(Act,"BKoodak.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BKoodak.ttf");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				GlobalParmeters.Printing("printroll.htm",Act);
		}
	}

	/**
	 * Same flow as PrintRoll58 with type 1, the 80-roll settings.
	 */
	public void PrintRoll80(){
		if(FormType==0){
			if(Validateform(Act)){
				String Printhtml = GenerateHtmlCode(1);

				GlobalVar.generateNewNoteOnSD("printroll.htm",Printhtml,"parminprint");	
				GlobalVar.generateNewNoteOnSD("printroll"+GlobalVar.GetDate().trim()+"-"+GlobalVar.Gettime().replace(":", "-").trim()+".htm",Printhtml,"parminprint");	
				
				try {
					GlobalVar.copyFileFromAssets(Act,"BKoodak.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BKoodak.ttf");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					GlobalVar.copyFileFromAssets(Act,"BNazanin.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BNazanin.ttf");
				} catch (Exception e) {
					e.printStackTrace();
				}
				GlobalParmeters.Printing("printroll.htm",Act);
				
			}
		}else
		{
			String Printhtml = Generatemalihtml(1);
			GlobalVar.generateNewNoteOnSD("printroll.htm",Printhtml,"parminprint");
				
				try {
					GlobalVar.copyFileFromAssets(Act,"BKoodak.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BKoodak.ttf");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				GlobalParmeters.Printing("printroll.htm",Act);
		}
	}

	
	/**
	 * Builds the automatic-form print from mali.php. Type 0 uses fixed A4 values (font 20, border
	 * 1, width 18cm), other types the roll settings. Only getfromperson and pardakhttoperson fill
	 * the title, date, number, person, payment lines and desc; any other mode returns the template
	 * with those placeholders left in.
	 */
	public String Generatemalihtml(int type){
		String printwidth;
		String content=Par_GlobalData.ReadassetFile("mali.php",Act);
		if(type==0){
			content = content.replace("<fontsize>","20");
			content = content.replace("<bsize>","1").replace("<mainwidth>","18cm");
		}else{
			 GlobalParmeters.Zoomzarib = publicQueries.getprintquality();
			 printwidth = GlobalParmeters.GetRollWidth(type);
			 int printfontsize = publicQueries.getprintfontsize();
			 content = content.replace("<fontsize>",GlobalParmeters.GetRollfontsize(type,printfontsize));
			 content = content.replace("<bsize>", GlobalParmeters.GetRollbordersize(type)).replace("<mainwidth>",printwidth);
		}
		if("getfromperson".equals(WhatFromhessab)){
			content=content.replace("<sanadtitle>", "سند دریافت از طرف حساب");
			content=content.replace("<date>", GlobalVar.getPartDate(obj.GetDateobj("sdate").getValue()));
			content=content.replace("<sanadnumber>", FinalSanadNum);
			content=content.replace("<pname>",obj.GetCombo("fromperson").getSelectedText()).replace("<nahvehtitle>", ":نحوه دریافت");
			String  nahveh="";
			// A payment line is added only for a non-zero part, so naghd 0 with Checkcost 300000
			// lists just the check.
			if(Long.parseLong(GlobalVar.Getcleanst(""+obj.GetInputText("naghd").getText().toString()))!=0){
				nahveh = nahveh+":نقد<br>"+obj.GetInputText("naghd").getText().toString()+"<br>";
			}
			if (Integer.parseInt(Checkcost) != 0) {
				nahveh = nahveh + "چک:<br>" + Checkcost + "<br>";
			}
			if(Long.parseLong(GlobalVar.Getcleanst(""+obj.GetInputText("discount").getText().toString()))!=0){
				nahveh = nahveh+"تخفیف:<br>"+obj.GetInputText("discount").getText().toString()+"<br>";
			}
			content=content.replace("<nahveh>", nahveh);
			content=content.replace("<desc>",obj2.GetInputText("desc").getText().toString());
		}else if("pardakhttoperson".equals(WhatFromhessab)){
			content=content.replace("<sanadtitle>", "سند پرداخت به طرف حساب");
			content=content.replace("<date>", GlobalVar.getPartDate(obj.GetDateobj("sdate").getValue()));
			content=content.replace("<sanadnumber>", FinalSanadNum);
			content=content.replace("<pname>",obj.GetCombo("toperson").getSelectedText()).replace("<nahvehtitle>", ":نحوه پرداخت");
			String  nahveh="";
			if(Long.parseLong(GlobalVar.Getcleanst(""+obj.GetInputText("naghd").getText().toString()))!=0){
				nahveh = nahveh+":نقد<br>"+obj.GetInputText("naghd").getText().toString()+"<br>";
			}
			if (Integer.parseInt(Checkcost) != 0) {
				nahveh = nahveh + "چک:<br>" + Checkcost + "<br>";
			}
			if (Integer.parseInt(kharjcheck) != 0) {
				nahveh = nahveh + "خرج چک:<br>" + kharjcheck + "<br>";
			}
			if(Long.parseLong(GlobalVar.Getcleanst(""+obj.GetInputText("discount").getText().toString()))!=0){
				nahveh = nahveh+"تخفیف:<br>"+obj.GetInputText("discount").getText().toString()+"<br>";
			}
			// With showcard the card line is always added, even for an amount of 0.
			if(showcard){
				nahveh = nahveh + "کارت:<br>" + obj.GetInputText("FromHessabVal").getText().toString() + "<br>";
			}
			content=content.replace("<nahveh>", nahveh);
			content=content.replace("<desc>",obj2.GetInputText("desc").getText().toString());
		}
		return content;
	}
	/**
	 * Prints A4: the invoice form validates, writes printa4.htm plus a dated copy and copies one
	 * font; the automatic form writes printsanad_a4.htm and its dated copy instead.
	 */
	public void PrintA4(){
		if(FormType==0){
			if(Validateform(Act)){
				String Printhtml = GenerateHtmlCode(0);
				GlobalVar.generateNewNoteOnSD("printa4.htm",Printhtml,"parminprint");	
				GlobalVar.generateNewNoteOnSD("printa4"+GlobalVar.GetDate().trim()+"-"+GlobalVar.Gettime().replace(":", "-").trim()+".htm",Printhtml,"parminprint");	
				try {
					GlobalVar.copyFileFromAssets(Act,"BNazanin.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BNazanin.ttf");
				} catch (Exception e) {
					e.printStackTrace();
				}
				GlobalParmeters.Printing("printa4.htm",Act);
			}
		}else{
			String Printhtml = Generatemalihtml(0);
			
			GlobalVar.generateNewNoteOnSD("printsanad_a4.htm",Printhtml,"parminprint");	
			GlobalVar.generateNewNoteOnSD("printsanad_a4"+GlobalVar.GetDate().trim()+"-"+GlobalVar.Gettime().replace(":", "-").trim()+".htm",Printhtml,"parminprint");	
			try {
				GlobalVar.copyFileFromAssets(Act,"BKoodak.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BKoodak.ttf");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			GlobalParmeters.Printing("printsanad_a4.htm",Act);
		}
		
	}
	
	
	
	
	
	/**
	 * Announces FinalSanadNum and offers A4, 58 roll, 80 roll and finish. Each print choice prints
	 * and then calls showOptions again, so the menu keeps coming back until the finish entry
	 * closes the dialog and the activity.
	 */
	public void showOptions(){
		Par_GlobalData.rooznamehDesc = null;
		GlobalVar.Showtoast(Act, 10000, "عملیات طی سند حسابداری : "+FinalSanadNum+"ثبت گردید.");
		final ArrayList<String> options = new ArrayList<String>();
		options.add("چاپ بر روی کاغذ A4");
		options.add("چاپ بر روی کاغذ رولی عرض 58");
		options.add("چاپ بر روی کاغذ رولی عرض 80");
		options.add("پایان");
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				Act,
			    android.R.layout.select_dialog_item, options);
		AlertDialog.Builder builder = new AlertDialog.Builder(Act);
		builder.setTitle("عملیات نهایی شماره سند:"+FinalSanadNum);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which==1){
					// Roll width in pixels is 260 for 58 and 300 for 80, scaled by zaribquality.
					bixolonprint.WidthPix =(int) (260 * zaribquality);
					PrintRoll58();
					showOptions();
				}else if(which==2){
					bixolonprint.WidthPix =(int) (300 * zaribquality);
					PrintRoll80();
					showOptions();
				}else if(which==3){
					AlertD.dismiss();
					Act.finish();
				}else if(which==0){
					PrintA4();
					showOptions();
				}
				
			}
		});
		builder.show();
	}
}
