package tellalio.driver.dialogs;

import android.app.Activity;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.makeObjects;
import tellalio.driver.gh_reciept;
import java.util.Arrays;

import objects.MygridView;

import queries.publicQueries;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.avaldore.Par_Aval_list;

public class gh_RegFak_dialog  {
    String date, personid, Personname;
    static makeObjects obj;
    public static Activity Act;
    public static  int FormType =0;
    MygridView Mgv;
    static MygridView gv;
    static Par_Aval_list prchecks;
    public static String  WhatFromhessab;
    static String Checkcost="0";
    static String kharjcheck="0";
    makeObjects obj2;

    Double totalcount =0.0;
    String FinalSanadNum="";
    long nesiye =0;
    public boolean showcard = false;

    public String getFreeStoreNumber(){
        // Store numbers already held by saved documents of faktype 0, 10 or 2. Blank store numbers
        // are excluded, so they never count as taken.
        DataTable dt=Par_GlobalData.LoadTableSql("fakdetails_tbl","SELECT DISTINCT storenumber FROM fakdetails_tbl where (faktype='0' or faktype='10' or faktype='2' ) AND storenumber<>''",false);
        String st="";
        int count=dt.getCount();
        String list[]=new String[count] ;
        boolean element=false;
        String store_number_max= Par_GlobalData.GetValueOption("store_number_max");
        // If the "store_number_max" option is missing, empty or "--1", no numbering applies and an
        // empty string is returned.
        if(store_number_max!=null&&!store_number_max.isEmpty()&&!"--1".equals(store_number_max)) {
            // A non-numeric option value makes parseInt throw out of this method.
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
        // Also reached when every number from 0 to max-1 is taken. For example, max 3 with "0",
        // "1" and "2" in use returns "".
        return st;
    }

    /**
     * Sums the "checkcost" column of the shared check grid into Checkcost and shows the grouped
     * sum on the "check" label.
     */
    public static void calcChecks(){
        try {
            gv =new MygridView();
            gv=Par_Aval_list.Gview;
            Long Sum=0l;
            for(int i=0;i<Par_Aval_list.Gview.Records.size();i++){
                // Each cell goes through Getcleanst before Long.valueOf. If any row still fails to
                // parse, the catch sets the total to 0 rather than showing a partial sum.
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
     * Fills one copy of the Middle row template per grid row. <radif> is 1-based.
     */
    public String GenerateDetail(String Middle) {
        String retSt ="";
        // totalcount is a field that this method only adds to, so repeated calls keep adding to
        // the same running sum.
        for(int i=0;i<Mgv.Records.size();i++){
            String Temp =Middle.replace("<radif>",String.valueOf(i+1));
            Temp=Temp.replace("<kalaname>",Mgv.GetFieldValH("name",i));
            Temp=Temp.replace("<count>",Mgv.GetFieldValH("count",i));
            try {
                // A row whose Metraj is not 1 adds its count. A row with Metraj 1, or whose Metraj
                // or count does not parse, adds 1. For example, count 2.5 with Metraj 0 plus count
                // 4 with Metraj 1 gives 3.5.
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
     * Returns the balance of account "103"+personid at date as amount plus title. For non-zero
     * faktype the amount is grouped and may be adjusted by the change in nesiye.
     */
    public String GetTotalMande(){
        String mandeh_header = "";
        String Bedehkartype=Par_GlobalData.GetTotalmoyin("103"+personid ,date).title;
        String Tafazol= Par_GlobalData.GetTotalmoyin("103"+personid,date).Tafazol;
        if(GlobalParmeters.faktype!=0) {
            long tfz;
            long nes;
            // For types 3 and 6, nes is the on-screen nesiye minus the nesiye field; for other
            // types the sign is flipped. With 500 on screen and 200 stored, type 3 gives 300 and
            // type 1 gives -300.
            if(GlobalParmeters.faktype==3||GlobalParmeters.faktype==6)
                nes = Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()))- nesiye;

             else
                nes = -1*Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()))+ nesiye;


            // When the stored title is "بدهکار", nes is not applied; only a negative Tafazol swaps
            // the title.
            if (Bedehkartype.trim().equals("بدهکار")) {
                tfz = Long.parseLong(Tafazol) ;
                if (tfz < 0) {
                    Bedehkartype = "بستانکار";
                    tfz = -1 * tfz;
                } else
                    Bedehkartype = "بدهکار";

            } else {
                // For example, Tafazol 1000 and nes 1500 give -500, which is shown as 500 with
                // title "بدهکار".
                tfz = Long.parseLong(Tafazol) -nes;
                if (tfz < 0) {
                    Bedehkartype = "بدهکار";
                    tfz = -1*tfz;
                } else
                    Bedehkartype = "بستانکار";
            }
            Tafazol = GlobalVar.StrTopart(String.valueOf(tfz))+" "+Bedehkartype;
        }else{
            // For faktype 0, the stored balance and title are shown as they are, without grouping.
            Tafazol = Tafazol +" " +Bedehkartype;
        }

        mandeh_header = Tafazol;
        return mandeh_header;
    }



    /**
     * Builds the printable HTML as header, then one middle block per grid row, then footer. Type 0
     * selects the A4 templates; any other type selects the roll templates.
     */
    public String GenerateHtmlCode(int type) {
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
        if (GlobalParmeters.faktype == 6 )
            Header = Header.replace("<header>", Par_GlobalData.GetValueOption("tahvilheader").replaceAll("\n", "<br>"));
        else
            Header = Header.replace("<header>", Par_GlobalData.GetLookupField("fakdetail", "id", "f4", "1").replaceAll("\n", "<br>"));

        Header=Header.replace("<mainwidth>",printwidth);
        Header=Header.replace("<fontsize>",GlobalParmeters.GetRollfontsize(type,printfontsize));
        Header=Header.replace("<bsize>",GlobalParmeters.GetRollbordersize(type));

        if(gh_reciept.Fakid=="-1")
            Header=Header.replace("<fakid>",Par_GlobalData.getMax("id","faktor_tbl"));
        else
            Header=Header.replace("<fakid>",gh_reciept.Fakid);


        DataTable Pdt =new DataTable();
         Pdt = Par_GlobalData.LoadTable("Persons_tbl", true);
         Criteria ct = new Criteria();
        ct.FieldName = "id";
        ct.Value = personid;
        ct.type = CriteriaType.same;
        // Keeps only the person whose id matches. Phone, mobile and address are then read from row
        // 0 of the filtered table.
        Pdt = Pdt.GetFilter(ct);
        Header=Header.replace("<cphone>",Pdt.GetRecValue("callnumber",0));
        Header=Header.replace("<cmobile>",Pdt.GetRecValue("mobile",0));
        Header=Header.replace("<address>",Pdt.GetRecValue("adress",0));
        Header=Header.replace("<customer>",Personname);
        Header=Header.replace("<date>",GlobalVar.getPartDate(date));
        Header=Header.replace("<sanadnum>",FinalSanadNum);
        // GenerateDetail must run before <aghlam> is filled, because it accumulates totalcount.
        Detail=GenerateDetail(Middle);
        footer=footer.replace("<total>",obj.GetInputText("total").getText().toString());
        // The payable amount is total minus discount. For example, 1200000 and 200000 print
        // StrTopart of 1000000.
        footer=footer.replace("<ghabelpardakht>",GlobalVar.StrTopart(String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString()))-
                Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())))));
        footer = footer.replace("<aghlam>", GlobalVar.GetcleanStrwithoutdot(String.valueOf(totalcount)));
        try {
            // The catch lets forms without a kerayeh_haml_txt field still print.
            footer=footer.replace("<k_haml>",obj.GetInputText("kerayeh_haml_txt").getText().toString());
        }catch (Exception ex){}
        footer=footer.replace("<bsize>",GlobalParmeters.GetRollbordersize(type));
        // For faktype 0, the naghd, nesiye, check and card placeholders stay in the footer
        // unchanged.
        if(GlobalParmeters.faktype!=0)
            footer=footer.replace("<naghd>",obj.GetInputText("naghd").getText().toString());

        if(GlobalParmeters.faktype!=0)
            footer=footer.replace("<nesiye>",obj.GetInputText("nesiye").getText().toString());
        footer=footer.replace("<takhfif>",obj.GetInputText("discount").getText().toString());

        if(GlobalParmeters.faktype!=0 ) {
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
        // Commas in the detail and footer become '/'; the header is left as it is.
        return Header+Detail.replace(',','/')+footer.replace(',','/');
    }

    /**
     * Blank amount fields get "0", so later Long.parseLong calls on their text do not throw on
     * empty input.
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
     * Any exception stops the replacements at that point and returns the partly filled text.
     */
    public String ReplaceStrforsms(String Ent){
        String Temp=Ent;
        try {
            // <fakid> here comes from GetNextId on faktor_tbl, not from the id used by
            // GenerateHtmlCode.
            Temp = Temp.replace("<fakid>", Par_GlobalData.GetNextId("faktor_tbl", "id"));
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
            // When showcard is false and faktype is not 0, <card> stays in the text.
            if(showcard)
                Temp= Temp.replace("<card>", obj.GetInputText("card").getText().toString());

            Temp= Temp.replace("<check>", GlobalVar.StrTopart(String.valueOf(Long.parseLong(Checkcost) + Long.parseLong(kharjcheck))));

        }catch (Exception e) { }

        return Temp;
    }

    /**
     * Fills a payment SMS. <total> is naghd plus checks, where checks are Checkcost plus
     * kharjcheck; for example, 300000 cash and 200000 in checks give 500000.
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
     * FormType 0 sends the invoice text (template f1) to the document's person. Otherwise,
     * template f3 or f2 goes to the fromperson or toperson selection, depending on WhatFromhessab.
     */
    public void SendSms(Activity act) {

        if(FormType==0) {
            String FakSt = Par_GlobalData.GetLookupField("fakdetail", "id", "f1", "1");
            FakSt = ReplaceStrforsms(FakSt);

            String Temp = new String();
            // Item lines are appended only when showdetailkala is checked, one line per grid row.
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

}
