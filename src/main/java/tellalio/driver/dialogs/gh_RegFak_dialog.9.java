package tellalio.driver.dialogs;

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
 * Checks that the payment split matches the total, records cash receipts as journal rows, and
 * prints the result as A4 or roll-paper HTML.
 */
public class gh_RegFak_dialog {

	static makeObjects obj;
	public static Activity Act;
	makeObjects obj2;
	Button PrintA4;
	AlertDialog AlertD;
	public static int FormType = 0; // 0=faktor | otherwise mali
	public static String WhatFromhessab;
	String FinalSanadNum = "";
	boolean isbargashti = false;
	static String Checkcost = "0";
	public static double zaribquality = 1;
	static String kharjcheck = "0";
	
	public boolean showcard = false; 

	public boolean Validateform(Context cont){
		// With faktype 0 and FormType 0, the amounts are not checked at all.
		if(GlobalParmeters.faktype==0 && FormType==0)
		return true;

		long sum1 = 0;
		// Empty fields are set to "0" first, so that Long.parseLong below does not throw on blank
		// input.
		if (obj.GetInputText("naghd").getText().toString().trim().length() < 1) obj.GetInputText("naghd").setText("0");
		if (obj.GetInputText("nesiye").getText().toString().trim().length() < 1) obj.GetInputText("nesiye").setText("0");
		if (obj.GetInputText("discount").getText().toString().trim().length() < 1) obj.GetInputText("discount").setText("0");
		if (showcard) if (obj.GetInputText("card").getText().toString().trim().length() < 1) obj.GetInputText("card").setText("0");
		sum1 += Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("naghd").getText().toString()));
		sum1 += Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString()));
		sum1 += Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()));
		// The card field counts toward the sum only when showcard is set. The cheque amounts are
		// always added.
		if (showcard) sum1 += Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("card").getText().toString()));
		sum1 += Long.parseLong(Checkcost);
		sum1 += Long.parseLong(kharjcheck);
		// These copies exist so the anonymous listener can read the sum and total; Java only lets
		// it capture effectively final locals.
		long allsum = sum1;
		long Total = Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString()));

		
		// A shortfall opens the chooser below and still returns false, because the choice arrives
		// later. The caller has to validate again after the field is filled.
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
							// The chosen field's text is set to the difference itself. For
							// example, a total of 1000 against a sum of 700 writes 300. Choosing
							// the fourth item (cancel) changes nothing.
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
				// An overpayment is accepted only for a bargashti form, or when faktype is 2 and
				// SavegetPerson is ticked. Otherwise the user sees a warning.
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
	
	public String SaveDaryaftenaghdi(String desc,String naghd,String pid,String pname,String date1){
		// Both journal rows share one voucher number. The amount goes in the seventh argument of
		// the first row and the eighth of the second, and the second row is keyed by pid.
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
	
	public void PrintRoll58(){
		if(FormType==0){
			if(Validateform(Act)){
				String Printhtml = GenerateHtmlCode(2);
				// Printing always reads the fixed name. The timestamped copy keeps a history, and
				// colons are replaced because they are not allowed in file names on common
				// storage.
				GlobalVar.generateNewNoteOnSD("printroll.htm",Printhtml,"parminprint");	
				GlobalVar.generateNewNoteOnSD("printroll"+GlobalVar.GetDate().trim()+"-"+GlobalVar.Gettime().replace(":", "-").trim()+".htm",Printhtml,"parminprint");	
				
				// Font copy failures are only logged, so printing goes ahead even without the font
				// file.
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
			// This branch prints without calling Validateform.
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
	 * Type 0 uses fixed A4 sizes. Any other type is a roll width and also updates
	 * GlobalParmeters.Zoomzarib from the stored print quality.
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
		// Placeholders are filled only for these two WhatFromhessab values. Any other value
		// returns the template with its tags unchanged.
		if("getfromperson".equals(WhatFromhessab)){
			content=content.replace("<sanadtitle>", "سند دریافت از طرف حساب");
			content=content.replace("<date>", GlobalVar.getPartDate(obj.GetDateobj("sdate").getValue()));
			content=content.replace("<sanadnumber>", FinalSanadNum);
			content=content.replace("<pname>",obj.GetCombo("fromperson").getSelectedText()).replace("<nahvehtitle>", ":نحوه دریافت");
			String  nahveh="";
			// Zero amounts are left out of the payment lines.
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
			// When showcard is set, the card line reads the FromHessabVal field, not card.
			if(showcard){
				nahveh = nahveh + "کارت:<br>" + obj.GetInputText("FromHessabVal").getText().toString() + "<br>";
			}
			content=content.replace("<nahveh>", nahveh);
			content=content.replace("<desc>",obj2.GetInputText("desc").getText().toString());
		}
		return content;
	}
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
	
	
	
	
	
	public void showOptions(){
		// rooznamehDesc is cleared each time the menu is shown, including after every print.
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
				
				// Every print choice calls showOptions again, so the menu comes back after
				// printing. Only the last item closes the dialog and finishes the activity.
				if(which==1){
					// The pixel width scales with zaribquality. For example, 1.5 gives 390 here
					// and 450 for the 80 roll.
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
