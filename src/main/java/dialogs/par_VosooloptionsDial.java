/*
 * Posts two linked rows through Par_GlobalData.AddRoozNameh for one check row of a grid, then
 * records how that check was settled. ShowDialog keeps the grid, row index and context, and builds
 * a date field set to today. When GlobalParmeters.isGetCheck is set it also adds three option
 * boxes, and the button then steps through a small state machine kept in Step. ShowStep2 either
 * posts at once or first adds a bank combo and moves Step to 2. Dovoosool does the posting,
 * updates the check's status, refreshes the par_vosoolcheck list and closes the dialog; both
 * methods read the fields ShowDialog sets, so it must run first.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.GlobalParmeters;
import classes.makeObjects;

import belbenix.par_vosoolcheck;

import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_VosooloptionsDial
{
	AlertDialog AlertD;
	LinearLayout Mly;
	makeObjects obj;	
	Button sabtBTN;
	 /**
	  * Grid holding the check rows; together with Mindex it supplies checknum, personid,
	  * checkcost, accountnumber and id for the posting.
	  */
	 private MygridView MG;

	private int Mindex;

	private Context MContx;

	/**
	 * 1 while an option still has to be chosen, 2 once the next click should post; ShowDialog sets
	 * it again on each show.
	 */
	private int  Step = 1;
	/**
	 * Key of the option read in ShowStep2; Dovoosool consults it only when isGetCheck is set.
	 */
	private String NowState;
	
	public par_VosooloptionsDial()
	{
		
	}
	
	public void Donaghdi()
	{
		
	}
	
	/**
	 * Each branch writes two rows under the same sanad number, with checkcost in the first amount
	 * argument of one row and in the second of the other, then sets the check's status code,
	 * refreshes the list, shows a toast and dismisses the dialog.
	 */
	public void Dovoosool()
	{
		// Fetched once so both rows of the posting share the same number.
		String SanadNum = Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
		
		if (GlobalParmeters.isGetCheck)
		{
			if (NowState == "naghdi")
			{
				// The description appends the row's check number and the name GetMoyinName returns
				// for the row's personid under code 103.
				Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(), "101", "0001", "0000", "وصول چک شماره " + 
				MG.GetFieldVal("checknum", Mindex) + " " + Par_GlobalData.GetMoyinName("103", MG.GetFieldVal("personid", Mindex), "name"),MG.GetFieldVal("checkcost", Mindex), "0", "1");
				
				Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(), "104", "0000", "0000", "وصول چک های دریافتی",
						 "0",  MG.GetFieldVal("checkcost", Mindex), "1");
				
				GlobalVar.Showtoast((Activity) MContx, 1000, "سند ثبت گردید");
				// Status "1" is also written by the branch for the non-isGetCheck case below; "3"
				// and "4" mark the other two options.
				Par_GlobalData.changeVosoolType(MG.GetFieldVal("id", Mindex), "1");///1=vosool Nakhti
				
				par_vosoolcheck.RefreshData(MContx);
				
				AlertD.dismiss();
			}
			else
			if (NowState == "hessab")
			{
				// The bank combo exists only after ShowStep2 added it for "hessab", so this branch
				// depends on that earlier click; the combo's value becomes the second account code
				// and its shown text goes into the second row's description.
				Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(), "102", obj.GetCombo("bank").getValue(), "0000", "واریز چک شماره " + 
						MG.GetFieldVal("checknum", Mindex) + "از " + Par_GlobalData.GetMoyinName("103", MG.GetFieldVal("personid", Mindex), "name"),MG.GetFieldVal("checkcost", Mindex), "0", "1");
						
						Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(), "104", "0000", "0000", "واریز چک شماره " + 
						MG.GetFieldVal("checknum", Mindex) + "به "+obj.GetCombo("bank").getSelectedText(),
								 "0",  MG.GetFieldVal("checkcost", Mindex), "1");
				
						Par_GlobalData.changeVosoolType(MG.GetFieldVal("id", Mindex), "3");
						par_vosoolcheck.RefreshData(MContx);
						GlobalVar.Showtoast((Activity) MContx, 1000, "سند ثبت گردید");
						
						AlertD.dismiss();
			}
			else
				if (NowState == "bargasht")
				{
					// Here the row's personid is the second account code, so the first row is
					// booked against the person from the grid rather than a selected account.
					Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(), "103", MG.GetFieldVal("personid", Mindex), "0000", "برگشت چک شماره " + 
							MG.GetFieldVal("checknum", Mindex),MG.GetFieldVal("checkcost", Mindex), "0", "1");
			
					Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(), "104", "0000", "0000", "برگشت چک دریافتی شماره " + 
							MG.GetFieldVal("checknum", Mindex) + "از " + Par_GlobalData.GetMoyinName("103", MG.GetFieldVal("personid", Mindex), "name"), "0",  MG.GetFieldVal("checkcost", Mindex), "1");

					Par_GlobalData.changeVosoolType(MG.GetFieldVal("id", Mindex), "4");
					par_vosoolcheck.RefreshData(MContx);
					GlobalVar.Showtoast((Activity) MContx, 1000, "سند ثبت گردید");
				
					AlertD.dismiss();
					
				}
		}
		else
		{
			// Without isGetCheck no option is shown and Step starts at 2, so the first click lands
			// here; the account code comes from GetAccountid on the row's accountnumber, and
			// checkcost sits in the second amount argument, mirrored on the "402" row.
			Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(), "102", Par_GlobalData.GetAccountid(MG.GetFieldVal("accountnumber", Mindex)) , "0000", "پرداخت چک شماره " + 
					MG.GetFieldVal("checknum", Mindex) + " در وجه " + Par_GlobalData.GetMoyinName("103", MG.GetFieldVal("personid", Mindex), "name"),"0", MG.GetFieldVal("checkcost", Mindex)  , "1");
			Par_GlobalData.AddRoozNameh(SanadNum, obj.GetDateobj("sdate").getValue(), "402", "0000", "0000", "وصول چک های پرداختی",
				    MG.GetFieldVal("checkcost", Mindex), "0", "1");
			
			Par_GlobalData.changeVosoolType(MG.GetFieldVal("id", Mindex), "1");///1=vosool Nakhti
			par_vosoolcheck.RefreshData(MContx);
			GlobalVar.Showtoast((Activity) MContx, 1000, "سند ثبت گردید");
			
			AlertD.dismiss();
		}
		
		
	}
	

	/**
	 * Example: choosing "hessab" adds the bank combo, sets Step to 2 and waits, so the next click
	 * calls Dovoosool; "naghdi" and "bargasht" post straight away. If the option matches none of
	 * the three, nothing happens and Step stays 1.
	 */
	public void ShowStep2()
	{
		NowState = obj.GetSelectedOptionBox();
		
		if (NowState == "naghdi")
		{
			Dovoosool();
		}
		else
		if (NowState == "hessab")
		{
	
			// The two criteria limit the combo to rows with codek 102 and a codem other than
			// 1020000.
			Vector<Criteria> vc = new Vector<Criteria>();
			
			Criteria ct1 = new Criteria();
			ct1.FieldName="codek";
			ct1.Value="102";
			ct1.type =CriteriaType.same;
			ct1.isNumber=false;
			vc.add(ct1);

			Criteria ct2 = new Criteria();
			ct2.FieldName="codem";
			ct2.Value="1020000";
			ct2.type =CriteriaType.notsame;
			ct2.isNumber=false;
			vc.add(ct2);
			
			// Criteria are joined with AND; the combo's value is codem and its text is name.
			obj.AddCombo((Activity) MContx, "bank", "به بانک زیر واریز شود:", "daftarmoyin_tbl", "name", "codem", "codem", 1,vc, "AND");
			// Only this branch advances Step, because only it needs a second click.
			Step =2;
		}
		else if (NowState =="bargasht")
		{
			Dovoosool();
		}
	}
	
	public void ShowDialog(final Context Contx,String Title,  MygridView G,final int index )
	{
		  MG = G;
		  Mindex = index;
          MContx =Contx;
		
		View viewDial= LayoutInflater.from(Contx).inflate(R.layout.par_vosooloptions_dial, null);
		
        AlertDialog.Builder	builder = new AlertDialog.Builder(Contx);
        
        builder.setTitle(Title);
      
          AlertD = builder.setView(viewDial).create();
          
          AlertD.show();
          
          // Views are looked up through the dialog, so these lookups come after show().
          Mly = (LinearLayout)AlertD.findViewById(R.id.par_moyinoption_mainlayout);
          
          final Button SelectBTN = (Button)AlertD.findViewById(R.id.par_moyinoption_okbtn);
          SelectBTN.setText("ادامه");
          SelectBTN.setTypeface(GlobalVar.GetFont(Contx));
         
        obj = new makeObjects();
        
        obj.SetMainLayout(Mly);
        
        obj.Adddate((Activity)Contx,"sdate","تاریخ ثبت:","sdata");
        obj.GetDateobj("sdate").Setvalue(GlobalVar.GetDate());
        
      if (GlobalParmeters.isGetCheck)
      {
        Step = 1;
        obj.AddOptionBox((Activity)Contx,"naghdi","وصول نقدی(واریز به حساب صندوق)");
        obj.AddOptionBox((Activity)Contx,"hessab","به حساب خواباندن");
        obj.AddOptionBox((Activity)Contx,"bargasht","برگشت چک");
      }
      else
    	  Step = 2;
     
        
        // Every click passes through here; any exception from posting or adding the combo is shown
        // as a message and closes the dialog, leaving Step unchanged.
        SelectBTN.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				try
				{
					if (Step == 1)
					{
						ShowStep2();
					}
					else
						if (Step == 2)
						{
							Dovoosool();
						}
					
				
				}
				catch (Exception e)
				{
					GlobalVar.ShowDialogm(Contx, "", e.getMessage());
					AlertD.dismiss();
				}
			}
		});
        
	}
}
