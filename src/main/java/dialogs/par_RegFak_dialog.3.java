package dialogs;

import android.app.Activity;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.makeObjects;
import java.util.Vector;

import objects.MygridView;

import queries.publicQueries;
import rsys.menueditor.Faktor.par_addFaktor;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;

/**
 * Builds the printed invoice, SMS texts and detail rows for the current invoice from the shared
 * input objects obj (amounts) and obj2 (options and description); obj, Act, FormType and
 * WhatFromhessab are static and shared by all instances.
 */
public class par_RegFak_dialog {
	
	static makeObjects obj;
	makeObjects obj2;
	public static Activity Act;
	public static String WhatFromhessab;
	MygridView Mgv;
	String personid;
	String Personname;
	static String Checkcost="0";
	static String kharjcheck="0";
	String date;
	Double totalcount=0.0;
	String Mandeghabli="";
	public static int FormType=0;
	String FinalSanadNum="";
	long nesiye=0;

	public void InsertkalaTransaction(String kalaid,String Count,String date,String Fakid,String vahedid, String storeid)
	{
		Vector<InstDbItem> Dts=new Vector<InstDbItem>();
		InstDbItem dt=new InstDbItem();
		dt.FieldName="id";
		// The id is read from the table just before the insert, so calls must not interleave for
		// the same table.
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
		// faktype here follows isSellFak (0 for sale, 1 otherwise), not GlobalParmeters.faktype.
		if (GlobalParmeters.isSellFak)
			dt.FieldValue="0";
		else
			dt.FieldValue="1";
		Dts.add(dt);
		
		dt=new InstDbItem();
		dt.FieldName="IsComposit";
		dt.FieldValue="0";
		Dts.add(dt);
		Par_GlobalData.InsertData(Dts,"kalatransaction_tbl");
	}
	public String GenerateDetail(String Middle)
	{
		String retSt="";
		String Temp;
		for (int i=0; i<Mgv.Records.size();i++)
		{
			Temp=Middle.replace("<radif>", String.valueOf(i+1));
			Temp=Temp.replace("<kalaname>", Mgv.GetFieldValH("name",i));
			Temp=Temp.replace("<count>", Mgv.GetFieldValH("count",i));
			// totalcount is a field that nothing here resets, so each call adds the row counts on
			// top of the previous total.
			totalcount+=Double.parseDouble(Mgv.GetFieldValH("count",i));
			Temp=Temp.replace("<price>", Mgv.GetFieldValH("cost",i));
			Temp=Temp.replace("<rowdiscount>", Mgv.GetFieldValH("sumsood",i));
			Temp=Temp.replace("<vahed>", " "+par_addFaktor.GetVahedName(Mgv.GetFieldValH("vahedid",i),"name"));
			
			// The long is divided by a double, so the result is a double; cost 12000 with
			// countvahed 12 gives 1000.0, and a countvahed of 0 gives Infinity instead of
			// throwing.
			Temp=Temp.replace("<pricevahed>", GlobalVar.StrTopart(String.valueOf(Long.parseLong(GlobalVar.Getcleanst(Mgv.GetFieldValH("cost",i))) /
					(Double.parseDouble(GlobalVar.Getcleanst(Mgv.GetFieldValH("countvahed",i)))))));
			Temp=Temp.replace("<sumprice>", Mgv.GetFieldValH("sumcost",i));
			retSt+=Temp;
		}
		return retSt;
	}
	public String GetTotalMande()
	{
		// The ledger key is the personid with "103" put in front; the same key is used wherever a
		// person's balance is read.
		String Bedehkartype=Par_GlobalData.GetTotalmoyin("103"+this.personid, this.date).title;
		String Tafazol=Par_GlobalData.GetTotalmoyin("103"+this.personid, this.date).Tafazol;
		
		String s="";
		long nes;
		// A proforma shows the stored balance as it is, with no adjustment for nesiye.
		if (GlobalParmeters.faktype==6)
		{
			s=Tafazol+" "+Bedehkartype;
		}
		else
		{
			// nes is how far the entered nesiye differs from the stored nesiye field, positive for
			// faktype 2 and 3 and negated otherwise; entered 5000 with nesiye 2000 gives 3000, or
			// -3000 for other types.
			if (GlobalParmeters.faktype==3 || GlobalParmeters.faktype==2)
				nes=Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())) - nesiye;
			else
				nes=-(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())) - nesiye);
			String Titlemoyin;
			long tfz;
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
				// Subtracting can push the balance below zero, which flips the title to the other
				// side and shows the magnitude; Tafazol 1000 with nes 3000 gives -2000, printed as
				// 2000 under the opposite title.
				tfz=Long.parseLong(Tafazol)-nes;//need to decrease nesiye				
				if (tfz<0) {
					Titlemoyin="بدهکار";	tfz=-tfz;
				}
				else
					Titlemoyin="بستانکار";
			}
			s=GlobalVar.StrTopart(String.valueOf(tfz))+" "+Titlemoyin;
		}
		return s;
	}

	public String GenerateHtmlCode(int type)//type=0:normal type=1:rollpaper
	{
		// The previous balance is computed only for an invoice that already has an id.
		if (!par_addFaktor.Fakid.trim().equals("-1"))
		{
			calcMandehghabli();
		}
		String Header="";
		String footer="";
		String Middle="";
		String Middle2="";
		// type 0 loads the A4 templates and any other value the roll-paper ones; faktype 6 swaps
		// in its own footer in both layouts.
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
			Header=Par_GlobalData.ReadassetFile("fakrollh50.php", Act);
			if (GlobalParmeters.faktype==6)
				footer=Par_GlobalData.ReadassetFile("fakrollf2.php", Act);
			else
				footer=Par_GlobalData.ReadassetFile("fakrollf50.php", Act);
			Middle=Par_GlobalData.ReadassetFile("fakrollm50.php", Act);
		}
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
		Header=Header.replace("<header>", Par_GlobalData.GetLookupField("fakdetail", "id", "f4", "1").replaceAll("\n", "<br>"));
		Header=Header.replace("<mainwidth>", printwidth);
		Header=Header.replace("<fontsize>", GlobalParmeters.GetRollfontsize(type,printfontsize));
		Header=Header.replace("<bsize>", GlobalParmeters.GetRollbordersize(type));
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
		 
		 Header=Header.replace("<cphone>", Pdt.GetRecValue("callnumber", 0));
		 Header=Header.replace("<address>", Pdt.GetRecValue("adress", 0));
		 Header=Header.replace("<customer>", Personname);
		 Header=Header.replace("<date>", GlobalVar.getPartDate(date));
		 Header=Header.replace("<sanadnum>", FinalSanadNum);
		 Middle2=GenerateDetail(Middle);
		 //fill footer
		 footer=footer.replace("<total>", obj.GetInputText("total").getText().toString());
		 // sen holds the total field and total holds the discount field; a total of 50000 and a
		 // discount of 5000 make the payable amount 45000.
		 long sen=Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString()));
		 long total=Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("discount").getText().toString()));
		 footer=footer.replace("<ghabelpardakht>", GlobalVar.StrTopart(String.valueOf(sen-total)));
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
		 	// The check amount is Checkcost plus kharjcheck as longs, so both must stay plain
		 	// digit strings; both default to "0".
		 	footer=footer.replace("<check>", String.valueOf(Long.parseLong(Checkcost)+Long.parseLong(kharjcheck)));
		 }
		 if (showcard && GlobalParmeters.faktype!=6)
			 footer=footer.replace("<card>", obj.GetInputText("card").getText().toString());
		 footer=footer.replace("<footer>", Par_GlobalData.GetLookupField("fakdetail", "id", "f5", "1").replaceAll("\n", "<br>"));
		 String hessab="";
		 // The balance line is added only when the showhessab option is checked, and it starts
		 // with Mandeghabli, which is empty by default.
		 if (obj2.GetCheckBox("showhessab").isChecked())
			hessab="<br>"+this.Mandeghabli+"مانده حساب به انضمام این فاکتور:"+GlobalVar.StrTopart(Par_GlobalData.GetTotalmoyin("103"+personid, date).Tafazol)+" "+Par_GlobalData.GetTotalmoyin("103"+personid, date).title;
		 footer=footer.replace("<desc>", hessab+obj2.GetInputText("desc").getText().toString().replaceAll("\n", "<br>"));
		// Commas become slashes in the rows and footer only; the header keeps its commas.
		return Header+Middle2.replace(',', '/')+footer.replace(',', '/');
	}
	/**
	 * Empty money fields become "0" so the later Long.parseLong calls on them do not fail on an
	 * empty string; only these five fields are covered.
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
	public String ReplaceStrforsms(String Ent)
	{
		String Temp=Ent;
		// Any exception inside this block is swallowed, and the template comes back with only the
		// placeholders replaced before the failure.
		try{
		// The SMS shows the next free faktor id, while the printed header uses getMax or the
		// existing Fakid.
		Temp=Temp.replace("<fakid>", Par_GlobalData.GetNextId("faktor_tbl", "id"));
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
		Temp=Temp.replace("<mandeh>", GetTotalMande());
		// For a proforma, every payment placeholder is zeroed and the total is shown as entered.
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
		if (showcard)
		{
			Temp=Temp.replace("<card>", obj.GetInputText("card").getText().toString());
		}
		 	// In every non-failing path the check sum is written here, after the faktype-specific
		 	// replacements, with part formatting.
		 	Temp=Temp.replace("<check>", GlobalVar.StrTopart(String.valueOf(Long.parseLong(Checkcost)+Long.parseLong(kharjcheck))));
		}
		catch(Exception ex)
		{
		}
		return Temp;
	}
	public String ReplaceSMSperson(String Ent)
	{
		String Temp=Ent;
		String naghd=obj.GetInputText("naghd").getText().toString();
		String checkq=String.valueOf(Long.parseLong(Checkcost)+Long.parseLong(kharjcheck));
		// The SMS total is cash plus checks; 1000 in cash and a check sum of 500 give 1500.
		Temp=Temp.replace("<total>", GlobalVar.StrTopart(String.valueOf(Long.parseLong(GlobalVar.Getcleanst(naghd))+Long.parseLong(GlobalVar.Getcleanst(checkq)))));
		Temp=Temp.replace("<naghd>", naghd);
		 
		 Temp=Temp.replace("<check>", GlobalVar.StrTopart(checkq));
		 String Tafazol="";
		 if (WhatFromhessab=="pardakhttoperson")
			 
			 Tafazol=Par_GlobalData.GetTotalmoyin("103"+this.obj.GetCombo("toperson").getValue(), date).Tafazol+" "+Par_GlobalData.GetTotalmoyin("103"+this.obj.GetCombo("toperson").getValue(), date).title;
		 else if (WhatFromhessab=="getfromperson")
			 Tafazol=Par_GlobalData.GetTotalmoyin("103"+this.obj.GetCombo("fromperson").getValue(), date).Tafazol+" "+Par_GlobalData.GetTotalmoyin("103"+this.obj.GetCombo("fromperson").getValue(), date).title;
		 // If WhatFromhessab matches neither mode, the balance placeholder is replaced with an
		 // empty string.
		 Temp=Temp.replace("<mandeh>", Tafazol);
		 return Temp;
	}
	
	public void SendSms(Activity act)
	{
		String replacesms;
		String FakSt;
		// FormType 0 sends the invoice template f1 to this invoice's person; any other value sends
		// the f3 or f2 payment template to the person chosen in the matching combo.
		if (FormType==0)
		{
			FakSt=Par_GlobalData.GetLookupField("fakdetail", "id", "f1", "1");
			 replacesms=ReplaceStrforsms(FakSt);
			
			String Temp=new String();
			// Each row is appended on its own line after the filled template.
			if (obj2.GetCheckBox("showdetailkala").isChecked())
			{
				for (int i=0;i<Mgv.Records.size();i++)
				 {
					 Temp+="\n"+Mgv.GetFieldValH("name", i)+"|تعداد:"+Mgv.GetFieldValH("count", i)+"|فی کل:"+Mgv.GetFieldValH("sumcost", i);
				 }
			}
			replacesms+=Temp;
			GlobalVar.sendSmsBySIntent(
						Par_GlobalData.GetLookupField("Persons_tbl", "id", "mobile", this.personid), 
						replacesms,
						act);
		}
		else //fromperson or personto
		{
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

	public void SaveDetailFaktor(String Fkid)
	{
		
		for (int i=0; i<Mgv.Records.size();i++)
		{
			Vector<InstDbItem> Dts=new Vector<InstDbItem>();
			InstDbItem dt=new InstDbItem();
			dt.FieldName="id";
			// A new id is read for every row, so each row must be inserted before the next
			// GetNextId call.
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

			dt=new InstDbItem();
			dt.FieldName="faktype";
			if (GlobalParmeters.isSellFak)
				dt.FieldValue="0";
			else
				dt.FieldValue="1";
			Dts.add(dt);
			
			Par_GlobalData.InsertData(Dts,"fakdetails_tbl");
			// A proforma (faktype 6) stores its detail rows but never touches stock or kala
			// transactions.
			if (GlobalParmeters.faktype!=6)
			{
				if (GlobalParmeters.isSellFak) //in faktor foroosh///////////////////
				{
					//update kala
					Double chcount=Double.parseDouble(Mgv.GetFieldValH("count",i)) *Double.parseDouble(Mgv.GetFieldValH("countvahed",i));
		        	// A sale lowers stock by count times countvahed in base units; count 2 with
		        	// countvahed 12 removes 24.
		        	Par_GlobalData.UpdateMojoodi(Mgv.GetFieldValH("id",i),-1*chcount,Mgv.GetFieldValH("storeid",i));
		        	InsertkalaTransaction(Mgv.GetFieldValH("id",i), String.valueOf(chcount), date, Fkid,Mgv.GetFieldValH("vahedid",i),Mgv.GetFieldValH("storeid",i));
				
				}
				else       ///in faktor kharid////////////////
				{
					// A purchase raises stock by the same product, while the transaction row
					// stores the positive amount in both cases and only the faktype column tells
					// the direction.
					Double chcount=Double.parseDouble(Mgv.GetFieldValH("count",i)) *Double.parseDouble(Mgv.GetFieldValH("countvahed",i));
						//Update kala
					Par_GlobalData.UpdateMojoodi(Mgv.GetFieldValH("id",i),
							Double.parseDouble(Mgv.GetFieldValH("count",i)) *Double.parseDouble(Mgv.GetFieldValH("countvahed",i)),Mgv.GetFieldValH("storeid",i));
					InsertkalaTransaction(Mgv.GetFieldValH("id",i), String.valueOf(chcount), date, Fkid,Mgv.GetFieldValH("vahedid",i),Mgv.GetFieldValH("storeid",i));
					
				}
			}
		}
	}
	public boolean IskharjCheckShow()
	{
		return (WhatFromhessab=="pardakhttoperson" || WhatFromhessab=="hazine");
	}
	public boolean IsCheckShow()
	{
		return (WhatFromhessab!="sandooghbebank" && WhatFromhessab!="havaletoperson" && WhatFromhessab!="havaletoperson" && WhatFromhessab!="ersalhavale");
	}

	public boolean showcard=false;
}
