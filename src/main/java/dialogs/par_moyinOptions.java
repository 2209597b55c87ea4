/*
 * Runs a four-step wizard inside an AlertDialog that builds the filter for a ledger report and
 * then opens par_daftarrooznameh. A single button drives it, and each press runs the method for
 * the current Step. Step 1 picks a report kind from option boxes. ShowStep2 adds a combo for the
 * account. ShowStep3 turns the chosen account into criteria and adds a date range. ShowStep4 adds
 * date criteria and shows debit and credit totals, plus an estimated profit for persons. DoReport
 * passes the shared criteria vector to the report through static fields. The steps must run in
 * order, because each reads the fields the previous step created before ClearFields removes them.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.makeObjects;

import belbenix.par_daftarrooznameh;

import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_moyinOptions {
	AlertDialog AlertD;
	private int Step=1;
	LinearLayout Mly;	
	Button sabtBTN;
	makeObjects obj;
	private Context MContx;
	private String NowState;

	/**
	 * Collects criteria across steps 3 and 4 and is handed to the report unchanged, so the report
	 * sees the account criterion and both date bounds together.
	 */
	private Vector TempCriteriaVector;
	
	public void FillVector()
	{
		// Starts a new vector on every call and resets ftype to 0; only the persons branch sets it
		// to 1 and fills the person fields of the report.
		TempCriteriaVector=new Vector<Criteria>();
		par_daftarrooznameh.ftype=0;
		if(NowState=="persons")
		{
			Criteria ct=new Criteria();
			ct.FieldName="codeM";
			ct.Value=obj.GetCombo("person").getValue();
			ct.type=CriteriaType.same;			
			TempCriteriaVector.add(ct);
			if(obj.GetCheckBox("manghool").isChecked())
				par_daftarrooznameh.manghoolazghabl=true;
			else
				par_daftarrooznameh.manghoolazghabl=false;
			
			
			// Skips the first three characters of the selected code and keeps the next nine; a
			// code shorter than 12 characters throws StringIndexOutOfBoundsException, which the
			// button handler catches and shows.
			par_daftarrooznameh.personid=ct.Value.substring(3,12);
			par_daftarrooznameh.ftype=1;
		}
		else if(NowState=="hessab")
		{
			Criteria ct=new Criteria();
			ct.FieldName="codeM";
			ct.Value=obj.GetCombo("bank").getValue();
			ct.type=CriteriaType.same;			
			TempCriteriaVector.add(ct);
		}
		else if(NowState=="sayer")
		{
			Criteria ct=new Criteria();
			ct.FieldName="codeM";
			ct.Value=obj.GetCombo("sayer").getValue();
			ct.type=CriteriaType.same;
			TempCriteriaVector.add(ct);
		}  
		else if(NowState=="kol")
		{
			Criteria ct=new Criteria();
			ct.FieldName="codeK";
			ct.Value=obj.GetCombo("kol").getValue();
			ct.type=CriteriaType.same;			
			TempCriteriaVector.add(ct);
		}
	}
	
	public void DoReport()
	{
		par_daftarrooznameh.Filters=new Vector<Criteria>();
		// The report reads this same vector, so it carries the account criterion from step 3 and
		// the two date criteria from step 4.
		par_daftarrooznameh.Filters=TempCriteriaVector;
		Intent ind=new Intent(MContx,par_daftarrooznameh.class);
		MContx.startActivity(ind);
		AlertD.dismiss();
	}
	public void ShowStep3()
	{
		Step=3;
		FillVector();
		obj.ClearFields();
		obj.Adddate((Activity)MContx,"Fdate", "از تاریخ:", "Fdate");
		obj.Adddate((Activity)MContx,"Tdate", "تا تاریخ:", "Tdate");
		// Defaults the start date to the first day of the current year by keeping the first four
		// characters of GetDate and appending "0101"; an eight-character yyyymmdd value keeps its
		// year and gets month and day 01.
		obj.GetDateobj("Fdate").Setvalue(GlobalVar.GetDate().subSequence(0, 4)+"0101");
		obj.GetDateobj("Tdate").Setvalue(GlobalVar.GetDate());
	}
	
	public void ShowStep4()
	{
		// Stays "0" when the report is not for persons or when any exception is thrown, because
		// the catch below swallows it.
		String Profit="0";
		if(NowState.trim().equals("persons"))
			try {
				// Profit is computed line by line as the line's sumkol minus buyAverage times
				// count times countvahed, summed over invoices for the person whose fakdate falls
				// between the two dates.
				String mSqlcode = "SELECT DISTINCT [kala_tbl].[buyAverage],"+
								  "Sum([fakdetails_tbl].[sumkol]"+
								  " - ([kala_tbl].[buyAverage]"+
								  " *[fakdetails_tbl].[count]"+
								  " * [fakdetails_tbl].[countvahed])) AS [profit]"+
								  "FROM [fakdetails_tbl]"+
								  "INNER JOIN [faktor_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id]"+
								  "INNER JOIN [kala_tbl] ON [fakdetails_tbl].[kalaid] = [kala_tbl].[id]"+
								  "WHERE [fakdetails_tbl].[personid] = ?"+
								  " AND [faktor_tbl].[fakdate] BETWEEN <fdate> AND <tdate>";
				// The dates are written into the SQL text, while the person id is bound through
				// the ? parameter.
				mSqlcode = mSqlcode.replace("<fdate>", obj.GetDateobj("Fdate").getValue().trim());
				mSqlcode = mSqlcode.replace("<tdate>", obj.GetDateobj("Tdate").getValue().trim());
				par_daftarrooznameh.Fdate=obj.GetDateobj("Fdate").getValue().trim();
				Cursor cr=Par_GlobalData.MainDatabase.rawQuery(mSqlcode, new String[]{par_daftarrooznameh.personid});
				try {
				cr.moveToFirst();
				// An empty profit value, for example when the sum has no rows, is shown as zero.
				if(Par_GlobalData.GetFieldValue(cr, "profit").length()==0)
					Profit="0";
				else
					Profit=Par_GlobalData.GetFieldValue(cr, "profit");
				} finally {
					cr.close();
				}
				
			} catch (Exception e) {
			}

		Criteria ct=new Criteria();
		ct.FieldName="date";
		ct.Value=obj.GetDateobj("Fdate").getValue().trim();
		// isNumber makes the filter compare the dates as numbers rather than as text.
		ct.isNumber=true;
		ct.type=CriteriaType.bigger;
		TempCriteriaVector.add(ct);
		
		Criteria ct1=new Criteria();
		ct1.FieldName="date";
		ct1.Value=obj.GetDateobj("Tdate").getValue().trim();
		ct1.isNumber=true;
		ct1.type=CriteriaType.smaller;
		TempCriteriaVector.add(ct1);
		
		
		Step=4;
		Long bedehkar=(long)0;
		Long bestankar=(long)0;
		// Clearing has to come after the Fdate and Tdate values are read above, since it removes
		// those fields.
		obj.ClearFields();
		DataTable dt=Par_GlobalData.LoadTable("daftarRooznameh_tbl",true);
		// Keeps only the rows that match every criterion, which are the account and both date
		// bounds.
		dt=dt.GetFilter(TempCriteriaVector, "AND");
		for ( int i = 0; i < dt.getCount(); i++) 
		{
			// Long.valueOf throws on an empty or non-numeric cell; the button handler catches it,
			// shows the message and closes the dialog.
			bedehkar+=Long.valueOf(dt.GetRecValue("bedehkar",i));
			bestankar+=Long.valueOf(dt.GetRecValue("bestankar",i));
		}		
		
		obj.AddLable((Activity)MContx, "title", "جهت مشاهده ریز حسابها کلید ادامه را فشار دهید");
		obj.AddLable((Activity)MContx, "bebdehkar", "مجموع بدهکار:"+GlobalVar.StrTopart(String.valueOf(bedehkar)));
		obj.AddLable((Activity)MContx, "bestankar", "مجموع بستانکار:"+GlobalVar.StrTopart(String.valueOf(bestankar)));
		String suffix="";
		Long Sum=(long) 0;

		// With bedehkar 500 and bestankar 800 the difference is -300, so the else branch shows 300
		// labelled as credit; equal totals show 0 with the credit label.
		if (bedehkar-bestankar>0) {
			suffix="بدهکار";
			Sum=bedehkar-bestankar;
		}
		else
		{
			suffix="بستانکار";
			Sum=bestankar-bedehkar;
		}
		obj.AddLable((Activity) MContx, "sum", "تفاضل:"+GlobalVar.StrTopart(String.valueOf(Sum))+" "+suffix);
		if(NowState.trim().equals("persons"))
			obj.AddLable((Activity)MContx, "profit", "سود  تخمینی فرد در این بازه زمانی:"+GlobalVar.StrTopart(Profit));
	}
		
	
	
	public void ShowStep2(){
		// The selected option box key decides which combo is built; if no branch matches, Step
		// stays 1 and the next press tries again.
		NowState=obj.GetSelectedOptionBox();
		// Lists daftarmoyin_tbl rows whose codek is 103, leaving out the row whose codem is
		// 1030000.
		if(NowState=="persons" || NowState.trim().equals("profit"))
		{
		   Vector<Criteria> vc=new Vector<Criteria>();
		   Criteria ct=new Criteria();
		   ct.FieldName="codek";
		   ct.Value="103";
		   ct.type=CriteriaType.same;
		   ct.isNumber=false;
		   vc.add(ct);
		   
		   Criteria ct1=new Criteria();
		   ct1.FieldName="codem";
		   ct1.Value="1030000";
		   ct1.type=CriteriaType.notsame;
		   ct1.isNumber=false;
		   vc.add(ct1);
		   
		   obj.AddCombo((Activity)MContx,"person", "انتخاب شخص:", "daftarmoyin_tbl", "name", "codem", "codem", 1,vc,"AND");
		   obj.AddcheckBox((Activity)MContx, "manghool", "منقول از قبل");
		   obj.GetCheckBox("manghool").setChecked(true);
		   Step=2;
		}
		else if(NowState=="hessab")
		{	
		   Vector<Criteria> vc=new Vector<Criteria>();
		   Criteria ct=new Criteria();
		   ct.FieldName="codek";
		   ct.Value="102";
		   ct.type=CriteriaType.same;
		   ct.isNumber=false;
		   vc.add(ct);
		   
		   Criteria ct1=new Criteria();
		   ct1.FieldName="codem";
		   ct1.Value="1020000";
		   ct1.type=CriteriaType.notsame;
		   ct1.isNumber=false;
		   vc.add(ct1);		
		   
		   obj.AddCombo((Activity)MContx,"bank", "انتخاب بانک:", "daftarmoyin_tbl", "name", "codem", "codem", 1, vc,"AND");
		   Step=2;
		}
		else if(NowState=="sayer")
		{
		   // Leaves out every row whose codek is 102 or 103.
		   Vector<Criteria> vc=new Vector<Criteria>();
		   Criteria ct=new Criteria();
		   ct.FieldName="codek";
		   ct.Value="102";
		   ct.type=CriteriaType.notsame;
		   ct.isNumber=false;
		   vc.add(ct);
		   Criteria ct2=new Criteria();
		   ct2.FieldName="codek";
		   ct2.Value="103";
		   ct2.type=CriteriaType.notsame;
		   ct2.isNumber=false;
		   vc.add(ct2);

		   obj.AddCombo((Activity)MContx,"sayer", "انتخاب حساب معین:", "daftarmoyin_tbl", "name", "codem", "codem", 1, vc,"AND");
		   Step=2;
		}			
		else if(NowState=="kol")
		{
			// Lists every daftarkol_tbl row, with no criteria.
			obj.AddCombo((Activity)MContx,"kol", "انتخاب حساب کل:", "daftarkol_tbl", "name", "code", "code", 1,null,"");
		    Step=2;
		}
	}
	
	
	
	
	public void ShowDialog(final Context Contx,String Title)
	{
		GlobalParmeters.showselectitem=false;
		MContx=Contx;
		View viewDial= LayoutInflater.from(Contx).inflate(R.layout.par_moyin_options, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
		builder.setTitle(Title);
		AlertD=  	builder.setView(viewDial)          
			    		.create();

		// The dialog is shown before findViewById so that its view hierarchy exists when the
		// buttons and layout are looked up.
		AlertD.show();
		Mly=(LinearLayout)AlertD.findViewById(R.id.par_moyinoption_mainlayout);				
		Button SelectBTN=(Button) AlertD.findViewById(R.id.par_moyinoption_okbtn);		
		SelectBTN.setText("ادامه");
		SelectBTN.setTypeface(GlobalVar.GetFont(Contx));
		obj=new makeObjects();				
		obj.SetMainLayout(Mly);
		// Resets the wizard so that the first press runs ShowStep2.
		Step=1;
		obj.AddOptionBox((Activity)Contx, "persons", "گزارش حساب معین اشخاص و سود شخص");
		obj.AddOptionBox((Activity)Contx, "hessab", "گزارش  حساب معین حساب های بانکی");
		obj.AddOptionBox((Activity)Contx, "sayer", "گزارش سایر حساب های معین");
		obj.AddOptionBox((Activity)Contx, "kol", "گزارش حساب های کل");			

		// Each press of the button advances the wizard by one step
		SelectBTN.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					if(Step==1)
						ShowStep2();
					else if(Step==2)
						ShowStep3();
					else if(Step==3)
						ShowStep4();	
					else if(Step==4)
						DoReport();
				} catch (Exception e) {
					// Any exception from a step ends the wizard: the message is shown and the
					// dialog is closed.
					GlobalVar.ShowDialogm(Contx, "", e.getMessage());
					AlertD.dismiss();
				}
			}
		});	

	}	
}
