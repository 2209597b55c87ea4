/*
 * Settles a sales invoice at delivery: it loads the invoice total and freight, shows a payment
 * dialog, then posts a journal voucher and marks the invoice with faktype 6. SetVals must run
 * before showdialog, because showdialog reads totalcost, khaml and discount. showdialog builds its
 * inputs in the static makeObjects obj, and its save button calls UpdateFaktor. UpdateFaktor first
 * gets the voucher rows and number from SaveRooznameh, then updates the invoice and its detail
 * rows, removes the grid row and closes the dialog.
 */
package tellalio.driver.dialogs;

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
import classes.TextTypes;
import classes.makeObjects;

import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class gh_tahvil_dial {
    /**
     * This field is static, so every instance shares it. Each showdialog call replaces it, and the
     * save path reads its inputs from the dialog that built it last.
     */
    static makeObjects obj;
    Button sabtBTN;
    AlertDialog AlertD;
    Context MContext;
    MygridView Mainview;
    View SelectedView;
    String fakid;
     LinearLayout Mly;

     String totalcost;
    String khaml;
    String personid;
    String Personname;
    String discount;
    /**
     * Freight comes from the linked pre-order's hazinehaml when the invoice's preorderid is
     * present and is not "-1". Otherwise it comes from the kerayehaml option, unless that option
     * reads "--1", in which case the result is "0". Example: preorderid "-1" with the option set
     * to "15000" returns "15000". If a lookup inside the try throws, the value set before it is
     * returned, which starts as "0".
     */
    public String GetKerayeHaml(String Fakid)
    {
        String KerayehHaml="0";
        String Preorderid=Par_GlobalData.DlookUp("preorderid","faktor_tbl"," id='"+Fakid+"'");

        try {
            if(Preorderid!=null && !Preorderid.trim().equals("-1")) {
                KerayehHaml = Par_GlobalData.DlookUp("hazinehaml", "pre_orders_tbl", " id='" + Preorderid + "'");
            }else
            if(!Par_GlobalData.GetValueOption("kerayehaml").equals("--1"))
            {
                KerayehHaml=Par_GlobalData.GetValueOption("kerayehaml");
            }else
            {
                KerayehHaml="0";
            }
        }catch(Exception exp)
        {

        }

        return KerayehHaml;
    }

    public  void SetVals(String fakid,String personid,String PersonName,MygridView Mv,View V)
    {
        this.Mainview=Mv;
        SelectedView=V;
        this.fakid=fakid;
        DataTable fakdata= Par_GlobalData.LoadTableSql("faktor_tbl_tahvil", "SELECT * FROM faktor_tbl WHERE id='" + fakid + "'", false);
        khaml=GetKerayeHaml(fakid);
        // The amount owed is the invoice's totalcost plus freight. Both are cleaned with
        // Getcleanst and parsed as long, so each must reduce to digits. Example: 500000 and 20000
        // give "520000".
        totalcost=String.valueOf(Long.parseLong(GlobalVar.Getcleanst(fakdata.GetRecValue("totalcost",0)))+Long.parseLong(GlobalVar.Getcleanst(khaml)));
        this.personid=personid;
        this.Personname=PersonName;

        discount=fakdata.GetRecValue("discount",0);
    }
    public void showdialog(Activity Contx,String Title)
    {    LayoutInflater li = LayoutInflater.from(Contx);
         View viewDial = li.inflate(R.layout.gh_tahvil_dial_ly,null);
         AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
         builder.setTitle(Title);
         AlertD=builder.setView(viewDial).create();
         AlertD.show();
         sabtBTN=(Button)AlertD.findViewById(R.id.tahvil_btn);
         Mly=(LinearLayout)AlertD.findViewById(R.id.MainLayout_tahvil);

        MContext=Contx;
        obj = new makeObjects();
        obj.SetMainLayout(Mly);
        obj.AddLable(Contx, "totallbl", "کل مبلغ به انضمام هزینه حمل:" + GlobalVar.StrTopart(totalcost));
        obj.AddInputText(Contx,"khamltxt","کرایه حمل:","khaml", TextTypes.currency);
        obj.AddInputText(Contx,"naghdtxt","نقد:","khaml", TextTypes.currency);

        Vector<Criteria> vc=new Vector<Criteria>();
        Criteria ct=new Criteria();
        ct.FieldName="codek";
        ct.Value="102";
        ct.type= CriteriaType.same;
        ct.isNumber=false;
        vc.add(ct);
        ct=new Criteria();
        ct.FieldName="codem";
        ct.Value="1020000";
        ct.type= CriteriaType.notsame;
        ct.isNumber=false;
        vc.add(ct);
        obj.AddCombo(Contx,"cardbank","حساب مربوط به کارت خوان:","daftarmoyin_tbl","name","codem","codem",1,vc,"AND");
        obj.AddInputText(Contx,"card","مبلغ کارت خوان:","card", TextTypes.currency);
        obj.AddInputText(Contx,"discountdtxt","تخفیف:","discount", TextTypes.percent);
        obj.AddInputText(Contx,"nesiyetxt","نسیه:","nesiye", TextTypes.currency);
        // Flags the discount input, links it to the cash input and gives it totalcost as its main
        // value, all before the field texts below are set.
        obj.GetInputTextMainObj("discountdtxt").isnaghdtxt=true;
        obj.GetInputTextMainObj("discountdtxt").NaghdEditText=obj.GetInputText("naghdtxt");
        obj.GetInputTextMainObj("discountdtxt").SetMainval(Long.parseLong(GlobalVar.Getcleanst(totalcost)));
        // A stored discount is reused when it is not blank and is 0 otherwise. Cash then starts at
        // the full total and card at 0.
        if(!discount.trim().equals("")) {
            obj.GetInputText("discountdtxt").setText(discount);
        }else
        {
            obj.GetInputText("discountdtxt").setText("0");
        }
        obj.GetInputText("naghdtxt").setText(totalcost);
        obj.GetInputText("khamltxt").setText(khaml);
        obj.GetInputText("card").setText("0");
        sabtBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank card field counts as 0. The toast appears only if UpdateFaktor returns
                // without throwing.
                if (obj.GetInputText("card").getText().toString().trim().length() < 1) obj.GetInputText("card").setText("0");
                UpdateFaktor();
                GlobalVar.Showtoast(Contx,1000,"سند ثبت گردید");
            }
        });
    }
    public void UpdateFaktor()
    {
        // The voucher is written first so its number can be stored in sanadnum. If it throws, for
        // example on a non-numeric card amount, no invoice field is updated.
        String sanadnumber=SaveRooznameh();
        Vector<InstDbItem> updates=new Vector<InstDbItem>();


        InstDbItem ins=new InstDbItem();
        ins.FieldName="naghd";
        ins.FieldValue=GlobalVar.Getcleanst(obj.GetInputText("naghdtxt").getText().toString());
        updates.add(ins);

        ins=new InstDbItem();
        ins.FieldName="discount";
        ins.FieldValue=GlobalVar.Getcleanst(obj.GetInputText("discountdtxt").getText().toString());
        updates.add(ins);

        ins=new InstDbItem();
        ins.FieldName="cardprice";
        ins.FieldValue=GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString());
        updates.add(ins);
        ins=new InstDbItem();
        ins.FieldName="cardbank";
        ins.FieldValue=obj.GetCombo("cardbank").getValue();
        updates.add(ins);

        ins=new InstDbItem();
        ins.FieldName="nesiye";
        // Nesiye is stored on the invoice only, since SaveRooznameh posts no row for it.
        ins.FieldValue=GlobalVar.Getcleanst(obj.GetInputText("nesiyetxt").getText().toString());
        updates.add(ins);


        // faktype 6 is written to the invoice header here and, below, to every fakdetails_tbl row
        // with this fakid. The invoice also gets today's date with the slashes removed.
        ins=new InstDbItem();
        ins.FieldName="faktype";
        ins.FieldValue="6";
        updates.add(ins);
        ins=new InstDbItem();
        ins.FieldName="sanadnum";
        ins.FieldValue=sanadnumber;
        updates.add(ins);
        ins=new InstDbItem();
        ins.FieldName="fakdate";
        ins.FieldValue=GlobalVar.GetDate().replace("/","");
        updates.add(ins);
        Par_GlobalData.UpdateData(updates, "faktor_tbl", " id='" + fakid + "'");



        Vector<InstDbItem> detailupdate=new Vector<InstDbItem>();
        ins=new InstDbItem();
        ins.FieldName="faktype";
        ins.FieldValue="6";
        detailupdate.add(ins);
        Par_GlobalData.UpdateData(detailupdate, "fakdetails_tbl", " fakid='" + fakid + "'");
        // Dropping the cached gh_tahvil table makes the next load read it again, and the settled
        // row leaves the grid before the dialog closes.
        Par_GlobalData.removetablefromRAM("gh_tahvil");
        Mainview.Mtable.removeView(SelectedView);
        AlertD.dismiss();

    }
    /**
     * Every row shares one number from GetNextId and today's date. Account 103 for the person gets
     * totalcost in the first amount argument and 901 gets it in the second. Cash (101), card (102,
     * added only when non-zero) and discount (903) go in the first argument, matched by three 103
     * rows in the second. Example: total 520000, cash 400000, card 120000 and discount 0 give
     * 520000+400000+120000+0 = 1040000 on each side.
     */
    public String SaveRooznameh()
    {
        long cardAmount = Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()));
        String SanadNum = Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
        Par_GlobalData.AddRoozNameh(SanadNum, GlobalVar.GetDate().replace("/", ""), "103", personid,"0000" ,
                "فاکتور فروش به شماره" + fakid, totalcost,"0", "2");
        Par_GlobalData.AddRoozNameh(SanadNum, GlobalVar.GetDate().replace("/", ""), "901", "0001", "0000",
                " شماره" + fakid+" " + Personname, "0", totalcost, "2");
        Par_GlobalData.AddRoozNameh(SanadNum, GlobalVar.GetDate().replace("/", ""), "101", "0001", "0000",
                " بابت فروش" +fakid+" " + Personname, GlobalVar.Getcleanst(obj.GetInputText("naghdtxt").getText().toString()),"0", "2");
        // The card field must hold a number (the save button turns a blank one into 0). It is
        // parsed before any row is added, so other text throws with no rows written. The row with
        // the chosen card account is added only for a non-zero card amount.
        if (cardAmount != 0) {
            Par_GlobalData.AddRoozNameh(SanadNum, GlobalVar.GetDate().replace("/", ""), "102", obj.GetCombo("cardbank").getValue(), "0000",
                    "دریافت کارتی  بابت فروش" +fakid+" " + Personname,
                    String.valueOf(cardAmount), "0", "2");
        }


        Par_GlobalData.AddRoozNameh(SanadNum, GlobalVar.GetDate().replace("/", ""), "903", "0001", "0000",
                " بابت فروش" +fakid+" " + Personname, GlobalVar.Getcleanst(obj.GetInputText("discountdtxt").getText().toString()), "0", "2");

        Par_GlobalData.AddRoozNameh(SanadNum, GlobalVar.GetDate().replace("/", ""), "103", personid,"0000" ,
                "جمع دریافت نقدی بابت فروش "+fakid+"از "+Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("naghdtxt").getText().toString()),  "2");
        Par_GlobalData.AddRoozNameh(SanadNum, GlobalVar.GetDate().replace("/", ""), "103", personid,"0000" ,
                "جمع دریافت کارت بابت فروش "+fakid+"از "+Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()),  "2");
        Par_GlobalData.AddRoozNameh(SanadNum, GlobalVar.GetDate().replace("/", ""), "103", personid,"0000" ,
                "جمع تخفیف بابت فروش "+fakid+"از "+Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("discountdtxt").getText().toString()),  "2");
        return SanadNum;
    }
}
