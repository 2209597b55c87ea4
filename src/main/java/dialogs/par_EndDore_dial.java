/*
 * Turns the current balances into opening journal vouchers, then marks the period opening as
 * closed. ShowDialog asks for the opening cash amount and a date, and it creates the form object
 * `obj` that DoAvalDore reads. DoAvalDore first saves the check totals from the old opening rows
 * into two fields and then deletes every opening row. It writes voucher 1000001-uid with debit
 * balances and voucher 1000002-uid with credit balances. CloseDore runs only after DoAvalDore
 * returns without throwing.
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
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import java.math.BigDecimal;
import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_EndDore_dial {
LinearLayout Mly;
Button sabtBTN;
/**
 * Built in ShowDialog, so DoAvalDore needs ShowDialog to have run first.
 */
makeObjects obj;
/**
 * Check totals taken from the old opening rows before they are deleted; GetSumChecks returns these
 * in correction mode.
 */
String CheckDaryaftiCost="0";
String CheckpardakhtiCost="0";
/**
 * Type is matched as a number against the checks table's Type column.
 */
public String GetSumChecks(String Type)
{
	
	String s;
	// In normal mode this adds up checkcost over the rows of the given Type whose fakid is blank.
	// For example, 500 and 300 with blank fakid plus 200 with fakid set gives "800". A checkcost
	// that does not parse throws NumberFormatException to the caller.
	if(GlobalParmeters.eslaheavvaldore==false){
	DataTable dt1=Par_GlobalData.LoadTable(
			"checks_tbl",true);
	Criteria ct1=new Criteria();
	ct1.FieldName="Type";
	ct1.isNumber=true;
	ct1.Value=Type;
	ct1.type=CriteriaType.same;
	dt1=dt1.GetFilter(ct1);
	
	Long temp=(long) 0;
	for(int i=0;i<dt1.getCount();i++)
	{
		if(dt1.GetRecValue("fakid",i).trim().equals(""))
		{
			temp=temp+Long.parseLong(
			 GlobalVar.Getcleanst(dt1.GetRecValue("checkcost",i)));
		}
	}
	 s=temp.toString();
	}
	else
	{
		// In correction mode a Type containing "0" returns the received total and any other Type
		// returns the paid total.
		if(Type.contains("0"))
			s=CheckDaryaftiCost;
		else
			s=CheckpardakhtiCost;
	}
	return s;
	
}
public String GetSumanbar()
{
	
	DataTable dt1=Par_GlobalData.LoadTable(
			"kala_tbl",true);
	double temp=0;
	for(int i=0;i<dt1.getCount();i++)
	{
		// A row counts only when both its average price and its count are above zero. For example,
		// 12.5 × 4 adds 50.0. A row with an empty price or count is skipped.
		try{
		if(Double.parseDouble(GlobalVar.Getcleanst(
				dt1.GetRecValue("buyAverage",i)))>0&&Double.parseDouble(GlobalVar.Getcleanst(
				dt1.GetRecValue("fcount",i)))>0)
			temp=temp+Double.parseDouble(
			 GlobalVar.Getcleanst(dt1.GetRecValue("buyAverage",i)))*Double.parseDouble(GlobalVar.Getcleanst(
					 dt1.GetRecValue("fcount",i)));
		}catch(NumberFormatException ex){
		}
	}
	// BigDecimal.toPlainString keeps large doubles out of exponent form: 1.0E7 becomes "10000000".
	return BigDecimal.valueOf(temp).toPlainString();
	
}
/**
 * Sets isenddore to 1 on the Options_tbl row with id 1. In normal mode the message also asks the
 * user to restart the app.
 */
public void CloseDore(Activity cont)
{
	Vector<InstDbItem> vc=new Vector<InstDbItem>();
	InstDbItem item=new InstDbItem();
	item.FieldName="isenddore";
	item.FieldValue="1";
	vc.add(item);
	Par_GlobalData.UpdateData(vc, "Options_tbl", " id='1'");
	if(GlobalParmeters.eslaheavvaldore==false)
		GlobalVar.ShowDialogm(cont,"پیام","عملیات پایان اول دوره با موفقیت انجام شد لطفا برنامه را بسته و مجددا اجرا کنید");
	else
		GlobalVar.ShowDialogm(cont,"پیام","عملیات پایان اول دوره با موفقیت انجام شد");

}
/**
 * Returns the credit of the first opening row with codeM 4020000, which is where DoAvalDore puts
 * paid checks, or "0" if no row matches.
 */
public String GetCheckpardakhtiCost()
{
	DataTable dt=Par_GlobalData.LoadTable(
			"daftarRooznameh_tbl",true);
	Vector<Criteria> cts=new Vector<Criteria>();
	Criteria ct1=new Criteria();
	ct1.FieldName="codeM";
	ct1.Value="4020000";
	ct1.type=CriteriaType.same;
	cts.add(ct1);
	Criteria ct11=new Criteria();
	ct11.FieldName="sharh";
	ct11.Value="سند افتتاحيه";
	ct11.type=CriteriaType.like;
	cts.add(ct11);
	dt=dt.GetFilter(cts,"AND");
	if(dt.getCount()>0)
	{
		return dt.GetRecValue("bestankar",0);
	}
	return "0";
	
}
/**
 * Returns the debit of the first opening row with codeM 1040000, which is where DoAvalDore puts
 * received checks, or "0" if no row matches.
 */
public String  GetCheckDaryaftiCost()
{
	DataTable dt=Par_GlobalData.LoadTable(
			"daftarRooznameh_tbl",true);
	Vector<Criteria> cts=new Vector<Criteria>();
	Criteria ct1=new Criteria();
	ct1.FieldName="codeM";
	ct1.Value="1040000";
	ct1.type=CriteriaType.same;
	cts.add(ct1);
	Criteria ct11=new Criteria();
	ct11.FieldName="sharh";
	ct11.Value="سند افتتاحيه";
	ct11.type=CriteriaType.like;
	cts.add(ct11);
	dt=dt.GetFilter(cts,"AND");
	if(dt.getCount()>0)
	{
		return dt.GetRecValue("bedehkar",0);
	}
	return "0";

}
public void DoAvalDore()
{
	// Running total of every debit written to the first voucher.
	Long Eftetah=(long) 0;
	
	    // Must run before the delete below, or correction mode would read totals from rows that
	    // are already gone.
	    CheckDaryaftiCost=GetCheckDaryaftiCost();
		CheckpardakhtiCost=GetCheckpardakhtiCost();
		// A non-numeric cash entry throws NumberFormatException here, before anything is
		// deleted or written.
		long sandoogh=Long.parseLong(
				 GlobalVar.Getcleanst(obj.GetInputText("sandoogh").getText().toString()));
		// Removes all earlier opening rows, so running this again replaces the vouchers instead of
		// adding to them.
		Par_GlobalData.DelRec("daftarRooznameh_tbl"," [sharh] LIKE 'سند افتتاحيه%'");
		// In AddRoozNameh the seventh argument is the debit and the eighth is the credit; this
		// writes the cash debit.
		Par_GlobalData.AddRoozNameh("1000001-"+Par_GlobalData.uid,obj.GetDateobj("regdate").getValue(),
				"101","0001","","سند افتتاحيه",
				GlobalVar.Getcleanst(obj.GetInputText("sandoogh").getText().toString()),"0",
			"0");
		
		Eftetah+=sandoogh;
	
		DataTable dt=Par_GlobalData.LoadTable(
				"accounts_tbl",true);
		int i;
		for(i=0;i<dt.getCount();i++)
		{
			// Blank or non-positive balances are skipped. The blank test comes first so
			// Long.parseLong is never given an empty string.
			if(!GlobalVar.Getcleanst(dt.GetRecValue("mojoodi",i)).equals("")&&Long.parseLong(GlobalVar.Getcleanst(dt.GetRecValue("mojoodi",i)))>0)
			{
				Par_GlobalData.AddRoozNameh("1000001-"+Par_GlobalData.uid,obj.GetDateobj("regdate").getValue(),
						"102",dt.GetRecValue("id",i),"","سند افتتاحيه",
						GlobalVar.Getcleanst(dt.GetRecValue("mojoodi",i)),"0",
					"0");
				Eftetah+=Long.parseLong( GlobalVar.Getcleanst(dt.GetRecValue("mojoodi",i)));
			}
			
		}
		// Each GetSumChecks call reloads the checks table in normal mode.
		if(Long.parseLong(GetSumChecks("0"))>0)
		{
			Par_GlobalData.AddRoozNameh("1000001-"+Par_GlobalData.uid,obj.GetDateobj("regdate").getValue(),
					"104","0000","","سند افتتاحيه",
					GetSumChecks("0"),"0",
				"0");
			Eftetah+=Long.parseLong(GetSumChecks("0"));
		}
		DataTable dt1=Par_GlobalData.LoadTable(
				"Persons_tbl",true);
		for(i=0;i<dt1.getCount();i++)
		{
			if(!GlobalVar.Getcleanst(dt1.GetRecValue("bedehakar",i)).equals("")&&Long.parseLong(GlobalVar.Getcleanst(dt1.GetRecValue("bedehakar",i)))>0)
			{
				Par_GlobalData.AddRoozNameh("1000001-"+Par_GlobalData.uid,obj.GetDateobj("regdate").getValue(),
						"103",
						dt1.GetRecValue("id",i),"","سند افتتاحيه",GlobalVar.Getcleanst(dt1.GetRecValue("bedehakar",i)),"0",
					"0");
				
				Eftetah+=Long.parseLong( GlobalVar.Getcleanst(dt1.GetRecValue("bedehakar",i)));
			}
			
		}
		
		// The inventory row is written even when the value is zero.
		Par_GlobalData.AddRoozNameh("1000001-"+Par_GlobalData.uid,obj.GetDateobj("regdate").getValue(),
				"106","0000","","سند افتتاحيه",GetSumanbar(),"0",
			"0");
		
		// Example: cash 1000, account 500, checks 200, person debit 300 and inventory 50.0 make
		// Eftetah1 2050.0.
		Double Eftetah1=Eftetah+Double.parseDouble(
				 GetSumanbar());
		
		// A positive total goes on the credit side of the balancing row. Otherwise its negation
		// goes on the debit side.
		if(Eftetah1>0)
		{
			Par_GlobalData.AddRoozNameh("1000001-"+Par_GlobalData.uid,obj.GetDateobj("regdate").getValue(),
					"005","0000","","سند افتتاحيه",
					"0",BigDecimal.valueOf(Eftetah1).toPlainString(),
				"0");
		}
		else
		{
			Par_GlobalData.AddRoozNameh("1000001-"+Par_GlobalData.uid,obj.GetDateobj("regdate").getValue(),
					"005","0000","","سند افتتاحيه",
					BigDecimal.valueOf(-Eftetah1).toPlainString(),"0",
				"0");
		}
		
		// second opening voucher: credit balances
		long A=(long) 0;
		if(Long.parseLong(GetSumChecks("1"))>0)
		{
			Par_GlobalData.AddRoozNameh("1000002-"+Par_GlobalData.uid,obj.GetDateobj("regdate").getValue(),
					"402","0000","","سند افتتاحيه",
					"0",GetSumChecks("1"),
				"0");
			
			A+=Long.parseLong(GetSumChecks("1"));
			
		}
		 dt1=Par_GlobalData.LoadTable(
				"Persons_tbl",true);
		for(i=0;i<dt1.getCount();i++)
		{
			if(!GlobalVar.Getcleanst(dt1.GetRecValue("bestankar",i)).equals("")&&Long.parseLong(GlobalVar.Getcleanst(dt1.GetRecValue("bestankar",i)))>0)
			{
				Par_GlobalData.AddRoozNameh("1000002-"+Par_GlobalData.uid,obj.GetDateobj("regdate").getValue(),
						"103",dt1.GetRecValue("id",i),"","سند افتتاحيه",
						"0",GlobalVar.Getcleanst(dt1.GetRecValue("bestankar",i)),"0");
				A+=Long.parseLong(GlobalVar.Getcleanst(dt1.GetRecValue("bestankar",i)));
			}
			
		}
		
		
		// Example: 2050.0 minus paid checks 400 and person credits 600 puts 1050.0 on the credit
		// side. If A is larger, A minus Eftetah1 goes on the debit side.
		if(Eftetah1-A>0)
		{
			Par_GlobalData.AddRoozNameh("1000002-"+Par_GlobalData.uid,obj.GetDateobj("regdate").getValue(),
					"506","0000","","سند افتتاحيه",
					"0",BigDecimal.valueOf(Eftetah1-A).toPlainString(),
				"0");
			
		}
		else
		{
			Par_GlobalData.AddRoozNameh("1000002-"+Par_GlobalData.uid,obj.GetDateobj("regdate").getValue(),
					"506","0000","","سند افتتاحيه",
					BigDecimal.valueOf(A-Eftetah1).toPlainString(),"0",
				"0");
			
		}
		// When Eftetah1 is positive, this debit matches the credit written to the same code in the
		// first voucher.
		Par_GlobalData.AddRoozNameh("1000002-"+Par_GlobalData.uid,obj.GetDateobj("regdate").getValue(),
				"005","0000","","سند افتتاحيه",
				BigDecimal.valueOf(Eftetah1).toPlainString(),"0",
			"0");
		
		
}
/**
 * Reads the cash debit of the current opening voucher, used to prefill the form in correction
 * mode.
 */
public String GetMojoodisandoogh()
{
	String s="0";
	
	try{
		DataTable dt1=Par_GlobalData.LoadTable(
				"daftarRooznameh_tbl",true);
		Vector<Criteria> vc= new Vector<Criteria>();
		Criteria ct=new Criteria();
		ct.FieldName="sanadnumber";
		ct.Value="1000001-"+Par_GlobalData.uid;
		ct.type=CriteriaType.same;
		vc.add(ct);
		Criteria ct1=new Criteria();
		ct1.FieldName="codeM";
		ct1.Value="1010001";
		ct1.type=CriteriaType.same;
		vc.add(ct1);
		dt1=dt1.GetFilter(vc,"AND");
		
		// A blank debit gives "0", and any exception above also leaves "0".
		s=dt1.GetRecValue("bedehkar",0).trim().equals("")?"0":dt1.GetRecValue("bedehkar",0).trim();
	}catch(Exception e){
		
	}
	return s;
}
public void ShowDialog(final Context Contx, String Title)
{
	
	
	LayoutInflater inflater = LayoutInflater.from(Contx);
	// The view lookups further down run after show(), once the dialog has its content view.
	final View viewDial = inflater.inflate(R.layout.par_avvaldore_end, null);
	AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
	builder.setTitle(Title);
	final AlertDialog AlertD = builder.setView(viewDial).create();
	AlertD.show();
	
	this.Mly=(LinearLayout)AlertD.findViewById(R.id.par_moyinoption_mainlayout);
	Button SelectBTN=(Button)AlertD.findViewById(R.id.par_moyinoption_okbtn);
	SelectBTN.setText("تاييد");
	SelectBTN.setTypeface(GlobalVar.GetFont(Contx));
	obj=new makeObjects();
	obj.SetMainLayout(Mly);
	
	// Both calls cast Contx to Activity, so the caller must pass an Activity.
	obj.AddInputText((Activity)Contx,"sandoogh", "موجودي اوليه صندوق", "sandoogh", TextTypes.currency);
	obj.Adddate((Activity)Contx, "regdate", "تاريخ ثبت عمليات انتهاي اول دوره:", "regdate");
	// In correction mode the previous opening cash is shown; otherwise the field starts at 0.
	if(GlobalParmeters.eslaheavvaldore==true&&!GetMojoodisandoogh().trim().equals(""))
	{
		obj.GetInputText("sandoogh").setText(GetMojoodisandoogh());
	}
	else
		obj.GetInputText("sandoogh").setText("0");
	
	obj.GetDateobj("regdate").Setvalue(GlobalVar.GetDate());
	
	SelectBTN.setOnClickListener(new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The flag is set only after DoAvalDore succeeds. On an exception the message is
			// shown, the dialog closes and CloseDore is not called.
			try
			{
				DoAvalDore();
				AlertD.dismiss();
				CloseDore((Activity)Contx);
			}
			catch(Exception e)
			{
				GlobalVar.ShowDialogm(Contx, "", e.getMessage());
				AlertD.dismiss();
			}

			
		}
	});

}
}
