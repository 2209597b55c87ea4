/*
 * Static lookup helpers that load a named table through Par_GlobalData.LoadTable and read values
 * from it. Settings come from row 0 of "fakdetail". Record lookups build equality Criteria on an
 * id-like field, filter the table, and then read row 0 or count the matching rows.
 */
package queries;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;

import java.util.Vector;

import rsys.menueditor.Par_GlobalData;

public class publicQueries {
	/**
	 * Reads f6 from row 0 of "fakdetail". Any "0" in the value wins and gives 0; otherwise "1"
	 * gives 1 and "2" gives 2, checked in that order. For example "12" gives 1, "20" gives 0 and
	 * "5" gives 0.
	 */
	public static int getsavecosttype(){
		int i=0;
		
		String savetype=Par_GlobalData.LoadTable("fakdetail", true).GetRecValue("f6",0);
		if(!savetype.contains("0"))
		{
			if(savetype.contains("1"))
				i=1;
			else if(savetype.contains("2"))
				i=2;
		}
		return i;
	}
	public static int getprintquality()
	{
		String savetype=Par_GlobalData.LoadTable("fakdetail", true).GetRecValue("f7",0);
		// A blank or "0" value falls back to 3; anything else is parsed as an int, so non-numeric
		// text throws NumberFormatException.
		return savetype.toString().trim().length()<1||savetype.toString().trim().equals("0")?3:Integer.parseInt(savetype.trim());
	}
	public static int getprintfontsize()
	{
		String savetype=Par_GlobalData.LoadTable("fakdetail", true).GetRecValue("f8",0);
		// Same rule as getprintquality, but on field f8 and with a default of 16.
		return savetype.toString().trim().length()<1||savetype.toString().trim().equals("0")?16:Integer.parseInt(savetype.trim());
	}
	
/**
 * Keeps only the checks_tbl rows whose Type, vosooltype and personid all equal the given values,
 * since the three criteria are joined with "AND". It then adds up their checkcost as a long and
 * returns the total as decimal text; no matching rows gives "0".
 */
public static  String GetsumPersoncheckcost(String Checktype,String VosoolType,String pid)
{
	long sum=0;
	
	DataTable dt= Par_GlobalData.LoadTable("checks_tbl",true);
	Vector<Criteria>cts=new Vector<Criteria>();
	Criteria ct=new Criteria();
	ct.FieldName="Type";
	ct.Value=Checktype;
	ct.isNumber=true;
	ct.type=CriteriaType.same;
	cts.add(ct);
	Criteria ct1=new Criteria();
	ct1.FieldName="vosooltype";
	ct1.Value=VosoolType;
	ct1.isNumber=true;
	ct1.type=CriteriaType.same;
	cts.add(ct1);
	Criteria ct2=new Criteria();
	ct2.FieldName="personid";
	ct2.Value=pid;
	ct2.isNumber=true;
	ct2.type=CriteriaType.same;
	cts.add(ct2);
	dt=dt.GetFilter(cts, "AND");
	for(int i=0;i<dt.getCount();i++){
		// Long.parseLong throws on a blank or non-numeric checkcost, so one bad row aborts the
		// whole sum.
		sum+=Long.parseLong(dt.GetRecValue("checkcost",i));
	}
	return String.valueOf(sum);
	
}
public static String GetKalaName(String id)
{
	DataTable dt=new DataTable();
	dt=Par_GlobalData.LoadTable("kala_tbl", true);
	Criteria ct=new Criteria();
	ct.FieldName="id";
	ct.isNumber=false;
	ct.Value = id;
	ct.type=CriteriaType.same;
	// Reads the name from the first kala_tbl row whose id matches as text.
	return dt.GetFilter(ct).GetRecValue("name", 0);
	
}
public static boolean Iscompositkala(String id)
{
	DataTable dt=new DataTable();
	boolean iscomposit=false;
	dt=Par_GlobalData.LoadTable("kala_tbl", true);
	Criteria ct=new Criteria();
	ct.FieldName="id";
	ct.isNumber=false;
	ct.Value = id;
	ct.type=CriteriaType.same;
	// True when the iscomposit text of the first matching row contains "1" anywhere.
	iscomposit=dt.GetFilter(ct).GetRecValue("iscomposit", 0).contains("1");
	return iscomposit;
	
}
public static boolean IsExitInTransaction(String id)
{
	DataTable dt=new DataTable();
	boolean val=false;
	dt=Par_GlobalData.LoadTable("kalatransaction_tbl", true);
	Criteria ct=new Criteria();
	ct.FieldName="kalaid";
	ct.isNumber=false;
	ct.Value = id;
	ct.type=CriteriaType.same;
	// True when at least one kalatransaction_tbl row has this kalaid.
	val=dt.GetFilter(ct).getCount()>0;
	return val;
	
}
public static boolean IsExitIntarkibi(String id)
{
	DataTable dt=new DataTable();
	boolean val=false;
	dt=Par_GlobalData.LoadTable("kala_detail_tbl", true);
	Criteria ct=new Criteria();
	ct.FieldName="Did";
	ct.isNumber=false;
	ct.Value = id;
	ct.type=CriteriaType.same;
	// True when at least one kala_detail_tbl row has this value in Did.
	val=dt.GetFilter(ct).getCount()>0;
	return val;
	
}
public static String GetKalaSellCost(String id)
{
	DataTable dt=new DataTable();
	dt=Par_GlobalData.LoadTable("kala_tbl", true);
	Criteria ct=new Criteria();
	ct.FieldName="id";
	ct.isNumber=false;
	ct.Value = id;
	ct.type=CriteriaType.same;
	// Returns sellcost exactly as stored, as text.
	return dt.GetFilter(ct).GetRecValue("sellcost", 0);
	
}


}
