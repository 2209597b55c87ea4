/*
 * Closes the accounting period and rebuilds it as opening entries. From the ShowDialog button,
 * CloseAccounts makes a backup and then runs DoAvalDore in one database transaction on a worker
 * thread. DoAvalDore first rewrites balances in kala_tbl, Persons_tbl and accounts_tbl, then
 * empties the journal, invoice and transaction tables, and writes two balanced opening documents.
 * Only after success does a Handler call CloseDore to set the period-ended flag. ShowDialog must
 * come first because it creates obj, whose regdate field DoAvalDore reads for every entry.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.hessabType;
import classes.makeObjects;

import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.Report.par_backup;

public class par_CloseDore 
{
makeObjects obj; 
AlertDialog AlertD;
Button sabtBTN;
LinearLayout Mly;
Context MainContext;

/**
 * Sums checkcost over checks_tbl rows whose Type equals the argument and whose vosooltype is 0,
 * returned as a string; rows costing 500 and 1200 give "1700", and no match gives "0".
 */
public String GetSumChecks(String Type)
{
	DataTable dt1=Par_GlobalData.LoadTable("checks_tbl", true);
	Vector<Criteria> Criters=new Vector<Criteria>();
	Criteria ct1=new Criteria();
	ct1.FieldName="Type";
	ct1.isNumber=true;
	ct1.Value=Type;
	ct1.type=CriteriaType.same;
	Criters.add(ct1);
	
	ct1=new Criteria();
	ct1.FieldName="vosooltype";
	ct1.isNumber=true;
	ct1.Value="0";
	ct1.type=CriteriaType.same;
	Criters.add(ct1);
	
	dt1=dt1.GetFilter(Criters, "AND");
	
	Long temp=Long.valueOf(0);
	for(int i=0;i<dt1.getCount();i++)
	{
		temp=temp+Long.parseLong(GlobalVar.Getcleanst(dt1.GetRecValue("checkcost",i)));
	}
	return temp.toString();
	
}

/**
 * Adds buyAverage times fcount for rows where both are positive, skipping rows that fail to parse,
 * then floors; 2.5×3 plus 10×1 is 17.5, returned as "17".
 */
public String GetSumanbar()
{
	DataTable dt1=Par_GlobalData.LoadTable("kala_tbl", true);
	
	double temp=0;
	for(int i=0;i<dt1.getCount();i++)
	{
		try{
		if(Double.parseDouble(GlobalVar.Getcleanst(dt1.GetRecValue("buyAverage",i)))>0 && Double.parseDouble(GlobalVar.Getcleanst(dt1.GetRecValue("fcount",i)))>0)
		temp=temp+Double.parseDouble(GlobalVar.Getcleanst(dt1.GetRecValue("buyAverage",i)))*Double.parseDouble(GlobalVar.Getcleanst(dt1.GetRecValue("fcount",i)));
		}catch(NumberFormatException ex){
		}
	}
	
	long Temp2=(long)Math.floor(temp);
	return String.valueOf(Temp2);
	
}
	
	/**
	 * Sets isenddore to 1 on Options_tbl row id 1 and tells the user to restart the program; it
	 * runs only after the worker's transaction has finished without an exception.
	 */
	public  void CloseDore(Activity cont) {
	
		Vector<InstDbItem> vc=new Vector<InstDbItem>();
		InstDbItem i1=new InstDbItem();
		i1.FieldName="isenddore";
		i1.FieldValue="1";
		vc.add(i1);
		
		Par_GlobalData.UpdateData(vc, "Options_tbl", " id='1'");
		GlobalVar.ShowDialogm(cont, "پیام", "عملیات بستن حسابها با موفقیت انجام شد لطفا برنامه را بسته و مجددا اجرا کنید");
		
		
		
		
	}
	

	
	/**
	 * Copies each item's count into fcount, one update per row; DoAvalDore runs this before
	 * GetSumanbar so the stock total uses the copied values.
	 */
	public void changeMojoodi()
	{
		DataTable dt=Par_GlobalData.LoadTable("kala_tbl", true);
		for(int i=0;i<dt.getCount();i++)
		{
			InstDbItem item=new InstDbItem();
			item.FieldName="fcount";
			item.FieldValue=dt.GetRecValue("count",i);
			
			Vector<InstDbItem> items=new Vector<InstDbItem>();
			items.add(item);
			
			Par_GlobalData.UpdateData(items, "kala_tbl", " [id]="+"'"+dt.GetRecValue("id", i)+"'");
			
		}
	}
	/**
	 * For each person, totals the ledger under "103" plus the id, and puts the difference Tafazol
	 * on one side while zeroing the other: bestankar when the returned title matches that label,
	 * bedehakar for any other title.
	 */
	public void ChangePersonAval()
	{
		DataTable dt1=Par_GlobalData.LoadTable("Persons_tbl", true);
		for(int i=0;i<dt1.getCount();i++)
		{
			hessabType tp=new hessabType();
			tp=Par_GlobalData.GetTotalmoyin("103"+dt1.GetRecValue("id", i));
			if(tp.title.trim().equals("بستانکار"))
			{
				InstDbItem item=new InstDbItem();
				item.FieldName="bestankar";
				item.FieldValue=tp.Tafazol;
				
				Vector<InstDbItem> items=new Vector<InstDbItem>();
				items.add(item);
				
				
				InstDbItem item1=new InstDbItem();
				item1.FieldName="bedehakar";
				item1.FieldValue="0";
				items.add(item1);
				
				Par_GlobalData.UpdateData(items, "Persons_tbl", " [id]="+"'"+dt1.GetRecValue("id", i)+"'");
				
			}
			else
			{
				InstDbItem item=new InstDbItem();
				item.FieldName="bedehakar";
				item.FieldValue=tp.Tafazol;
				
				Vector<InstDbItem> items=new Vector<InstDbItem>();
				items.add(item);
				
				InstDbItem item1=new InstDbItem();
				item1.FieldName="bestankar";
				item1.FieldValue="0";
				items.add(item1);
				
				Par_GlobalData.UpdateData(items, "Persons_tbl", " [id]="+"'"+dt1.GetRecValue("id", i)+"'");
				
			}
		}
	}
	
	public void ChangeAccountsAval()
	{
		DataTable dt1=Par_GlobalData.LoadTable("accounts_tbl", true);
		for(int i=0;i<dt1.getCount();i++)
		{
			hessabType tp=new hessabType();
			tp=Par_GlobalData.GetTotalmoyin("102"+dt1.GetRecValue("id", i));
		
				InstDbItem item=new InstDbItem();
				item.FieldName="mojoodi";
				// Debit minus credit, so 900 and 400 store 500; a negative result is stored as is
				// and then gets no opening entry below.
				item.FieldValue=String.valueOf(Long.parseLong(GlobalVar.Getcleanst(tp.Bedehkar))-Long.parseLong(GlobalVar.Getcleanst(tp.Bestankar)));
				
				Vector<InstDbItem> items=new Vector<InstDbItem>();
				items.add(item);
				
				
				
				Par_GlobalData.UpdateData(items, "accounts_tbl", " [id]="+"'"+dt1.GetRecValue("id", i)+"'");
				
		
		}	
	}
	
	/**
	 * Balances and the cash total are computed before the DELETE statements empty the tables.
	 * Every entry here shares the regdate value.
	 */
	public void DoAvalDore()
	{
		changeMojoodi();
		ChangePersonAval();
		ChangeAccountsAval();
		
		String Sandoogh=GlobalVar.Getcleanst(GetMojoodisandoogh());
		Par_GlobalData.runSQL("DELETE FROM daftarRooznameh_tbl");
		Par_GlobalData.runSQL("DELETE FROM storeSQL_tbl");
		Par_GlobalData.runSQL("DELETE FROM kalatransaction_tbl");
		
		Par_GlobalData.runSQL("DELETE FROM faktor_tbl");
		Par_GlobalData.runSQL("DELETE FROM fakdetails_tbl");
		
		// Moves every check whose fakid is not already '22' to '22', so checks are kept while the
		// invoices they pointed to are deleted.
		Par_GlobalData.runSQL("UPDATE [checks_tbl] SET [fakid]='22' WHERE [fakid]!='22';");
		
		
		Par_GlobalData.StoredTables=new Vector<>();


		Long Eftetah=Long.valueOf(0);
			
		// Cash opens document 1000001 in the first amount slot even when it is zero or negative;
		// every later line in this document uses the same slot except the balancing 005 line.
		Par_GlobalData.AddRoozNameh("1000001-"+Par_GlobalData.uid, obj.GetDateobj("regdate").getValue(), "101","0001", "", "سند افتتاحيه", Sandoogh, "0", "0");
		Eftetah=Eftetah+Long.parseLong(Sandoogh);
		DataTable dt=Par_GlobalData.LoadTable("accounts_tbl", true);
		int i;
		for(i=0;i<dt.getCount();i++)
		{
			if(Long.parseLong(GlobalVar.Getcleanst(dt.GetRecValue("mojoodi",i)))>0)
			{
				Par_GlobalData.AddRoozNameh("1000001-"+Par_GlobalData.uid, obj.GetDateobj("regdate").getValue(), "102",dt.GetRecValue("id", i), "", "سند افتتاحيه", GlobalVar.Getcleanst(dt.GetRecValue("mojoodi",i)), "0", "0");
				Eftetah=Eftetah+Long.parseLong(GlobalVar.Getcleanst(dt.GetRecValue("mojoodi",i)));
			}
		}
		
		if(Long.parseLong(GetSumChecks("0"))>0)
		{
			Par_GlobalData.AddRoozNameh("1000001-"+Par_GlobalData.uid, obj.GetDateobj("regdate").getValue(), "104","0000", "", "سند افتتاحيه", GetSumChecks("0"), "0", "0");
			Eftetah=Eftetah+Long.parseLong(GetSumChecks("0"));
		}
		
		
		DataTable dt1=Par_GlobalData.LoadTable("Persons_tbl", true);
		for(i=0;i<dt1.getCount();i++)
		{
			if(Long.parseLong(GlobalVar.Getcleanst(dt1.GetRecValue("bedehakar",i)))>0)
			{
				Par_GlobalData.AddRoozNameh("1000001-"+Par_GlobalData.uid, obj.GetDateobj("regdate").getValue(), "103",dt1.GetRecValue("id", i), "", "سند افتتاحيه", GlobalVar.Getcleanst(dt1.GetRecValue("bedehakar",i)), "0", "0");
				Eftetah=Eftetah+Long.parseLong(GlobalVar.Getcleanst(dt1.GetRecValue("bedehakar",i)));
			}
		
		}
		
		// Stock value is added as a double, so Eftetah1 and the strings built from it carry a
		// decimal part.
		Par_GlobalData.AddRoozNameh("1000001-"+Par_GlobalData.uid, obj.GetDateobj("regdate").getValue(), "106","0000", "", "سند افتتاحيه", GetSumanbar(), "0", "0");
		Double Eftetah1=Eftetah.longValue()+Double.parseDouble(GetSumanbar());
			
		// Balances document 1000001. For example cash 1000, accounts 500, debtors 300 and stock
		// 200 give 2000.0, which is written in the second amount slot; a negative total goes to
		// the first slot instead.
		if(Eftetah1>0.0)
		{
			Par_GlobalData.AddRoozNameh("1000001-"+Par_GlobalData.uid, obj.GetDateobj("regdate").getValue(), "005","0000", "", "سند افتتاحيه", "0", String.valueOf(Eftetah1), "0");
		}
		else
		{
			Par_GlobalData.AddRoozNameh("1000001-"+Par_GlobalData.uid, obj.GetDateobj("regdate").getValue(), "005","0000", "", "سند افتتاحيه",  String.valueOf(-Eftetah1.doubleValue()), "0", "0");
		}
		
		// A sums the second document's credits: type 1 checks plus each person's positive
		// bestankar.
		long A=0;
		if(Long.parseLong(GetSumChecks("1"))>0)
		{
			Par_GlobalData.AddRoozNameh("1000002-"+Par_GlobalData.uid, obj.GetDateobj("regdate").getValue(), "402","0000", "", "سند افتتاحيه", "0", GetSumChecks("1"), "0");
			A=A+Long.parseLong(GetSumChecks("1"));
		}
		
		dt1=Par_GlobalData.LoadTable("Persons_tbl", true);
		for(i=0;i<dt1.getCount();i++)
		{
			if(Long.parseLong(GlobalVar.Getcleanst(dt1.GetRecValue("bestankar",i)))>0)
			{
				Par_GlobalData.AddRoozNameh("1000002-"+Par_GlobalData.uid, obj.GetDateobj("regdate").getValue(), "103",dt1.GetRecValue("id", i), "", "سند افتتاحيه", "0", GlobalVar.Getcleanst(dt1.GetRecValue("bestankar",i)),"0");
				A=A+Long.parseLong(GlobalVar.Getcleanst(dt1.GetRecValue("bestankar",i)));
			}
		
		}
		
		
		// Continuing the example with checks 400 and creditors 600, A is 1000, so 506 gets 1000.0
		// in the second slot; the closing 005 line then puts 2000.0 in the first, so both slots
		// total 2000.
		if(Eftetah1-A>0)
		{
			Par_GlobalData.AddRoozNameh("1000002-"+Par_GlobalData.uid, obj.GetDateobj("regdate").getValue(), "506","0000", "", "سند افتتاحيه", "0", String.valueOf(Eftetah1.doubleValue()-A), "0");
		}
		else
		{
			Par_GlobalData.AddRoozNameh("1000002-"+Par_GlobalData.uid, obj.GetDateobj("regdate").getValue(), "506","0000", "", "سند افتتاحيه", String.valueOf(A-Eftetah1.doubleValue()), "0","0");
		}
		
		
		Par_GlobalData.AddRoozNameh("1000002-"+Par_GlobalData.uid, obj.GetDateobj("regdate").getValue(), "005","0000", "", "سند افتتاحيه",  String.valueOf(Eftetah1), "0", "0");
		// Empties storeSQL_tbl a second time so the table is left empty after the entries above.
		Par_GlobalData.runSQL("DELETE FROM storeSQL_tbl");
	}
	
	public String GetMojoodisandoogh()
	{
		hessabType tp=new hessabType();
		
		tp=Par_GlobalData.GetTotalmoyin("1010001");
		
		// Debit minus credit for ledger code 1010001, used as the opening cash amount.
		return String.valueOf(Long.parseLong(GlobalVar.Getcleanst(tp.Bedehkar))-Long.parseLong(GlobalVar.Getcleanst(tp.Bestankar)));
	}
	
	public void ShowDialog(final Context Contx,String Title)
	{
		View viewDial = LayoutInflater.from(Contx).inflate(R.layout.par_avvaldore_end, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
		builder.setTitle(Title);
		AlertD= builder.setView(viewDial).create();
		AlertD.show();
		MainContext=Contx;
		Mly=(LinearLayout)AlertD.findViewById(R.id.par_moyinoption_mainlayout);
		Button SelectBTN=(Button)AlertD.findViewById(R.id.par_moyinoption_okbtn);
		SelectBTN.setText("تاييد");
		SelectBTN.setTypeface(GlobalVar.GetFont(Contx));
		obj=new makeObjects();
		obj.SetMainLayout(Mly);
		
		
		obj.AddLable((Activity)Contx, "title", "در صورت انجام عملیات بستن حسابها تمامی حسابهای گذشته پاک می گردند و تمامی حسابها به صورت سند های افتتاحیه ثبت می گردند همچنین عملیاتهای ورودی و خروجی گذشته کالاها و تمامی فاکتور ها نیز پاک می گردند.لازم به ذکر است برنامه قبل از بستن حسابها از بانک اطلاعاتی قبلی یک پشتیبان تهیه می نماید.");
		
		// The date chosen here is read by DoAvalDore for every opening entry and defaults to
		// today.
		obj.Adddate((Activity)Contx, "regdate", "تاريخ ثبت عمليات بستن حسابها:", "regdate"); 
		obj.GetDateobj("regdate").Setvalue(GlobalVar.GetDate());
		
		SelectBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				try
				{
					CloseAccounts();
				}
				catch(Exception e)
				{
					// Catches only failures thrown before the worker starts, such as from the
					// backup; failures inside the worker are reported through the Handler.
					GlobalVar.ShowDialogm(Contx, "", e.getMessage());
					AlertD.dismiss();
				}
				
			}
		});
	}
	
	
	
	public void CloseAccounts()
	{
		par_backup bk=new par_backup();
		// The backup runs synchronously on the calling thread before anything is deleted.
		bk.InsertFile(MainContext);
		
		final ProgressDialog pd=ProgressDialog.show(MainContext, "", " در حال بستن حسابها صبر نمایید...", true);
	     pd.show();
	     
	     
	     // The Handler is created on the calling thread, so handleMessage and the posted error
	     // message run there rather than on the worker.
	     final Handler mHandler=new Handler()
	     {
	    	 public void handleMessage(Message msg)
	    	 {
	    		 CloseDore((Activity)MainContext);
	    	 }
	     };
	     
	     new Thread(new Runnable() {
	
	
	 	public void run() 
	 	{	
 		try
 		{
 		Par_GlobalData.MainDatabase.beginTransaction();
 		try
 		{
 		// Changes are kept only when setTransactionSuccessful is reached; any exception from
 		// DoAvalDore skips it, so endTransaction discards all of the deletes and entries together.
 		DoAvalDore();
 		Par_GlobalData.MainDatabase.setTransactionSuccessful();
 		}
 		finally
 		{
 		Par_GlobalData.MainDatabase.endTransaction();
 		}
 	
 		// Reached only after a successful commit; this is what triggers CloseDore and the
 		// period-ended flag.
 		mHandler.sendEmptyMessage(0);
 		}
 		catch(final Exception e)
 		{
 			// On failure the cached table list is cleared and the error is shown, and the flag is
 			// never set.
 			Par_GlobalData.StoredTables.clear();
 			mHandler.post(new Runnable() {
 				public void run()
 				{
 					GlobalVar.ShowDialogm(MainContext, "", e.getMessage());
 				}
 			});
 		}
 		finally
 		{
 		AlertD.dismiss();
 	
 		pd.dismiss();
 		}
 		
 		
 	}
 	  
 	}).start();
		
	}
	
	
	
}
