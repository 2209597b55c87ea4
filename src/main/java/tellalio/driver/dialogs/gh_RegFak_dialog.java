package tellalio.driver.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.GlobalParmeters;
import classes.checktem;
import classes.makeObjects;

import tellalio.driver.gh_orderlist;
import tellalio.driver.gh_reciept;
import tellalio.driver.gh_tahvillist;
import java.util.Vector;

import objects.MygridView;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.avaldore.Par_Aval_list;

/**
 * This class builds the invoice-save dialog. Act, obj, Kharjchecks and the check totals are
 * static, so they are shared by every instance, and CalcKharj reads them without an instance.
 */
public class gh_RegFak_dialog {

    public static  Activity Act;
    static MygridView gv;
    public  static  String WhatFromhessab;

    String khaml;
    String date;
    static makeObjects obj;
    makeObjects obj2;
    String personid,totalcost,naghddetail,discountdetail;
    String Personname;
    MygridView Mgv;
    LinearLayout Mly;
    LinearLayout MlyButton;
    Button KharjeCheck;
    Button PrintA4;
    Button Printroll;
    Button SendSmsBTN;
    Button addchecktBTN;
    Button persondetailbtn;
    Button sabtBTN;
    Double totalcount=0.0;
    static Par_Aval_list prchecks;
    /**
     * These are the checks spent in this form. The list is summed by CalcKharj and updated by
     * vosoolchecks.
     */
    public static Vector<checktem> Kharjchecks=new Vector<checktem>();
    static String Checkcost="0";
    String Mandeghabli=""; String Mtotalcost="0";
    String FinalSanadNum="";
    public static double zaribquality=1;
    public static int FormType=0;
    String storenumber="";
    static String kharjcheck="0";
    long nesiye=0;
    public String TempSanadNum;
    public static String NaghdText="\u0646\u0642\u062f:";

    public String GetPersonid(){
        // For FormType 1, the person comes from the combo chosen by WhatFromhessab. Any other form
        // type, or an unmatched WhatFromhessab, yields "-1".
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
     * This sums the amounts of the checks spent in this form and shows the total on the label. An
     * empty list gives "0". It needs obj to be built first.
     */
    public static void CalcKharj(){
        Long sum=0L;
        for(int i=0;i<Kharjchecks.size();i++) {

            sum = sum+Kharjchecks.get(i).checkcost;

        }
        kharjcheck=String.valueOf(sum);
        obj.GetLable("kharjcheck").setText("\u0686\u0643\u0647\u0627\u06cc \u062e\u0631\u062c \u0634\u062f\u0647:"+ GlobalVar.StrTopart(String.valueOf(sum)));

    }
    public String GetKerayeHaml(String Fakid,String pid){
        // The fare comes from the linked pre-order when one exists. Otherwise it comes from the
        // "kerayehaml" option unless that option is "--1". Any failure gives "0".
        String Preorderid= Par_GlobalData.DlookUp("preorderid", "faktor_tbl"," id='" + Fakid + "'");
        String KerayehHaml="0";
        try {
            if (Preorderid != null)
                KerayehHaml = Par_GlobalData.DlookUp("hazinehaml", "pre_orders_tbl", " id='" + Preorderid + "'");
            else if (!Par_GlobalData.GetValueOption("kerayehaml").equals("--1"))
                KerayehHaml = Par_GlobalData.GetValueOption("kerayehaml");
            else
                KerayehHaml = "0";
        }
        catch (Exception ex){
            KerayehHaml="0";
        }
        return  KerayehHaml;
    }
    boolean isbargashti=false;
    public void setDefaultVals(String total,String pid,MygridView GV
            ,String dat,String Pname,String nghd,String takhfif){
        // A Fakid of "-1" marks a new invoice, which can never be a returned one.
        if(!gh_reciept.Fakid.trim().equals("-1")){
          String   bargasht = Par_GlobalData.DlookUp("isbargashti", "faktor_tbl"," id='" + gh_reciept.Fakid.trim() + "'");

            try {
                // A null lookup result throws on trim and is treated as not returned.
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
        // The total must be a plain integer string, otherwise parseLong throws. Parsing and
        // printing it back drops leading zeros, so "0150" is stored as "150".
        Mtotalcost=String.valueOf(Long.parseLong(total));
        if (isbargashti) {
            // For a returned invoice, the cash detail is the person's balance on account
            // "103"+personid at this date plus the total. A balance of 50000 and a total of 20000
            // give 70000.
            Long pool = Long.parseLong(GlobalVar.Getcleanst(Par_GlobalData.GetTotalmoyin("103" + personid, date).Tafazol)) +
                    Long.parseLong(total);
            khaml=GetKerayeHaml(gh_reciept.Fakid.trim(),pid);
            // Unlike the non-returned branch, the fare is parsed here without a catch, so it must
            // be numeric.
            totalcost = String.valueOf(Long.parseLong(total)+Long.parseLong(khaml));
            naghddetail = String.valueOf(pool);

        }
        else {
            long haml=0L;
            try {
                khaml=GetKerayeHaml(gh_reciept.Fakid.trim(),pid);
                haml = Long.parseLong(khaml);
            }
            catch (Exception ee){

            }
            // A fare that cannot be read counts as 0 here.
            totalcost = String.valueOf(Long.parseLong(total)+haml);
            naghddetail = nghd;
        }

    }

    AlertDialog AlertD;
    public boolean showcard=false;

    public void SavePishfaktor() {
        Vector<InstDbItem> Dts = new Vector<InstDbItem>();
        String Fakid = "";
        InstDbItem dt;
        // The pre-order's delivery date and slot are copied onto the invoice.
        String delivery_date= Par_GlobalData.DlookUp("delivery_date", "pre_orders_tbl"," id='" + Par_GlobalData.Selectid + "'");
        String delivery_bazeyehozoor= Par_GlobalData.DlookUp("delivery_bazeyehozoor", "pre_orders_tbl"," id='" + Par_GlobalData.Selectid + "'");
                if (gh_reciept.Fakid == "-1") {
                    // New ids take the numeric part before the dash of the current maximum id, add
                    // 1 and lift it into the seven-digit range, then append this device's uid. A
                    // maximum of "1000041-7" gives "1000042-<uid>", and "15-3" gives 16, which
                    // becomes 1000016.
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
                                dt.FieldValue = GlobalVar.Getcleanst(totalcost);
                                Dts.add(dt);

                                // The pre-order link is written only when a pre-order is selected.
                                if (Par_GlobalData.Selectid.trim().length() > 0) {
                                    dt = new InstDbItem();
                                    dt.FieldName = "preorderid";
                                    dt.FieldValue = Par_GlobalData.Selectid;
                                    Dts.add(dt);
                                }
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
                            if (gh_reciept.Fakid == "-1") {
                                Par_GlobalData.InsertData(Dts, "faktor_tbl");
                            } else {
                                Par_GlobalData.UpdateData(Dts, "faktor_tbl", " [id]='" + gh_reciept.Fakid.trim() + "'");
                                // The header is updated in place, and the old detail rows are
                                // deleted so SaveDetailFaktor can write the current grid without
                                // duplicates.
                                Par_GlobalData.DelRec("fakdetails_tbl", " [fakid]='" + gh_reciept.Fakid + "'");
                                Fakid = gh_reciept.Fakid.trim();
                            }

                            SaveDetailFaktor(Fakid);
                            Vector<InstDbItem> Dts1 = new Vector<InstDbItem>();

                                        // Saving marks the linked pre-order with state 1. The
                                        // cached order table is then dropped so the refreshed list
                                        // reloads it.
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
     * This saves a goods-waste document. It is always stored as type 4, fully paid in cash with
     * nothing on credit, and its total equals the given amount.
     */
    public void SaveZayeat(String Total) {
        Vector<InstDbItem> Dts = new Vector<InstDbItem>();
        String Fakid = "";
        InstDbItem dt;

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

        // The description is stored only when the global invoice type is 4.
        if(GlobalParmeters.faktype==4) {
            dt = new InstDbItem();
            dt.FieldName = "fdesc";
            dt.FieldValue = GlobalVar.Getcleanst(obj2.GetInputText("desc").getText().toString());
            Dts.add(dt);
        }
        GlobalParmeters.isSellFak=true;
                // A new document takes the next journal document number before it is inserted.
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
                    // RemoveFaktor deletes the old invoice and returns its document number. The
                    // row is then reinserted under the same id, so the journal rows written below
                    // keep that number.
                    TempSanadNum=Par_GlobalData.RemoveFaktor(gh_reciept.Fakid, false);
                    dt = new InstDbItem();
                    dt.FieldName = "sanadnum";
                    dt.FieldValue = TempSanadNum;
                    FinalSanadNum=dt.FieldValue;
                    Dts.add(dt);
                    Par_GlobalData.InsertData(Dts, "faktor_tbl");
                    Fakid= gh_reciept.Fakid.trim();
                }
                SaveDetailFaktor(Fakid);
                String SanadNum;
                if (gh_reciept.Fakid == "-1")
                    SanadNum = Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
                else
                    SanadNum = TempSanadNum;
                //Save to Roozname...
                Par_GlobalData.AddRoozNameh(SanadNum, date, "601", "0006", "0000", "\u0647\u0632\u06cc\u0646\u0647 \u0636\u0627\u06cc\u0639\u0627\u062a \u06a9\u0627\u0644\u0627", GlobalVar.Getcleanst(Total), "0", "1");
                // This pairs with the previous row. The total sits in the opposite amount slot, so
                // account 601 and account 801 take equal and opposite amounts.
                Par_GlobalData.AddRoozNameh(SanadNum, date, "801", "0001", "0000", "\u062e\u0631\u06cc\u062f", "0", GlobalVar.Getcleanst(Total), "1");


    }
    /**
     * Each spent check gets collection type "2" and is tied to this document number. In FormType 1
     * it is tied to the person in the "toperson" combo.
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
    public void SaveFaktor() {
        Vector<InstDbItem> Dts=new Vector<InstDbItem>();
        String Fakid="";
        InstDbItem dt;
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
        // The screen type and the stored type differ: 3 is stored as 2, 4 as 3 and 5 as 4, while
        // 1, 6 and 0 keep their values.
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
            // A type-0 invoice is stored as "0". The global type is then reset to 1 for user level
            // 3 and to 0 for everyone else, which affects later saves.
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

        // A Longitude of -1 means no position is known. The person's position is written as
        // "lat&lon" only when the stored value has no "&", so an existing position is never
        // overwritten.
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
        // The card amount and bank are saved only when the card fields are shown.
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

            // A blank description is passed on as null. This must be set before SaveRooznamehData
            // writes the journal.
            if(obj2.GetInputText("desc").getText().toString().trim().equals(""))
                Par_GlobalData.rooznamehDesc=null;
            else
                Par_GlobalData.rooznamehDesc=obj2.GetInputText("desc").getText().toString().trim();
        if(gh_reciept.Fakid=="-1")
        {

            dt = new InstDbItem();
            dt.FieldName="sanadnum";
            dt.FieldValue= Par_GlobalData.GetNextId("daftarRooznameh_tbl","sanadnumber");
            FinalSanadNum=dt.FieldValue;
            Dts.add(dt);
            Par_GlobalData.InsertData(Dts,"faktor_tbl");

        }
        else
        {
            // When a pre-invoice is finalised, the old row is removed and reinserted under the
            // same id. It gets a fresh document number rather than the one RemoveFaktor returns.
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
                dt = new InstDbItem();
                dt.FieldName="id";
                dt.FieldValue=gh_reciept.Fakid ;
                Dts.add(dt);

                // This is an ordinary edit, so the document number returned by RemoveFaktor is
                // reused for the reinserted row.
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
        SaveDetailFaktor(Fakid);

        //Save to rooznameh
        SaveRooznamehData(Fakid);
        // The delivery list is reloaded only when the goods view is not shown.
        if(!gh_reciept.Showkala){
            Par_GlobalData.removetablefromRAM("gh_tahvil");
            gh_tahvillist.refresh();
        }

    }
}
