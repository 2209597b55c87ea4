package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.checktem;
import classes.makeObjects;
import java.util.Vector;

import objects.MygridView;
import rsys.menueditor.Faktor.par_addFaktor;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.avaldore.Par_Aval_list;

public class par_RegFak_dialog
{
	String Personname;
	Button PrintA4;
	Button Printroll;
	Button SendSmsBTN;
	AlertDialog AlertD;
	makeObjects obj2;
	String date;
	String totalcost;
	String naghddetail;
	String discountdetail;
	LinearLayout Mly;
	LinearLayout MlyButton;
	MygridView Mgv;
	String personid;

	Button addchecktBTN;

	static makeObjects obj;
	public static String WhatFromhessab;	// "getfromperson" or "pardakhttoperson": selects the combo box that gives the person id

	Button KharjeCheck;

	/**
	 * Sums checkcost over Kharjchecks into kharjcheck. An empty list gives "0".
	 */
	public static void CalcKharj(){
		Long sum=0L;
		for(int i=0;i<Kharjchecks.size();i++){
			sum = sum+Kharjchecks.get(i).checkcost;
		}
		kharjcheck= String.valueOf(sum);
		obj.GetLable("kharjcheck").setText("\u0686\u0643\u0647\u0627\u06cc \u062e\u0631\u062c \u0634\u062f\u0647:"+GlobalVar.StrTopart(String.valueOf(sum)));
	}

	public static Activity Act;

	public static Vector<checktem> Kharjchecks = new Vector<checktem>();


	/**
	 * Stores the values that the save methods read, so it must run before any of them.
	 */
	public void setDefaultVals(String total,String pid,MygridView GV,String dat,String Pname,String nghd,String takhfif){


		Personname = Pname;
		this.date = dat;
		this.totalcost = total;
		this.naghddetail=nghd;
		this.discountdetail =takhfif;
		this.Mgv=GV;
		personid=pid;


		
	}
	
	
	
	
	
	
	
	static MygridView gv;
	static Par_Aval_list prchecks;



	public static double zaribquality = 1.0;

	public static int FormType=0;

	public static String NaghdText = "\u0646\u0642\u062f:";



	public String GetPersonid(){
		// FormType 0 uses the stored personid, and FormType 1 reads the combo chosen by
		// WhatFromhessab. Any other case returns "-1".
		if(FormType==0)
		return personid;
		else if(FormType==1)
			{
			if (WhatFromhessab=="getfromperson")
				return obj.GetCombo("fromperson").getValue();
			else if (WhatFromhessab=="pardakhttoperson")
				return obj.GetCombo("toperson").getValue();
		
			}
	return "-1";// no person
		}
	
	
	

	public void SavePishfaktor() {

		Vector<InstDbItem> Dts = new Vector<InstDbItem>();
		InstDbItem dt;
		String Fakid="";
		if(par_addFaktor.Fakid=="-1"){
			// generate a new id
			long newid= Long.parseLong(Par_GlobalData.getMax("id","faktor_tbl").split("-")[0])+1;
			if(newid<1000000)
			{newid=1000000+newid;}
			Fakid=String.valueOf(newid)+"-"+Par_GlobalData.uid;
			dt=new InstDbItem();
			dt.FieldName="id";
			dt.FieldValue=Fakid;
			Dts.add(dt);
		}


		dt=new InstDbItem();
		dt.FieldName="fakdate";
		dt.FieldValue=date;
		Dts.add(dt);


		dt=new InstDbItem();
		dt.FieldName="faktype";
		dt.FieldValue="5";
		Dts.add(dt);


		dt=new InstDbItem();
		dt.FieldName="PersonId";
		dt.FieldValue=personid;
		Dts.add(dt);


		dt=new InstDbItem();
		dt.FieldName = "discount";
		dt.FieldValue = GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString());
		Dts.add(dt);


		dt=new InstDbItem();
		dt.FieldName="totalcost";
		dt.FieldValue=GlobalVar.Getcleanst(totalcost);
		Dts.add(dt);


		dt=new InstDbItem();
		dt.FieldName="fdesc";
		dt.FieldValue=GlobalVar.Getcleanst(obj2.GetInputText("desc").getText().toString());
		Dts.add(dt);


		if (par_addFaktor.Fakid == "-1") {
			Par_GlobalData.InsertData(Dts, "faktor_tbl");
		} else {
			Par_GlobalData.UpdateData(Dts, "faktor_tbl", " [id]='"+par_addFaktor.Fakid.trim()+"'");
			// When editing, the existing detail rows of this faktor are deleted before
			// SaveDetailFaktor writes the details again.
			Par_GlobalData.DelRec("fakdetails_tbl", " [fakid]='"+par_addFaktor.Fakid+"'");
			// Fakid is only set to the new id on the insert path, so it must be filled here before
			// SaveDetailFaktor uses it.
			Fakid=par_addFaktor.Fakid.trim();
		}
		SaveDetailFaktor(Fakid);

	}
   public String TempSanadNum;

	public void SaveZayeat(String Total) {

		Vector<InstDbItem> Dts = new Vector<InstDbItem>();
		InstDbItem dt;
		String Fakid="";
		if(par_addFaktor.Fakid=="-1"){
			// generate a new id
			long newid= Long.parseLong(Par_GlobalData.getMax("id", "faktor_tbl").split("-")[0])+1;
			if(newid<1000000)
			{newid=1000000+newid;}
			Fakid=String.valueOf(newid)+"-"+Par_GlobalData.uid;
			dt=new InstDbItem();
			dt.FieldName="id";
			dt.FieldValue=Fakid;
			Dts.add(dt);
		}


		dt=new InstDbItem();
		dt.FieldName="fakdate";
		dt.FieldValue=date;
		Dts.add(dt);


		dt=new InstDbItem();
		dt.FieldName="faktype";
		dt.FieldValue="4";
		Dts.add(dt);


		dt=new InstDbItem();
		dt.FieldName="PersonId";
		dt.FieldValue=personid;
		Dts.add(dt);


		dt=new InstDbItem();
		dt.FieldName="naghd";
		dt.FieldValue=GlobalVar.Getcleanst(Total);
		Dts.add(dt);


		dt=new InstDbItem();
		dt.FieldName="nesiye";
		dt.FieldValue="0";
		Dts.add(dt);


		dt=new InstDbItem();
		dt.FieldName="totalcost";
		dt.FieldValue=GlobalVar.Getcleanst(Total);
		Dts.add(dt);


        // The description is stored only when faktype is 4.
        if(GlobalParmeters.faktype==4) {
           dt=new InstDbItem();
           dt.FieldName="fdesc";
           dt.FieldValue=GlobalVar.Getcleanst(obj2.GetInputText("desc").getText().toString());
           Dts.add(dt);
        }
       GlobalParmeters.isSellFak=true;
		if (par_addFaktor.Fakid == "-1") {
			dt=new InstDbItem();
			dt.FieldName="sanadnum";
			dt.FieldValue= Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
			FinalSanadNum= dt.FieldValue;
			Dts.add(dt);
			Par_GlobalData.InsertData(Dts, "faktor_tbl");
		} else {
			dt=new InstDbItem();
			dt.FieldName="id";
			dt.FieldValue=par_addFaktor.Fakid;
			Dts.add(dt);
			// An edit removes the old faktor and inserts it again under the same id, keeping the
			// sanad number that RemoveFaktor returns.
			TempSanadNum= Par_GlobalData.RemoveFaktor(par_addFaktor.Fakid,false);
			dt=new InstDbItem();
			dt.FieldName="sanadnum";
			dt.FieldValue= TempSanadNum;
			FinalSanadNum= dt.FieldValue;
			Dts.add(dt);
			Par_GlobalData.InsertData(Dts, "faktor_tbl");
			Fakid=par_addFaktor.Fakid.trim();
		}

		SaveDetailFaktor(Fakid);//kalaha



		// journal entries for the scrap expense
		String SanadNum = "";
		// On edit the journal rows reuse TempSanadNum, which the block above filled from
		// RemoveFaktor.
		if(par_addFaktor.Fakid=="-1")
			SanadNum= Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
		else
			SanadNum=TempSanadNum;

		// Both rows carry the same Total, once in each amount column, so the document balances.
		Par_GlobalData.AddRoozNameh(SanadNum,date,"601",
				"0006",
				"0000",
				"\u0647\u0632\u06cc\u0646\u0647 \u0636\u0627\u06cc\u0639\u0627\u062a \u06a9\u0627\u0644\u0627",
				GlobalVar.Getcleanst(Total),
				"0",
				"1");
		Par_GlobalData.AddRoozNameh(SanadNum, date, "801",
				"0001",
				"0000",
				"\u062e\u0631\u06cc\u062f", "0",
				GlobalVar.Getcleanst(Total),


				"1");




	}

	public void vosoolchecks(String sanadnum){
		for(int i=0;i<Kharjchecks.size();i++){
			String mpid;
			// With FormType 1 the person comes from the "toperson" combo, otherwise from personid.
			if(FormType==1)
				mpid=obj.GetCombo("toperson").getValue();

			else mpid=personid;
			Par_GlobalData.changeVosoolType(Kharjchecks.get(i).id, "2",sanadnum,mpid);
		}
	}
	public void SaveFaktor() {
	
	   Vector<InstDbItem> Dts = new Vector<InstDbItem>();
	   InstDbItem dt;
	   String Fakid="";
	   if(par_addFaktor.Fakid=="-1"){
	   // generate a new id
	   long newid= Long.parseLong(Par_GlobalData.getMax("id","faktor_tbl").split("-")[0])+1;
		   if(newid<1000000)
		   {newid=1000000+newid;}
		   Fakid=String.valueOf(newid)+"-"+Par_GlobalData.uid;
		   dt=new InstDbItem();
		   dt.FieldName="id";
		   dt.FieldValue=Fakid;
		   Dts.add(dt);
	   }
	   
	   
	   dt=new InstDbItem();
	   dt.FieldName="fakdate";
	   dt.FieldValue=date;
	   Dts.add(dt);
	   

	   dt=new InstDbItem();
	   dt.FieldName="faktype";
	   // faktype 1..6 is stored as "1","0","2","3","4","5". Any other value leaves FieldValue as
	   // the new InstDbItem set it.
	   if(GlobalParmeters.faktype==1)
	   dt.FieldValue="1";
	   else
	   if(GlobalParmeters.faktype==2)
	   dt.FieldValue="0";
        else
        if(GlobalParmeters.faktype==3)
            dt.FieldValue="2";
        else
        if(GlobalParmeters.faktype==4)
            dt.FieldValue="3";
        else
        if(GlobalParmeters.faktype==5)
            dt.FieldValue="4";
        else if(GlobalParmeters.faktype==6)
            dt.FieldValue="5";

	   Dts.add(dt);
	   


	   dt=new InstDbItem();
	   dt.FieldName="PersonId";
	   dt.FieldValue=personid;
	   Dts.add(dt);
	   
	
	   dt=new InstDbItem();
	   dt.FieldName="naghd";
	   dt.FieldValue=GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString());
	   Dts.add(dt);

	   
	   dt=new InstDbItem();
	   dt.FieldName="nesiye";
	   dt.FieldValue=GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString());
	   Dts.add(dt);

	   
	   dt=new InstDbItem();
	   dt.FieldName="totalcost";
	   dt.FieldValue=GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString());
	   Dts.add(dt);


		// Card amount and bank are written only when showcard is set.
		if(showcard){
			dt=new InstDbItem();
			dt.FieldName="cardprice";
			dt.FieldValue=GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString());
			Dts.add(dt);

			dt=new InstDbItem();
			dt.FieldName="cardbank";
			dt.FieldValue=obj.GetCombo("cardbank").getValue();
			Dts.add(dt);
		}


       dt=new InstDbItem();
       dt.FieldName="fdesc";
       dt.FieldValue=GlobalVar.Getcleanst(obj2.GetInputText("desc").getText().toString());
       Dts.add(dt);
	  // An empty or blank description sets rooznamehDesc to null, otherwise to the trimmed text.
	  // SaveRooznamehData below runs after this is set.
	  if(obj2.GetInputText("desc").getText().toString().trim().equals(""))
	  Par_GlobalData.rooznamehDesc=null;
	  else
	  Par_GlobalData.rooznamehDesc=obj2.GetInputText("desc").getText().toString().trim();
	   if (par_addFaktor.Fakid == "-1") {
		   dt=new InstDbItem();
		   dt.FieldName="sanadnum";
		   dt.FieldValue= Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
		   FinalSanadNum= dt.FieldValue;
		   Dts.add(dt);
		   Par_GlobalData.InsertData(Dts, "faktor_tbl");
	   } else {
		   // A pishfaktor being finalized gets a fresh number from GetNextId, and the value
		   // RemoveFaktor returns is not used.
		   if(GlobalParmeters.ispishfaktor)
		   {
			   dt=new InstDbItem();
			   dt.FieldName="id";
			   dt.FieldValue=par_addFaktor.Fakid;
			   Dts.add(dt);
			   dt=new InstDbItem();
			   dt.FieldName="sanadnum";
			   dt.FieldValue= Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
			   FinalSanadNum= dt.FieldValue;
			   TempSanadNum=dt.FieldValue;
			   Dts.add(dt);
			   Par_GlobalData.RemoveFaktor(par_addFaktor.Fakid,false);
			   Par_GlobalData.InsertData(Dts, "faktor_tbl");
		   }
       else {
			   dt=new InstDbItem();
			   dt.FieldName="id";
			   dt.FieldValue=par_addFaktor.Fakid;
			   Dts.add(dt);
			   TempSanadNum= Par_GlobalData.RemoveFaktor(par_addFaktor.Fakid,false);
			   dt=new InstDbItem();
			   dt.FieldName="sanadnum";
			   dt.FieldValue= TempSanadNum;
			   FinalSanadNum= dt.FieldValue;
			   Dts.add(dt);
			   Par_GlobalData.InsertData(Dts, "faktor_tbl");
		   }
		   Fakid=par_addFaktor.Fakid.trim();
	   }
	   
	   // Details are saved first, then averages and the journal are written for the same Fakid.
	   SaveDetailFaktor(Fakid);
	   SetkalaAverage();
	   SaveRooznamehData(Fakid);

	}
	
	
	
	public void SetkalaAverage(){
		
		// Averages are updated only for faktype 1, on a background thread, so SaveFaktor can
		// return before the loop finishes.
		if(GlobalParmeters.faktype==1)
		{ new Thread(new Runnable() {
			
			@Override
			public void run() {
						for(int i=0;i<Mgv.Records.size();i++)
						{
						   DataTable kdt=Par_GlobalData.LoadTable("kala_tbl", true);
						   Criteria kct=new Criteria();
						   kct.FieldName="id";
						   kct.Value=Mgv.GetFieldValH("id", i).trim();
						   kct.type= CriteriaType.same;
						   kdt=kdt.GetFilter(kct);

// Only records whose iscomposit contains "0" are averaged. The unit cost is cost / countvahed, for
// example 12000 / 4 = 3000.0.
if ( kdt.GetRecValue("iscomposit", 0).contains("0") )
							 Par_GlobalData.SetAverageDatas(Mgv.GetFieldValH("id", i), kdt.GetRecValue("count", 0), Long.parseLong(GlobalVar.Getcleanst(Mgv.GetFieldValH("cost", i)))/ Double.parseDouble(GlobalVar.Getcleanst(Mgv.GetFieldValH("countvahed", i))));
						}
					
					
				}
			}).start();}
		


      

}
//=========================================================
	public static void changemojoodi(String fakid){
		DataTable dt;
		dt= Par_GlobalData.LoadTable("fakdetails_tbl", true);
		Criteria ct = new Criteria();
		ct.FieldName="fakid";
		ct.Value=fakid;
		ct.type= CriteriaType.same;
		dt=dt.GetFilter(ct);
		for(int i=0;i<dt.getCount();i++){
			// faktype 2 or 3 adds count times the unit factor to stock, and every other type
			// subtracts it. For example, count 2 with factor 12 gives +24 or -24.
			if (GlobalParmeters.faktype == 3 || GlobalParmeters.faktype == 2)
			Par_GlobalData.UpdateMojoodi(dt.GetRecValue("kalaid", i), Double.parseDouble(dt.GetRecValue("count", i)) * Par_GlobalData.GetValueVahedCount(dt.GetRecValue("countvahed", i)), dt.GetRecValue("storeid", i));
			else
			Par_GlobalData.UpdateMojoodi(dt.GetRecValue("kalaid", i), ( - 1.0 * Double.parseDouble(dt.GetRecValue("count", i))) * Par_GlobalData.GetValueVahedCount(dt.GetRecValue("countvahed", i)), dt.GetRecValue("storeid", i));

		}
	}



	Button paycardbtn;
	Button persondetailbtn;
	Button sabtBTN;
	Double totalcount = 0.0;
	long nesiye=0;
	String Mandeghabli = "";
	String FinalSanadNum = "";

	static String kharjcheck = "0";
	static String Checkcost = "0";

    public boolean showcard=false;

	}
