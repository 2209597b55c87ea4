package tellalio.driver.dialogs;

import android.app.Activity;
import classes.GlobalParmeters;
import classes.hessabType;
import classes.makeObjects;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;

/**
 * Validates the payment form and builds the previous-balance line shown with it.
 */
public class gh_RegFak_dialog  {

	public static String WhatFromhessab;
	static makeObjects obj;
	 /**
	  * Parsed with Long.parseLong without Getcleanst, so these must hold plain digits with no
	  * separators.
	  */
	 static String Checkcost = "0";
	 static String kharjcheck = "0";
	String date;
	String personid;
	public boolean showcard = false;
	 String Mandeghabli="";
	
  		/**
  		 * Returns false and shows a warning for the first failing check. A mode that matches no
  		 * branch passes once the date is valid.
  		 */
  		public Boolean ValidateAutomatic(Activity Contx) {
  			Boolean returnval;
  			if (!obj.GetDateobj("sdate").IsValidDate()) {
  				GlobalVar.ShowDialogm(Contx, "هشدار","تاریخ وارد شده معتبر نمی باشد");
  				return false;
  			}
  			
  			
  			if (WhatFromhessab== "banktobank") {
  				// A combo value of "-1" means nothing is selected.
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
  				// An account is required only when the card field is shown and holds a positive
  				// amount. An empty or zero amount needs no account.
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
		 * Builds the text from the person's ledger, keyed "103" + personid as of date, minus the
		 * effect of this form.
		 */
		public void calcMandehghabli() {

			

			// Sum of everything entered as settled: naghd, discount, Checkcost and kharjcheck,
			// plus card only when showcard is set.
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
			
			// Net debit. For example, Bedehkar 500 and Bestankar 200 give 300.
			long tafzolbdehakr = Long.parseLong(GlobalVar.Getcleanst(tp.Bedehkar))
					- Long.parseLong(GlobalVar.Getcleanst(tp.Bestankar));

			if (GlobalParmeters.isSellFak) {
				// With total 1000 and 700 settled, 300 is unpaid. A sale removes it: 300 - 300 =
				// 0. Otherwise it is added: 300 + 300 = 600.
				long mande = (tafzolbdehakr - (paybaymoshtari - Factorprice));
				// Zero is not positive, so it is labelled as credit.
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
			// Ends with a line-break tag so following text starts on a new line.
			Mandeghabli += "<br>";
		}
  		
  		}
