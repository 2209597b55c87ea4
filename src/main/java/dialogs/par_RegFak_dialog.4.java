package dialogs;

import android.app.Activity;
import classes.GlobalParmeters;
import classes.makeObjects;

import objects.MygridView;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;

/**
 * Checkcost and kharjcheck are strings parsed with Long.parseLong at every use and start as "0".
 * They and gv, obj and WhatFromhessab are static, so all instances share them. The description
 * comes from obj2.
 */
public class par_RegFak_dialog {

	public static String WhatFromhessab ;
	static MygridView gv;
	public boolean showcard = false;
	String FinalSanadNum="";
	makeObjects obj2;
	static makeObjects obj ;	
	static String Checkcost="0";
	static String kharjcheck="0";

	// Writes the journal entries for the selected transaction type under a new document number
	public void SaveRooznamehautomatic(Activity Contx)
	{
		// A blank or all-space description is stored as null, not as an empty string.
		if(obj2.GetInputText("desc").getText().toString().trim().equals("")) Par_GlobalData.rooznamehDesc=null;
		else Par_GlobalData.rooznamehDesc=obj2.GetInputText("desc").getText().toString().trim();
		
		// Every row written in this call shares this one number. It is also kept in FinalSanadNum.
		// If WhatFromhessab matches no branch, nothing is written, but FinalSanadNum is still set.
		String SanadNum= Par_GlobalData.GetNextId("daftarRooznameh_tbl","sanadnumber");
		FinalSanadNum=SanadNum;
		// isVosool is set only by the branches shown. sandooghbebank, havaletoperson and
		// ersalhavale leave it at whatever value it already had.
		if(WhatFromhessab=="banktobank"){
			GlobalParmeters.isVosool=true;
				Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("Tobank").getValue(), "0000", "واریزی به  " +obj.GetCombo("Tobank").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0", "1");
				Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("Frombank").getValue(), "0000", "واریزی از  " +obj.GetCombo("Frombank").getSelectedText(), "0",String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"1");
				if(Long.parseLong(Checkcost)!=0){
					// Each index of gv.Records gets two rows with the same checkcost, one in each
					// amount slot. Those amounts go in as Getcleanst returns them, without
					// Long.parseLong. The Checkcost total is used only to decide whether the loop
					// runs.
					for(int i=0 ;i< gv.Records.size(); i++) {
						Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("Tobank").getValue(), "0000", "واریزی چک به  " +obj.GetCombo("Tobank").getSelectedText(),  GlobalVar.Getcleanst(gv.GetFieldValH("checkcost",i)),"0", "1");
			     		Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",Par_GlobalData.GetAccountid(gv.GetFieldVal("accountnumber",i)), "0000", "واریزی چک از  " +Par_GlobalData.GetBanknameBybankid(gv.GetFieldVal("bankid",i))+" از شماره حساب:"+gv.GetFieldVal("accountnumber",i),  "0",GlobalVar.Getcleanst(gv.GetFieldValH("checkcost",i)), "1");
					}
				}
		}
		else if(WhatFromhessab=="getfromperson"){
			GlobalParmeters.isVosool=false;
			String StA=" ";;
			String StB=" ";;
			String StC=" ";;
			// Cash is written only when nonzero. StA, StB and StC start as a single space, so the
			// description below always has text.
			if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0)
			{
				Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "101","0001", "0000", "دریافت از  " +obj.GetCombo("fromperson").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0", "1");
				// The description repeats the field text as typed, while the amount uses the
				// Getcleanst value.
				StA="نقد به مبلغ:"+obj.GetInputText("naghd").getText().toString() +" ";
			}
			if(Long.parseLong(Checkcost)!=0){
				Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "104","0000", "0000", "دریافت  چک از  " +obj.GetCombo("fromperson").getSelectedText(), Checkcost,"0", "1");
				StB="چک به مبلغ: " +GlobalVar.StrTopart(Checkcost)+" ";
			}
			if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))!=0)
			{
				Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "601","0007", "0000", "پرداخت تخفیف به  " +obj.GetCombo("fromperson").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))),"0", "1");
				StC="تخفیف به مبلغ: " +obj.GetInputText("discount").getText().toString()+" ";
			}
    		
			//Par -1
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "103",obj.GetCombo("fromperson").getValue(), "0000", "دریافت  به صورت "+StA+StB+StC, "0",String.valueOf(Long.parseLong(Checkcost)+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))),"1");
    	    // The card rows are not part of the total above. One row puts FromHessabVal in the
    	    // person's second slot, and a second row puts it in the FromHessab account's first
    	    // slot.
    	    if(showcard){//اگر کارت انتخاب شده
    	    	//Par -2
    	    	Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "103",obj.GetCombo("fromperson").getValue(), "0000", "واریز به حساب "+obj.GetCombo("FromHessab").getSelectedText(), "0",GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()),"1");	
    	    }
    	    
    		//Par -3
    	    if(showcard){
    	    	Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("FromHessab").getValue(), "0000", "دریافت از  "+obj.GetCombo("fromperson").getSelectedText(), GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()),"0","1");
    	    }
		}
		
		else if(WhatFromhessab=="hazine"){
			GlobalParmeters.isVosool=false;
			String StA=" ";;
			String StB=" ";;
			if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0) StA=" نقد ";;
			if(Long.parseLong(Checkcost)!=0 || Long.parseLong(kharjcheck)!=0)StB=" چک ";;
			// The expense row takes kharjcheck + Checkcost + naghd in the first slot, for example
			// 300 + 500 + 1000 = 1800. The cash, cheque and first kharjcheck rows below put the
			// same parts in the second slot.
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "601",obj.GetCombo("hazine").getValue(), "0000", "پرداخت به صورت "+StA+StB, String.valueOf(Long.parseLong(kharjcheck)+Long.parseLong(Checkcost)+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0", "1");
    	    	// This card row puts FromHessabVal in the first slot. The matching FromHessab row
    	    	// further down puts it in the second slot.
    	    	if(showcard){//اگر کارت انتخاب شده
    		   		//Par -2 
    		   		Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "601",obj.GetCombo("hazine").getValue(), "0000", "پرداخت از حساب "+obj.GetCombo("FromHessab").getSelectedText(), GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()),"0","1");
    	   	    }
    		   	if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0) Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "101","0001", "0000", "پرداخت "+obj.GetCombo("hazine").getSelectedText(), "0",String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"1");
     			if(Long.parseLong(Checkcost)!=0)Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "402","0000", "0000", "پرداخت چک جهت "+obj.GetCombo("hazine").getSelectedText(), "0", Checkcost, "1");
    		   	if(showcard){
     		   			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("FromHessab").getValue(), "0000", "بابت  "+obj.GetCombo("hazine").getSelectedText(), "0",GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()) ,"1");
    		   	}
    		   
    		   	//Par -3 
    		   	if(Long.parseLong(kharjcheck)!=0){
	     		   	// kharjcheck is written three times under SanadNum: in the second slot, then
	     		   	// the first slot, then the second slot with code 104. After that, vosoolchecks
	     		   	// gets the same number. None of this runs when kharjcheck is zero.
	     		   	Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "402","0000", "0000", "چک خرجی بابت "+obj.GetCombo("hazine").getSelectedText(), "0", kharjcheck, "1");
	    		   	//Par -5 
	    		   	Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "402","0000", "0000", "چک خرجی بابت "+obj.GetCombo("hazine").getSelectedText(), kharjcheck,"0", "1");
	    		   	//Par -4 
	    		   	Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "104","0000", "0000", "چک خرجی بابت "+obj.GetCombo("hazine").getSelectedText(), "0", kharjcheck, "1");
	    		   	vosoolchecks(SanadNum);
    		   	}
		}
		else if(WhatFromhessab=="banktosandoogh"){
			GlobalParmeters.isVosool=true;
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "101","0001", "0000", "دریافت از " +obj.GetCombo("Frombank").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0", "1");
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("Frombank").getValue(), "0000", "پرداخت به صندوق", "0",String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"1");
			// The cash pair is written even when naghd is zero. The cheque pairs follow only if
			// Checkcost is nonzero.
			if(Long.parseLong(Checkcost)!=0){
				for(int i=0 ;i< gv.Records.size(); i++) {
					Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "101","0001", "0000", "وصول چک "+Par_GlobalData.GetBanknameBybankid(gv.GetFieldVal("bankid",i))+" به شماره حساب:"+gv.GetFieldVal("accountnumber",i),  GlobalVar.Getcleanst(gv.GetFieldValH("checkcost",i)),"0", "1");
					Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",Par_GlobalData.GetAccountid(gv.GetFieldVal("accountnumber",i)), "0000", "پرداخت چک به صندوق",  "0",GlobalVar.Getcleanst(gv.GetFieldValH("checkcost",i)), "1");
				}
			}
		}
		else if(WhatFromhessab=="sandooghbebank"){
			// The bank row puts naghd in the first slot and the row for account 0001 puts it in
			// the second.
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("Tobank").getValue(), "0000", "واریزی از صندوق", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0","1");
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "101","0001", "0000", "واریزی به "+obj.GetCombo("Tobank").getSelectedText(), "0",String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"1");
		}
		else if(WhatFromhessab=="pardakhttoperson"){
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
			// The person's row puts kharjcheck + discount + Checkcost + naghd in the first slot,
			// for example 300 + 200 + 500 + 1000 = 2000. Each nonzero part gets its own row below
			// with the amount in the second slot.
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "103",obj.GetCombo("toperson").getValue(), "0000", "پرداخت به صورت "+StA+StB+StC+StD, String.valueOf(Long.parseLong(kharjcheck)+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))+Long.parseLong(Checkcost)+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0","1");
    	    if(showcard){//اگر کارت انتخاب شده
    	    	Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "103",obj.GetCombo("toperson").getValue(), "0000", "پرداخت از حساب "+obj.GetCombo("FromHessab").getSelectedText(), GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()), "0","1");
    	    }
    	    if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0){
     	 	   Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "101","0001", "0000", "پرداخت به "+obj.GetCombo("toperson").getSelectedText(), "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");
    	 	}
    	 	if(Long.parseLong(Checkcost)!=0)
    	 		Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "402","0000", "0000", "پرداخت چک به "+obj.GetCombo("toperson").getSelectedText(), "0", Checkcost, "1");
    		if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))!=0){
    			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "702","0002", "0000", "دریافت تخفیف از: "+obj.GetCombo("toperson").getSelectedText(), "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()))), "1");
    		}
			if(showcard)
				Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(),"102", obj.GetCombo("FromHessab").getValue(), "0000", "پرداخت به  "+obj.GetCombo("toperson").getSelectedText(), "0",GlobalVar.Getcleanst(obj.GetInputText("FromHessabVal").getText().toString()), "1");
			if(Long.parseLong(kharjcheck)!=0){
				Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "402","0000", "0000", "چک خرجی به "+obj.GetCombo("toperson").getSelectedText(), "0", kharjcheck, "1");
	    		Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "402","0000", "0000", "چک خرجی به "+obj.GetCombo("toperson").getSelectedText(), kharjcheck,"0","1");
	    		Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "104","0000", "0000", "چک خرجی به "+obj.GetCombo("toperson").getSelectedText(), "0", kharjcheck, "1");
	    		vosoolchecks(SanadNum);
    	    }		  	
  				
		}
		else if(WhatFromhessab=="daramad"){
			GlobalParmeters.isVosool=false;
			String StA=" ";;
			String StB=" ";;
			if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0) StA=" نقد ";
			if(Long.parseLong(Checkcost)!=0)StB=" چک ";
			if(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))!=0) Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "101","0001", "0000", "دریافت "+obj.GetCombo("daramad").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0", "1");
	 		if(Long.parseLong(Checkcost)!=0)Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "104","0000", "0000", "دریافت "+obj.GetCombo("daramad").getSelectedText()+" دریافت چک", Checkcost,"0", "1");
			// The income row takes Checkcost + naghd in the second slot, for example 500 + 1000 =
			// 1500. This type has no discount part.
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "702",obj.GetCombo("daramad").getValue(), "0000", "دریافت به صورت "+StA+StB, "0",  String.valueOf(Long.parseLong(Checkcost)+Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"1");
	    }
		else if(WhatFromhessab=="havaletoperson"){
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("Tobank").getValue(), "0000", "دریافت حواله از "+obj.GetCombo("fromperson").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0","1");
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "103",obj.GetCombo("fromperson").getValue(), "0000", "دریافت حواله واریزی به "+obj.GetCombo("Tobank").getSelectedText(), "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");
		}
		else if(WhatFromhessab=="ersalhavale"){
			// The combo named fromperson holds the receiving side here. Frombank gives up the
			// amount in the second slot.
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "103",obj.GetCombo("fromperson").getValue(), "0000", "ارسال حواله از "+obj.GetCombo("Frombank").getSelectedText(), String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))),"0","1");
			Par_GlobalData.AddRoozNameh(SanadNum,obj.GetDateobj("sdate").getValue(), "102",obj.GetCombo("Frombank").getValue(), "0000", "ارسال حواله به "+obj.GetCombo("fromperson").getSelectedText(), "0", String.valueOf(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()))), "1");
		}
	}
	

}
