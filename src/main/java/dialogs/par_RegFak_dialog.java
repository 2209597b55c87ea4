/*
 * Collects how an invoice, or a standalone cash, bank, expense, income or person movement, is
 * settled, and turns the entries into faktor_tbl, fakdetails_tbl, stock, check and journal rows
 * through Par_GlobalData. ShowDialog must come after setDefaultVals: it builds the amount fields
 * into obj and the options and description into obj2, chooses which fields and buttons appear from
 * FormType, faktype, WhatFromhessab and showcard, and wires the buttons. The save button
 * validates, takes the Par_GlobalData.islock flag when it is free, and calls SaveFaktor,
 * SavePishfaktor, SaveZayeat or SaveRooznamehautomatic. Those fill FinalSanadNum, which
 * showOptions then uses while sending SMS text or printing HTML built from asset templates.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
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
import java.util.ArrayList;
import java.util.Vector;

import objects.MygridView;
import queries.publicQueries;
import rsys.menueditor.Faktor.bixolonprint;
import rsys.menueditor.Faktor.par_addFaktor;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.avaldore.Par_Aval_list;

/**
 * Check totals and obj are static, so calcChecks must run before SaveRooznamehData to post the
 * current checks. obj must be set before either method is used.
 *
 * Builds the printed invoice, SMS texts and detail rows for the current invoice from the shared
 * input objects obj (amounts) and obj2 (options and description); obj, Act, FormType and
 * WhatFromhessab are static and shared by all instances.
 *
 * Checkcost and kharjcheck are strings parsed with Long.parseLong at every use and start as "0".
 * They and gv, obj and WhatFromhessab are static, so all instances share them. The description
 * comes from obj2.
 *
 * Payment dialog for saving an invoice (FormType 0) or a dated entry saved through
 * SaveRooznamehautomatic (FormType 1). Its state is kept in static fields shared across instances.
 *
 * Holds the payment/receipt form state in static fields (obj, Act, FormType, Checkcost,
 * kharjcheck), so every instance reads and writes the same values.
 */
public class par_RegFak_dialog
{
	/**
	 * Party name written into journal descriptions and the printed customer field; set only by
	 * setDefaultVals.
	 */
	String Personname;
	Button PrintA4;
	Button Printroll;
	Button SendSmsBTN;
	AlertDialog AlertD;
	/**
	 * Second form holder for the checkboxes and the desc field, laid out in the button layout;
	 * ShowDialog replaces it each time the dialog opens.
	 */
	makeObjects obj2;
	String date;
	String totalcost;
	String naghddetail;
	String discountdetail;
	LinearLayout Mly;
	LinearLayout MlyButton;
	MygridView Mgv;
	/**
	 * Party id of the invoice; it is both the PersonId column and the subsidiary code under
	 * account 103, and "103"+personid is the key used for every balance lookup.
	 */
	String personid;

	/**
	 * Opens the check-entry list; it is hidden on FormType 1 forms that take no checks and on
	 * proformas.
	 */
	Button addchecktBTN;

	/**
	 * Static, so CalcKharj and calcChecks, which have no instance, can write to the labels of
	 * whichever dialog last ran ShowDialog.
	 */
	static makeObjects obj;
	public static String WhatFromhessab;	// "getfromperson" or "pardakhttoperson": selects the combo box that gives the person id

	/**
	 * Opens the list of received checks that can be spent; ShowDialog hides it on sale forms
	 * unless the transaction type takes spent checks.
	 */
	Button KharjeCheck;

	/**
	 * Adds up checkcost of every entry in Kharjchecks, stores the sum as the string kharjcheck and
	 * shows it grouped on the "kharjcheck" label. For example checks of 500000 and 250000 give
	 * kharjcheck "750000". The label exists only when ShowDialog added it, on non-sale or
	 * spend-check forms other than proformas.
	 */
	public static void CalcKharj(){
		Long sum=0L;
		for(int i=0;i<Kharjchecks.size();i++){
			sum = sum+Kharjchecks.get(i).checkcost;
		}
		kharjcheck= String.valueOf(sum);
		// The label text is the escaped prefix followed by the sum as grouped by StrTopart.
		obj.GetLable("kharjcheck").setText("\u0686\u0643\u0647\u0627\u06cc \u062e\u0631\u062c \u0634\u062f\u0647:"+GlobalVar.StrTopart(String.valueOf(sum)));
	}

	/**
	 * Activity of the last opened dialog; the print, SMS and option dialogs build their views on
	 * it, so it must be set by ShowDialog before any of them run.
	 */
	public static Activity Act;

	/**
	 * Spent checks picked for the current payment; ShowDialog adds to it when reopening a saved
	 * non-sale invoice and vosoolchecks walks it to mark each check as spent.
	 */
	public static Vector<checktem> Kharjchecks = new Vector<checktem>();


	/**
	 * Must be called before ShowDialog, which reads totalcost into the total field, puts nghd into
	 * either naghd or nesiye, and copies takhfif into discount. dat is the invoice date used for
	 * every stored row and balance lookup.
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
	
	
	
	
	
	
	
	/**
	 * Check grid last read by calcChecks; the banktobank and banktosandoogh branches of
	 * SaveRooznamehautomatic write one journal pair per row of it.
	 */
	static MygridView gv;
	/**
	 * Check list dialog opened by the add-check button; its FakId is the number the entered checks
	 * are stored under.
	 */
	static Par_Aval_list prchecks;



	/**
	 * Multiplier on the roll printer pixel width set in showOptions: with 1.0 the 58 option gives
	 * 260 pixels and the 80 option 300.
	 */
	public static double zaribquality = 1.0;

	/**
	 * 0 builds the invoice payment form with total, nesiye and card fields; 1 builds the dated
	 * journal form with sdate and the combos added by SomeComboshow.
	 */
	public static int FormType=0;

	public static String NaghdText = "\u0646\u0642\u062f:";



	/**
	 * Resolves the party the checks and party history belong to. FormType 0 gives personid;
	 * FormType 1 gives the value of the fromperson or toperson combo for the two person
	 * transaction types.
	 */
	public String GetPersonid(){
		if(FormType==0)
		return personid;
		else if(FormType==1)
			{
			// Only these two WhatFromhessab values lead to a combo; "hazine", "banktobank" and the
			// rest fall through to "-1".
			if (WhatFromhessab=="getfromperson")
				return obj.GetCombo("fromperson").getValue();
			else if (WhatFromhessab=="pardakhttoperson")
				return obj.GetCombo("toperson").getValue();
		
			}
	// Also reached for any FormType other than 0 and 1.
	return "-1";// no person
		}
	
	
	

	/**
	 * Stores a proforma: one faktor_tbl header with stored faktype "5" plus its detail rows, with
	 * no journal entries and no document number. On edit the header is updated in place and the
	 * old detail rows are deleted first, so SaveDetailFaktor can insert the current grid rows
	 * without leaving duplicates.
	 */
	public void SavePishfaktor() {

		Vector<InstDbItem> Dts = new Vector<InstDbItem>();
		InstDbItem dt;
		String Fakid="";
		if(par_addFaktor.Fakid=="-1"){
			// generate a new id
			long newid= Long.parseLong(Par_GlobalData.getMax("id","faktor_tbl").split("-")[0])+1;
			// Ids stay at least seven digits: a largest id of "5" gives 6, which becomes 1000006.
			if(newid<1000000)
			{newid=1000000+newid;}
			// Appends the device uid, so ids built on different devices with the same counter
			// still differ.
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
		// Read from obj because the discount field is added to every FormType 0 form, proformas
		// included.
		dt.FieldValue = GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString());
		Dts.add(dt);


		dt=new InstDbItem();
		dt.FieldName="totalcost";
		dt.FieldValue=GlobalVar.Getcleanst(totalcost);
		Dts.add(dt);


		dt=new InstDbItem();
		dt.FieldName="fdesc";
		// The description from obj2 is stored with Getcleanst applied, the same as the money
		// fields.
		dt.FieldValue=GlobalVar.Getcleanst(obj2.GetInputText("desc").getText().toString());
		Dts.add(dt);


		// A new proforma inserts the header with the generated id; an existing one keeps its id
		// and only its fields change.
		if (par_addFaktor.Fakid == "-1") {
			Par_GlobalData.InsertData(Dts, "faktor_tbl");
		} else {
			Par_GlobalData.UpdateData(Dts, "faktor_tbl", " [id]='"+par_addFaktor.Fakid.trim()+"'");
			// The detail rows are keyed by fakid, so deleting them here is what lets the rewrite
			// below replace rather than add to them.
			Par_GlobalData.DelRec("fakdetails_tbl", " [fakid]='"+par_addFaktor.Fakid+"'");
			Fakid=par_addFaktor.Fakid.trim();
		}
		// Fakid is the generated id for a new proforma or the trimmed existing id; it becomes the
		// fakid of every detail row.
		SaveDetailFaktor(Fakid);

	}
   /**
    * Document number returned by Par_GlobalData.RemoveFaktor when a saved invoice is rewritten;
    * SaveRooznamehData and SaveZayeat post the new journal rows under it so the invoice keeps its
    * number.
    */
   public String TempSanadNum;

	/**
	 * Stores a scrap invoice for the grid rows worth Total: header with stored faktype "4", Total
	 * as cash and credit 0, detail rows that take the goods out of stock, then one debit on
	 * 601/0006 and one credit on 801/0001, both equal to Total.
	 */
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
		// Stored faktype "4" is the value SaveFaktor also writes for GlobalParmeters.faktype 5.
		dt.FieldValue="4";
		Dts.add(dt);


		dt=new InstDbItem();
		dt.FieldName="PersonId";
		dt.FieldValue=personid;
		Dts.add(dt);


		dt=new InstDbItem();
		dt.FieldName="naghd";
		// The whole amount is stored as cash with nesiye 0, so naghd equals totalcost on the saved
		// row.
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


        // The description is read only under faktype 4, where SaveZayeat follows a sale-return
        // save and obj2 already holds the desc field; when ShowDialog runs it for faktype 5 it
        // does so before obj2 is created.
        if(GlobalParmeters.faktype==4) {
           dt=new InstDbItem();
           dt.FieldName="fdesc";
           dt.FieldValue=GlobalVar.Getcleanst(obj2.GetInputText("desc").getText().toString());
           Dts.add(dt);
        }
       // Forces SaveDetailFaktor to treat the rows as outgoing: stock goes down and the
       // transaction rows get faktype "0".
       GlobalParmeters.isSellFak=true;
		// A new scrap invoice takes the next document number and records it in FinalSanadNum for
		// the closing toast.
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
			// RemoveFaktor clears the stored invoice and hands back its document number, which is
			// reused so the rewritten header and journal keep the same number.
			TempSanadNum= Par_GlobalData.RemoveFaktor(par_addFaktor.Fakid,false);
			dt=new InstDbItem();
			dt.FieldName="sanadnum";
			dt.FieldValue= TempSanadNum;
			FinalSanadNum= dt.FieldValue;
			Dts.add(dt);
			Par_GlobalData.InsertData(Dts, "faktor_tbl");
			Fakid=par_addFaktor.Fakid.trim();
		}

		// Written after the header so the rows point at an existing fakid.
		SaveDetailFaktor(Fakid);//kalaha



		// journal entries for the scrap expense
		String SanadNum = "";
		// Chooses the journal number the same way as the header did: a fresh number for a new
		// scrap invoice, TempSanadNum on edit.
		if(par_addFaktor.Fakid=="-1")
			SanadNum= Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
		else
			SanadNum=TempSanadNum;

		// Debit side: the seventh argument of AddRoozNameh is the debit amount and the eighth the
		// credit, as the discount reload in ShowDialog reads them back as bedehkar and bestankar.
		Par_GlobalData.AddRoozNameh(SanadNum,date,"601",
				"0006",
				"0000",
				"\u0647\u0632\u06cc\u0646\u0647 \u0636\u0627\u06cc\u0639\u0627\u062a \u06a9\u0627\u0644\u0627",
				GlobalVar.Getcleanst(Total),
				"0",
				"1");
		// Credit side with the same Total, so the two rows balance; e.g. Total 400000 gives 400000
		// debit on 601 and 400000 credit on 801.
		Par_GlobalData.AddRoozNameh(SanadNum, date, "801",
				"0001",
				"0000",
				"\u062e\u0631\u06cc\u062f", "0",
				GlobalVar.Getcleanst(Total),


				"1");




	}

	/**
	 * Marks every check in Kharjchecks with type "2", ties it to the journal number and records
	 * the party. The callers run it only when kharjcheck is not zero, after posting the
	 * spent-check rows.
	 */
	public void vosoolchecks(String sanadnum){
		for(int i=0;i<Kharjchecks.size();i++){
			String mpid;
			// With FormType 1 the person comes from GetPersonid, otherwise from personid.
			if(FormType==1)
				mpid=GetPersonid();

			else mpid=personid;
			// With FormType 1 and a WhatFromhessab other than the two person types, GetPersonid
			// yields "-1", so that is the party recorded for the check.
			Par_GlobalData.changeVosoolType(Kharjchecks.get(i).id, "2",sanadnum,mpid);
		}
	}
	/**
	 * Saves a sale, purchase or return invoice in three steps whose order matters: the faktor_tbl
	 * header, then the detail rows with stock changes, then the average-cost update and the
	 * journal rows, which need FinalSanadNum or TempSanadNum set by the header step.
	 */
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
	   

	   // Maps GlobalParmeters.faktype to the stored code: 1 to "1", 2 to "0", 3 to "2", 4 to "3",
	   // 5 to "4" and 6 to "5". Any other faktype leaves the field value as the new InstDbItem
	   // holds it.
	   dt=new InstDbItem();
	   dt.FieldName="faktype";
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
	   // Every amount passes through Getcleanst before storing; the same fields are later parsed
	   // with Long.parseLong in SaveRooznamehData.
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


		// The card fields exist on obj only when ShowDialog saw rows in accounts_tbl, so they are
		// read only when showcard is true.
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
	  // Sets the shared journal description to the trimmed text, or to null when blank, before
	  // SaveRooznamehData writes any journal row; ShowDialog and showOptions set it back to null.
	  if(obj2.GetInputText("desc").getText().toString().trim().equals(""))
	  Par_GlobalData.rooznamehDesc=null;
	  else
	  Par_GlobalData.rooznamehDesc=obj2.GetInputText("desc").getText().toString().trim();
	   // Three cases: a new invoice, a saved proforma turned into a real invoice, and an edit of a
	   // saved invoice.
	   if (par_addFaktor.Fakid == "-1") {
		   dt=new InstDbItem();
		   dt.FieldName="sanadnum";
		   dt.FieldValue= Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
		   FinalSanadNum= dt.FieldValue;
		   Dts.add(dt);
		   Par_GlobalData.InsertData(Dts, "faktor_tbl");
	   } else {
		   // A proforma has no journal document, so it gets a fresh number here; the number
		   // RemoveFaktor returns is ignored, and TempSanadNum is set so SaveRooznamehData posts
		   // under the new number.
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
			   // The proforma row is removed before the invoice row with the same id is inserted.
			   Par_GlobalData.RemoveFaktor(par_addFaktor.Fakid,false);
			   Par_GlobalData.InsertData(Dts, "faktor_tbl");
		   }
       else {
			   dt=new InstDbItem();
			   dt.FieldName="id";
			   dt.FieldValue=par_addFaktor.Fakid;
			   Dts.add(dt);
			   // On a plain edit the old document number comes back from RemoveFaktor and is
			   // reused, so checks already stored under that number still match the invoice.
			   TempSanadNum= Par_GlobalData.RemoveFaktor(par_addFaktor.Fakid,false);
			   dt=new InstDbItem();
			   dt.FieldName="sanadnum";
			   dt.FieldValue= TempSanadNum;
			   FinalSanadNum= dt.FieldValue;
			   Dts.add(dt);
			   Par_GlobalData.InsertData(Dts, "faktor_tbl");
		   }
		   // Detail rows for an edited invoice use the trimmed existing id.
		   Fakid=par_addFaktor.Fakid.trim();
	   }
	   
	   // SaveDetailFaktor must follow the header insert; SetkalaAverage only starts a thread, so
	   // SaveRooznamehData runs without waiting for it.
	   SaveDetailFaktor(Fakid);
	   SetkalaAverage();
	   SaveRooznamehData(Fakid);

	}
	
	
	
	/**
	 * For purchases only, updates each bought item's average data on a background thread: per grid
	 * row it loads kala_tbl, keeps the row with that id and, when iscomposit contains "0", passes
	 * the id, the stored count and the unit price. Other faktype values do nothing.
	 */
	public void SetkalaAverage(){
		
		if(GlobalParmeters.faktype==1)
		{ new Thread(new Runnable() {
			
			@Override
			public void run() {
						// The thread reads Mgv after SaveFaktor has returned, so the grid must
						// still hold the saved rows while it runs.
						for(int i=0;i<Mgv.Records.size();i++)
						{
						   // Loads the whole table for every grid row and narrows it by id with a
						   // CriteriaType.same filter.
						   DataTable kdt=Par_GlobalData.LoadTable("kala_tbl", true);
						   Criteria kct=new Criteria();
						   kct.FieldName="id";
						   kct.Value=Mgv.GetFieldValH("id", i).trim();
						   kct.type= CriteriaType.same;
						   kdt=kdt.GetFilter(kct);

// Unit price is cost divided by countvahed: cost 120000 for a unit of 12 gives 10000.0. A cost or
// countvahed that does not parse throws inside the thread, not in the caller.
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
			// The sign depends on GlobalParmeters.faktype at call time, not on the faktype stored
			// with the invoice.
			if (GlobalParmeters.faktype == 3 || GlobalParmeters.faktype == 2)
			Par_GlobalData.UpdateMojoodi(dt.GetRecValue("kalaid", i), Double.parseDouble(dt.GetRecValue("count", i)) * Par_GlobalData.GetValueVahedCount(dt.GetRecValue("countvahed", i)), dt.GetRecValue("storeid", i));
			else
			Par_GlobalData.UpdateMojoodi(dt.GetRecValue("kalaid", i), ( - 1.0 * Double.parseDouble(dt.GetRecValue("count", i))) * Par_GlobalData.GetValueVahedCount(dt.GetRecValue("countvahed", i)), dt.GetRecValue("storeid", i));

		}
	}



	/**
	 * Starts an external POS app; ShowDialog hides it as soon as it is found.
	 */
	Button paycardbtn;
	Button persondetailbtn;
	Button sabtBTN;
	/**
	 * Sum of all row counts, refilled by GenerateDetail and printed as the item count in the
	 * footer.
	 */
	Double totalcount = 0.0;
	/**
	 * Credit amount of the invoice as loaded when editing; GetTotalMande subtracts it so only the
	 * change in credit counts. It stays 0 for a new invoice.
	 */
	long nesiye=0;
	/**
	 * HTML line with the party's previous balance and a trailing "<br>"; it is put in front of the
	 * balance text in the printed footer.
	 */
	String Mandeghabli = "";
	/**
	 * Journal number of the last save; it appears in toasts, option titles and prints, and once
	 * non-empty it stops DeleteTempChecks from removing the entered checks.
	 */
	String FinalSanadNum = "";

	static String kharjcheck = "0";
	static String Checkcost = "0";

    /**
     * True when accounts_tbl has any rows; the card amount, card bank and FromHessab fields are
     * only created and read then.
     */
    public boolean showcard=false;

    // Writes the journal entries of the invoice; the accounts used depend on the invoice type.
    public void SaveRooznamehData(String Fkid) {
        // Edits reuse TempSanadNum, which SaveFaktor has just filled, so SaveRooznamehData must
        // not run before SaveFaktor's header step.
        String SanadNum;
        if (par_addFaktor.Fakid == "-1") {
            SanadNum = Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
        } else {
            SanadNum = TempSanadNum;
        }
        // Sale: debit the party total, credit sales, then debit each payment and credit the party
        // with it. Total 1000000, naghd 600000, Checkcost 300000, discount 100000, nesiye 0 give
        // debits 1000000+600000+300000+100000 and credits 1000000+600000+300000+100000, leaving
        // the party at zero; any nesiye stays as the party's debit.
        if (GlobalParmeters.faktype == 2) {
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "فاکتور فروش به شماره" + Fkid, GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString()), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "901", "0001", "0000",
                    " شماره" + Fkid + " " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString()), "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "101", "0001", "0000",
                    " بابت فروش" + Fkid + " " + Personname, GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()), "0", "1");

            // The check debit is written only for a non-zero total, while the matching party
            // credit below is always written, with 0 when there are no checks.
            if (Long.parseLong(Checkcost) != 0L) {
                Par_GlobalData.AddRoozNameh(SanadNum, date, "104", "0000", "0000",
                        "دریافت چك  بابت فروش" + Fkid + " " + Personname, Checkcost, "0", "1");
            }
            // The card amount is parsed to long and written back as a string, so a non-numeric
            // value throws NumberFormatException and stops the remaining journal rows.
            if (showcard && (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString())) != 0L)) {
                Par_GlobalData.AddRoozNameh(SanadNum, date, "102", obj.GetCombo("cardbank").getValue(), "0000",
                        "دریافت کارتی  بابت فروش" + Fkid + " " + Personname, String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()))), "0", "1");
            }
            // The discount debit on 903/0001 is written even when the discount is 0; ShowDialog
            // later reads discounts back from this account on edit.
            Par_GlobalData.AddRoozNameh(SanadNum, date, "903", "0001", "0000",
                    " بابت فروش" + Fkid + " " + Personname, GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "0", "1");

            // Three or four party credits follow, one per payment kind, with the same amounts as
            // the debits above, so the invoice stays balanced row by row.
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "جمع دریافت نقدی بابت فروش " + Fkid + "از " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()), "1");
            // Credits the party with the check total even when it is 0.
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "جمع دریافت چک بابت فروش " + Fkid + "از " + Personname, "0", Checkcost, "1");
            if (showcard)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                        "جمع دریافت کارت بابت فروش " + Fkid + "از " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()), "1");

            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "جمع تخفیف بابت فروش " + Fkid + "از " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "1");
        } else if (GlobalParmeters.faktype == 1) {
            // Purchase: debit 801 and credit the party with the total as typed, then debit the
            // party with total minus nesiye and credit each payment source. Total 1000000, nesiye
            // 200000, naghd 500000, Checkcost 300000 give a party debit of 800000 against credits
            // of 500000 and 300000.
            Par_GlobalData.AddRoozNameh(SanadNum, date, "801", "0001", "0000",
                    "فاکتور شماره " + Fkid + "از " + Personname, obj.GetInputText("total").getText().toString(), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "فاکتور خرید شماره " + Fkid, "0", obj.GetInputText("total").getText().toString(), "1");

            if (showcard && (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString())) != 0L)) {
                Par_GlobalData.AddRoozNameh(SanadNum, date, "102", obj.GetCombo("cardbank").getValue(), "0000",
                        "پرداخت کارتی  بابت خرید" + Fkid + " " + Personname, "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()))), "1");

            }

            // Both branches post the same amount, total minus nesiye; a non-zero discount only
            // changes the description.
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) == 0L)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                        "جمع پرداخت ها بابت خرید " + Fkid, String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) -
                                Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()))), "0", "1");
            else Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "جمع پرداخت ها بابت خرید " + Fkid + " به انضمام تخفيف",
                    String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) -
                            Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()))), "0", "1");
            // Cash paid out is credited to 101/0001 after being parsed to long.
            Par_GlobalData.AddRoozNameh(SanadNum, date, "101", "0001", "0000",
                    "خرید شماره " + Fkid + " از " + Personname, "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");

            if (Long.parseLong(Checkcost) != 0L) {
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000",
                        "پرداخت چك بابت خرید شماره " + Fkid + " از " + Personname, "0", Checkcost, "1");

            }
            // Spent checks post three rows: credit 402, debit 402 and credit 104, each equal to
            // kharjcheck, so 402 nets to zero and 104 is credited by the spent amount. For example
            // kharjcheck 200000 gives 402 credit 200000, 402 debit 200000 and 104 credit 200000.
            if (Long.parseLong(kharjcheck) != 0L) {
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000",
                        "خرید شماره " + Fkid + " از " + Personname + " چک خرجی", "0", kharjcheck, "1");
                Par_GlobalData.AddRoozNameh(SanadNum, date, "402", "0000", "0000",
                        "چک خرجی بابت خرید شماره " + Fkid + " از " + Personname, kharjcheck, "0", "1");
                Par_GlobalData.AddRoozNameh(SanadNum, date, "104", "0000", "0000",
                        "چک خرجی بابت خرید شماره " + Fkid + " از " + Personname, "0", kharjcheck, "1");
                vosoolchecks(SanadNum);
            }
            // The 803/0001 discount credit is written only for a positive discount, unlike the
            // sale branch.
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) > 0L)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "803", "0001", "0000",
                        "خرید شماره " + Fkid + " از " + Personname, "0", GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "1");


        } else if (GlobalParmeters.faktype == 3) {
            // Purchase return: debit the party and credit 802 with the total, then debit each
            // amount received and credit the party with total minus nesiye. Discount is debited to
            // 803 here, and spent checks are not posted.
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "برگشت از خرید شماره " + Fkid, obj.GetInputText("total").getText().toString(), "0", "1");

            Par_GlobalData.AddRoozNameh(SanadNum, date, "802", "0001", "0000",
                    "شماره " + Fkid + " " + Personname, "0", obj.GetInputText("total").getText().toString(), "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "101", "0001", "0000",
                    "برگشت از خرید شماره " + Fkid + " از " + Personname, String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "0", "1");

            if (Long.parseLong(Checkcost) != 0L)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "104", "0000", "0000",
                        "دریافت چك  بابت برگشت از خرید" + Fkid + " " + Personname, Checkcost, "0", "1");

            // A positive discount is debited to 803/0001, the opposite side from the purchase
            // branch.
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) > 0L)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "803", "0001", "0000",
                        "برگشت از خرید شماره" + Fkid + " " + Personname, GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()), "0", "1");

            if (showcard && (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString())) != 0L))
                Par_GlobalData.AddRoozNameh(SanadNum, date, "102", obj.GetCombo("cardbank").getValue(), "0000",
                        "دریافت کارتی  بابت برگشت از خرید" + Fkid + " " + Personname, String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()))), "0", "1");

            // As in the purchase branch, the discount only changes the description of the party
            // credit.
            if (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString())) == 0L)
                Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                        "جمع دریافت ها بابت  برگشت از خرید " + Fkid, "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) -
                                Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()))), "1");

            else Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "جمع دریافت ها بابت  برگشت از خرید " + Fkid + " به انضمام تخفيف", "0",
                    String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())) -
                            Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()))), "1");

        } else if (GlobalParmeters.faktype == 4) {
            // Sale return: debit 902 and credit the party with the total, debit the party with
            // total minus nesiye, then credit card, cash, check and discount. Other faktype
            // values, such as 5 and 6, write no journal rows here.
            Par_GlobalData.AddRoozNameh(SanadNum, date, "902", "0001", "0000",
                    "شماره " + Fkid + " " + Personname, obj.GetInputText("total").getText().toString(), "0", "1");
            Par_GlobalData.AddRoozNameh(SanadNum, date, "103", personid, "0000",
                    "برگشت از فروش شماره " + Fkid, "0", obj.GetInputText("total").getText().toString(), "1");
            if (showcard && (Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString())) != 0L))
                Par_GlobalData.AddRoozNameh(SanadNum, date, "102", obj.GetCombo("cardbank").getValue(), "0000",
                        "پرداخت کارتی  بابت برگشت از فروش" + Fkid + " " + Personname, "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()))), "1");

            // The party debit equals total minus nesiye whatever the discount; for total 500000
            // and nesiye 100000 it is 400000.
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
            // Spent checks follow the same three-row pattern as purchases and are marked through
            // vosoolchecks.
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
     * Sums the checkcost column of Par_Aval_list.Gview. Rows of "1000000" and "500000" give
     * Checkcost "1500000" and a label of "چك:" plus the grouped sum.
     */
    public static void calcChecks() {
        try {
            gv = new MygridView();
            // gv ends up pointing at the shared check grid itself, which SaveRooznamehautomatic
            // later walks row by row.
            gv = Par_Aval_list.Gview;
            Long Sum = 0L;
            for (int i = 0; i < Par_Aval_list.Gview.Records.size(); i++) {
                // Each amount passes through Getcleanst and Long.valueOf; one row that does not
                // parse makes the catch below reset the total.
                Sum += Long.valueOf(GlobalVar.Getcleanst(Par_Aval_list.Gview.GetFieldValH("checkcost", i)));
            }
            Checkcost = String.valueOf(Sum);
            obj.GetLable("check").setText("چك:" + GlobalVar.StrTopart(String.valueOf(Sum)));
        } catch (Exception e) {
            // Any exception, including a missing grid, sets Checkcost to "0", so later sums and
            // Validateform see no checks.
            Checkcost = "0";
            obj.GetLable("check").setText("چك:0");
        }
    }

	/**
	 * Inserts one kalatransaction_tbl row with a fresh id. Count is passed already multiplied by
	 * the unit factor and is positive for both directions; direction is carried by faktype.
	 */
	public void InsertkalaTransaction(String kalaid,String Count,String date,String Fakid,String vahedid, String storeid)
	{
		Vector<InstDbItem> Dts=new Vector<InstDbItem>();
		InstDbItem dt=new InstDbItem();
		dt.FieldName="id";
		dt.FieldValue=Par_GlobalData.GetNextId("kalatransaction_tbl","id");
		Dts.add(dt);
		
		dt=new InstDbItem();
		dt.FieldName="kalaid";
		dt.FieldValue=kalaid;
		Dts.add(dt);
		
		dt=new InstDbItem();
		dt.FieldName="count";
		dt.FieldValue=Count;
		Dts.add(dt);
		
		dt=new InstDbItem();
		dt.FieldName="kdate";
		dt.FieldValue=date;
		Dts.add(dt);
		
		dt=new InstDbItem();
		dt.FieldName="fakid";
		dt.FieldValue=Fakid;
		Dts.add(dt);
		
		dt=new InstDbItem();
		dt.FieldName="vahedid";
		dt.FieldValue=vahedid;
		Dts.add(dt);
		
		dt=new InstDbItem();
		dt.FieldName="storeid";
		dt.FieldValue=storeid;
		Dts.add(dt);
		
		dt=new InstDbItem();
		dt.FieldName="faktype";
		// faktype is "0" when isSellFak is set and "1" otherwise, the same rule SaveDetailFaktor
		// uses for fakdetails_tbl.
		if (GlobalParmeters.isSellFak)
			dt.FieldValue="0";
		else
			dt.FieldValue="1";
		Dts.add(dt);
		
		dt=new InstDbItem();
		// Every row written here has IsComposit "0".
		dt.FieldName="IsComposit";
		dt.FieldValue="0";
		Dts.add(dt);
		Par_GlobalData.InsertData(Dts,"kalatransaction_tbl");
	}
	/**
	 * Builds the printed item rows by copying the Middle template once per grid row and filling
	 * its placeholders. It also refills totalcount, so GenerateHtmlCode must call it before
	 * filling <aghlam> in the footer.
	 */
	public String GenerateDetail(String Middle)
	{
		String retSt="";
		String Temp;
		// Reset so a second print of the same dialog does not add the counts twice.
		totalcount=0.0;
		for (int i=0; i<Mgv.Records.size();i++)
		{
			Temp=Middle.replace("<radif>", String.valueOf(i+1));
			Temp=Temp.replace("<kalaname>", Mgv.GetFieldValH("name",i));
			Temp=Temp.replace("<count>", Mgv.GetFieldValH("count",i));
			totalcount+=Double.parseDouble(Mgv.GetFieldValH("count",i));
			Temp=Temp.replace("<price>", Mgv.GetFieldValH("cost",i));
			Temp=Temp.replace("<rowdiscount>", Mgv.GetFieldValH("sumsood",i));
			Temp=Temp.replace("<vahed>", " "+par_addFaktor.GetVahedName(Mgv.GetFieldValH("vahedid",i),"name"));
			
			// Unit price is cost divided by countvahed as a double: cost 120000 and countvahed 12
			// print as StrTopart("10000.0").
			Temp=Temp.replace("<pricevahed>", GlobalVar.StrTopart(String.valueOf(Long.parseLong(GlobalVar.Getcleanst(Mgv.GetFieldValH("cost",i))) /
					(Double.parseDouble(GlobalVar.Getcleanst(Mgv.GetFieldValH("countvahed",i)))))));
			Temp=Temp.replace("<sumprice>", Mgv.GetFieldValH("sumcost",i));
			retSt+=Temp;
		}
		return retSt;
	}
	/**
	 * Builds the party's balance text for the SMS. The balance comes from GetTotalmoyin on account
	 * 103 plus personid up to the invoice date.
	 */
	public String GetTotalMande()
	{
		// GetTotalmoyin is called twice, once for the title and once for the difference.
		String Bedehkartype=Par_GlobalData.GetTotalmoyin("103"+this.personid, this.date).title;
		String Tafazol=Par_GlobalData.GetTotalmoyin("103"+this.personid, this.date).Tafazol;
		
		String s="";
		long nes;
		// Proformas show the stored difference and title as they are.
		if (GlobalParmeters.faktype==6)
		{
			s=Tafazol+" "+Bedehkartype;
		}
		else
		{
			// nes is the change in credit since the invoice was loaded: nesiye field minus the
			// loaded nesiye, negated for types other than 2 and 3. New sale, credit 200000: nes is
			// 200000; purchase: -200000.
			if (GlobalParmeters.faktype==3 || GlobalParmeters.faktype==2)
				nes=Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())) - nesiye;
			else
				nes=-(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())) - nesiye);
			String Titlemoyin;
			long tfz;
			// When the stored title equals the literal here, the difference is taken as it is; a
			// negative value switches to the other title and is made positive.
			if (Bedehkartype.trim().equals("بدهکار")) //not need to decrease nesiye
			{
				tfz=Long.parseLong(Tafazol);
				if (tfz<0) {
					Titlemoyin="بستانکار";	tfz=-tfz;
				}
				else
					Titlemoyin="بدهکار";
			}
			else
			{
				// Otherwise nes is subtracted: Tafazol 500000 and nes 200000 give 300000 with the
				// other title; Tafazol 100000 and nes 300000 give -200000, which flips to this
				// literal with 200000.
				tfz=Long.parseLong(Tafazol)-nes;//need to decrease nesiye				
				if (tfz<0) {
					Titlemoyin="بدهکار";	tfz=-tfz;
				}
				else
					Titlemoyin="بستانکار";
			}
			// The amount is grouped by StrTopart before the title is appended.
			s=GlobalVar.StrTopart(String.valueOf(tfz))+" "+Titlemoyin;
		}
		return s;
	}

	/**
	 * Builds the printed invoice HTML: header, one middle block per item and footer. type 0 takes
	 * the A4 templates; any other value takes the roll templates, with width, font size and border
	 * size chosen by type. PrintRoll58 passes 2 and PrintRoll80 passes 1.
	 */
	public String GenerateHtmlCode(int type)//type=0:normal type=1:rollpaper
	{
		// For a saved invoice the previous balance is rebuilt from the stored balance; for a new
		// one Mandeghabli was filled before saving in ShowDialog.
		if (!par_addFaktor.Fakid.trim().equals("-1"))
		{
			calcMandehghabli();
		}
		String Header="";
		String footer="";
		String Middle="";
		String Middle2="";
		// Proformas take their own footer template in both paper sizes.
		if (type==0)
		{
			Header=Par_GlobalData.ReadassetFile("fakA4h.php", Act);
			if (GlobalParmeters.faktype==6)
				footer=Par_GlobalData.ReadassetFile("fakA4f2.php", Act);
			else
				footer=Par_GlobalData.ReadassetFile("fakA4f.php", Act);
			Middle=Par_GlobalData.ReadassetFile("fakA4m.php", Act);
		}
		else
		{
			// The roll templates are the same files for type 1 and 2; only the values from
			// GetRollWidth, GetRollfontsize and GetRollbordersize change with type.
			Header=Par_GlobalData.ReadassetFile("fakrollh50.php", Act);
			if (GlobalParmeters.faktype==6)
				footer=Par_GlobalData.ReadassetFile("fakrollf2.php", Act);
			else
				footer=Par_GlobalData.ReadassetFile("fakrollf50.php", Act);
			Middle=Par_GlobalData.ReadassetFile("fakrollm50.php", Act);
		}
		// faktype 5 has no branch here, so its header keeps the <faktitle> placeholder.
		if (GlobalParmeters.faktype==1)
		{
			Header=Header.replace("<faktitle>", "فاکتور خرید");
		}
		else if (GlobalParmeters.faktype==2)
		{
			Header=Header.replace("<faktitle>", "فاکتور فروش");
		}
		else if (GlobalParmeters.faktype==3)
		{
			Header=Header.replace("<faktitle>", "برگشت از خرید");
		}
		else if (GlobalParmeters.faktype==4)
		{
			Header=Header.replace("<faktitle>", "برگشت از فروش");
		}
		else if (GlobalParmeters.faktype==6)
		{
			Header=Header.replace("<faktitle>", "پیش فاکتور");
		}

		
		//fill header
		
		String printwidth;
		int printfontsize;
		if (GlobalParmeters.isAppInstalled("com.bixolon.printersample", Act))
		{
			// Zoomzarib, width and font size are read the same way whichever app check succeeds.
			GlobalParmeters.Zoomzarib=publicQueries.getprintquality();
			printwidth=GlobalParmeters.GetRollWidth(type);
			printfontsize=publicQueries.getprintfontsize();
		}
		else
		{
			GlobalParmeters.Zoomzarib=publicQueries.getprintquality();
			printwidth=GlobalParmeters.GetRollWidth(type);
			printfontsize=publicQueries.getprintfontsize();
		}
		// Header and footer texts come from columns f4 and f5 of fakdetail row 1; newlines become
		// "<br>".
		Header=Header.replace("<header>", Par_GlobalData.GetLookupField("fakdetail", "id", "f4", "1").replaceAll("\n", "<br>"));
		Header=Header.replace("<mainwidth>", printwidth);
		Header=Header.replace("<fontsize>", GlobalParmeters.GetRollfontsize(type,printfontsize));
		Header=Header.replace("<bsize>", GlobalParmeters.GetRollbordersize(type));
		 // A new invoice prints the largest stored id; printing runs after the save, when the
		 // largest id is the one just written.
		 if (par_addFaktor.Fakid=="-1")
		 {
		 	Header=Header.replace("<fakid>", Par_GlobalData.getMax("id", "faktor_tbl"));
		 }
		 else
		 {
		 	Header=Header.replace("<fakid>", par_addFaktor.Fakid);
		 }
		 //get person detail
		 DataTable Pdt=new DataTable();
		 Pdt=Par_GlobalData.LoadTable("Persons_tbl", true);
		 Criteria ct=new Criteria();
		 ct.FieldName="id";
		 ct.Value=personid;
		 ct.type=CriteriaType.same;
		 Pdt=Pdt.GetFilter(ct);
		 
		 // If no person matches, what GetRecValue returns for row 0 decides these two fields.
		 Header=Header.replace("<cphone>", Pdt.GetRecValue("callnumber", 0));
		 Header=Header.replace("<address>", Pdt.GetRecValue("adress", 0));
		 Header=Header.replace("<customer>", Personname);
		 Header=Header.replace("<date>", GlobalVar.getPartDate(date));
		 Header=Header.replace("<sanadnum>", FinalSanadNum);
		 Middle2=GenerateDetail(Middle);
		 //fill footer
		 footer=footer.replace("<total>", obj.GetInputText("total").getText().toString());
		 // sen holds the total and total holds the discount, so ghabelpardakht is total minus
		 // discount: 1000000 minus 50000 prints 950000 grouped.
		 long sen=Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString()));
		 long total=Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()));
		 footer=footer.replace("<ghabelpardakht>", GlobalVar.StrTopart(String.valueOf(sen-total)));
		 // The summed item count is printed without a decimal part, through GetcleanStrwithoutdot.
		 footer=footer.replace("<aghlam>", GlobalVar.GetcleanStrwithoutdot(String.valueOf(totalcount)));
		 footer=footer.replace("<bsize>", GlobalParmeters.GetRollbordersize(type));
		 if (GlobalParmeters.faktype!=6)
		 {
			 footer=footer.replace("<naghd>", obj.GetInputText("naghd").getText().toString());
		 }
		 if (GlobalParmeters.faktype!=6)
			 footer=footer.replace("<nesiye>", obj.GetInputText("nesiye").getText().toString());
		 footer=footer.replace("<takhfif>", obj.GetInputText("discount").getText().toString());
		 
		 if (GlobalParmeters.faktype!=6) {
		 	// Received and spent checks print as one figure: Checkcost 300000 plus kharjcheck
		 	// 200000 prints 500000.
		 	footer=footer.replace("<check>", String.valueOf(Long.parseLong(Checkcost)+Long.parseLong(kharjcheck)));
		 }
		 if (showcard && GlobalParmeters.faktype!=6)
			 footer=footer.replace("<card>", obj.GetInputText("card").getText().toString());
		 footer=footer.replace("<footer>", Par_GlobalData.GetLookupField("fakdetail", "id", "f5", "1").replaceAll("\n", "<br>"));
		 String hessab="";
		 // With showhessab checked, the footer gets Mandeghabli and the balance after this
		 // invoice, both in front of the description.
		 if (obj2.GetCheckBox("showhessab").isChecked())
			hessab="<br>"+this.Mandeghabli+"مانده حساب به انضمام این فاکتور:"+GlobalVar.StrTopart(Par_GlobalData.GetTotalmoyin("103"+personid, date).Tafazol)+" "+Par_GlobalData.GetTotalmoyin("103"+personid, date).title;
		 footer=footer.replace("<desc>", hessab+obj2.GetInputText("desc").getText().toString().replaceAll("\n", "<br>"));
		// Commas in the middle and footer, such as grouped amounts, become "/" in the output; the
		// header is left as built.
		return Header+Middle2.replace(',', '/')+footer.replace(',', '/');
	}
	/**
	 * Replaces a blank total, naghd, card, nesiye or discount with "0" so later Long.parseLong
	 * calls get a number. The card field is read whether or not showcard is true.
	 */
	public void SetCleanfields()
	{
		if (obj.GetInputText("total").getText().toString().trim().equals(""))
			obj.GetInputText("total").setText("0");
		if (obj.GetInputText("naghd").getText().toString().trim().equals(""))
			obj.GetInputText("naghd").setText("0");
		if (obj.GetInputText("card").getText().toString().trim().equals(""))
			obj.GetInputText("card").setText("0");

		if (obj.GetInputText("nesiye").getText().toString().trim().equals(""))
			obj.GetInputText("nesiye").setText("0");
		if (obj.GetInputText("discount").getText().toString().trim().equals(""))
			obj.GetInputText("discount").setText("0");
	}
	/**
	 * Fills the invoice SMS template. Any exception is swallowed, so the SMS goes out with
	 * whatever placeholders were already replaced.
	 */
	public String ReplaceStrforsms(String Ent)
	{
		String Temp=Ent;
		try{
		// The SMS is sent after the save, so it shows the saved faktor's id as the printed header does.
		Temp=Temp.replace("<fakid>", par_addFaktor.Fakid=="-1" ? Par_GlobalData.getMax("id", "faktor_tbl") : par_addFaktor.Fakid);
		// faktype 5 has no title branch, as in GenerateHtmlCode.
		if (GlobalParmeters.faktype==1)
		{
			Temp=Temp.replace("<faktitle>", "فاکتور خرید");
		}
		else if (GlobalParmeters.faktype==2)
		{
			Temp=Temp.replace("<faktitle>", "فاکتور فروش");
		}
		else if (GlobalParmeters.faktype==3)
		{
			Temp=Temp.replace("<faktitle>", "برگشت از خرید");
		}
		else if (GlobalParmeters.faktype==4)
		{
			Temp=Temp.replace("<faktitle>", "برگشت از فروش");
		}
		else if (GlobalParmeters.faktype==6)
		{
			Temp=Temp.replace("<faktitle>", "پیش فاکتور");
		}
		// String.replace swaps every occurrence, so <mandeh> is filled here with GetTotalMande for
		// all types.
		Temp=Temp.replace("<mandeh>", GetTotalMande());
		// Proformas report only the total; cash, credit, card, discount and check are set to "0".
		if (GlobalParmeters.faktype==6)
		{
			Temp=Temp.replace("<total>", obj.GetInputText("total").getText().toString());
			Temp=Temp.replace("<card>", "0");
			Temp=Temp.replace("<naghd>", "0");
			Temp=Temp.replace("<nesiye>", "0");
			Temp=Temp.replace("<takhfif>", "0");
			Temp=Temp.replace("<check>", "0");

			String Tafazol=Par_GlobalData.GetTotalmoyin("103"+personid, date).Tafazol+" "+Par_GlobalData.GetTotalmoyin("103"+personid, date).title;
			Temp=Temp.replace("<mandeh>", Tafazol);
		}
		else
		{
			Temp=Temp.replace("<total>", obj.GetInputText("total").getText().toString());
			Temp=Temp.replace("<naghd>", obj.GetInputText("naghd").getText().toString());
			Temp=Temp.replace("<nesiye>", obj.GetInputText("nesiye").getText().toString());
			Temp=Temp.replace("<takhfif>", obj.GetInputText("discount").getText().toString());
		}
		// Card is filled only when the card fields exist; for proformas the placeholder is already
		// gone.
		if (showcard)
		{
			Temp=Temp.replace("<card>", obj.GetInputText("card").getText().toString());
		}
		 	// Checks are the grouped sum of received and spent checks.
		 	Temp=Temp.replace("<check>", GlobalVar.StrTopart(String.valueOf(Long.parseLong(Checkcost)+Long.parseLong(kharjcheck))));
		}
		catch(Exception ex)
		{
		}
		return Temp;
	}
	/**
	 * Fills the FormType 1 person SMS: <total> is cash plus all checks, e.g. naghd 200000 with
	 * Checkcost 300000 and kharjcheck 0 gives 500000. A naghd that does not parse throws to the
	 * caller.
	 */
	public String ReplaceSMSperson(String Ent)
	{
		String Temp=Ent;
		String naghd=obj.GetInputText("naghd").getText().toString();
		String checkq=String.valueOf(Long.parseLong(Checkcost)+Long.parseLong(kharjcheck));
		// Getcleanst is applied to naghd and to the summed check figure before parsing.
		Temp=Temp.replace("<total>", GlobalVar.StrTopart(String.valueOf(Long.parseLong(GlobalVar.Getcleanst(naghd))+Long.parseLong(GlobalVar.Getcleanst(checkq)))));
		Temp=Temp.replace("<naghd>", naghd);
		 
		 Temp=Temp.replace("<check>", GlobalVar.StrTopart(checkq));
		 String Tafazol="";
		 // The balance is read at the document date from sdate for the party chosen in the
		 // matching combo; other WhatFromhessab values leave <mandeh> empty.
		 if (WhatFromhessab=="pardakhttoperson")
			 
			 Tafazol=Par_GlobalData.GetTotalmoyin("103"+this.obj.GetCombo("toperson").getValue(), obj.GetDateobj("sdate").getValue()).Tafazol+" "+Par_GlobalData.GetTotalmoyin("103"+this.obj.GetCombo("toperson").getValue(), obj.GetDateobj("sdate").getValue()).title;
		 else if (WhatFromhessab=="getfromperson")
			 Tafazol=Par_GlobalData.GetTotalmoyin("103"+this.obj.GetCombo("fromperson").getValue(), obj.GetDateobj("sdate").getValue()).Tafazol+" "+Par_GlobalData.GetTotalmoyin("103"+this.obj.GetCombo("fromperson").getValue(), obj.GetDateobj("sdate").getValue()).title;
		 Temp=Temp.replace("<mandeh>", Tafazol);
		 return Temp;
	}
	
	/**
	 * Chooses template and recipient: FormType 0 uses column f1 and personid's mobile,
	 * getfromperson uses f3 and the fromperson mobile, pardakhttoperson uses f2 and the toperson
	 * mobile. Other FormType 1 types send nothing.
	 */
	public void SendSms(Activity act)
	{
		String replacesms;
		String FakSt;
		// The showdetailkala checkbox read below is only added on FormType 0, which is the only
		// branch that reads it.
		if (FormType==0)
		{
			FakSt=Par_GlobalData.GetLookupField("fakdetail", "id", "f1", "1");
			 replacesms=ReplaceStrforsms(FakSt);
			
			String Temp=new String();
			// One line per grid row is appended with name, count and total cost, separated by "|".
			if (obj2.GetCheckBox("showdetailkala").isChecked())
			{
				for (int i=0;i<Mgv.Records.size();i++)
				 {
					 Temp+="\n"+Mgv.GetFieldValH("name", i)+"|تعداد:"+Mgv.GetFieldValH("count", i)+"|فی کل:"+Mgv.GetFieldValH("sumcost", i);
				 }
			}
			replacesms+=Temp;
			// The message is handed to GlobalVar.sendSmsBySIntent together with the activity
			// passed in.
			GlobalVar.sendSmsBySIntent(
						Par_GlobalData.GetLookupField("Persons_tbl", "id", "mobile", this.personid), 
						replacesms,
						act);
		}
		else //fromperson or personto
		{
			// Comparison by == against the literal type names, the same way SomeComboshow sets up
			// the combos these branches read.
			if (WhatFromhessab=="getfromperson")
			{
				FakSt=Par_GlobalData.GetLookupField("fakdetail", "id", "f3", "1");
				 replacesms=ReplaceSMSperson(FakSt);
				GlobalVar.sendSmsBySIntent(
							Par_GlobalData.GetLookupField("Persons_tbl", "id", "mobile",obj.GetCombo("fromperson").getValue()), 
							replacesms,
							act);
			}
			else if (WhatFromhessab=="pardakhttoperson")
			{
				FakSt=Par_GlobalData.GetLookupField("fakdetail", "id", "f2", "1");
				 replacesms=ReplaceSMSperson(FakSt);
				GlobalVar.sendSmsBySIntent(
							Par_GlobalData.GetLookupField("Persons_tbl", "id", "mobile",obj.GetCombo("toperson").getValue()), 
							replacesms,
							act);
			}
		}
	}

	/**
	 * Inserts one fakdetails_tbl row per grid row and, except for proformas, changes stock and
	 * adds a kalatransaction_tbl row. Each row asks GetNextId for its id, so each insert has to
	 * finish before the next id is requested.
	 */
	public void SaveDetailFaktor(String Fkid)
	{
		
		for (int i=0; i<Mgv.Records.size();i++)
		{
			Vector<InstDbItem> Dts=new Vector<InstDbItem>();
			InstDbItem dt=new InstDbItem();
			dt.FieldName="id";
			// Ids are requested one row at a time, so a grid of three rows consumes three
			// consecutive ids.
			dt.FieldValue=Par_GlobalData.GetNextId("fakdetails_tbl","id");
			Dts.add(dt);
			
			dt=new InstDbItem();
			dt.FieldName="fakid";
			dt.FieldValue=Fkid;
			Dts.add(dt);
			
			dt=new InstDbItem();
			dt.FieldName="kalaid";
			dt.FieldValue=Mgv.GetFieldValH("id",i);
			Dts.add(dt);
			
			dt=new InstDbItem();
			dt.FieldName="personid";
			dt.FieldValue=personid;
			Dts.add(dt);
			
			dt=new InstDbItem();
			dt.FieldName="cost";
			dt.FieldValue=GlobalVar.Getcleanst(Mgv.GetFieldValH("cost",i));
			Dts.add(dt);
			
			dt=new InstDbItem();
			dt.FieldName="sumsood";
			dt.FieldValue=Mgv.GetFieldValH("sumsood",i);
			Dts.add(dt);
			
			dt=new InstDbItem();
			dt.FieldName="count";
			dt.FieldValue=Mgv.GetFieldValH("count",i);
			Dts.add(dt);
			
			dt=new InstDbItem();
			dt.FieldName="sumkol";
			dt.FieldValue=GlobalVar.Getcleanst(Mgv.GetFieldValH("sumcost",i));
			Dts.add(dt);
			
			dt=new InstDbItem();
			dt.FieldName="vahedid";
			dt.FieldValue=Mgv.GetFieldValH("vahedid",i);
			Dts.add(dt);
			
			dt=new InstDbItem();
			dt.FieldName="countvahed";
			dt.FieldValue=Mgv.GetFieldValH("countvahed",i);
			Dts.add(dt);
			
			
			dt=new InstDbItem();
			dt.FieldName="storeid";
			dt.FieldValue=Mgv.GetFieldValH("storeid",i);
			Dts.add(dt);

			// faktype of the detail row depends on isSellFak only, not on GlobalParmeters.faktype.
			dt=new InstDbItem();
			dt.FieldName="faktype";
			if (GlobalParmeters.isSellFak)
				dt.FieldValue="0";
			else
				dt.FieldValue="1";
			Dts.add(dt);
			
			Par_GlobalData.InsertData(Dts,"fakdetails_tbl");
			// Proformas store their rows but move no stock and write no transactions.
			if (GlobalParmeters.faktype!=6)
			{
				// Outgoing rows lower stock by count times countvahed: count 3 with countvahed 12
				// takes 36 from the row's store.
				if (GlobalParmeters.isSellFak) //in faktor foroosh///////////////////
				{
					//update kala
					Double chcount=Double.parseDouble(Mgv.GetFieldValH("count",i)) *Double.parseDouble(Mgv.GetFieldValH("countvahed",i));
		        	Par_GlobalData.UpdateMojoodi(Mgv.GetFieldValH("id",i),-1*chcount,Mgv.GetFieldValH("storeid",i));
		        	InsertkalaTransaction(Mgv.GetFieldValH("id",i), String.valueOf(chcount), date, Fkid,Mgv.GetFieldValH("vahedid",i),Mgv.GetFieldValH("storeid",i));
				
				}
				else       ///in faktor kharid////////////////
				{
					// Incoming rows add the same product to the row's store; the transaction count
					// is positive in both branches.
					Double chcount=Double.parseDouble(Mgv.GetFieldValH("count",i)) *Double.parseDouble(Mgv.GetFieldValH("countvahed",i));
						//Update kala
					Par_GlobalData.UpdateMojoodi(Mgv.GetFieldValH("id",i),
							Double.parseDouble(Mgv.GetFieldValH("count",i)) *Double.parseDouble(Mgv.GetFieldValH("countvahed",i)),Mgv.GetFieldValH("storeid",i));
					InsertkalaTransaction(Mgv.GetFieldValH("id",i), String.valueOf(chcount), date, Fkid,Mgv.GetFieldValH("vahedid",i),Mgv.GetFieldValH("storeid",i));
					
				}
			}
		}
	}
	/**
	 * True for the two transaction types that may pay with received checks; ShowDialog uses it for
	 * the spent-check label and button.
	 */
	public boolean IskharjCheckShow()
	{
		return (WhatFromhessab=="pardakhttoperson" || WhatFromhessab=="hazine");
	}
	/**
	 * False only for sandooghbebank, havaletoperson and ersalhavale; any other value, including
	 * whatever WhatFromhessab holds on a FormType 0 form, gives true.
	 */
	public boolean IsCheckShow()
	{
		return (WhatFromhessab!="sandooghbebank" && WhatFromhessab!="havaletoperson" && WhatFromhessab!="havaletoperson" && WhatFromhessab!="ersalhavale");
	}

	// Writes the journal entries for the selected transaction type under a new document number
	public void SaveRooznamehautomatic(Activity Contx)
	{
		// The description is set on the shared journal description before any journal row is
		// written below.
		if(obj2.GetInputText("desc").getText().toString().trim().equals("")) Par_GlobalData.rooznamehDesc=null;
		else Par_GlobalData.rooznamehDesc=obj2.GetInputText("desc").getText().toString().trim();
		
		// One fresh number covers all rows of the document and becomes FinalSanadNum even when no
		// branch matches WhatFromhessab.
		String SanadNum= Par_GlobalData.GetNextId("daftarRooznameh_tbl","sanadnumber");
		FinalSanadNum=SanadNum;
		// Bank to bank: debit the target bank and credit the source bank with naghd, then one pair
		// per check row in gv.
		if(WhatFromhessab=="banktobank"){
			GlobalParmeters.isVosool=true;
				Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("Tobank").getValue(), "0000", "واریزی به  " +obj.GetCombo("Tobank").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0", "1");
				Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("Frombank").getValue(), "0000", "واریزی از  " +obj.GetCombo("Frombank").getSelectedText(), "0",String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"1");
				if(Long.parseLong(Checkcost)!=0){
					// Uses gv from the last calcChecks; each check debits the target bank and
					// credits the bank account found by the check's account number.
					for(int i=0 ;i< gv.Records.size(); i++) {
						Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("Tobank").getValue(), "0000", "واریزی چک به  " +obj.GetCombo("Tobank").getSelectedText(),  GlobalVar.Getcleanst(gv.GetFieldValH("checkcost",i)),"0", "1");
			     		Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",Par_GlobalData.GetAccountid(gv.GetFieldVal("accountnumber",i)), "0000", "واریزی چک از  " +Par_GlobalData.GetBanknameBybankid(gv.GetFieldVal("bankid",i))+" از شماره حساب:"+gv.GetFieldVal("accountnumber",i),  "0",GlobalVar.Getcleanst(gv.GetFieldValH("checkcost",i)), "1");
					}
				}
		}
		else if(WhatFromhessab=="getfromperson"){
			// Receipt from a party: debits cash, the check account 104 and discount account
			// 601/0007, then credits the party with their sum. Naghd 400000, Checkcost 100000 and
			// discount 20000 credit the party 520000.
			GlobalParmeters.isVosool=false;
			String StA=" ";;
			String StB=" ";;
			String StC=" ";;
			if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0)
			{
				Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "101","0001", "0000", "دریافت از  " +obj.GetCombo("fromperson").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0", "1");
				StA="نقد به مبلغ:"+obj.GetInputText("naghd").getText().toString() +" ";
			}
			// StA, StB and StC build the description of the party credit from the parts that are
			// not zero.
			if(Long.parseLong(Checkcost)!=0){
				Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "104","0000", "0000", "دریافت  چک از  " +obj.GetCombo("fromperson").getSelectedText(), Checkcost,"0", "1");
				StB="چک به مبلغ: " +GlobalVar.StrTopart(Checkcost)+" ";
			}
			// Discount given is debited to 601/0007, an expense account.
			if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))!=0)
			{
				Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "601","0007", "0000", "پرداخت تخفیف به  " +obj.GetCombo("fromperson").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))),"0", "1");
				StC="تخفیف به مبلغ: " +obj.GetInputText("discount").getText().toString()+" ";
			}
    		
			//Par -1
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "103",obj.GetCombo("fromperson").getValue(), "0000", "دریافت  به صورت "+StA+StB+StC, "0",String.valueOf(Long.parseLong(Checkcost)+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))),"1");
    	    // With card fields the party is also credited with FromHessabVal, and the chosen bank
    	    // is debited with the same amount below.
    	    if(showcard){//اگر کارت انتخاب شده
    	    	//Par -2
    	    	Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "103",obj.GetCombo("fromperson").getValue(), "0000", "واریز به حساب "+obj.GetCombo("FromHessab").getSelectedText(), "0",GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()),"1");	
    	    }
    	    
    		//Par -3
    	    if(showcard){
    	    	// Card money received is debited to the bank chosen in FromHessab.
    	    	Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("FromHessab").getValue(), "0000", "دریافت از  "+obj.GetCombo("fromperson").getSelectedText(), GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()),"0","1");
    	    }
		}
		
		else if(WhatFromhessab=="hazine"){
			// Expense: debit the chosen expense with checks plus cash, plus a separate debit for
			// card money, then credit each source. Spent checks add credit 402, debit 402 and
			// credit 104, so debits K+C+N+card+K equal credits N+C+card+K+K.
			GlobalParmeters.isVosool=false;
			String StA=" ";;
			String StB=" ";;
			if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0) StA=" نقد ";;
			if(Long.parseLong(Checkcost)!=0 || Long.parseLong(kharjcheck)!=0)StB=" چک ";;
			// The first debit includes spent checks, received checks and cash; card money is
			// debited separately below.
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "601",obj.GetCombo("hazine").getValue(), "0000", "پرداخت به صورت "+StA+StB, String.valueOf(Long.parseLong(kharjcheck)+Long.parseLong(Checkcost)+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0", "1");
    	    	if(showcard){//اگر کارت انتخاب شده
    		   		//Par -2 
    		   		Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "601",obj.GetCombo("hazine").getValue(), "0000", "پرداخت از حساب "+obj.GetCombo("FromHessab").getSelectedText(), GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()),"0","1");
    	   	    }
    		   	// Cash and check credits are written only when non-zero.
    		   	if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0) Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "101","0001", "0000", "پرداخت "+obj.GetCombo("hazine").getSelectedText(), "0",String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"1");
     			if(Long.parseLong(Checkcost)!=0)Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "402","0000", "0000", "پرداخت چک جهت "+obj.GetCombo("hazine").getSelectedText(), "0", Checkcost, "1");
    		   	if(showcard){
     		   			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("FromHessab").getValue(), "0000", "بابت  "+obj.GetCombo("hazine").getSelectedText(), "0",GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()) ,"1");
    		   	}
    		   
    		   	//Par -3 
    		   	if(Long.parseLong(kharjcheck)!=0){
	     		   	// Spent checks are posted with the same three-row pattern as the invoice
	     		   	// journal and then marked through vosoolchecks.
	     		   	Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "402","0000", "0000", "چک خرجی بابت "+obj.GetCombo("hazine").getSelectedText(), "0", kharjcheck, "1");
	    		   	//Par -5 
	    		   	Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "402","0000", "0000", "چک خرجی بابت "+obj.GetCombo("hazine").getSelectedText(), kharjcheck,"0", "1");
	    		   	//Par -4 
	    		   	Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "104","0000", "0000", "چک خرجی بابت "+obj.GetCombo("hazine").getSelectedText(), "0", kharjcheck, "1");
	    		   	vosoolchecks(SanadNum);
    		   	}
		}
		else if(WhatFromhessab=="banktosandoogh"){
			// Bank to cash: debit 101/0001 and credit the source bank with naghd, plus one pair
			// per check row in gv.
			GlobalParmeters.isVosool=true;
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "101","0001", "0000", "دریافت از " +obj.GetCombo("Frombank").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0", "1");
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("Frombank").getValue(), "0000", "پرداخت به صندوق", "0",String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"1");
			// Each check row debits cash and credits the bank account found by the check's account
			// number.
			if(Long.parseLong(Checkcost)!=0){
				for(int i=0 ;i< gv.Records.size(); i++) {
					Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "101","0001", "0000", "وصول چک "+Par_GlobalData.GetBanknameBybankid(gv.GetFieldVal("bankid",i))+" به شماره حساب:"+gv.GetFieldVal("accountnumber",i),  GlobalVar.Getcleanst(gv.GetFieldValH("checkcost",i)),"0", "1");
					Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",Par_GlobalData.GetAccountid(gv.GetFieldVal("accountnumber",i)), "0000", "پرداخت چک به صندوق",  "0",GlobalVar.Getcleanst(gv.GetFieldValH("checkcost",i)), "1");
				}
			}
		}
		else if(WhatFromhessab=="sandooghbebank"){
			// Cash to bank: debit the chosen bank and credit 101/0001 with naghd; this branch
			// leaves isVosool as it was.
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("Tobank").getValue(), "0000", "واریزی از صندوق", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0","1");
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "101","0001", "0000", "واریزی به "+obj.GetCombo("Tobank").getSelectedText(), "0",String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"1");
		}
		else if(WhatFromhessab=="pardakhttoperson"){
			// Payment to a party: debit the party with spent checks, discount, checks and cash,
			// plus card, then credit 101, 402, 702/0002, the card bank and the spent-check rows.
			// Naghd 300000, Checkcost 100000, discount 10000 give a party debit of 410000.
			GlobalParmeters.isVosool=false;
			String StA=" ";;
			String StB=" ";;
			String StC=" ";;
			String StD=" ";
			if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0)
			{
				StA=" پرداخت نقدی به مبلغ:"+obj.GetInputText("naghd").getText().toString() +" ";
			}
			if(Long.parseLong(Checkcost)!=0){
				StB="پرداخت چک به مبلغ: " +Checkcost+" ";
			}
			if(Long.parseLong(kharjcheck)!=0){
				StC="خرج چک به مبلغ: " +kharjcheck+" ";
			}
			if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))!=0)
			{
				StD="تخفیف به مبلغ: " +obj.GetInputText("discount").getText().toString()+" ";
			}
			// The party debit uses the raw kharjcheck, discount, Checkcost and naghd; card money
			// is a second party debit below.
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "103",obj.GetCombo("toperson").getValue(), "0000", "پرداخت به صورت "+StA+StB+StC+StD, String.valueOf(Long.parseLong(kharjcheck)+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))+Long.parseLong(Checkcost)+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0","1");
    	    if(showcard){//اگر کارت انتخاب شده
    	    	Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "103",obj.GetCombo("toperson").getValue(), "0000", "پرداخت از حساب "+obj.GetCombo("FromHessab").getSelectedText(), GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()), "0","1");
    	    }
    	    if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0){
     	 	   Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "101","0001", "0000", "پرداخت به "+obj.GetCombo("toperson").getSelectedText(), "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");
    	 	}
    	 	if(Long.parseLong(Checkcost)!=0)
    	 		Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "402","0000", "0000", "پرداخت چک به "+obj.GetCombo("toperson").getSelectedText(), "0", Checkcost, "1");
    		// Discount received is credited to the income account 702/0002.
    		if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))!=0){
    			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "702","0002", "0000", "دریافت تخفیف از: "+obj.GetCombo("toperson").getSelectedText(), "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))), "1");
    		}
			if(showcard)
				Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(),"102", obj.GetCombo("FromHessab").getValue(), "0000", "پرداخت به  "+obj.GetCombo("toperson").getSelectedText(), "0",GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()), "1");
			// Spent checks add credit 402, debit 402 and credit 104, then are marked by
			// vosoolchecks.
			if(Long.parseLong(kharjcheck)!=0){
				Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "402","0000", "0000", "چک خرجی به "+obj.GetCombo("toperson").getSelectedText(), "0", kharjcheck, "1");
	    		Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "402","0000", "0000", "چک خرجی به "+obj.GetCombo("toperson").getSelectedText(), kharjcheck,"0","1");
	    		Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "104","0000", "0000", "چک خرجی به "+obj.GetCombo("toperson").getSelectedText(), "0", kharjcheck, "1");
	    		vosoolchecks(SanadNum);
    	    }		  	
  				
		}
		else if(WhatFromhessab=="daramad"){
			// Income: debit cash and the check account 104, then credit the chosen 702 income
			// account with their sum, e.g. naghd 50000 and Checkcost 20000 credit 70000.
			GlobalParmeters.isVosool=false;
			String StA=" ";;
			String StB=" ";;
			if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0) StA=" نقد ";
			if(Long.parseLong(Checkcost)!=0)StB=" چک ";
			if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0) Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "101","0001", "0000", "دریافت "+obj.GetCombo("daramad").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0", "1");
	 		if(Long.parseLong(Checkcost)!=0)Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "104","0000", "0000", "دریافت "+obj.GetCombo("daramad").getSelectedText()+" دریافت چک", Checkcost,"0", "1");
			// Credited even when both parts are zero, with an amount of "0".
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "702",obj.GetCombo("daramad").getValue(), "0000", "دریافت به صورت "+StA+StB, "0",  String.valueOf(Long.parseLong(Checkcost)+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"1");
	    }
		else if(WhatFromhessab=="havaletoperson"){
			// Incoming transfer: debit the chosen bank and credit the fromperson party with naghd.
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("Tobank").getValue(), "0000", "دریافت حواله از "+obj.GetCombo("fromperson").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0","1");
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "103",obj.GetCombo("fromperson").getValue(), "0000", "دریافت حواله واریزی به "+obj.GetCombo("Tobank").getSelectedText(), "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");
		}
		else if(WhatFromhessab=="ersalhavale"){
			// Outgoing transfer: debit the fromperson party and credit the chosen source bank with
			// naghd.
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "103",obj.GetCombo("fromperson").getValue(), "0000", "ارسال حواله از "+obj.GetCombo("Frombank").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0","1");
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("Frombank").getValue(), "0000", "ارسال حواله به "+obj.GetCombo("fromperson").getSelectedText(), "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");
		}
	}

	/**
	 * Adds the combos and card inputs each FormType 1 transaction type needs. Their names must
	 * match what ValidateAutomatic and SaveRooznamehautomatic read; ShowDialog calls this only for
	 * FormType 1.
	 */
	public void SomeComboshow(Activity Contx) {
		// Turns on showselectitem for every type; for FormType 0 ShowDialog sets it to false
		// instead.
		GlobalParmeters.showselectitem = true;
		if (WhatFromhessab == "banktobank") {
			GlobalParmeters.isVosool = true;
			// Bank combos list daftarmoyin_tbl rows with codek 102, leaving out codem 1020000,
			// joined with "AND".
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
			// Combos use name as text and codem as value, so the selected value is the account
			// code passed to AddRoozNameh.
			obj.AddCombo(Contx, "Frombank", "از بانک:", "daftarmoyin_tbl","name", "codem", "codem", 1, vc, "AND");
			obj.AddCombo(Contx, "Tobank", "به بانک:", "daftarmoyin_tbl", "name", "codem", "codem", 2, vc, "AND");
		} else if (WhatFromhessab == "getfromperson") {
			GlobalParmeters.isVosool = false;
			obj.AddCombo(Contx, "fromperson", "نام طرف حساب:","Persons_tbl", "name", "id", "id", 1, null, "");
			// With card fields present the receipt gets a bank account and an amount field, the
			// amount starting at "0".
			if (showcard) {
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
				obj.AddCombo(Contx, "FromHessab", "واریز به حساب:","daftarmoyin_tbl", "name", "codem", "codem", 1, vc,"AND");
				// FromHessabVal is a currency field; SaveRooznamehautomatic and ValidateAutomatic
				// read it only when showcard is true.
				obj.AddInputText(Contx, "FromHessabVal","مبلغ  دریافتی جهت واریز به حساب:", "FromHessabVal",TextTypes.currency);
				obj.GetInputText("FromHessabVal").setText("0");
			}
		} else if (WhatFromhessab == "hazine") {
			GlobalParmeters.isVosool = false;
			Vector<Criteria> vc = new Vector<Criteria>();
			Criteria ct1 = new Criteria();
			ct1.FieldName = "codek";
			ct1.Value = "601";
			ct1.type = CriteriaType.same;
			ct1.isNumber = false;
			vc.add(ct1);
			// Expense types are the daftarmoyin_tbl rows with codek 601.
			obj.AddCombo(Contx, "hazine", "نوع هزینه:","daftarmoyin_tbl", "name", "codem", "codem", 1, vc,"AND");
			if (showcard) {
				Vector<Criteria> vc1 = new Vector<Criteria>();
				Criteria ct11 = new Criteria();
				ct11.FieldName = "codek";
				ct11.Value = "102";
				ct11.type = CriteriaType.same;
				ct11.isNumber = false;
				vc1.add(ct11);
				Criteria ct2 = new Criteria();
				ct2.FieldName = "codem";
				ct2.Value = "1020000";
				ct2.type = CriteriaType.notsame;
				ct2.isNumber = false;
				vc1.add(ct2);
				obj.AddCombo(Contx, "FromHessab", "هزینه از حساب:","daftarmoyin_tbl", "name", "codem", "codem", 1, vc1,"AND");
				obj.AddInputText(Contx, "FromHessabVal", "مبلغ  هزینه از حساب:","FromHessabVal", TextTypes.currency);
				obj.GetInputText("FromHessabVal").setText("0");
			}
		} else if (WhatFromhessab == "banktosandoogh") {
			GlobalParmeters.isVosool = true;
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
			obj.AddCombo(Contx, "Frombank", "از بانک:","daftarmoyin_tbl", "name", "codem", "codem", 1, vc, "AND");
			
		} else if (WhatFromhessab == "sandooghbebank") {
			GlobalParmeters.isVosool = false;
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
			obj.AddCombo(Contx, "Tobank", "به بانک:","daftarmoyin_tbl", "name", "codem", "codem", 2, vc, "AND");
		} else if (WhatFromhessab == "pardakhttoperson") {
			GlobalParmeters.isVosool = false;
			obj.AddCombo(Contx, "toperson", "نام طرف حساب:","Persons_tbl", "name", "id", "id", 1, null, "");
			if (showcard) {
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
				obj.AddCombo(Contx, "FromHessab", "از حساب:","daftarmoyin_tbl", "name", "codem", "codem", 1, vc,"AND");
				obj.AddInputText(Contx, "FromHessabVal","مبلغ  پرداختی از حساب:", "FromHessabVal",TextTypes.currency);
				obj.GetInputText("FromHessabVal").setText("0");
			}
		} else if (WhatFromhessab == "daramad") {
			GlobalParmeters.isVosool = false;
			Vector<Criteria> vc = new Vector<Criteria>();
			Criteria ct1 = new Criteria();
			ct1.FieldName = "codek";
			ct1.Value = "702";
			ct1.type = CriteriaType.same;
			ct1.isNumber = false;
			vc.add(ct1);
			obj.AddCombo(Contx, "daramad", "نوع درآمد:","daftarmoyin_tbl", "name", "codem", "codem", 1, vc,"AND");
		} else if (WhatFromhessab == "havaletoperson") {
			GlobalParmeters.isVosool = false;
			obj.AddCombo(Contx, "fromperson", "نام طرف حساب:","Persons_tbl", "name", "id", "id", 1, null, "");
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
			obj.AddCombo(Contx, "Tobank", "به بانک:","daftarmoyin_tbl", "name", "codem", "codem", 2, vc, "AND");
		} else if (WhatFromhessab == "ersalhavale") {
			GlobalParmeters.isVosool = false;
			obj.AddCombo(Contx, "fromperson", "نام طرف حساب:","Persons_tbl", "name", "id", "id", 1, null, "");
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
			obj.AddCombo(Contx, "Frombank", "از بانک:","daftarmoyin_tbl", "name", "codem", "codem", 1, vc, "AND");
		}
	}
	
	/**
	 * True for every invoice form and for the two FormType 1 person types; it controls the SMS and
	 * party-detail buttons.
	 */
	public boolean isSMSshow(){
		return (FormType==0 || WhatFromhessab == "getfromperson" || WhatFromhessab =="pardakhttoperson"); 
	}
	
	public  void DeleteTempChecks(){
		// removes the checks stored for the current factor id when a check amount was entered;
		// once the document is saved (FinalSanadNum set) the checks belong to it and stay
		if ((FormType!=0 || par_addFaktor.Fakid=="-1") && Long.valueOf(GlobalVar.Getcleanst(Checkcost))>0 && FinalSanadNum.equals("")){
			// Deletes every checks_tbl row whose fakid is the number the check list was opened
			// with.
			Par_GlobalData.DelRec("checks_tbl", " fakid='"+Par_Aval_list.FakId+"'");
		}
	}
	
	/**
	 * Checks the FormType 1 form before saving and stops at the first problem with a warning
	 * dialog. "-1" is the value of a combo with nothing selected. Amounts themselves are not
	 * checked here.
	 */
	public Boolean ValidateAutomatic(Activity Contx){
		// The document date is checked first for every type.
		if (!obj.GetDateobj("sdate").IsValidDate()){
			GlobalVar.ShowDialogm(Contx, "هشدار",    "تاریخ وارد شده معتبر نمی باشد");
			return false;
		}
		if (WhatFromhessab == "banktobank"){
			// Both banks must be chosen for a bank to bank move.
			if (obj.GetCombo("Frombank").getValue().trim().equals("-1")){
				GlobalVar.ShowDialogm(Contx, "هشدار",    "بانک مبدا را انتخاب نمایید.");
				return false;
			}
			if (obj.GetCombo("Tobank").getValue().trim().equals("-1")){
				GlobalVar.ShowDialogm(Contx, "هشدار",    "بانک مقصد را انتخاب نمایید.");
				return false;
			}
		} 
		else if (WhatFromhessab=="getfromperson"){
			if (obj.GetCombo("fromperson").getValue().trim().equals("-1")){
				GlobalVar.ShowDialogm(Contx, "هشدار",    "نام طرف حساب را انتخاب نمایید.");
				return false;
			}
			// The card account must be chosen only when a positive card amount was typed; a blank
			// amount skips the check.
			if (showcard){
				// The blank test comes first, so Long.parseLong never sees an empty string.
				if (!obj.GetInputText("FromHessabVal").getText().toString().trim().equals("") &&
					Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString().trim()))>0){
						if (obj.GetCombo("FromHessab").getValue().trim().equals("-1")){
							GlobalVar.ShowDialogm(Contx, "هشدار",    "لطفا حساب مورد نظر را انتخاب نمایید.");
							return false;
						}		
				}
			}
		}
		else if (WhatFromhessab=="hazine"){
			if (obj.GetCombo("hazine").getValue().trim().equals("-1")){
				GlobalVar.ShowDialogm(Contx, "هشدار",    "نوع هزینه را انتخاب نمایید.");
				return false;
			}	
			if (showcard){
				if (!obj.GetInputText("FromHessabVal").getText().toString().trim().equals("") &&
					Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString().trim()))>0){
						if (obj.GetCombo("FromHessab").getValue().trim().equals("-1")){
							GlobalVar.ShowDialogm(Contx, "هشدار",    "لطفا حساب مورد نظر را انتخاب نمایید.");
							return false;
						}		
				}
			}
		}
		else if (WhatFromhessab=="banktosandoogh"){
			if (obj.GetCombo("Frombank").getValue().trim().equals("-1")){
				GlobalVar.ShowDialogm(Contx, "هشدار",    "نام بانک را انتخاب نمایید.");
				return false;
			}
		}
		else if (WhatFromhessab=="sandooghbebank"){
			if (obj.GetCombo("Tobank").getValue().trim().equals("-1")){
				GlobalVar.ShowDialogm(Contx, "هشدار",    "نام بانک را انتخاب نمایید.");
				return false;
			}
		}
		else if (WhatFromhessab=="pardakhttoperson"){
			if (obj.GetCombo("toperson").getValue().trim().equals("-1")){
				GlobalVar.ShowDialogm(Contx, "هشدار",    "نام طرف حساب را انتخاب نمایید.");
				return false;
			}
			if (showcard){
				if (!obj.GetInputText("FromHessabVal").getText().toString().trim().equals("") &&
					Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString().trim()))>0){
						if (obj.GetCombo("FromHessab").getValue().trim().equals("-1")){
							GlobalVar.ShowDialogm(Contx, "هشدار",    "لطفا حساب مورد نظر را انتخاب نمایید.");
							return false;
						}		
				}
			}
		}
		else if (WhatFromhessab=="daramad"){
			if (obj.GetCombo("daramad").getValue().trim().equals("-1")){
				GlobalVar.ShowDialogm(Contx, "هشدار",    "لطفا نوع درآمد را انتخاب نمایید.");
				return false;
			}	
		}
		else if (WhatFromhessab=="havaletoperson"){
			if (obj.GetCombo("fromperson").getValue().trim().equals("-1")){
				GlobalVar.ShowDialogm(Contx, "هشدار",    "لطفا نام طرف حساب را انتخاب نمایید.");
				return false;
			}	
			if (obj.GetCombo("Tobank").getValue().trim().equals("-1")){
				GlobalVar.ShowDialogm(Contx, "هشدار",    "لطفا حساب بانکی مورد نظر را انتخاب نمایید.");
				return false;
			}	
		}
		else if (WhatFromhessab=="ersalhavale"){
			if (obj.GetCombo("fromperson").getValue().trim().equals("-1")){
				GlobalVar.ShowDialogm(Contx, "هشدار",    "لطفا نام طرف حساب را انتخاب نمایید.");
				return false;
			}	
			if (obj.GetCombo("Frombank").getValue().trim().equals("-1")){
				GlobalVar.ShowDialogm(Contx, "هشدار",    "لطفا حساب بانکی مورد نظر را انتخاب نمایید.");
				return false;
			}
		}
		// Types without a branch here pass.
		return true;
		
	}
	
	/**
	 * Rebuilds the previous-balance line for a saved invoice from the current balance, which
	 * already includes this invoice. plus is everything settled now: cash, discount, received and
	 * spent checks, and card when present.
	 */
	public void calcMandehghabli(){
		long plus = 0;
		plus +=Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString().trim()));
		plus +=Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString().trim()));
	    plus +=Long.parseLong(Checkcost);
	    plus +=Long.parseLong(kharjcheck);
	    if (showcard){
	    	plus +=Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString().trim()));
	    }
	    // Total as typed, used as the amount the invoice adds to the balance.
	    long ghabelpardakht = Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString().trim()));
		// Balance of account 103 plus personid up to the invoice date.
		hessabType tp  = Par_GlobalData.GetTotalmoyin("103"+personid, date);
		// Positive means more debit than credit; for example 700000 debit and 200000 credit give
		// 500000.
		long tafzolbdehakr = Long.parseLong(GlobalVar.Getcleanst(tp.Bedehkar))-
						     Long.parseLong(GlobalVar.Getcleanst(tp.Bestankar));
		
			
		long mandehghab ;
		// A sale raised the balance by total minus plus, so that amount is taken off: balance
		// 700000, total 1000000, plus 800000 give a previous balance of 500000 with the debit
		// title.
		if (GlobalParmeters.isSellFak){ 
			mandehghab = tafzolbdehakr-(ghabelpardakht - plus);
			if  (mandehghab > 0){
				Mandeghabli = "مانده قبلی: " + GlobalVar.StrTopart(String.valueOf(mandehghab)) + " بدهکار";
			}
			else{
				Mandeghabli = "مانده قبلی: " + GlobalVar.StrTopart(String.valueOf(-mandehghab)) + " بستانکار";
			}
		} else{
			// Purchases work the other way and add total minus plus back.
			mandehghab = tafzolbdehakr+(ghabelpardakht - plus );
			if  (mandehghab > 0){
				Mandeghabli = "مانده قبلی: " + GlobalVar.StrTopart(String.valueOf(mandehghab)) + " بدهکار";
			}
			else{
				Mandeghabli = "مانده قبلی: " + GlobalVar.StrTopart(String.valueOf(-mandehghab)) + " بستانکار";
			}	
		}
		// The trailing "<br>" keeps the previous balance on its own line in the footer.
		Mandeghabli = Mandeghabli + "<br>";
	}

	/**
	 * Opens the payment dialog and builds its fields and buttons; setDefaultVals must come first.
	 * Any exception while building shows its message in a dialog instead of leaving the call.
	 */
	public void ShowDialog(final Activity Contx,String Title)
	{
		try
		{
			// Invoice forms turn off showselectitem; SomeComboshow turns it on for FormType 1.
			if (FormType == 0) {
				GlobalParmeters.showselectitem = false;

			}

			// Clears the shared journal description so one left from an earlier dialog is not
			// reused.
			Par_GlobalData.rooznamehDesc = null;

			// A proforma being saved as an invoice opens as a sale; pressing back sets faktype
			// back to 6.
			if (GlobalParmeters.ispishfaktor)
				GlobalParmeters.faktype = 2;

			GlobalParmeters.isVosool = false;


			GlobalParmeters.showMess = false;
			// Any row in accounts_tbl turns on the card fields for the whole dialog.
			DataTable dt3 = Par_GlobalData.LoadTable("accounts_tbl", true);


			if (dt3.getCount() > 0)
				showcard = true;
			else
				showcard = false;


			// Act and the two check totals are static, so opening a new dialog resets them for all
			// instances.
			Act=Contx;
			Checkcost="0";
			kharjcheck="0";
			LayoutInflater li = LayoutInflater.from(Contx);
			// The dialog view holds the two field layouts and the buttons found below.
			View viewDial = li.inflate(R.layout.par_regfaktor_dialog, null);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
			builder.setTitle(Title);
			// The dialog is shown before its fields are added, so they appear once the rest of
			// this method runs.
			AlertD=builder.setView(viewDial).create();
			AlertD.show();

			// Handles the back key: FormType 1 asks whether to leave without saving; FormType 0
			// deletes unsaved checks and lets the dialog close.
			AlertD.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
					// Both answers clear showMess; only the positive one deletes temporary checks,
					// clears the description and closes.
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										DeleteTempChecks();
										GlobalParmeters.showMess = false;
										Par_GlobalData.rooznamehDesc = null;
										AlertD.dismiss();
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										GlobalParmeters.showMess = false;
										break;
								}
							}
						};

						// Restores the proforma type that ShowDialog changed to 2 on opening.
						if (GlobalParmeters.ispishfaktor)
							GlobalParmeters.faktype = 6;

						AlertDialog.Builder builder = new AlertDialog.Builder(Contx);


						// onKey fires for both key-down and key-up of the back key. showMess stops
						// a second confirmation from stacking on the first, and both answers reset
						// it. On the automatic-entry form back is consumed so the prompt decides;
						// otherwise the key is left to the dialog's default handling.
						if (!GlobalParmeters.showMess && FormType == 1) {
							GlobalParmeters.showMess = true;
							builder.setMessage("سند مربوط هنوز ثبت نگردیده است جهت ثبت سند می بایست کلید ثبت اطلاعات را فشار دهید "
									+ "آیا مایل هستید بدون ثبت سند بازگردید؟").setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
									.setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
						} else {
							// On the invoice form back deletes checks entered for an unsaved
							// invoice, then the default handling closes the dialog.
							if (FormType == 0) {
								DeleteTempChecks();

							}
						}
					}

					// true consumes the event, which happens only for back on FormType 1.
					return keyCode == KeyEvent.KEYCODE_BACK && FormType == 1;
				}
			});
			
			// Scrap invoices are saved at once with totalcost from setDefaultVals, then the
			// activity is finished; the user enters nothing.
			if (GlobalParmeters.faktype==5)//5 is zayeat
			{
				SaveZayeat(totalcost);
				GlobalVar.Showtoast(Contx, 1000,"سند ثبت گردید");
				AlertD.dismiss();
				Contx.finish();
			}
			// New form holders for this dialog; the static obj now points at this dialog's fields
			// for calcChecks and CalcKharj.
			obj=new makeObjects();
			obj2 = new makeObjects();
			// Fields go into the fields layout through obj and options into the button layout
			// through obj2.
			Mly = (LinearLayout) AlertD.findViewById(R.id.regfak_dial_FieldsLayout);
			MlyButton = (LinearLayout) AlertD.findViewById(R.id.regfak_dial_buttonlayout);
			
			paycardbtn = (Button) AlertD.findViewById(R.id.paycardbtn);
			paycardbtn.setVisibility(View.GONE);
			
			sabtBTN=(Button)AlertD.findViewById(R.id.regfak_dial_SelectBTN);
			addchecktBTN=(Button)AlertD.findViewById(R.id.regfak_dial_addcheck);
			KharjeCheck=(Button)AlertD.findViewById(R.id.regfak_kharjecheck);
			SendSmsBTN=(Button)AlertD.findViewById(R.id.regfak_dial_sendsms);
			PrintA4=(Button)AlertD.findViewById(R.id.regfak_printa4btn);
			Printroll=(Button)AlertD.findViewById(R.id.regfak_printrollbtn);
			persondetailbtn=(Button)AlertD.findViewById(R.id.par_regfak_persondetail);
			
			persondetailbtn.setTypeface(GlobalVar.GetFont(Contx));
			Printroll.setTypeface(GlobalVar.GetFont(Contx));
			PrintA4.setTypeface(GlobalVar.GetFont(Contx));
			sabtBTN.setTypeface(GlobalVar.GetFont(Contx));
			addchecktBTN.setTypeface(GlobalVar.GetFont(Contx));
			KharjeCheck.setTypeface(GlobalVar.GetFont(Contx));
			SendSmsBTN.setTypeface(GlobalVar.GetFont(Contx));
	
			
			obj.SetMainLayout(Mly);
			// The SMS button is visible only on FormType 1 person forms; on the invoice form SMS
			// is offered later from showOptions.
			if(isSMSshow() && FormType==1)
			{
				SendSmsBTN.setVisibility(View.VISIBLE);
			}
			else
			{
				
				// For a new invoice the previous balance is taken now, before the save changes it;
				// a saved invoice has it rebuilt by calcMandehghabli when printing.
				if (par_addFaktor.Fakid.trim().equals("-1") && FormType==0) 
				{
					Mandeghabli="مانده قبلی:" + GlobalVar.StrTopart(Par_GlobalData.GetTotalmoyin("103" + personid, date).Tafazol) 
				    + " " + Par_GlobalData.GetTotalmoyin("103" + personid, date).title+"<br>";
				}
				else
				{
					Mandeghabli = "";
				}
				
				SendSmsBTN.setVisibility(View.INVISIBLE);
				SendSmsBTN.setLayoutParams(new LinearLayout.LayoutParams(0,0));
			}
			
			// Only the FormType 1 form has a date field; it starts at today's date.
			if (FormType==1) {
			obj.Adddate(Contx, "sdate", "تاریخ ثبت سند:", "sdate");
			obj.GetDateobj("sdate").Setvalue(GlobalVar.GetDate());}
			
			// The party-detail button follows isSMSshow, so it is hidden on FormType 1 types
			// without a party.
			if(isSMSshow())
			{
				persondetailbtn.setVisibility(View.VISIBLE);
			
			}
			else
			{
				persondetailbtn.setVisibility(View.INVISIBLE);
				persondetailbtn.setLayoutParams(new LinearLayout.LayoutParams(0,0));
				
			}
			
			// The roll button is always hidden; roll printing is reached through showOptions.
			Printroll.setVisibility(View.INVISIBLE);
			Printroll.setLayoutParams(new LinearLayout.LayoutParams(0,0));
			// Direct A4 printing is offered only when editing a saved invoice, labelled as
			// printing again.
			if(par_addFaktor.Fakid=="-1")
			{
				PrintA4.setVisibility(View.INVISIBLE);
				PrintA4.setLayoutParams(new LinearLayout.LayoutParams(0,0));
			}
			else
				PrintA4.setText(R.string.printagain);
			
			// FormType 1 combos come before the amount fields in the layout.
			if(FormType==1)
				SomeComboshow(Contx);
			
			// Field creation order decides the order on screen: total, naghd, nesiye, card bank
			// and amount, then discount.
			if(FormType==0)
				obj.AddInputText(Contx, "total", "مجموع فاکتور:", "total", TextTypes.currency); 
			
			// Proformas on the invoice form get no naghd field; FormType 1 always has one.
			if(GlobalParmeters.faktype!=6 || FormType==1)
				obj.AddInputText(Contx, "naghd", "نقد:", "naghd", TextTypes.currency); 
			
			// nesiye exists only on invoice forms other than proformas; Validateform and
			// SaveFaktor read it.
			if(FormType==0 && GlobalParmeters.faktype!=6)
				obj.AddInputText(Contx, "nesiye", "نسیه:", "nesiye", TextTypes.currency);

			// The card bank combo uses the same bank filter as SomeComboshow: codek 102 without
			// codem 1020000.
			if(FormType==0 && GlobalParmeters.faktype!=6  && showcard){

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



				// The card bank combo is created before the card amount field.
				obj.AddCombo(Contx,"cardbank","حساب مربوط به کارت خوان:","daftarmoyin_tbl","name","codem","codem",1,vc,"AND");
				obj.AddInputText(Contx, "card", "مبلغ کارت خوان:", "card", TextTypes.currency);
				}
				
			// Discount is a percent-type input on the invoice form and on the two person types
			// only.
			if(FormType==0)
			obj.AddInputText(Contx, "discount", "\u062a\u062e\u0641\u064a\u0641:", "discount", TextTypes.percent);
			else
			{
				// Other FormType 1 types have no discount field.
				if(WhatFromhessab=="getfromperson" || WhatFromhessab=="pardakhttoperson" )
					obj.AddInputText(Contx, "discount", "\u062a\u062e\u0641\u064a\u0641:", "discount", TextTypes.percent);
				
			}
				
			
				// The check label is created when checks can be taken and the form is not a
				// proforma; calcChecks writes to it.
				if((IsCheckShow() || FormType==0) && GlobalParmeters.faktype!=6 )
					obj.AddLable(Contx, "check", "\u0686\u0643:0");
				// The spent-check label appears on purchase-side invoices and on pay and expense
				// documents, never on proformas.
				if((!GlobalParmeters.isSellFak || IskharjCheckShow()) && GlobalParmeters.faktype!=6)
					obj.AddLable(Contx, "kharjcheck", "\u0686\u0643\u0647\u0627\u06cc \u062e\u0631\u062c \u0634\u062f\u0647:0");
				// && binds tighter than ||, so the button is hidden for FormType 1 types without
				// checks, and for any proforma.
				if(!IsCheckShow() && FormType!=0  || GlobalParmeters.faktype==6)
				{
					addchecktBTN.setLayoutParams(new LinearLayout.LayoutParams(0,0));;
					addchecktBTN.setVisibility(View.INVISIBLE);
				}
				else
				{addchecktBTN.setVisibility(View.VISIBLE);}
				
				// Sale forms hide the spent-check button unless the type is a payment or expense.
				if((GlobalParmeters.isSellFak) && !IskharjCheckShow())
				{KharjeCheck.setLayoutParams(new LinearLayout.LayoutParams(0,0));;
				KharjeCheck.setVisibility(View.INVISIBLE);}
				else
				{KharjeCheck.setVisibility(View.VISIBLE);	}	

			
				// The total field starts with totalcost from setDefaultVals.
				if(FormType==0)
			obj.GetInputText("total").setText(totalcost);
			
			
				
			if(FormType==0  && GlobalParmeters.faktype!=6 )
			{
				
			   // The saved setting chooses where the amount from setDefaultVals goes: 1 puts it in
			   // nesiye, 0 in naghd, any other value leaves both at "0".
			   if (publicQueries.getsavecosttype() == 1)
			   {
					
					obj.GetInputText("naghd").setText("0");
					
					obj.GetInputText("nesiye").setText(naghddetail);
					obj.GetInputText("nesiye").requestFocus();
				}
				else if (publicQueries.getsavecosttype() == 0)
				{
					obj.GetInputText("naghd").setText(naghddetail);
					obj.GetInputText("nesiye").setText("0");
					obj.GetInputText("naghd").requestFocus();
				}

				else
				{
					obj.GetInputText("naghd").setText("0");
					obj.GetInputText("nesiye").setText("0");
					obj.GetInputText("naghd").requestFocus();
				}
			}
			else if(FormType==1)
				obj.GetInputText("naghd").setText("0");

			// Card amount starts at "0" whenever the card field exists.
			if (showcard && FormType == 0 && GlobalParmeters.faktype != 6)
			{
				obj.GetInputText("card").setText("0");

			}


			
				// On the invoice form the discount field is given isnaghdtxt, the naghd field and
				// the total as its main value.
				if(FormType==0)
				{
			obj.GetInputText("discount").setText(discountdetail);
			// The link is set up after naghd and total have their starting values, since
			// SetMainval takes the parsed total.
			obj.GetInputTextMainObj("discount").isnaghdtxt=true;
			obj.GetInputTextMainObj("discount").NaghdEditText=obj.GetInputText("naghd");
			obj.GetInputTextMainObj("discount").SetMainval(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())));
			}
			
				else
				{
					if(WhatFromhessab=="getfromperson" || WhatFromhessab=="pardakhttoperson")
						obj.GetInputText("discount").setText("0");
					
				}
				
				// obj2 fields go below the buttons: checkboxes, then the description.
				obj2.SetMainLayout(MlyButton);

				// showhessab starts checked, so the printed footer shows the party's balance
				// unless it is cleared.
				if(FormType==0)
				{
					obj2.AddcheckBox(Contx, "showhessab", "آیا حساب فرد در توضیحات نمایش داده شود");
					obj2.GetCheckBox("showhessab").setChecked(true);

					obj2.AddcheckBox(Contx, "showdetailkala", "آیا  ریز اقلام در پیامک نمایش داده شود");

					// Only sales get the option to save even when more is received than the
					// invoice total; Validateform reads it.
					if(GlobalParmeters.faktype==2){
						obj2.AddcheckBox(Contx, "SavegetPerson", "آیا  در صورت بیشتر بودن مبلغ دریافتی از مبلغ فاکتور، فاکتور ثبت گردد");
					}
				}
				// Offered only for a new sale return; the save handler then also saves a scrap
				// invoice for the same rows.
				if(GlobalParmeters.faktype==4 && FormType==0 && par_addFaktor.Fakid=="-1" )
				{
				obj2.AddcheckBox(Contx, "zayeat", "آیا پس از ثبت این فاکتور ،فاکتور ضایعات نیز برای این کالاها ثبت گردد.");
				}
				
				// The description field is always created last, and all save paths read it.
				obj2.AddInputText(Contx, "desc", "توضیحات:", "desc", TextTypes.text);
				
				//in sooorat ke dar halate virayesh estefadeh shavad
				if(FormType==0 && par_addFaktor.Fakid!="-1" && !GlobalParmeters.ispishfaktor)
				{
					// Editing a saved invoice: cash, credit, card and description are reloaded
					// from its faktor_tbl row.
					obj.GetInputText("naghd").setText(Par_GlobalData.Getfakbyid( par_addFaktor.Fakid, "naghd"));
					obj.GetInputText("nesiye").setText(Par_GlobalData.Getfakbyid( par_addFaktor.Fakid, "nesiye"));
					
					// Keeps the stored credit so GetTotalMande counts only the change.
					nesiye = Long.parseLong(GlobalVar.Getcleanst( obj.GetInputText("nesiye").getText().toString()));

					if (showcard)
					{
						obj.GetInputText("card").setText(Par_GlobalData.Getfakbyid(par_addFaktor.Fakid, "cardprice"));
						obj.GetCombo("cardbank").Setvalue(Par_GlobalData.Getfakbyid(par_addFaktor.Fakid,"cardbank"));
					}

					// A description that cannot be loaded leaves the field empty without stopping
					// the dialog.
					try
					{
						obj2.GetInputText("desc").setText(Par_GlobalData.Getfakbyid( par_addFaktor.Fakid, "fdesc"));
					}
					catch(Exception e)
					{

					}
				
					
					// Received checks are stored with fakid equal to the invoice's journal number,
					// so they are summed by that number into Checkcost.
					DataTable dt=Par_GlobalData.LoadTable("checks_tbl",true);
					Criteria ct=new Criteria();
					long chcost=0;
					
					ct.FieldName="fakid";
					// Getfakbyid reads the sanadnum column of the invoice row.
					ct.Value=Par_GlobalData.Getfakbyid( par_addFaktor.Fakid, "sanadnum");
					ct.type=CriteriaType.same;
					
					
					dt=dt.GetFilter(ct);
					
					for (int i = 0; i < dt.getCount(); i++) 
					{
						chcost += Long.parseLong(dt
								.GetRecValue("checkcost", i));
					}
					
					// Overwrites the "0" set at the start of ShowDialog with the stored check
					// total.
					Checkcost = String.valueOf(chcost);

					obj.GetLable("check").setText(
							"\u0686\u0643:" + GlobalVar
									.StrTopart(Checkcost));


					// For non-sale invoices the checks stored under the journal number become the
					// spent checks, one checktem each.
					if(!GlobalParmeters.isSellFak)
					{
						DataTable dt1 = Par_GlobalData.LoadTable("checks_tbl", true);

						Criteria ct1 = new Criteria();
						ct1.FieldName = "sanadnumber";
						ct1.Value = Par_GlobalData.Getfakbyid(par_addFaktor.Fakid, "sanadnum");
						// FinalSanadNum is set here only on this non-sale path; a sale edit gets
						// it when SaveFaktor runs.
						FinalSanadNum = ct1.Value;

						ct1.type = CriteriaType.same;

						dt1 = dt1.GetFilter(ct1);

						for (int i = 0; i < dt1.getCount(); i++) {
							checktem ch = new checktem();
							ch.id = dt1.GetRecValue("id", i);
							ch.checkcost = Long.parseLong(dt1
									.GetRecValue("checkcost", i));
							// CalcKharj runs after each addition, so the label always shows the
							// running total.
							Kharjchecks.add(ch);
							CalcKharj();
						}
					}




					// The discount is not stored in faktor_tbl; it is recovered from this
					// invoice's journal rows.
					DataTable dt2 = Par_GlobalData.LoadTable("daftarRooznameh_tbl", true);

					Vector<Criteria> crts = new Vector<Criteria>();

					Criteria ct1

							= new Criteria();
					ct1.FieldName = "sanadnumber";
					ct1.Value = Par_GlobalData.Getfakbyid(par_addFaktor.Fakid, "sanadnum");
					ct1.type = CriteriaType.same;
					crts.add(ct1);

					Criteria ct2 = new Criteria();

					// Sales look for 9030001, where SaveRooznamehData debits the sale discount;
					// purchases for 8030001, where the purchase discount is credited.
					ct2.FieldName = "codeM";

					if(GlobalParmeters.isSellFak)
						ct2.Value="9030001";
					else
						ct2.Value="8030001";

					ct2.type = CriteriaType.same;
					crts.add(ct2);




					// Both criteria must match: same journal number and the discount account.
					dt2 = dt2.GetFilter(crts, "AND");
					long discount=0;

					// Sales sum the debit column and purchases the credit column, e.g. one 903 row
					// with 50000 debit restores a discount of 50000.
					for (int i = 0; i < dt2.getCount(); i++)
					{
						if(GlobalParmeters.isSellFak)
						{
							discount += Long.parseLong(dt2.GetRecValue("bedehkar", i));
						}
						else
						{
							discount += Long.parseLong(dt2.GetRecValue("bestankar", i));
						}
					}

					// Set after the discount link was created above, so the restored amount
					// replaces discountdetail.
					obj.GetInputText("discount").setText(String.valueOf(discount));



				}
				
				// Opens the party history dialog for GetPersonid.
				persondetailbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						par_persondetail_dial pr=new par_persondetail_dial();
						
						// Invoices other than proformas also pass the credit amount entered, so
						// the history can include it.
						if(FormType==0 && GlobalParmeters.faktype!=6)
						{
							// For sales the credit amount is passed as is. Otherwise it is
							// negated. FormType 1 and proformas pass 0.
							if(GlobalParmeters.isSellFak)
						pr.ShowDialog(Contx, "سابقه مالی طرف حساب", GetPersonid(), Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())));
							else
								//send with oposit value if is not sell
								pr.ShowDialog(Contx, "سابقه مالی طرف حساب", GetPersonid(), -Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())));
						}
						else
						{
							// FormType 1 forms and proformas pass 0.
							pr.ShowDialog(Contx, "سابقه مالی طرف حساب", GetPersonid(), 0L);
						}
					}
				});
				
				// The spent-check dialog is opened without any arguments from this form.
				KharjeCheck.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						par_kharjecheck dial=new par_kharjecheck();
						dial.ShowDialog(Contx, "لیست چکهای دریافتی جهت خرج");
							
					}
				});
				
				//printA4
				PrintA4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// On a saved invoice, print-again goes straight to the options list
						// without saving.
						showOptions();
					}
				});
				
				
				//PrintRoll
				Printroll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
					

						// Prints only a balanced form; Validateform may instead ask how to book
						// the difference.
						if(Validateform(Contx))
						{
							// Type 2 selects the roll templates with the sizes for type 2.
							String Printhtml=GenerateHtmlCode(2);
							// Writes a fixed file that is printed and a copy named with the date
							// and time.
							GlobalVar.generateNewNoteOnSD("printroll.htm", Printhtml, "parminprint");
							GlobalVar.generateNewNoteOnSD("printroll"+GlobalVar.GetDate().trim()+"-"+GlobalVar.Gettime().replace(":", "-").trim() + ".htm", Printhtml, "parminprint");
							
							try
							{
								GlobalVar.copyFileFromAssets(Contx, "BKoodak.ttf", Environment.getExternalStorageDirectory().getAbsolutePath()+"/parminprint/BKoodak.ttf");
							}
							catch(Exception ex)
							{ex.printStackTrace();}
							try
							{
								GlobalVar.copyFileFromAssets(Contx, "BNazanin.ttf", Environment.getExternalStorageDirectory().getAbsolutePath()+"/parminprint/BNazanin.ttf");
							}
							catch(Exception ex)
							{ex.printStackTrace();}

							GlobalParmeters.Printing("printroll.htm",Act);

						}
					}
				});
				
				//Sabt
				sabtBTN.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						try 
						{

							// changeLock records whether this click took the shared lock; only the
							// owner releases it and starts the background send.
							Boolean changeLock = Boolean.valueOf(true);
							// FormType 1 saves one journal document; other forms save an invoice.
							if(FormType == 1 )
							{
								if(ValidateAutomatic(Contx))
								{
									// If the lock is already held, the save still runs but this
									// click neither releases it nor sends.
									if (Par_GlobalData.islock)
									 {
										changeLock = false;

									} else {
										Par_GlobalData.islock = true;
										changeLock = true;
									}

									
									// On failure the lock is released before the exception goes on
									// to the outer catch.
									try {
										SaveRooznamehautomatic(Contx);
									} catch (RuntimeException e) {
										if (changeLock == true)
											Par_GlobalData.islock = false;
										throw e;
									}
									
									// A successful owner releases the lock and then starts
									// SendSqlDatasInbackground.
									if (changeLock == true) {
										Par_GlobalData.islock = false;
										Par_GlobalData.SendSqlDatasInbackground();
									}

									// Person receipts and payments go on to SMS and print options;
									// the other types close with a toast.
									if(WhatFromhessab=="getfromperson" || WhatFromhessab=="pardakhttoperson" )
									{
										showOptions();

									}
									else
									{
										Par_GlobalData.rooznamehDesc = null;
										GlobalVar.Showtoast(
												Contx,
												1000,
												"سند ثبت گردید");
										AlertD.dismiss();
									}
								}
							}
							else if(Validateform(Contx))
							{
									// Hiding the save button before saving keeps a second tap from
									// saving the invoice twice. A failed save makes it visible
									// again.
									sabtBTN.setVisibility(View.INVISIBLE);
									
								 // Invoices other than proformas go through SaveFaktor; proformas
								 // through SavePishfaktor.
								 if(GlobalParmeters.faktype!=6)
								 {
									 // Same lock rule as the FormType 1 path, with the release in
									 // finally so it happens on failure too.
									 if (Par_GlobalData.islock)
									 {
										changeLock = false;

								 	} else {
										Par_GlobalData.islock = true;
										changeLock = true;
									}
									// A failure brings the save button back and is then shown by
									// the outer catch.
									try {
										SaveFaktor();
									} catch (RuntimeException e) {
										sabtBTN.setVisibility(View.VISIBLE);
										throw e;
									} finally {
									 if (changeLock == true) {
										 Par_GlobalData.islock = false;
										 Par_GlobalData.SendSqlDatasInbackground();
									 }
									}
									

						
									// Sale returns may also save scrap for the same rows.
									if (GlobalParmeters.faktype == 4)
									{
										
										// The zayeat checkbox exists only for a new invoice, and
										// the Fakid test comes first so it is never read
										// otherwise.
										if (par_addFaktor.Fakid=="-1" && obj2.GetCheckBox("zayeat").isChecked())
										{
											// The scrap save takes the lock on its own, since the
											// invoice save already released it.
											if (Par_GlobalData.islock)
											{
												changeLock = false;

											} else {
												Par_GlobalData.islock = true;
												changeLock = true;
											}
											// The scrap invoice uses totalcost from setDefaultVals
											// and the same grid rows.
											try {
												SaveZayeat(totalcost);
											} finally {
											if (changeLock == true) {
												Par_GlobalData.islock = false;
												Par_GlobalData.SendSqlDatasInbackground();
											}
											}
											GlobalVar.Showtoast(Contx,
													1000,
													"فاکتور  ضایعات ثبت گردید");
										}
										
										showOptions();
										
										
									} else 
										
										
									{
										showOptions();
									}

								}
								else// if type==6(pishfaktor)
								{
									// Proformas use the same lock rule as invoices.
									if (Par_GlobalData.islock) 
									{
										changeLock = false;
									
									} 
									else 
									{
										Par_GlobalData.islock = true;
										changeLock = true;
									}
									// Only a failing proforma save makes the button visible again.
									try {
										SavePishfaktor();
									} catch (RuntimeException e) {
										sabtBTN.setVisibility(View.VISIBLE);
										throw e;
									} finally {
									if (changeLock == true)
									{
										Par_GlobalData.islock = false;
										Par_GlobalData.SendSqlDatasInbackground();
									}
									}
									showOptions();
								}
							}

						} 
						catch (Exception ex)
						{
							// Any exception from validation or saving, including ones rethrown
							// above, is shown as a message; the dialog stays open.
							GlobalVar.ShowDialogm(Contx, "", ex.getMessage());
						}
						
					}
				});
				
				//Send SMS
				SendSmsBTN.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// SMS needs ActiveType above 1; otherwise an activation message is shown.
						if (GlobalParmeters.ActiveType > 1)
						try 
						{
							SendSms(Contx);
						}
						catch(Exception ex)
						{
							GlobalVar.ShowDialogm(Contx, "", ex.getMessage());
						}
						else
						{
							
							GlobalParmeters.ShowActivetypeErr(Act, "شما امکان  ارسال پیامک را ندارید حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد نسخه ی نقره ای است.آیا مایل به فعال سازی هستید؟");
						}
					}
				});
				
				// pay card
				paycardbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Starts a fixed activity of an external POS app by explicit component
						// name.
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.setComponent(new ComponentName("ir.co.pna.pos",
								"ir.co.pna.pos.MainActivity"));
						Contx.startActivity(intent);
					}
				});
				
				 // Opens the check list for this payment and sets the shared values it reads.
				 addchecktBTN.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							try {

								// The party the checks belong to: personid on invoices, or the
								// selected person combo on FormType 1.
								GlobalParmeters.Personforcheck=GetPersonid();

								// Invoice forms mark sale checks as received and other checks as
								// paid; FormType 1 keeps the flag it had.
								if(FormType==0)
								{
								if	(GlobalParmeters.isSellFak)
									GlobalParmeters.isGetCheck=true;
									else
									GlobalParmeters.isGetCheck=false;}
								
								// The list dialog works on checks_tbl.
								Par_GlobalData.ListTableName="checks_tbl";

								prchecks=new Par_Aval_list();

								// Marks the list as opened from this payment form.
								prchecks.isfak=true;

								if(FormType==0)
								GlobalParmeters.isVosool=false;
								
								
								// Checks are stored under a journal number: the next free one for
								// a new invoice, the saved invoice's sanadnum otherwise. Edit mode
								// and DeleteTempChecks find them by this number.
								if(par_addFaktor.Fakid=="-1")	
								prchecks.FakId=Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
								else
								prchecks.FakId=Par_GlobalData.Getfakbyid(par_addFaktor.Fakid, "sanadnum");
								
								
								prchecks.ShowDialog(Contx,"\u0648\u0631\u0648\u062f \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0686\u0643 \u0647\u0627");
							
							} catch (Exception ex) {
								GlobalVar.ShowDialogm(Contx, "", ex.getMessage());
							}
							
						}
					});
				 
		}
		catch(Exception ex)
		{
			// Catches failures anywhere in building the dialog, such as a missing view or a number
			// that does not parse.
			GlobalVar.ShowDialogm(Contx, "", ex.getMessage());
		}
		
		
	}

    /**
     * Checks that naghd, nesiye, discount, card, Checkcost and kharjcheck add up to the total. All
     * callers reach it only with FormType 0. Proformas pass at once.
     */
    public boolean Validateform(Context cont) {
        // Proformas on the invoice form have no naghd or nesiye field, so they skip the sums.
        if ( GlobalParmeters.faktype==6 && FormType == 0)
            return true;

        // Blank fields become "0" before parsing.
        if (obj.GetInputText("naghd").getText().toString().trim().length() < 1)
            obj.GetInputText("naghd").setText("0");
        if (obj.GetInputText("nesiye").getText().toString().trim().length() < 1)
            obj.GetInputText("nesiye").setText("0");
        if (obj.GetInputText("discount").getText().toString().trim().length() < 1)
            obj.GetInputText("discount").setText("0");
        if (showcard && obj.GetInputText("card").getText().toString().trim().length() < 1)
            obj.GetInputText("card").setText("0");


        // Card is counted only when its field exists.
        long allsum = 0;
        allsum += Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()));
        allsum += Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()));
        allsum += Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()));

        if (showcard) {
            allsum += Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()));
        }
        // Received and spent checks count toward the total.
        allsum += Long.parseLong(Checkcost);
        allsum += Long.parseLong(kharjcheck);
        // final so the chooser listener below can use it.
        final long total = Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString()));


        // Exact match: the caller saves or prints.
        if (allsum == total) {
            return true;
        }

        // Shortfall: the user picks where the rest goes, e.g. total 1000000 with 850000 entered
        // puts 150000 into the chosen field. The method returns false, so the user taps save
        // again.
        if (total - allsum > 0) {

            final long finalAllsum = allsum;

            ArrayList<String> options = new ArrayList<String>();
            options.add("نسیه"); //0
            options.add("نقد");//1
            options.add("تخفیف");//2
            options.add("انصراف");//3
            // The list is built on Act, the activity of the last opened dialog.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(Act, android.R.layout.select_dialog_item, options);
            AlertDialog.Builder builder = new AlertDialog.Builder(Act);
            builder.setTitle("مجموع نقد ،نسيه،چك،پرداخت کارت ،تخفيف و چکهای خرج شده بايد برابر با مبلغ قابل پرداخت باشد .ما بقی مبلغ چگونه در نظر گرفته شود؟");
            // which 0 fills nesiye, 1 naghd, 2 discount; 3 closes with no change.
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {


                    // The chosen field is set to the difference, replacing what it held.
                    if (which == 0)//نسیه
                        obj.GetInputText("nesiye").setText(String.valueOf(total - finalAllsum));
                    else if (which == 1)//نقد
                        obj.GetInputText("naghd").setText(String.valueOf(total - finalAllsum));

                    else if (which == 2)//تخفیف
                        obj.GetInputText("discount").setText(String.valueOf(total - finalAllsum));

                }

            });
            builder.show();
            // false until the user saves again with the now balanced fields.
            return false;
        } else {
            // More than the total passes only for a sale with SavegetPerson checked; otherwise a
            // warning is shown and false returned.
            if (GlobalParmeters.faktype == 2 && obj2.GetCheckBox("SavegetPerson").isChecked()) {
                return true;
            } else
                GlobalVar.ShowDialogm(cont, "هشدار", "مجموع نقد ،نسيه،چك،پرداخت کارت ،تخفيف و چکهای خرج شده بايد برابر با مبلغ قابل پرداخت باشد.");
            return false;
        }


    }

    /**
     * Posts a cash receipt as one document: debit cash 101/0001 and credit the party under 103
     * with the same amount. Returns the new journal number; it uses no dialog fields.
     */
    public String SaveDaryaftenaghdi(String desc, String naghd, String pid, String pname, String date) {

        // The number is requested once and used for both rows, so the pair shares a document.
        String SanadNum = Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
        Par_GlobalData.AddRoozNameh(SanadNum, date, "101", "0001","0000", "دریافت از  " + pname + " " + desc, naghd, "0", "1");
        Par_GlobalData.AddRoozNameh(SanadNum, date, "103", pid, "0000","دریافت  به صورت  نقد  " + desc, "0", naghd, "1");
        return SanadNum;
    }

    /**
     * Invoices are printed only after Validateform passes; FormType 1 prints the document template
     * without validation. Type 2 selects the roll sizes used for this option.
     */
    public void PrintRoll58() {
        // Only the invoice branch writes the date-named copy and copies the second font.
        if (FormType == 0) {
            if (Validateform(Act)) {
                String Printhtml = GenerateHtmlCode(2);
                // The fixed name is the file passed to Printing; the second file keeps a dated
                // copy.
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
            // FormType 1 prints the receipt or payment document, which needs FinalSanadNum and the
            // sdate field.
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
     * Same steps as PrintRoll58 but with type 1 roll sizes.
     */
    public void PrintRoll80() {
        if (FormType == 0) {
            if (Validateform(Act)) {
                // Type 1 chooses the roll template sizes for this option.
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
     * Builds the printed receipt or payment document from the mali.php asset. Only getfromperson
     * and pardakhttoperson fill it; for other types the template comes back with only the size
     * placeholders filled.
     */
    public String Generatemalihtml(int type) {
        String content = Par_GlobalData.ReadassetFile("mali.php", Act);
        // A4 uses fixed values: font 20, border 1 and width 18cm.
        if (type == 0) {
            content = content.replace("<fontsize>", "20").replace("<bsize>", "1").replace("<mainwidth>", "18cm");
        } else {
            // Roll sizes come from the print quality and font size settings, as in
            // GenerateHtmlCode.
            GlobalParmeters.Zoomzarib = publicQueries.getprintquality();
            String printwidth = GlobalParmeters.GetRollWidth(type);
            int printfontsize = publicQueries.getprintfontsize();
            content = content.replace("<fontsize>", GlobalParmeters.GetRollfontsize(type, printfontsize));
            content = content.replace("<bsize>", GlobalParmeters.GetRollbordersize(type)).replace("<mainwidth>", printwidth);
        }
        // The receipt lists cash, checks and discount; amounts that are zero are left out.
        if (WhatFromhessab == "getfromperson") {
            content = content.replace("<sanadtitle>", "سند دریافت از طرف حساب");
            content = content.replace("<date>", GlobalVar.getPartDate(obj.GetDateobj("sdate").getValue()));
            content = content.replace("<sanadnumber>", FinalSanadNum);
            content = content.replace("<pname>", obj.GetCombo("fromperson").getSelectedText());
            String Tafazol = GlobalVar.StrTopart(Par_GlobalData.GetTotalmoyin("103"+obj.GetCombo("fromperson").getValue(),obj.GetDateobj("sdate").getValue()).Tafazol)+" "+Par_GlobalData.GetTotalmoyin("103"+obj.GetCombo("fromperson").getValue(),obj.GetDateobj("sdate").getValue()).title;
            content = content.replace("<mande>", Tafazol).replace("<nahvehtitle>", ":نحوه دریافت");
            String nahveh = "";
            // Zero tests parse the cleaned field, but the printed value is the text as typed.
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
            String Tafazol = GlobalVar.StrTopart(Par_GlobalData.GetTotalmoyin("103"+obj.GetCombo("toperson").getValue(),obj.GetDateobj("sdate").getValue()).Tafazol)+" "+Par_GlobalData.GetTotalmoyin("103"+obj.GetCombo("toperson").getValue(),obj.GetDateobj("sdate").getValue()).title;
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

            // The card line is added whenever showcard is true, even when the amount is 0.
            if(showcard)
                nahveh += "کارت:<br>" + obj.GetInputText("FromHessabVal").getText().toString() + "<br>";

            content = content.replace("<nahveh>", nahveh);
            content = content.replace("<desc>", obj2.GetInputText("desc").getText().toString());
        }


        // Commas are not replaced here, unlike GenerateHtmlCode.
        return content;
    }

    /**
     * A4 printing; invoices need Validateform, FormType 1 documents print the mali template under
     * separate file names.
     */
    public void PrintA4() {
        if (FormType == 0) {
            if (Validateform(Act)) {
                // Type 0 selects the A4 templates.
                String Printhtml = GenerateHtmlCode(0);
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
            // Only BKoodak is copied for documents, while the invoice branch copies BNazanin.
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
     * Shown after every save and re-shown after each action: SMS, A4, 58 and 80 roll printing, or
     * finish. It clears the shared journal description and announces FinalSanadNum.
     */
    public void showOptions() {
        // Cleared here because every save path ends in this method or closes the dialog.
        Par_GlobalData.rooznamehDesc = null;
        // The toast shows for 10000 ms.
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
        // which matches the option order: 0 SMS, 1 A4, 2 roll 58, 3 roll 80, 4 finish.
        builder2.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // SMS needs ActiveType above 1 and re-opens the options on success; a failure
                // shows its message and leaves the options closed.
                if (which == 0) {//ارسال پیامک
                    if (GlobalParmeters.ActiveType > 1) {
                        try {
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
                    // After A4 printing the options come back only when ActiveType is above 2;
                    // roll printing needs above 3.
                    if (GlobalParmeters.ActiveType > 2)
                        showOptions();

                } else if (which == 2) {//چاپ بر روی کاغذ رولی عرض 58
                    // The roll printer pixel width is set before printing: 260 times zaribquality
                    // for 58, 300 times it for 80.
                    bixolonprint.WidthPix = (int) (260 * zaribquality);
                    PrintRoll58();
                    if (GlobalParmeters.ActiveType > 3)
                        showOptions();

                } else if (which == 3) {//چاپ بر روی کاغذ رولی عرض 80
                    bixolonprint.WidthPix = (int) (300 * zaribquality);
                    PrintRoll80();
                    if (GlobalParmeters.ActiveType > 3)
                        showOptions();

                } else if (which == 4) {//پایان
                    // Finish closes the dialog and the activity that opened it.
                    AlertD.dismiss();
                    Act.finish();

                }

            }

        });
        builder2.show();

    }
}
