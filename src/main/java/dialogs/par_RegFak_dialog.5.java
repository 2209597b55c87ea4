package dialogs;

import android.app.Activity;

import classes.Criteria;
import classes.CriteriaType;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.hessabType;
import classes.makeObjects;
import java.util.Vector;
import rsys.menueditor.Faktor.par_addFaktor;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.avaldore.Par_Aval_list;

public class par_RegFak_dialog {
	/**
	 * Static, like FormType, Checkcost and kharjcheck, so the value is shared by every instance of
	 * this dialog.
	 */
	public static String WhatFromhessab;
	static makeObjects obj;
	static Par_Aval_list prchecks;
	String date;
	String personid;
	String Mandeghabli = "";
	static String Checkcost = "0";
	static String kharjcheck = "0";
	public boolean showcard = false;
	public static int FormType = 0;
	
	/**
	 * Builds the mode-specific combos and inputs for WhatFromhessab and sets isVosool: true for
	 * banktobank and banktosandoogh, false for every other listed mode.
	 */
	public void SomeComboshow(Activity Contx) {
		// Set before any combo is added, for every mode.
		GlobalParmeters.showselectitem = true;
		if (WhatFromhessab == "banktobank") {
			GlobalParmeters.isVosool = true;
			// Keeps rows whose codek is "102" except the row with codem "1020000", both conditions
			// joined with AND.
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
			obj.AddCombo(Contx, "Frombank", "از بانک:", "daftarmoyin_tbl","name", "codem", "codem", 1, vc, "AND");
			obj.AddCombo(Contx, "Tobank", "به بانک:", "daftarmoyin_tbl", "name", "codem", "codem", 2, vc, "AND");
		} else if (WhatFromhessab == "getfromperson") {
			GlobalParmeters.isVosool = false;
			obj.AddCombo(Contx, "fromperson", "نام طرف حساب:","Persons_tbl", "name", "id", "id", 1, null, "");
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
				obj.AddInputText(Contx, "FromHessabVal","مبلغ  دریافتی جهت واریز به حساب:", "FromHessabVal",TextTypes.currency);
				// Starts at "0" so the amount check in ValidateAutomatic finds a number when the
				// user leaves it untouched.
				obj.GetInputText("FromHessabVal").setText("0");
			}
		} else if (WhatFromhessab == "hazine") {
			GlobalParmeters.isVosool = false;
			// Only codek "601" rows are offered here, with no codem exclusion.
			Vector<Criteria> vc = new Vector<Criteria>();
			Criteria ct1 = new Criteria();
			ct1.FieldName = "codek";
			ct1.Value = "601";
			ct1.type = CriteriaType.same;
			ct1.isNumber = false;
			vc.add(ct1);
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
			// Only codek "702" rows are offered here.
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
	 * True for FormType 0, and in any form type for the two person payment modes.
	 */
	public boolean isSMSshow(){
		return (FormType==0 || WhatFromhessab == "getfromperson" || WhatFromhessab =="pardakhttoperson"); 
	}
	
	public  void DeleteTempChecks(){
		// removes the checks stored for the current factor id when a check amount was entered
		if ((FormType!=0 || par_addFaktor.Fakid=="-1") && Long.valueOf(GlobalVar.Getcleanst(Checkcost))>0){
			Par_GlobalData.DelRec("checks_tbl", " fakid='"+Par_Aval_list.FakId+"'");
		}
	}
	
	/**
	 * Checks the date first for every mode, then the combos of the current mode, and stops at the
	 * first failure with a single warning. A mode matching no branch passes on the date alone.
	 */
	public Boolean ValidateAutomatic(Activity Contx){
		if (!obj.GetDateobj("sdate").IsValidDate()){
			GlobalVar.ShowDialogm(Contx, "هشدار",    "تاریخ وارد شده معتبر نمی باشد");
			return false;
		}
		if (WhatFromhessab == "banktobank"){
			// A combo value of "-1" means nothing was chosen.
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
			if (showcard){
				// The account is required only when a positive amount is entered; an empty or zero
				// amount leaves FromHessab optional.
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
		return true;
		
	}
	
	/**
	 * Builds Mandeghabli from everything paid on the form (cash, discount, check, check cost,
	 * card) against the invoice total and the person's ledger balance.
	 */
	public void calcMandehghabli(){
		long plus = 0;
		plus +=Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString().trim()));
		plus +=Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString().trim()));
	    // Checkcost and kharjcheck are parsed as they stand, without Getcleanst, so they must hold
	    // plain digits.
	    plus +=Long.parseLong(Checkcost);
	    plus +=Long.parseLong(kharjcheck);
	    // The card field is read only when showcard is set.
	    if (showcard){
	    	plus +=Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString().trim()));
	    }
	    long ghabelpardakht = Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString().trim()));
		// The account code is "103" followed by personid, so personid "25" queries "10325" as of
		// date.
		hessabType tp  = Par_GlobalData.GetTotalmoyin("103"+personid, date);
		// Positive means the debit side exceeds the credit side.
		long tafzolbdehakr = Long.parseLong(GlobalVar.Getcleanst(tp.Bedehkar))-
						     Long.parseLong(GlobalVar.Getcleanst(tp.Bestankar));
		
			
		long mandehghab ;
		if (GlobalParmeters.isSellFak){ 
			// For a sale the unpaid part of this invoice is taken off the ledger balance;
			// otherwise it is added. With Bedehkar 500, Bestankar 200, total 1000 and 400 paid:
			// sale gives 300 - 600 = -300, shown as 300 بستانکار; otherwise 300 + 600 = 900
			// بدهکار.
			mandehghab = tafzolbdehakr-(ghabelpardakht - plus);
			// A zero balance falls to the else branch and is labelled بستانکار with amount 0.
			if  (mandehghab > 0){
				Mandeghabli = "مانده قبلی: " + GlobalVar.StrTopart(String.valueOf(mandehghab)) + " بدهکار";
			}
			else{
				Mandeghabli = "مانده قبلی: " + GlobalVar.StrTopart(String.valueOf(-mandehghab)) + " بستانکار";
			}
		} else{
			mandehghab = tafzolbdehakr+(ghabelpardakht - plus );
			if  (mandehghab > 0){
				Mandeghabli = "مانده قبلی: " + GlobalVar.StrTopart(String.valueOf(mandehghab)) + " بدهکار";
			}
			else{
				Mandeghabli = "مانده قبلی: " + GlobalVar.StrTopart(String.valueOf(-mandehghab)) + " بستانکار";
			}	
		}
		// The line break is added in every branch so the text can be joined to following HTML
		// lines.
		Mandeghabli = Mandeghabli + "<br>";
	}
	


}
