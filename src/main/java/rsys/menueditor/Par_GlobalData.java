/*
 * Acts as the app's static data layer over one SQLite file that opendatabse opens into
 * MainDatabase, so that call must come before any query here. Tables are read whole into DataTable
 * objects cached in StoredTables, filtered in memory with Criteria, and changed through
 * InsertData, UpdateData and DelRec, which build SQL text, run it, then drop or patch the cached
 * copy. When GlobalParmeters.isNet is set, each write is also queued in storeSQL_tbl and later
 * posted to the server, with the islock flag guarding the background sender. Lookup helpers, stock
 * counts, average prices, balance totals and a few dialogs sit on top.
 */
package rsys.menueditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import classes.ComboData;
import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.averageval;
import classes.hessabType;
import classes.kalatransaction;
import classes.personmaxmin;

import dialogs.par_RegFak_dialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import rsys.menueditor.Faktor.kalaItem;
import rsys.menueditor.avaldore.GroupType;
import rsys.menueditor.avaldore.Par_Aval_list;

public class Par_GlobalData {
	public static ArrayList<Par_ListClass> DataFields;
	public static int initrows=1000000;
	/**
	 * When not null, AddRoozNameh appends this text in parentheses to each sharh it writes; it
	 * stays in effect until set back to null.
	 */
	public static String rooznamehDesc=null;
	
	/**
	 * Sort direction spliced into LoadTable's default ORDER BY [id] and into the date and
	 * sanadnumber order of daftarRooznameh_tbl. The three-argument InsertData rewrites it to ASC
	 * for fakdetails_tbl and to DESC for any other cached table, so it changes the order of the
	 * next reload.
	 */
	public static String SortType="DESC";
	public static String Customername="";
	/**
	 * Table name handed to the list screen opened by OpenListForm, which reads it from this static
	 * rather than from the intent.
	 */
	public static String ListTableName="";
	
	/**
	 * Returns the Stores value of the current username's users_tbl row split on ':' when network
	 * mode is on and at least one entry is not -1; the whole split array is returned, -1 entries
	 * included. Otherwise the single entry -- is returned. Examples: 3:5 gives [3, 5]; -1:-1 gives
	 * [--]; a lone 4 has no colon and also gives [--]. Any lookup or split failure keeps the
	 * default.
	 */
	public static String[] GetStores()
	{
		String[] Temp={"--"};
		if(GlobalParmeters.Isnetwork())
        {
		try
		{
			String Sdata=DlookUp("Stores","users_tbl","username='"+Par_GlobalData.username+"'");
			String[] RTemp=Sdata.split(":");
			for(int i=0;i<RTemp.length;i++)
			{
				if(!(RTemp[i].trim().equals("-1")))
				{
					if(Sdata.contains(":"))Temp=RTemp;
					break;
				}
			}
			
		}catch(Exception ex){}
		
        }
		return Temp;
	}
	/**
	 * Reads ovalue of the options row whose otitle equals key, returning --1 when the key is
	 * absent or the lookup fails.
	 */
	public static String GetValueOption(String key)
	{		
		String data=GetLookupFieldkey("options", "otitle", "ovalue", key); 
		
		return data;
	}
	
	/**
	 * Filters the cached copy of table for rows whose idField equals idvalue and returns
	 * lookupfield from the first match. Unlike GetLookupField, which falls back to an empty
	 * string, a missing row or any exception yields the marker --1, which AddvalueOption relies on
	 * to tell new keys from existing ones.
	 */
	public static String GetLookupFieldkey(String table,String idField,String lookupfield,String idvalue)
	{
		String s="--1";
		try
		{
			
				Criteria ct=new Criteria();
				ct.FieldName=idField;
				ct.Value=idvalue;
				ct.type=CriteriaType.same;
				DataTable dt=LoadTable(table,true);	
				dt=dt.GetFilter(ct);
				
				s=(dt.getCount()>0)?dt.GetRecValue(lookupfield,0):"--1";
		}catch(Exception ex)
		{
			
		}
		return s;
	}
	
	
	/**
	 * Upserts an options row: it inserts otitle and ovalue when GetLookupFieldkey reports --1,
	 * otherwise it updates ovalue where otitle matches. Returns the value seen before the write,
	 * so a new key returns --1. A key whose stored value is literally --1 also takes the insert
	 * branch. Both writes pass false, so neither is queued for the server.
	 */
	public static String AddvalueOption(String key,String Value)
	{		
		String data=GetLookupFieldkey("options", "otitle", "ovalue", key); 
		
		if(data.trim().equals("--1"))
		{
        	
        	Vector<InstDbItem> insvec=new Vector<InstDbItem>();
        	
        	InstDbItem i1=new InstDbItem();
        	i1.FieldName="otitle";
        	i1.FieldValue=key;
        	
        	insvec.add(i1);
        	
        	i1=new InstDbItem();
        	i1.FieldName="ovalue";
        	i1.FieldValue=Value;
        	
        	insvec.add(i1);

        	
        	Par_GlobalData.InsertData(insvec, "options",false);
		}
		else
		{
			 Vector<InstDbItem> insvec=new  Vector<InstDbItem>();
             
		        InstDbItem i2=new InstDbItem();
		        i2.FieldName="ovalue";
		        i2.FieldValue=Value;
		        
		        insvec.add(i2);
		       
		        Par_GlobalData.UpdateData(insvec, "options", " otitle='"+key+"'",false);
		}
		return data;
	}
	
	/**
	 * The single connection every query and write in this class uses; it is null until opendatabse
	 * runs and is closed by the positive button of showendwork.
	 */
	public static SQLiteDatabase MainDatabase; 
	/**
	 * Opens, creating it if needed, the database file in the androiddta folder of external
	 * storage; this must run before LoadTable, InsertData or any other method here touches
	 * MainDatabase.
	 */
	public static void opendatabse()
	{
		MainDatabase=SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory().getAbsolutePath()+"/androiddta/"+"453453.pnm", null, SQLiteDatabase.CREATE_IF_NECESSARY);

	}


	
	public static ArrayList<kalaItem> FakKalas;
	/**
	 * Scans the fakdetails_tbl rows for KalaId whose parent faktor_tbl row has the given faktype
	 * and keeps the one with the extreme cost: sign 1 selects the highest, sign -1 the lowest, and
	 * on ties the later row wins because the test is <=. Example with sign 1 and costs 300, 500,
	 * 500: index 2 is kept. Costs must parse as long after GlobalVar.Getcleanst, or the exception
	 * leaves the method. With no match an empty personmaxmin is returned.
	 */
	public static personmaxmin GetMaxOrmin(int sign,String KalaId,String faktype)
	{
		int selectedindex=0;
		int count=0;
		DataTable dt=LoadTable("fakdetails_tbl",true);
		Criteria ct=new Criteria();
		ct.FieldName="kalaid";
		ct.Value=KalaId;
		ct.isNumber=false;
		ct.type=CriteriaType.same;
		dt=dt.GetFilter(ct);
		
			for(int i=0;i<dt.getCount();i++)
			{
		
		if(GetLookupField("faktor_tbl", "id", "faktype", dt.GetRecValue("fakid",i)).trim().equals(faktype))
		{
				count++;
				// count==1 forces the first matching row into selectedindex, because index 0 may
				// belong to a row of another faktype; later rows replace it only when sign*cost is
				// at least as large.
				if(count==1 || (sign*Long.parseLong(GlobalVar.Getcleanst(dt.GetRecValue("cost",selectedindex))))<=(sign*Long.parseLong(GlobalVar.Getcleanst(dt.GetRecValue("cost",i)))))selectedindex=i;
			
		}
			}
		personmaxmin pr=new personmaxmin();
		if(count>0)
        {
			pr.Cost=GlobalVar.Getcleanst(GlobalVar.Getcleanst(dt.GetRecValue("cost", selectedindex)));
            // The person's name comes from Persons_tbl through the selected row's personid.
            pr.personname=GetLookupField("Persons_tbl", "id", "name",dt.GetRecValue("personid", selectedindex));
        }
		return pr;
	}
	/**
	 * Shows a two-button message on an Activity context. The positive button closes MainDatabase
	 * and finishes that activity, so any later database call needs opendatabse again; the negative
	 * button only dismisses.
	 */
	public static void showendwork(final Context context,String content) {
	                                                                                                          
	    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            switch (which){
	            case DialogInterface.BUTTON_POSITIVE:
	            	Par_GlobalData.MainDatabase.close();
	            	((Activity)context).finish();
	                break;

	            case DialogInterface.BUTTON_NEGATIVE:
	        
	                break;
	            }
	        }
	    };

	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setMessage(content).setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
	        .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
	}
	
    /**
     * Shows a single-button message; pressing it relaunches the package's launch activity with
     * FLAG_ACTIVITY_CLEAR_TOP. context must be an Activity because of the casts.
     */
    public static void restartApp(final Context context,String content) {
        
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:

                        Intent i = ((Activity) context).getPackageManager().getLaunchIntentForPackage(((Activity) context).getPackageName() );
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ((Activity) context).startActivity(i);
                        break;

                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(content)
                .setPositiveButton("راه اندازی مجدد", dialogClickListener).show();
    }

    /**
     * On the positive button, opens a browser at the server's Netusers/login page with Cuname and
     * pass as query parameters; a failure to build or start the intent is printed and ignored. The
     * negative button has no case and only dismisses.
     */
    public static void showaddcredit(final Context context,String content) {
		
	    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            switch (which){
	            case DialogInterface.BUTTON_POSITIVE:

				    try
				    {
				        
				        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalParmeters.postAddress+"Netusers/login.php?username="+Par_GlobalData.Cuname+"&pass="+Par_GlobalData.pass));
				        context.startActivity(browserIntent);
				    }
				    catch(Exception ex){ex.printStackTrace();}
	                break;
	        
	            }
	        }
	    };

	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setMessage(content).setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
	        .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
		}
		

    /**
     * Adds one TablesProp_Tbl row describing a field, unless a row with the same tbname, tbfname
     * and fontcolor (Flag) already exists. ftype 2 also stores the lookup table, value field and
     * text field in tablename, filedvalue and fieldtext; other types leave those columns out.
     * Neither insert is queued for the server.
     */
    public static void  InsertTableProp(String TableName,String FieldName,
    		             String FieldTitle,int ftype,String Flag,
    		              int islist,String lookupTname,String lookupFname,String lookupFieldText
    		              )
    {
    
    	
    	DataTable dt=Par_GlobalData.LoadTable("TablesProp_Tbl",true);
    	// count is taken from the whole table before filtering, so the new id follows the total
    	// row count: a table of 7 rows gives id 8.
    	int count=dt.getCount();
    	
    	Vector<Criteria> VC=new Vector<Criteria>();
    	Criteria ct=new Criteria();
    	ct.FieldName="tbname";
    	ct.Value=TableName;
    	ct.type=CriteriaType.same;
    	VC.add(ct);
    	
    	Criteria ct1=new Criteria();
    	ct1.FieldName="tbfname";
    	ct1.Value=FieldName;
    	ct1.type=CriteriaType.same;
    	VC.add(ct1);
    	
    	Criteria ct2=new Criteria();
    	ct2.FieldName="fontcolor";
    	ct2.Value=Flag;
    	ct2.type=CriteriaType.same;
    	VC.add(ct2);
    	
    	 if(dt.GetFilter(VC, "AND").getCount()<1)
         { 
             if(ftype==2)
             {

                  Vector<InstDbItem> vf=new Vector<InstDbItem>();
                  InstDbItem i1=new InstDbItem();
                  i1.FieldName="id";
                  i1.FieldValue=String.valueOf(count+1);
                  vf.add(i1);
                  

                  InstDbItem i11=new InstDbItem();
                  i11.FieldName="tbname";
                  i11.FieldValue=TableName;
                  vf.add(i11);
                  

                  InstDbItem i12=new InstDbItem();
                  i12.FieldName="tbfname";
                  i12.FieldValue=FieldName;
                  vf.add(i12);
                  

                  InstDbItem i13=new InstDbItem();
                  i13.FieldName="ft1";
                  i13.FieldValue=FieldTitle;
                  vf.add(i13);
                  

                  InstDbItem i14=new InstDbItem();
                  i14.FieldName="fType";
                  i14.FieldValue=String.valueOf(ftype);
                  vf.add(i14);
                  

                  InstDbItem i15=new InstDbItem();
                  i15.FieldName="islist";
                  i15.FieldValue=String.valueOf(islist);
                  vf.add(i15);
                  

                  InstDbItem i16=new InstDbItem();
                  i16.FieldName="fontcolor";
                  i16.FieldValue=Flag;
                  vf.add(i16);
                  
                  InstDbItem i17=new InstDbItem();
                  i17.FieldName="tablename";
                  i17.FieldValue=lookupTname;
                  vf.add(i17);
                  
                  InstDbItem i18=new InstDbItem();
                  i18.FieldName="filedvalue";
                  i18.FieldValue=lookupFname;
                  vf.add(i18);
                  
                  InstDbItem i19=new InstDbItem();
                  i19.FieldName="fieldtext";
                  i19.FieldValue=lookupFieldText;
                  vf.add(i19);
                  

                  Par_GlobalData.InsertData(vf, "TablesProp_Tbl",false);
                  
                  
             }
             else
             {

                  Vector<InstDbItem> vf=new Vector<InstDbItem>();
                  InstDbItem i1=new InstDbItem();
                  i1.FieldName="id";
                  i1.FieldValue=String.valueOf(count+1);
                  vf.add(i1);

                  InstDbItem i11=new InstDbItem();
                  i11.FieldName="tbname";
                  i11.FieldValue=TableName;
                  vf.add(i11);
                  

                  InstDbItem i12=new InstDbItem();
                  i12.FieldName="tbfname";
                  i12.FieldValue=FieldName;
                  vf.add(i12);
                  

                  InstDbItem i13=new InstDbItem();
                  i13.FieldName="ft1";
                  i13.FieldValue=FieldTitle;
                  vf.add(i13);
                  

                  InstDbItem i14=new InstDbItem();
                  i14.FieldName="fType";
                  i14.FieldValue=String.valueOf(ftype);
                  vf.add(i14);
                  

                  InstDbItem i15=new InstDbItem();
                  i15.FieldName="islist";
                  i15.FieldValue=String.valueOf(islist);
                  vf.add(i15);
                  
                  InstDbItem i16=new InstDbItem();
                  i16.FieldName="fontcolor";
                  i16.FieldValue=Flag;
                  vf.add(i16);

                  Par_GlobalData.InsertData(vf, "TablesProp_Tbl",false);
                  
             }
         
         }       
	}
    

    
    
    /**
     * Rebuilds a kala_tbl count from scratch as the net of all kalatransaction_tbl rows between
     * dates 0 and 99999999 plus the item's fcount. Example: a transaction total of 3.0 and an
     * fcount of 10 write and return 13.0. An empty fcount makes parseDouble throw out of the
     * method. isstore decides whether the update is queued for the server.
     */
    public static String RecalcKalamojoodi(String kalaid,boolean isstore)
    {
		String NewVal=GetMojoodiFromTranscation(kalaid,"0","99999999").total;
	    NewVal=String.valueOf(Double.parseDouble(NewVal)+Double.parseDouble(GetLookupField("kala_tbl", "id", "fcount", kalaid)));
	    
        Vector<InstDbItem> vc=new Vector<InstDbItem>();
        InstDbItem ins=new InstDbItem();
        ins.FieldName="count";
        ins.FieldValue=NewVal;
        
        vc.add(ins);
        
        Par_GlobalData.UpdateData(vc, "kala_tbl", " [id]='"+kalaid+"'",isstore);
        return NewVal;
    }
    /**
     * Writes kala_tbl.buyAverage only when option CalcAverageType is 0 and Avgprice is positive.
     * With a positive kcount it averages unit costs over the buy rows (faktype 1) of
     * fakdetails_tbl in loaded order until their unit total reaches kcount; with kcount zero or
     * less it stores Avgprice. Either way the average is floored to a whole number before it is
     * stored. kcount must be numeric, or parseDouble throws.
     */
    public static void SetAverageDatas(String kalaid,String kcount,double Avgprice)
    {
        
        if(Par_GlobalData.GetValueOption("CalcAverageType").trim().equals("0"))
        {
        	
                     
                    double Sum=0;
                    double Count=0;
                    double avg=Double.parseDouble("0");
                    
                    double kdcount=Double.parseDouble(kcount);
                    if(Avgprice>0)
                    {
                        if(kdcount>0)
                        {
                            DataTable dt=LoadTable("fakdetails_tbl", true);
                            
                            Vector<Criteria> Criterias=new Vector<Criteria>();
                            Criteria ct=new Criteria();
                            ct.FieldName="kalaid";
                            ct.Value=kalaid;
                            ct.type=CriteriaType.same;
                            Criterias.add(ct);
                            
                            Criteria ct1=new Criteria();
                            ct1.FieldName="faktype";
                            ct1.Value="1";
                            ct1.type=CriteriaType.same;
                            Criterias.add(ct1);
                            
                            dt=dt.GetFilter(Criterias, "AND");
                            double cost,Zribcount;
                            cost=0;
                            Zribcount=0;
                            int i=0;
                            // Rows are taken whole, so the last one can overshoot kdcount. Example
                            // with kcount 30: a row of 2 units, countvahed 12 and cost 1200 gives
                            // Zribcount 24 and adds 2400; then 10 units with an empty countvahed
                            // at cost 110 add 1100. Count is 34 and avg is 3500/34, about 102.9,
                            // which is stored as 102.
                            while(i<dt.getCount() && Count<kdcount)
                            {
                                cost=Double.parseDouble(GlobalVar.Getcleanst(dt.GetRecValue("cost", i) ));
                                Zribcount=Double.parseDouble(dt.GetRecValue("count", i))*GetValueVahedCount(dt.GetRecValue("countvahed", i));
                                Count+=Zribcount;
                                Sum+=(cost/GetValueVahedCount(dt.GetRecValue("countvahed", i)))*Zribcount;
                                i++;
                            }
                            // If no buy rows matched, Count stays 0 and Avgprice is used instead.
                            avg=(Count>0)?Sum/Count:Avgprice;
                            
                            Vector<InstDbItem> datas=new Vector<InstDbItem>();
    					            
    							InstDbItem ins=new InstDbItem();
    					        ins.FieldName="buyAverage";
    					        ins.FieldValue=String.valueOf(((long)Math.floor(avg)));
    					        datas.add(ins);
    					        
    					        // The three-argument UpdateData always passes the statement to
    					        // InsertSqlStore.
    					        Par_GlobalData.UpdateData(datas, "kala_tbl", "id='"+kalaid+"'");
                        }
                        else
                        {
                            
                            
                            avg=Avgprice;
                            
                            Vector<InstDbItem> datas=new Vector<InstDbItem>();
    					        
    							InstDbItem ins=new InstDbItem();
    					        ins.FieldName="buyAverage";
    					        ins.FieldValue=String.valueOf(((long)Math.floor(avg)));
    					        datas.add(ins);
    					        
    					        Par_GlobalData.UpdateData(datas, "kala_tbl", "id='"+kalaid+"'");
                        }
                    }
        }
    }
    /**
     * Sums sumkol and count of every fakdetails_tbl row for kalaid into a sell side and a buy
     * side, chosen by the parent faktor_tbl faktype, then floors sum/count for each. The test is a
     * substring check that tries 0 first, so a faktype containing both digits, such as 10, counts
     * as sell. A side with a zero count keeps averageval's default. Example: buy rows with sumkol
     * 1000 for count 3 and 500 for count 2 give a buyavg of 300.0.
     */
    public static averageval GetAverage(String kalaid)
    {
        double scount=0;
        double bcount=0;
        double Sell=0;
        double buy=0;
        DataTable tb=new DataTable();
        tb=Par_GlobalData.LoadTable("fakdetails_tbl", true);
        Criteria ct1=new Criteria();
        ct1.FieldName="kalaid";
        ct1.Value=kalaid;
        ct1.type=CriteriaType.same;
        ct1.isNumber=false;
        tb=tb.GetFilter(ct1);
        for(int i=0;i<tb.getCount();i++)
        {

        if(GetLookupField("faktor_tbl", "id", "faktype", tb.GetRecValue("fakid",i)).contains("0"))
        {
                    Sell+=Double.parseDouble(GlobalVar.Getcleanst(tb.GetRecValue("sumkol", i)));
                    scount+=Double.parseDouble(tb.GetRecValue("count", i));
         }
        else if(Par_GlobalData.GetLookupField("faktor_tbl", "id", "faktype", tb.GetRecValue("fakid",i)).contains("1"))
        {
                buy+=Double.parseDouble(GlobalVar.Getcleanst(tb.GetRecValue("sumkol", i)));
                bcount+=Double.parseDouble(tb.GetRecValue("count",i));
        }
        }
        averageval temp=new averageval();
        if(bcount!=0)
            temp.buyavg=String.valueOf(Math.floor(buy/bcount));
        if(scount!=0)
           temp.sellavg=String.valueOf(Math.floor(Sell/scount));
        return temp;
    }
	
    /**
     * Returns Fieldname from the first fakdetails_tbl row whose fakid matches; Fieldname may name
     * any column of that row.
     */
    public static String GetPersonidFromdetail(String fakid,String Fieldname)
    {
        DataTable tb=new DataTable();
        tb=Par_GlobalData.LoadTable("fakdetails_tbl", true);
        Criteria ct1=new Criteria();
        ct1.FieldName="fakid";
        ct1.Value=fakid;
        ct1.type=CriteriaType.same;
        ct1.isNumber=false;
        return tb.GetFilter(ct1).GetRecValue(Fieldname, 0);
    }
    
    /**
     * Counts the rows of the cached daftarRooznameh_tbl copy, loading the table first if it is not
     * cached.
     */
    public static int CountRooznameh()
    {
    	DataTable tb=new DataTable();
        tb=Par_GlobalData.LoadTable("daftarRooznameh_tbl",true);
        return tb.getCount(); 
    }
    
    /**
     * Sets vosooltype, sanadnumber and kharjpid on the checks_tbl row with this id; the overload
     * below changes only vosooltype. Both go through the three-argument UpdateData and are
     * therefore also passed to InsertSqlStore.
     */
    public static void changeVosoolType(String Checkid,String Type,String sanadnum,String personid)
    {
    	Vector<InstDbItem> Dts=new Vector<InstDbItem>();
        InstDbItem idt=new InstDbItem();
        idt.FieldName="vosooltype";
        idt.FieldValue=Type;
        Dts.add(idt);
        
        InstDbItem idt1=new InstDbItem();
        idt1.FieldName="sanadnumber";
        idt1.FieldValue=sanadnum;
        Dts.add(idt1);
        
        InstDbItem idt2=new InstDbItem();
        idt2.FieldName="kharjpid";
        idt2.FieldValue=personid;
        Dts.add(idt2);
        
        Par_GlobalData.UpdateData(Dts, "checks_tbl", " id='"+Checkid+"'");
    }
    
    public static void changeVosoolType(String Checkid,String Type)
    {
    	Vector<InstDbItem> Dts=new Vector<InstDbItem>();
        InstDbItem idt=new InstDbItem();
        idt.FieldName="vosooltype";
        idt.FieldValue=Type;
        Dts.add(idt);
        Par_GlobalData.UpdateData(Dts, "checks_tbl", " id='"+Checkid+"'");
    }
    
    /**
     * Totals bedehkar and bestankar over every daftarRooznameh_tbl row with this codeK and puts
     * the absolute difference in Tafazol, with title holding the Persian label of the larger side.
     * Example: 500 and 300 give a Tafazol of 200 with the bedehkar title. Equal sums give 0 with
     * the bestankar title, because the test is strictly greater. parseAmount truncates the amounts
     * to whole numbers.
     */
    public static hessabType GetTotalkol(String kolid)
    {
    	hessabType temp=new hessabType();
    	long bedehkar=0;
    	long bestankar=0;
    	DataTable dt=new DataTable();
    	dt=Par_GlobalData.LoadTable("daftarRooznameh_tbl",true);
    	Vector<Criteria> Vecs=new Vector<Criteria>();
    	Criteria ct=new Criteria();
    	ct.FieldName="codeK";  
    	ct.isNumber=false;
    	ct.type=CriteriaType.same;
    	ct.Value=kolid;
    	Vecs.add(ct);
    	dt=dt.GetFilter(ct);
    	for(int i=0;i<dt.getCount();i++)
    	{ 		
    		bedehkar+=parseAmount(dt.GetRecValue("bedehkar", i));
    		bestankar+=parseAmount(dt.GetRecValue("bestankar", i));
    	}
    	
    	temp.Bedehkar=String.valueOf(bedehkar);
    	temp.Bestankar=String.valueOf(bestankar);
    	if((bedehkar-bestankar)>0)
    	{
    		temp.Tafazol=String.valueOf(bedehkar-bestankar);
    		temp.title=("بدهکار");
    	}
    	else
    	{
    		temp.Tafazol=String.valueOf(bestankar-bedehkar);
    		temp.title=("بستانکار");
    	}
    	return temp;
    }
    
    /**
     * Same totals as the one-argument form, limited to rows whose numeric date passes
     * CriteriaType.bigger against Fdate and CriteriaType.smaller against Todate, all joined by
     * AND.
     */
    public static hessabType GetTotalkol(String kolid,String Fdate,String Todate)
    {
    	hessabType temp=new hessabType();
    	long bedehkar=0;
    	long bestankar=0;
    	DataTable dt=new DataTable();
    	dt=Par_GlobalData.LoadTable("daftarRooznameh_tbl",true);
    	Vector<Criteria> Vecs=new Vector<Criteria>();
    	Criteria ct=new Criteria();
    	ct.FieldName="codeK";  
    	ct.isNumber=false;
    	ct.type=CriteriaType.same;
    	ct.Value=kolid;
    	Vecs.add(ct);
    	
    	
    	Criteria ct1=new Criteria();
    	ct1.FieldName="date";  
    	ct1.isNumber=true;
    	ct1.type=CriteriaType.bigger;
    	ct1.Value=Fdate;
    	Vecs.add(ct1);
    	
    	
    	Criteria ct2=new Criteria();
    	ct2.FieldName="date";  
    	ct2.isNumber=true;
    	ct2.type=CriteriaType.smaller;
    	ct2.Value=Todate;
    	Vecs.add(ct2);
    	
    	dt=dt.GetFilter(Vecs, "AND");
    	
    	for(int i=0;i<dt.getCount();i++)
    	{
    		 		
    		bedehkar+=parseAmount(dt.GetRecValue("bedehkar", i));
    		bestankar+=parseAmount(dt.GetRecValue("bestankar", i));
    	}
    	
    	temp.Bedehkar=String.valueOf(bedehkar);
    	temp.Bestankar=String.valueOf(bestankar);
    	if((bedehkar-bestankar)>0)
    	{
    		temp.Tafazol=String.valueOf(bedehkar-bestankar);
    		temp.title=("بدهکار");
    	}
    	else
    	{
    		temp.Tafazol=String.valueOf(bestankar-bedehkar);
    		temp.title=("بستانکار");
    	}
    	return temp;
    }
    
    /**
     * Balance of this codeK up to Todate (CriteriaType.smaller). Unlike the other overloads, a row
     * whose amount fails to parse is skipped; if bedehkar parses and bestankar does not, the
     * bedehkar half of that row has already been added.
     */
    public static hessabType GetTotalkol(String kolid,String Todate)
    {
    	hessabType temp=new hessabType();
    	long bedehkar=0;
    	long bestankar=0;
    	DataTable dt=new DataTable();
    	dt=Par_GlobalData.LoadTable("daftarRooznameh_tbl",true);
    	Vector<Criteria> Vecs=new Vector<Criteria>();
    	Criteria ct=new Criteria();
    	ct.FieldName="codeK";  
    	ct.isNumber=false;
    	ct.type=CriteriaType.same;
    	ct.Value=kolid;
    	Vecs.add(ct);
    	
    	Criteria ct1=new Criteria();
    	ct1.FieldName="date";  
    	ct1.isNumber=true;
    	ct1.type=CriteriaType.smaller;
    	ct1.Value=Todate;
    	Vecs.add(ct1);
    	dt=dt.GetFilter(Vecs, "AND");
    	for(int i=0;i<dt.getCount();i++)
    	{
    		try
    		{
    		bedehkar+=parseAmount(dt.GetRecValue("bedehkar", i));
    		bestankar+=parseAmount(dt.GetRecValue("bestankar", i));
    		}catch(Exception ex){}
    	}
    	
    	temp.Bedehkar=String.valueOf(bedehkar);
    	temp.Bestankar=String.valueOf(bestankar);
    	if((bedehkar-bestankar)>0)
    	{
    		temp.Tafazol=String.valueOf(bedehkar-bestankar);
    		temp.title=("بدهکار");
    	}
    	else
    	{
    		temp.Tafazol=String.valueOf(bestankar-bedehkar);
    		temp.title=("بستانکار");
    	}
    	return temp;
    }
    
    /**
     * Totals bedehkar and bestankar for one codeM over all rows, converting with
     * BigDecimal.longValue so fractions are dropped (12.9 adds 12). Unlike parseAmount, an empty
     * amount throws here. Any exception returns zeros with the bestankar title rather than partial
     * sums.
     */
    public static hessabType GetTotalmoyin(String moyinid)
    {
        hessabType temp;
        try
        {
        	if(moyinid.equals("1060000"))
        	{
        	int a=1;
        	System.out.print(a);
        	}
         temp=new hessabType();
    	long bedehkar=0;
    	long bestankar=0;
    	DataTable dt=new DataTable();
    	dt=Par_GlobalData.LoadTable("daftarRooznameh_tbl",true);
    	Criteria ct=new Criteria();
    	ct.FieldName="codeM";  
    	ct.isNumber=false;
    	ct.type=CriteriaType.same;
    	ct.Value=moyinid;
    	dt=dt.GetFilter(ct);
    	for(int i=0;i<dt.getCount();i++)
    	{
			BigDecimal b1=new BigDecimal(dt.GetRecValue("bedehkar", i));
			BigDecimal b2=new BigDecimal(dt.GetRecValue("bestankar", i));
    		bedehkar+=b1.longValue();
    		bestankar+=b2.longValue();
    	}
		
    	temp.Bedehkar=String.valueOf(bedehkar);
    	temp.Bestankar=String.valueOf(bestankar);
    	if((bedehkar-bestankar)>0)
    	{
    		temp.Tafazol=String.valueOf(bedehkar-bestankar);
    		temp.title=("بدهکار");
    	}
    	else
    	{
    		temp.Tafazol=String.valueOf(bestankar-bedehkar);
    		temp.title=("بستانکار");
    	}
        }catch(Exception ex)
        {
            temp=new hessabType();
            temp.Bedehkar="0";
            temp.Bestankar="0";
            temp.Tafazol="0";
            temp.title=("بستانکار");
                    
        }
        return temp;
    }
    
    /**
     * Balance of one codeM over the rows whose date is smaller than Fromdate
     * (CriteriaType.smaller). Exceptions from parseAmount or the filter leave the method.
     */
    public static hessabType GetTotalmoyin(String moyinid,String Fromdate)
    {
    	hessabType temp=new hessabType();
    	long bedehkar=0;
    	long bestankar=0;
    	DataTable dt=new DataTable();
    	dt=Par_GlobalData.LoadTable("daftarRooznameh_tbl",true);
    	Vector<Criteria> Criterias=new Vector<Criteria>();
    	Criteria ct=new Criteria();
    	ct.FieldName="codeM";  
    	ct.isNumber=false;
    	ct.type=CriteriaType.same;
    	ct.Value=moyinid;

    	Criterias.add(ct);
    	
    	
    	Criteria ct1=new Criteria();
    	ct1.FieldName="date";  
    	ct1.isNumber=true;
    	ct1.type=CriteriaType.smaller;
    	ct1.Value=Fromdate;
    	Criterias.add(ct1);
    	dt=dt.GetFilter(Criterias, "AND");
    	for(int i=0;i<dt.getCount();i++)
    	{
    		bedehkar+=parseAmount(dt.GetRecValue("bedehkar", i));
    		bestankar+=parseAmount(dt.GetRecValue("bestankar", i));
    	}
    	
    	temp.Bedehkar=String.valueOf(bedehkar);
    	temp.Bestankar=String.valueOf(bestankar);
    	if((bedehkar-bestankar)>0)
    	{
    		temp.Tafazol=String.valueOf(bedehkar-bestankar);
    		temp.title=("بدهکار");
    	}
    	else
    	{
    		temp.Tafazol=String.valueOf(bestankar-bedehkar);
    		temp.title=("بستانکار");
    	}
    	return temp;
    }
    
    /**
     * Balance of one codeM between Fromdate (CriteriaType.bigger) and Todate
     * (CriteriaType.smaller); exceptions from parseAmount or the filter leave the method.
     */
    public static hessabType GetTotalmoyin(String moyinid,String Fromdate,String Todate)
    {
    	hessabType temp=new hessabType();
    	long bedehkar=0;
    	long bestankar=0;
    	DataTable dt=new DataTable();
    	dt=Par_GlobalData.LoadTable("daftarRooznameh_tbl",true);
    	Vector<Criteria> Criterias=new Vector<Criteria>();
    	Criteria ct=new Criteria();
    	ct.FieldName="codeM";  
    	ct.isNumber=false;
    	ct.type=CriteriaType.same;
    	ct.Value=moyinid;
    	Criterias.add(ct);
    	
    	
    	Criteria ct1=new Criteria();
    	ct1.FieldName="date";  
    	ct1.isNumber=true;
    	ct1.type=CriteriaType.bigger;
    	ct1.Value=Fromdate;
    	Criterias.add(ct1);
    	
    	Criteria ct2=new Criteria();
    	ct2.FieldName="date";  
    	ct2.isNumber=true;
    	ct2.type=CriteriaType.smaller;
    	ct2.Value=Todate;
    	Criterias.add(ct2);
    	
    	dt=dt.GetFilter(Criterias, "AND");
    	for(int i=0;i<dt.getCount();i++)
    	{
    		bedehkar+=parseAmount(dt.GetRecValue("bedehkar", i));
    		bestankar+=parseAmount(dt.GetRecValue("bestankar", i));
    	}
    	
    	temp.Bedehkar=String.valueOf(bedehkar);
    	temp.Bestankar=String.valueOf(bestankar);
    	if((bedehkar-bestankar)>0)
    	{
    		temp.Tafazol=String.valueOf(bedehkar-bestankar);
    		temp.title=("بدهکار");
    	}
    	else
    	{
    		temp.Tafazol=String.valueOf(bestankar-bedehkar);
    		temp.title=("بستانکار");
    	}
    	return temp;
    }
    
    
    /**
     * null or blank text gives 0. Other text goes through BigDecimal and is truncated toward zero,
     * so 1500.75 gives 1500 and -2.5 gives -2. Non-numeric text throws NumberFormatException.
     */
    private static long parseAmount(String val)
    {
    	return (val==null || val.trim().length()==0)?0:new BigDecimal(val.trim()).longValue();
    }
    
    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal: O'Neil becomes
     * O''Neil. null is returned unchanged, and the callers' string concatenation then turns it
     * into the text null.
     */
    private static String sqlText(String val)
    {
    	return (val==null)?null:val.replace("'","''");
    }
    
    /**
     * Atomic test-and-set of islock on the class monitor: returns false when the flag is already
     * up, otherwise raises it and returns true. The background sender proceeds only on true; plain
     * writes elsewhere lower the flag.
     */
    private static synchronized boolean tryLock()
    {
    	if(islock) return false;
    	islock=true;
    	return true;
    }
    
    /**
     * An empty countvahed counts as a factor of 1.0; otherwise the text is parsed, so 12 gives
     * 12.0. A null value throws from trim, and non-numeric text throws from parseDouble.
     */
    public static Double GetValueVahedCount(String val)
    {
    	return (val.trim().equals(""))?1.0:Double.parseDouble(val);
    }
    
     
     /**
      * Adds newval to an item's stock count. An empty storeid or 000 targets kala_tbl.count. Any
      * other storeid targets the storekalas_tbl row for that kalaid and storeid, and creates it
      * with count newval, fcount 0, max 10000 and min 0 when it is absent. Example: a stored count
      * of 5 and a newval of -2 write 3.0. An empty stored count is replaced by newval.
      */
     public static void UpdateMojoodi(String Kalaid,double newval,String storeid)
     {
     	double newmojoodi;
     	if(storeid.trim().equals("") || storeid.trim().equals("000"))
 		{
     		DataTable dt=new DataTable();
 		    dt=Par_GlobalData.LoadTable("kala_tbl",true);
 		    
 		    Criteria ct=new Criteria();
 		    ct.FieldName="id";
 		    ct.isNumber=false;
 		    ct.type=CriteriaType.same;
 		    ct.Value=Kalaid;
 		    String nid=dt.GetFilter(ct).GetRecValue("count",0);
 		    if(nid.trim().length()>0)newmojoodi=Double.parseDouble(nid)+newval;
 				else newmojoodi=newval;
 		            Vector<InstDbItem> Dts=new Vector<InstDbItem>();
 		            InstDbItem idt=new InstDbItem();
 		            idt.FieldName="count";
 		            idt.FieldValue=String.valueOf(newmojoodi).trim();
 		            Dts.add(idt);
 		            
 		            // The kala_tbl path uses the three-argument UpdateData, which always hands the
 		            // statement to InsertSqlStore; the store path passes true explicitly.
 		            Par_GlobalData.UpdateData(Dts, "kala_tbl", " id='"+Kalaid+"'");
 		}
 		else
 		{
 			DataTable dt=new DataTable();
 		    dt=Par_GlobalData.LoadTable("storekalas_tbl",true);
 		    Vector<Criteria> Filters=new Vector<Criteria>();
 		   Criteria ct=new Criteria();
 		    ct.FieldName="kalaid";
 		    ct.isNumber=false;
 		    ct.type=CriteriaType.same;
 		    ct.Value=Kalaid;
 		    Filters.add(ct);
 		    
 		    Criteria ct1=new Criteria();
 		    ct1.FieldName="storeid";
 		    ct1.isNumber=false;
 		    ct1.type=CriteriaType.same;
 		    ct1.Value=storeid;
 		    Filters.add(ct1);
 		    
 		    dt=dt.GetFilter(Filters,"AND");
 		    if(dt.getCount()>0)
 		    {

 		    String nid=dt.GetRecValue("count",0); 		    
 		    if(nid.trim().length()>0)newmojoodi=Double.parseDouble(nid)+newval;
 				else newmojoodi=newval;
 		            Vector<InstDbItem> Dts=new Vector<InstDbItem>();
 		            InstDbItem idt=new InstDbItem();
 		            idt.FieldName="count";
 		            idt.FieldValue=String.valueOf(newmojoodi).trim();
 		            Dts.add(idt);
 		            
 		            Par_GlobalData.UpdateData(Dts, "storekalas_tbl", " [kalaid]='"+Kalaid+"' AND [storeid]='"+storeid+"'",true);
 		    }
 		    else
 		    {
 		        Vector<InstDbItem> Dts=new Vector<InstDbItem>();
 		        InstDbItem idt=new InstDbItem();
 		        idt.FieldName="count";
 		        idt.FieldValue=String.valueOf(newval).trim();
 		        
 		        Dts.add(idt);
 		        
 		        InstDbItem idt1=new InstDbItem();
 		        idt1.FieldName="id";
 		        // GetNextId reads the current maximum from the database, so this id is fixed
 		        // before the insert and carries uid as its suffix.
 		        idt1.FieldValue=GetNextId("storekalas_tbl", "id");
 		       
 		        Dts.add(idt1);
 		        
 		        InstDbItem idt2=new InstDbItem();
 		        idt2.FieldName="kalaid";
 		        idt2.FieldValue=Kalaid;
 		       
 		        Dts.add(idt2);
 		        
 		        InstDbItem idt3=new InstDbItem();
 		        idt3.FieldName="storeid";
 		        idt3.FieldValue=storeid;
 		       
 		        Dts.add(idt3);
 		        
 		        InstDbItem idt4=new InstDbItem();
 		        idt4.FieldName="fcount";
 		        idt4.FieldValue="0";
 		        Dts.add(idt4);
 		        
 		        InstDbItem idt5=new InstDbItem();
 		        idt5.FieldName="max";
 		        idt5.FieldValue="10000";
 		        
 		        Dts.add(idt5);
 		        
 		        InstDbItem idt6=new InstDbItem();
 		        idt6.FieldName="min";
 		        idt6.FieldValue="0";
 		       
 		        Dts.add(idt6);
 		        Par_GlobalData.InsertData(Dts, "storekalas_tbl",true);
 		    }
 		}
     }
    
    
    
    /**
     * codeM in daftarRooznameh_tbl holds the kol code and the moyin code joined, so kolid 1 and
     * Moyinid 06 are looked up as 106.
     */
    public static boolean IsExistMoyininRooznameh(String kolid,String Moyinid)
    {
    	
    	DataTable tb=new DataTable();
        tb=Par_GlobalData.LoadTable("daftarRooznameh_tbl", true);
        Criteria ct1=new Criteria();
        ct1.FieldName="codeM";
        ct1.Value=kolid+Moyinid;
        ct1.type=CriteriaType.same;
        ct1.isNumber=false;
        return(tb.GetFilter(ct1).getCount()>0); 
    }
    
    /**
     * Counts the rows of the cached table whose idField equals idvalue, compared as text.
     */
    public static int GetCount(String table,String idField,String idvalue)
    {
    	DataTable tb=new DataTable();
        tb=Par_GlobalData.LoadTable(table, true);
        Criteria ct1=new Criteria();
        ct1.FieldName=idField;
        ct1.Value=idvalue;
        ct1.type=CriteriaType.same;
        ct1.isNumber=false;
        return(tb.GetFilter(ct1).getCount());  
    }
    
    /**
     * Returns lookupfield from the first row of table whose idField equals idvalue as text; any
     * exception gives an empty string. GetMaxOrmin and GetAverage call it once per detail row, and
     * each call reuses the cached table.
     */
    public static String GetLookupField(String table,String idField,String lookupfield,String idvalue)
    {
    	String s="";
    	try
    	{
        DataTable tb;
        tb=new DataTable();
        tb=Par_GlobalData.LoadTable(table, true);
        Criteria ct1=new Criteria();
        ct1.FieldName=idField;
        ct1.Value=idvalue;
        ct1.type=CriteriaType.same;
        ct1.isNumber=false;
        s=tb.GetFilter(ct1).GetRecValue(lookupfield,0 );
    	}
    	catch(Exception ex)
    	{
    		
    	}
        return s;
    }
    
    /**
     * Reads Fieldname of the kala_tbl row with this id; unlike GetLookupField, it catches no
     * exception. Getpersonbyid and Getfakbyid below do the same for Persons_tbl and faktor_tbl.
     */
    public static String Getkalabyid(String kalaid,String Fieldname)
    {
    	 DataTable tb=new DataTable();
         tb=Par_GlobalData.LoadTable("kala_tbl", true);
         Criteria ct1=new Criteria();
         ct1.FieldName="id";
         ct1.Value=kalaid;
         ct1.type=CriteriaType.same;
         ct1.isNumber=false;
         return tb.GetFilter(ct1).GetRecValue(Fieldname, 0);
    }
    
    public static String Getpersonbyid(String id,String Fieldname)
    {
    	 DataTable tb=new DataTable();
         tb=Par_GlobalData.LoadTable("Persons_tbl", true);
         Criteria ct1=new Criteria();
         ct1.FieldName="id";
         ct1.Value=id;
         ct1.type=CriteriaType.same;
         ct1.isNumber=false;
         return tb.GetFilter(ct1).GetRecValue(Fieldname, 0);
    }
    
    
    public static String Getfakbyid(String fakid,String Fieldname)
    {
    	 DataTable tb=new DataTable();
         tb=Par_GlobalData.LoadTable("faktor_tbl", true);
         Criteria ct1=new Criteria();
         ct1.FieldName="id";
         ct1.Value=fakid;
         ct1.type=CriteriaType.same;
         ct1.isNumber=false;
         return tb.GetFilter(ct1).GetRecValue(Fieldname, 0);
    }
    
    /**
     * Returns Fieldname of the first daftarRooznameh_tbl row matching both sanadnum and codek. An
     * empty argument drops its condition, so passing only a sanadnum finds the first row with that
     * sanadnumber in the current SortType order.
     */
    public static String Getrooznamehbysanadnum(String sanadnum,String codek,String Fieldname)
    {
    	 DataTable tb=new DataTable();
         tb=Par_GlobalData.LoadTable("daftarRooznameh_tbl", true);
         Vector<Criteria> filter=new Vector<Criteria>();
         if(!"".equals(sanadnum))
         {
        	 Criteria ct1=new Criteria();
	         ct1.FieldName="sanadnumber";
	         ct1.Value=sanadnum;
	         ct1.type=CriteriaType.same;
	         ct1.isNumber=false;

             tb=tb.GetFilter(ct1);
	         filter.add(ct1);
         }
	         if(!"".equals(codek))
	         {
	        	 Criteria ct2=new Criteria();
	        	 ct2.FieldName="codeK";
		         ct2.Value=codek;
		         ct2.type=CriteriaType.same;
		         ct2.isNumber=false;
		         
		         filter.add(ct2);
	         }
            return tb.GetFilter(filter, "AND").GetRecValue(Fieldname, 0);
    }
    
    /**
     * Looks up daftarmoyin_tbl by codem, built as kolid followed by Moyinid, the same way codeM is
     * built for daftarRooznameh_tbl.
     */
    public static String GetMoyinName(String kolid,String Moyinid,String Fieldname)
    {
    	DataTable tb=new DataTable();
        tb=Par_GlobalData.LoadTable("daftarmoyin_tbl", true);
        Criteria ct1=new Criteria();
        ct1.FieldName="codem";
        ct1.Value=kolid+Moyinid;
        ct1.type=CriteriaType.same;
        ct1.isNumber=false;
        return tb.GetFilter(ct1).GetRecValue(Fieldname, 0);
    }
    
    /**
     * Inserts one daftarRooznameh_tbl row unless both amounts are zero. The guard passes when the
     * two amounts differ or bestankar is non-zero, so 0/0 is skipped while 100/100 or 0/250 is
     * written. The amounts go through GlobalVar.Getcleanst and must then parse as doubles, or the
     * method throws. The id comes from GetNextId, and the two-argument InsertData hands the
     * statement to InsertSqlStore.
     */
    public static void AddRoozNameh(String SanadNum,String date,String codek,
            String codeM,String codeT,String sharh,String bedehkar,
            String bestankar,String Movaghat)
    {
        String s=GlobalVar.Getcleanst(bestankar);
        String s1=GlobalVar.Getcleanst(bedehkar);
        if((Double.parseDouble(s1)!= Double.parseDouble(s)) || Double.parseDouble(s)!=0)
    	{
        Vector<InstDbItem> Dts=new Vector<InstDbItem>();
        InstDbItem dt=new InstDbItem();
        dt.FieldName="id";   
        dt.FieldValue=Par_GlobalData.GetNextId("daftarRooznameh_tbl", "id");
        Dts.add(dt);
        
        InstDbItem dt1=new InstDbItem();
        dt1.FieldName="sanadnumber";
        dt1.FieldValue=SanadNum;
        Dts.add(dt1);
        
        InstDbItem dt2=new InstDbItem();
        InstDbItem dt3;
        dt2.FieldName="date";
        dt2.FieldValue=date;
        Dts.add(dt2);
        
        dt3=new InstDbItem();
        dt3.FieldName="codeK";
        dt3.FieldValue=codek;
        Dts.add(dt3);
        
        InstDbItem dt4=new InstDbItem();
        dt4.FieldName="codeM";
        // A codeM shorter than 12 characters, except one of length 7, is prefixed with codek:
        // codek 1 and codeM 06 store 106. A codeM of 7 characters or of 12 or more is stored as
        // given.
        if(codeM.length()<12 && codeM.length()!=7)
        {
      	  dt4.FieldValue=codek+codeM;
        }
        else{
      	  dt4.FieldValue=codeM;
        }
        Dts.add(dt4);
        
        
        
        dt3=new InstDbItem();
        dt3.FieldName="codeT";
        dt3.FieldValue=codeT;
        Dts.add(dt3);
        
        dt4=new InstDbItem();
        dt4.FieldName="sharh";
        
        if(rooznamehDesc==null)dt4.FieldValue=sharh;
        else dt4.FieldValue=sharh+"("+rooznamehDesc+")";
        
        
        Dts.add(dt4);
        
        
        InstDbItem dt6=new InstDbItem();
        dt6.FieldName="bedehkar"; 
        dt6.FieldValue=GlobalVar.Getcleanst(s1);
        Dts.add(dt6);
        
        InstDbItem dt7=new InstDbItem();
        dt7.FieldName="bestankar";
        dt7.FieldValue=GlobalVar.Getcleanst(s);
        Dts.add(dt7);
        
        InstDbItem dt8=new InstDbItem();
        dt8.FieldName="bestankar";
        dt8.FieldValue=GlobalVar.Getcleanst(s);
        Dts.add(dt8);
        
        InstDbItem dt9=new InstDbItem();
        dt9.FieldName="movaghat";
        dt9.FieldValue=Movaghat;
        Dts.add(dt9);
        
        
        Par_GlobalData.InsertData(Dts,"daftarRooznameh_tbl");
    	}
    }
    
    /**
     * Takes the table's current maximum id, drops any -suffix, adds one and lifts any result below
     * 1000000 into that range, then appends -uid. Examples: a maximum of 1000005-1 gives
     * 1000006-uid, and an empty table (maximum 0) gives 1000001-uid. A maximum whose prefix is not
     * a number makes parseLong throw.
     */
    public static String GetNextId(String tablename,String idField)
    {     
        long newid=Long.parseLong(Par_GlobalData.getMax(idField,tablename).split("-")[0])+1;
        if(newid<1000000)
            newid+=1000000;
        return String.valueOf(newid)+"-"+uid;
    }
    
    /**
     * Reads databaseversion from the first Options_tbl row, or returns 0 when the table is empty.
     * Options_tbl is a separate table from the options key/value table used by GetValueOption.
     */
    public static String GetDatabaseVer()
    {
    	DataTable tb=Par_GlobalData.LoadTable("Options_tbl", true);
    	return ((tb.Records.size()>0))?tb.GetRecValue("databaseversion", 0):"0";
    }
    
    /**
     * Updates row id 1 when Options_tbl has any row, otherwise inserts the row with id 1; neither
     * write is queued for the server. The row count comes from the cached copy, which InsertData
     * patches and UpdateData drops.
     */
    public static void SetDatabaseVesion(String ver)
    {
    	DataTable tb=Par_GlobalData.LoadTable("Options_tbl", true);
    	Vector<InstDbItem> dts=new Vector<InstDbItem>();
		InstDbItem i1=new InstDbItem();
		i1.FieldName="databaseversion";
		i1.FieldValue=ver;
		dts.add(i1);
		if(tb.Records.size()>0)Par_GlobalData.UpdateData(dts, "Options_tbl", " id='1'", false);
		else
		{
			InstDbItem i2=new InstDbItem();
			i2.FieldName="id";
			i2.FieldValue="1";
			dts.add(i2);
			
			Par_GlobalData.InsertData(dts, "Options_tbl", false);
		
	    }
    }
    
    /**
     * Loads Table, filters it with Criterias joined by AND when they are given, and binds the
     * textname column to the spinner through a simple_spinner_item adapter. The returned ComboData
     * keeps the filtered table plus one GroupType per row in spinner order, so a selected position
     * indexes both texts and Datas. id and pid values must be plain integers or Long.parseLong
     * throws; a null pidname leaves pid unset.
     */
    public static ComboData Fillcombo(Context contx,Spinner combo,String Table,String textname,
            String idname,String pidname,Vector<Criteria> Criterias)
    {
       ComboData Temp=new ComboData();
       DataTable tb=new DataTable();
       

       tb=Par_GlobalData.LoadTable(Table, true);
       if(Criterias!=null)tb=tb.GetFilter(Criterias, "AND");
       
       Temp.data=tb;
       Temp.idName=idname;
       Temp.pidName=pidname;
       
       for(int i=0;i<tb.Records.size();i++)
       {
           Temp.texts.add(tb.GetRecValue(textname, i));

           GroupType g1=new GroupType();
           g1.id=Long.parseLong(tb.GetRecValue(idname, i));
           if(pidname!=null)g1.pid=Long.parseLong(tb.GetRecValue(pidname, i));
           g1.name=tb.GetRecValue(textname, i);
           
           Temp.Datas.add(g1);
       }
       ArrayAdapter<String> adapter=new ArrayAdapter<String>(contx, android.R.layout.simple_spinner_item,Temp.texts);
       combo.setAdapter(adapter);
           
           
       
       return Temp;
    }
    
    
    /**
     * Deletes a faktor with everything tied to it and returns its sanadnum. sanadnum is read first
     * because the faktor_tbl row holding it is deleted later, and changemojoodi runs (outside
     * pishfaktor mode) before the fakdetails_tbl rows are deleted. Checks are removed only when
     * delchecks is set, and they are matched by fakid against the sanadnum, not against the faktor
     * id. Each DelRec also queues its statement and drops its table from StoredTables.
     */
    public static String RemoveFaktor(String Fakid,boolean delchecks)
    {
    	String sanadnum=Par_GlobalData.Getfakbyid(Fakid, "sanadnum");
    	
    	if(!GlobalParmeters.ispishfaktor)par_RegFak_dialog.changemojoodi(Fakid);
    	
    	Par_GlobalData.DelRec("fakdetails_tbl"," fakid='"+Fakid+"'");
    	
        Par_GlobalData.DelRec("daftarRooznameh_tbl"," sanadnumber='"+sanadnum.trim()+"'");
        
        if(delchecks)Par_GlobalData.DelRec("checks_tbl"," fakid='"+sanadnum.trim()+"'");
        
        Par_GlobalData.DelRec("faktor_tbl","id='"+Fakid+"'");
        
        Par_GlobalData.DelRec("kalatransaction_tbl"," [fakid]='"+Fakid+"'");
        return sanadnum;
    }
    
        
    /**
     * In-memory cache of whole tables, found by TableName through IsLoadedTable. LoadTable fills
     * or refreshes entries, UpdateData and DelRec remove the entry of the changed table,
     * InsertData appends the new row to it, and the background sender clears everything on the
     * main thread after a sync.
     */
    public static Vector<DataTable> StoredTables=new Vector<DataTable>();
    
    /**
     * Linear search comparing trimmed names; returns the first matching index, or -1 when no entry
     * matches.
     */
    public static int IsLoadedTable(String tbname)
    {
        for(int i=0;i<StoredTables.size();i++)
        {
            if(StoredTables.get(i).TableName.trim().equals(tbname.trim()))
                    return i;
        }
        return -1;
    }
    /**
     * Builds a WHERE body that excludes each group id listed in option notgroups, with the ids
     * separated by | or ~. Example: 3|7 gives [groupid] != '3' AND [groupid] != '7'. A missing
     * option yields --1 from GetValueOption and so the single condition [groupid] != '--1'. The
     * box3 to box6 queries of LoadTable append this after WHERE.
     */
    public static String GetWhereNotGroups()    
    {
        String[] chvals=GetValueOption("notgroups").replace('|','~').split("~");
        String s;
        if(chvals.length>0)
        {
            s="";
            for(int i=0;i<chvals.length;i++)
            {
                if(s.length()>0)
                    s+=" AND [groupid] != '"+chvals[i]+"'";
                else
                    s+="[groupid] != '"+chvals[i]+"'";   
            }
        }
        else s="";
        return s;
    }
    /**
     * Caches the result of arbitrary SQL under tbname. A cached entry is returned when IsloadRam
     * is true; otherwise sqlcode runs and every row is copied as strings. Unlike LoadTable, it
     * appends rather than replacing an existing entry of the same name, and IsLoadedTable returns
     * the earliest one.
     */
    public static DataTable LoadTableSql(String tbname,String sqlcode,boolean IsloadRam)
    {
    	DataTable temp;
        int ld=Par_GlobalData.IsLoadedTable(tbname);
        if(ld != -1 && IsloadRam)
             temp=StoredTables.get(ld);
        else
        {   
             temp=new DataTable();
             Cursor cr1;
             temp.TableName=tbname;
             temp.header=new Vector<String>();
             temp.Records=new Vector<Vector<String>>();
             cr1 =Par_GlobalData.MainDatabase.rawQuery(sqlcode, null);
             

            
             for(int i=0;i<cr1.getColumnNames().length;i++)
                 temp.header.add(cr1.getColumnNames()[i]);
             cr1.moveToFirst();
             // the row cap is computed but every row is still read
             int rows=(initrows<cr1.getCount())?initrows:cr1.getCount();
       
             for(int i=0;i<cr1.getCount();i++)
             {
                 Vector<String> Rectemp=new Vector<String>();
                 
                 for(int j=0;j<temp.header.size();j++)
                 {
                     Rectemp.add(Par_GlobalData.GetFieldValue(cr1,temp.header.get(j)));
                 }
                 temp.Records.add(Rectemp);
                 cr1.moveToNext();
             }
             StoredTables.add(temp);
             cr1.close();
        }
        return temp;
    }
    
    /**
     * Returns the cached DataTable for tbname when IsloadRam is true and one exists. Otherwise it
     * picks a query by name, copies every row as strings, and replaces the cached entry of that
     * name or appends a new one. Names such as box2 to box6, notExisttransactionInfaktor and
     * faktorcontacts_notsend stand for fixed queries cached under that name. Any other name reads
     * SELECT DISTINCT * ordered by id in SortType, so that table needs an id column.
     */
    public static DataTable LoadTable(String tbname,boolean IsloadRam)
    {
    	DataTable temp;
        int ld=Par_GlobalData.IsLoadedTable(tbname);
        if(ld != -1 && IsloadRam)
             temp=StoredTables.get(ld);
        else
        {   
             temp=new DataTable();
             Cursor cr1;
             String MString;
             temp.TableName=tbname;
             temp.header=new Vector<String>();
             temp.Records=new Vector<Vector<String>>();
             
             if(tbname=="storeSQL_tbl")
             {
               MString="SELECT * FROM [" + tbname + "]"; 
               cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null); 
             }
             else
             {
             if(tbname=="notExisttransactionInfaktor")
             {
            // Selects the ids of kalatransaction_tbl rows whose fakid has no faktor_tbl row, by
            // using a LEFT JOIN and an IS NULL test.
            MString="SELECT [kalatransaction_tbl].[id]\n"+
    			"FROM [kalatransaction_tbl]\n"+
    	"  LEFT JOIN [faktor_tbl] ON [faktor_tbl].[id]=[kalatransaction_tbl].[fakid] WHERE [faktor_tbl].[id] IS NULL";
            cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null); 
             }
             else if(tbname=="faktorcontacts_notsend")
             {
            	 MString = "SELECT * FROM [faktorcontacts] WHERE sendingtype='1' AND issend='0'"; 
            	 cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null); 
             }
             else if(tbname=="box2")
             {
                // Joins pre_orders_tbl to users_tbl by driverid and to Persons_tbl by pid, keeping
                // rows with state 0 and a non-blank driverid. Both joins are inner, so an order
                // without a matching user or person drops out.
                MString = "SELECT [pre_orders_tbl].[id],[Persons_tbl].[name],\n" +
                        "  [Persons_tbl].[mobile],\n" +
                        "  [users_tbl].[cardesc],\n" +
                        "  [users_tbl].[name] AS [drivername],\n" +
                        "  [pre_orders_tbl].[state]\n" +
                        "FROM [pre_orders_tbl]\n" +
                        "  INNER JOIN [users_tbl] ON [pre_orders_tbl].[driverid] = [users_tbl].[id]\n" +
                        "  INNER JOIN [Persons_tbl] ON [pre_orders_tbl].[pid] = [Persons_tbl].[id]\n" +
                        "WHERE [pre_orders_tbl].[state] = 0 AND Trim([pre_orders_tbl].[driverid]) != ''";
                cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null);
             
             }
             else if(tbname=="box3")
             {
            	MString = "SELECT * FROM [Box3List_qry] WHERE "+GetWhereNotGroups(); 
                cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null);
             }
             else if(tbname=="box4")
             {
            	 MString = "SELECT * FROM [Box4List_qry] WHERE "+GetWhereNotGroups();
                 cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null);
             }
             else if(tbname=="box5")
             {
            	 MString = "SELECT * FROM [finishedorders_qry]WHERE "+GetWhereNotGroups(); 
                 cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null);
             }
             else if(tbname=="box6")
             {
            	 MString= "SELECT * FROM [Box6List_qry]WHERE "+GetWhereNotGroups(); 
            	 cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null);
             }
             else if(tbname=="fakdetails_tbl")
             {
                 MString = "SELECT DISTINCT * FROM [" + tbname + "]"; 
                 cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null);
             }
             else if(tbname=="Persons_tbl")
             {
            	 // VesionType 1 reads every person. In other versions, a user with Ulevel 1 sees
            	 // only rows whose uid equals idinuserstbl with or without its dashes, and other
            	 // levels see all rows, ordered by uid and then by id descending.
            	 if(GlobalParmeters.VesionType==1)
            	 {
            		 MString = "SELECT DISTINCT * FROM [" + tbname + "] ORDER BY [uid],[id] DESC";
            		 cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null); 
            	 }
            	else
            	{
            	if(GlobalParmeters.Ulevel.trim().equals("1"))
                 {
                	 
                    MString = "SELECT DISTINCT * FROM [" + tbname + "] WHERE [uid]='"+GlobalParmeters.idinuserstbl+"' OR [uid]='"+GlobalParmeters.idinuserstbl.replace("-", "")+"' ORDER BY [id] DESC";
                    cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null); 
                 }
                 else {
                	 
                     MString = "SELECT DISTINCT * FROM [" + tbname + "] ORDER BY [uid],[id] DESC";
                     cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null); 
                    }
            		
            	}
            }
             else if(tbname=="daftarRooznameh_tbl")
            {
               // Orders by date and then sanadnumber, both in SortType, so changing SortType
               // before a reload reverses the row order.
               MString="SELECT DISTINCT [daftarRooznameh_tbl].[id],[daftarRooznameh_tbl].* FROM [" + tbname + "] ORDER BY [date] "+SortType + ", [sanadnumber] "+SortType;
               cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null); 
            }
            else if(tbname=="decrease_tbl")
            {
                MString="SELECT DISTINCT * FROM [" + tbname + "] ORDER BY [sort] ASC";
                cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null);
            }
            else if(tbname=="person_decrease_tbl")
            {
                MString="SELECT DISTINCT * FROM [" + tbname + "] ORDER BY [sort] ASC";
                cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null);
            }
             else if(tbname=="options")
             {
                MString="SELECT DISTINCT * FROM [" + tbname + "]"; 
                cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null);
             }
             else if(tbname=="gh_tahvil")
             {
                MString="SELECT * FROM [" + tbname + "]"; 
                cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null);
            }
             else if(tbname=="kala_tbl")
             {
            	 // VesionType 1 orders items by id; any other version orders them by barcode.
            	 if(GlobalParmeters.VesionType==1)MString="SELECT * FROM [" + tbname + "] ORDER BY [id] ASC"; 
            	 else MString="SELECT * FROM [" + tbname + "] ORDER BY [barcode] ASC"; 
            	 cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null);
             }
             else
             {
            MString="SELECT DISTINCT * FROM [" + tbname + "] ORDER BY [id]"+SortType; 
            cr1 = Par_GlobalData.MainDatabase.rawQuery(MString, null);  
             }
             }
            
             for(int i=0;i<cr1.getColumnNames().length;i++)
                 temp.header.add(cr1.getColumnNames()[i]);
             cr1.moveToFirst();
             // the row cap is computed but every row is still read
             int rows=(initrows<cr1.getCount())?initrows:cr1.getCount();
             for(int i=0;i<cr1.getCount();i++)
             {
                 Vector<String> Rectemp=new Vector<String>();
                 
                 for(int j=0;j<temp.header.size();j++)
                 {
                     Rectemp.add(Par_GlobalData.GetFieldValue(cr1,temp.header.get(j)));
                 }
                 temp.Records.add(Rectemp);
                 cr1.moveToNext();
             }
             // Replacing in place keeps one entry per name when IsloadRam was false; a table
             // missing from the cache is appended.
             if(ld != -1)StoredTables.set(ld,temp);
             else StoredTables.add(temp);
             cr1.close();
        }
        return temp;
    }
    
    /**
     * Exclusive at both ends: IsBetween(5,5,10) is false and IsBetween(6,5,10) is true.
     */
    public static boolean IsBetween(int first,int n1,int n2)
    {
    	return (first>n1 && first<n2)?true:false;
    }
    
    public static long getMax(long i1,long i2)
    {
    	return (i1<i2)?i2:i1;
    }
    public static int getMax(int i1,int i2)
    {
    	return (i1<i2)?i2:i1;
    }
    
    /**
     * Resets the Isdialog and isfak flags of Par_Aval_list and stores the table name in
     * ListTableName before starting EndAct.
     */
    public static void OpenListForm(Context StrAct,Class EndAct,String TableName)
    {
    	ListTableName=TableName;
    	Par_Aval_list.Isdialog=false;
    	Par_Aval_list.isfak=false;
    	Intent ind=new Intent(StrAct,EndAct);
    	StrAct.startActivity(ind);
    }
    
    public static boolean Ifaktor=false;
    
    public static int FakType=0;
    
    
    public static int ADDType=0;
    
    public static String Selectid;
    public static boolean IsEdit=false;
    public static int Mainid=0;
    
    public static int fakid=0;
    
    
    /**
     * Splits the code at fixed positions: characters 6-12 are OrderID, 13-16 are Rand, and 17 to
     * the end are SQRand. The code is accepted when (SQRand - (OrderID + 787)) / 3, with integer
     * division, equals Rand. Example: OrderID 0000013 and Rand 0042 need an SQRand of 926, 927 or
     * 928, since 787 + 13 = 800 and (926 - 800) / 3 = 42. Any parse or substring failure,
     * including codes shorter than 18 characters or values beyond int range, returns false.
     */
    public static boolean QRCodeValidation(String QRCode)
	{
		try
		{
			String Perfix=QRCode.substring(0,6);
			String OrderID=QRCode.substring(6,13);
            
			int Rand=Integer.parseInt(QRCode.substring(13,17));
			
            
			String SQRand=QRCode.substring(17,QRCode.length());
			int OrderIDPlus=787+Integer.parseInt(OrderID);
			int SQRandMin=Integer.parseInt(SQRand)-OrderIDPlus;
			int SQRandReal=SQRandMin/3;
            
				    	
				    	if(Rand== SQRandReal)
				    		return true;
				    	else
				    		return false;
				    	
				    
		}		
		
		catch(Exception ex)
		{

			
			return false;
			
		}
	}

    
    /**
     * Reads a column by name as a string. Any exception, such as one raised by trim when getString
     * returns null or by an unknown column name, leaves the empty string.
     */
    public static String GetFieldValue(Cursor Cr,String FieldName)
    {
    	String s="";
    	try{
            s=((Cr.getString(Cr.getColumnIndex(FieldName)).trim()=="null")?"":Cr.getString(Cr.getColumnIndex(FieldName)));
    	}
    	catch(Exception ex)
    	{
    		
    	}
    	return s;
    }
   
    /**
     * Queues the DELETE through InsertSqlStore before running it, then drops the table's cached
     * copy so the next LoadTable rereads it. Because queuing comes first, a statement that execSQL
     * rejects has already been handed to InsertSqlStore.
     */
    public static void DelRec(String Tbname,String Where)
    {   
    	// InsertSqlStore stores this text through InsertDatasql, which wraps it in single quotes
    	// without escaping, so every quote is swapped for ~ first; a quote doubled by sqlText
    	// becomes ~~.
    	InsertSqlStore(("DELETE FROM "+ Tbname +" WHERE "+Where).replace("'","~"));
        MainDatabase.execSQL("DELETE FROM "+ Tbname +" WHERE "+Where);
        int ld=Par_GlobalData.IsLoadedTable(Tbname);
        if(ld!=-1)
        {
            Par_GlobalData.StoredTables.removeElementAt(ld);
        }
    }
   
    
    /**
     * Same as above, but the statement is queued only when isstore is true. The sync code passes
     * false, so deleting sent rows from storeSQL_tbl is not itself queued.
     */
    public static void DelRec(String Tbname,String Where,boolean isstore)
    {
    	if(isstore)InsertSqlStore(("DELETE FROM "+ Tbname +" WHERE "+Where).replace("'","~"));
        MainDatabase.execSQL("DELETE FROM "+ Tbname +" WHERE "+Where);
        int ld=Par_GlobalData.IsLoadedTable(Tbname);
        if(ld!=-1)
        {
            Par_GlobalData.StoredTables.removeElementAt(ld);
        }
    }
    
    /**
     * Forces the next LoadTable of Tbname to reread the database.
     */
    public static void removetablefromRAM(String Tbname)
    {
        
        int ld=Par_GlobalData.IsLoadedTable(Tbname);
        if(ld!=-1)Par_GlobalData.StoredTables.removeElementAt(ld);
    }
    
    
    /**
     * Builds field = 'value' pairs with sqlText escaping, always hands the statement to
     * InsertSqlStore, runs it, and drops the cached table. Dt must hold at least one item, because
     * Dt.get(0) is read unconditionally; Where is used exactly as given.
     */
    public static void UpdateData(Vector<InstDbItem> Dt,String Tbname,String Where)
    {
        String F=new String();
        
        F=Dt.get(0).FieldName+" = '"+sqlText(Dt.get(0).FieldValue)+"'";
        for(int i=1;i<Dt.size();i++)
        {
            F+=","+Dt.get(i).FieldName+" = '"+sqlText(Dt.get(i).FieldValue)+"'";
        }
        
        InsertSqlStore(("UPDATE "+Tbname+" SET "+F+" WHERE "+Where).replace("'","~"));
        
        MainDatabase.execSQL("UPDATE "+Tbname+" SET "+F+" WHERE "+Where);
        
        int ld=Par_GlobalData.IsLoadedTable(Tbname);
        if(ld!=-1)
        {
        Par_GlobalData.StoredTables.removeElementAt(ld);
        }
    }
    /**
     * Like the three-argument form, but Isstore controls the queuing. A null value after the first
     * item is written as bare SQL null, which clears the column; a null first value becomes the
     * quoted text null.
     */
    public static void UpdateData(Vector<InstDbItem> Dt,String Tbname,String Where,boolean Isstore)
    {
        String F=new String();
        
        F=Dt.get(0).FieldName+" = '"+sqlText(Dt.get(0).FieldValue)+"'";
        for(int i=1;i<Dt.size();i++)
        {
        	if(Dt.get(i).FieldValue==null)F+=","+Dt.get(i).FieldName+" = "+Dt.get(i).FieldValue+" ";
        	else F+=","+Dt.get(i).FieldName+" = '"+sqlText(Dt.get(i).FieldValue)+"'";
        }
        
        
        
        String store=("UPDATE "+Tbname+" SET "+F+" WHERE "+Where).replace("'","~");
        if(Isstore)InsertSqlStore(store);
        MainDatabase.execSQL("UPDATE "+Tbname+" SET "+F+" WHERE "+Where);
        
        int ld=Par_GlobalData.IsLoadedTable(Tbname);
        if(ld!=-1)
        {
        Par_GlobalData.StoredTables.removeElementAt(ld);
       
        }
    }
    
    /**
     * Builds the column list and the quoted, escaped value list from Dt, always hands the
     * statement to InsertSqlStore, and runs it. Then, instead of dropping the cached table, it
     * adds the same items to it through DataTable.InsertData, so the table is not reread. Dt must
     * not be empty.
     */
    public static void InsertData(Vector<InstDbItem> Dt,String Tbname)
    {   
    	  
        String F=new String();
        String V=new String();

        F=Dt.get(0).FieldName;
        V="'"+sqlText(Dt.get(0).FieldValue)+"'";
        for(int i=1;i<Dt.size();i++)
        {
            F+=","+Dt.get(i).FieldName;
            V+=",'"+sqlText(Dt.get(i).FieldValue)+"'";
        }
        
        InsertSqlStore(("INSERT INTO "+Tbname+" ("+F+") VALUES "+"("+V+")").replace("'","~"));
        
        MainDatabase.execSQL("INSERT INTO "+Tbname+" ("+F+") VALUES "+"("+V+")");
        int ld=Par_GlobalData.IsLoadedTable(Tbname);
        if(ld!=-1)
        {
            Par_GlobalData.StoredTables.get(ld).InsertData(Dt, Tbname);
        }
    }
    
    /**
     * As above, with Isstore controlling the queuing. When the table is cached, it also sets the
     * shared SortType, ASC for fakdetails_tbl and DESC for any other table, which changes how
     * LoadTable orders later reloads.
     */
    public static void InsertData(Vector<InstDbItem> Dt,String Tbname,boolean Isstore)
    {   
    	  
        String F=new String();
        String V=new String();

        F=Dt.get(0).FieldName;
        V="'"+sqlText(Dt.get(0).FieldValue)+"'";
        for(int i=1;i<Dt.size();i++)
        {
            F+=","+Dt.get(i).FieldName;
            V+=",'"+sqlText(Dt.get(i).FieldValue)+"'";
        }
        
        String store=("INSERT INTO "+Tbname+" ("+F+") VALUES "+"("+V+")").replace("'","~");
        if(Isstore)InsertSqlStore(store);
        MainDatabase.execSQL("INSERT INTO "+Tbname+" ("+F+") VALUES "+"("+V+")");
        int ld=Par_GlobalData.IsLoadedTable(Tbname);
        if(ld!=-1)
        {
            if(Tbname=="fakdetails_tbl")Par_GlobalData.SortType="ASC";
            else Par_GlobalData.SortType="DESC";
            Par_GlobalData.StoredTables.get(ld).InsertData(Dt, Tbname);
           
        }
    }
    
    /**
     * Runs an INSERT with no escaping, queuing or cache update. InsertSqlStore uses it for
     * storeSQL_tbl because going through InsertData would call InsertSqlStore again and recurse;
     * the logged text already has its quotes turned into ~, so it fits inside a quoted literal.
     */
    public static void InsertDatasql(Vector<InstDbItem> Dt,String Tbname)
    {   
    	  
        String F=new String();
        String V=new String();

        F=Dt.get(0).FieldName;
        V="'"+Dt.get(0).FieldValue+"'";
        for(int i=1;i<Dt.size();i++)
        {
            F+=","+Dt.get(i).FieldName;
            V+=",'"+Dt.get(i).FieldValue+"'";
        }
     MainDatabase.execSQL("INSERT INTO "+Tbname+" ("+F+") VALUES "+"("+V+")");
        
    }
    
    
    /**
     * Asks SQLite for the MAX of the field. An empty table gives NULL, which GetFieldValue turns
     * into an empty string and this method then turns into 0.
     */
    public static String GetmaxBySqlCode(String FieldName,String TableName)
    {
    	String MString="SELECT  MAX("+FieldName+") as gmax FROM "+TableName; 
        Cursor cr = Par_GlobalData.MainDatabase.rawQuery(MString, null);
        cr.moveToFirst();
        String gmax=Par_GlobalData.GetFieldValue(cr, "gmax");
        cr.close();
        return (gmax.length()==0)?"0":gmax;
    }

    
    /**
     * Wraps GetmaxBySqlCode so that any error, such as a missing table or column, yields 0; in
     * that case GetNextId starts from 1000001.
     */
    public static String getMax(String FieldName,String TableName)
    {
    	
    	String s="0";
        try{
            IsLoadedTable(TableName);
            s=Par_GlobalData.GetmaxBySqlCode(FieldName, TableName);
        }
        catch(Exception ex)
        {
        }
        return s;
    }
    
    /**
     * Nets the kalatransaction_tbl rows for one item whose kdate passes CriteriaType.bigger
     * against StartDate and CriteriaType.smaller against Todate. Rows whose faktype contains 1 add
     * to total and varedeh; all other rows subtract from total and add to sadereh. Example: counts
     * of 5 (type 1) and 2 (type 0) give a total of 3.0, varedeh 5.0 and sadereh 2.0. The results
     * are doubles passed through String.valueOf, so whole numbers keep a .0.
     */
    public static kalatransaction GetMojoodiFromTranscation(String Kalaid,String StartDate,String Todate)
    {
    	DataTable dt=LoadTable("kalatransaction_tbl", true);
    	Vector<Criteria> Vc=new Vector<Criteria>();
    	Criteria ct=new Criteria();
    	ct.FieldName="kalaid";
    	ct.Value=Kalaid;
    	ct.type=CriteriaType.same;
    	Vc.add(ct);
    	
    	Criteria ct1=new Criteria();
    	ct1.FieldName="kdate";
    	ct1.Value=StartDate;
    	ct1.type=CriteriaType.bigger;
    	ct1.isNumber=true;
    	Vc.add(ct1);
    	
    	Criteria ct2=new Criteria();
    	ct2.FieldName="kdate";
    	ct2.Value=Todate;
    	ct2.type=CriteriaType.smaller;
    	ct2.isNumber=true;
    	Vc.add(ct2);
    	
    	dt=dt.GetFilter(Vc, "AND");
    	
    	double total=0;
    	double varedeh=0;
    	double sadereh=0;
    	int count=dt.getCount();
    		for(int i=0;i<count;i++)
    		{
    			if((dt.GetRecValue("faktype", i)).contains("1"))
    			{
    				total+=Double.parseDouble(dt.GetRecValue("count",i));
    				varedeh+=Double.parseDouble(dt.GetRecValue("count", i));
    			}
    			else
    			{
    				total-=Double.parseDouble(dt.GetRecValue("count",i));
    				sadereh+=Double.parseDouble(dt.GetRecValue("count",i));
    			}
    		}
    		kalatransaction temp=new kalatransaction();
    		temp.sadereh=String.valueOf(sadereh);
    		temp.varedeh=String.valueOf(varedeh);
    		temp.total=String.valueOf(total);
    	
    	return temp;
    }
    
    
    /**
     * Form fields for the execsqlite endpoints: the SQL text, plus Cuname as uname and username.
     */
    public static List<NameValuePair> GetValuePairs(String SQLCODE)
    {
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
        
        nameValuePairs.add(new BasicNameValuePair("sqlcode",SQLCODE));
        
        nameValuePairs.add(new BasicNameValuePair("uname",Par_GlobalData.Cuname));
        nameValuePairs.add(new BasicNameValuePair("username",username));
        return nameValuePairs;
    }
    
    /**
     * The same identity fields without any SQL, used for the unsetdatas post.
     */
    public static List<NameValuePair> GetuserValuePairs()
    {
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("uname",Par_GlobalData.Cuname));
        nameValuePairs.add(new BasicNameValuePair("username",username));
        return nameValuePairs;
    }
    
    /**
     * Cache for GetPass(); an empty value means nothing has been fetched yet.
     */
    public static String GetPass="";
    /**
     * Set while a sender is working through storeSQL_tbl. tryLock raises it atomically,
     * SendSqlDatas sets it directly, and each return or catch path of both senders lowers it.
     */
    public static boolean islock=false;

    
    /**
     * In VesionType 1, posts Cuname to regdata/getpassword once and caches the reply in the
     * GetPass field. An empty reply leaves the cache empty, so the next call posts again. Other
     * versions return a fixed value.
     */
    public static String GetPass()
    {
    	if(GlobalParmeters.VesionType==1)
        {	
    	if(GetPass.equals(""))
    	{
    		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("uname",Cuname));
            String s=GlobalVar.Post(GlobalParmeters.postAddress+"regdata/getpassword"+GlobalParmeters.pagesuffix ,nameValuePairs);
            GetPass=s;
            return s;
    	}
    	else return GetPass;
        }
    	else return "342";
    }
    
    public static String checkcredit()
    {
    	 return "11111111";
    }
    
    /**
     * Prefers a copy at parmindata/assets/filename on external storage and falls back to
     * ReadData's reader when that file does not exist.
     */
    public static String ReadassetFile(String filename,Activity act)
    {   
        String dt;
        File assetFile=new File((Environment.getExternalStorageDirectory()+File.separator+"parmindata"+File.separator+"assets"+File.separator+filename));
        if(!assetFile.exists())
        {
        	ReadData rd=new ReadData();
        	dt=rd.ReadassetFile(filename, act);
        }
        else
        {
        	
			dt=GlobalVar.ReadDataFromSd(filename, "parmindata"+File.separator+"assets");
        }
        return dt;
    }
    
    /**
     * Runs a script read through ReadData one statement at a time, splitting on every semicolon,
     * so a semicolon inside a quoted literal also splits. A failing statement is shown in a
     * dialog, and the remaining statements still run.
     */
    public static void RuntdbFile(String filename,Activity act)
    {   
    	ReadData rd=new ReadData();
    	String dt=rd.ReadassetFile(filename, act);
        
        String[] sqls=dt.split(";");
    
        for(int i=0;i<sqls.length;i++)
        {
            try
            {
                MainDatabase.execSQL(sqls[i]);
            }
            catch(Exception ex){GlobalVar.ShowDialogm(act, "", ex.getMessage());}
        }
            
    }
    
    /**
     * Only when GlobalParmeters.isNet is set, saves SqlSTR as a new storeSQL_tbl row and starts a
     * background send. The id joins currentTimeMillis and a random 0-99 as text: millis 123456
     * with 7 give 1234567, and with 42 give 12345642.
     */
    public static void InsertSqlStore(String SqlSTR)
    {
    	if(GlobalParmeters.isNet)
    	{
    		Vector<InstDbItem> Dt=new Vector<InstDbItem>();
    		InstDbItem a=new InstDbItem();
    		a.FieldName="id";
    		Random rand = new Random();
    		int pr=rand.nextInt(100);
    		a.FieldValue=String.valueOf((System.currentTimeMillis())+String.valueOf(pr));
    		Dt.add(a);
    		InstDbItem b=new InstDbItem();
    		b.FieldName="sqlcode";
    		b.FieldValue=SqlSTR;
    		Dt.add(b);

    		Par_GlobalData.InsertDatasql(Dt, "storeSQL_tbl");
    		Par_GlobalData.SendSqlDatasInbackground();
    	}
    }
    
    /**
     * Like GetmaxBySqlCode, but with a WHERE clause; errors are not caught here.
     */
    public static String getMax(String FieldName,String TableName,String where)
    {
    	String MString="SELECT  MAX("+FieldName+") as gmax FROM ["+TableName+"] WHERE "+where; 
        Cursor cr = Par_GlobalData.MainDatabase.rawQuery(MString, null);
        cr.moveToFirst();
        String gmax=Par_GlobalData.GetFieldValue(cr, "gmax");
        cr.close();
        return (gmax.length()==0)?"0":gmax;
    }
    
    /**
     * Returns FieldName from the first row matching the SQL condition. FieldName is also used to
     * find the result column, so it must equal the column name SQLite reports. No row, an unknown
     * column or a bad condition gives an empty string, and the finally block closes the cursor if
     * the try did not.
     */
    public static String DlookUp(String FieldName,String TableName,String Criteria)
    {
    	String string;
    	Cursor cr=null;
    	try
    	{
    		String MString="SELECT "+FieldName+" FROM ["+TableName+"] WHERE "+Criteria;
    		cr = Par_GlobalData.MainDatabase.rawQuery(MString, null);
    		cr.moveToFirst();
    		string=cr.getString(cr.getColumnIndex(FieldName));
    		cr.close();
    	}
    	catch(Exception ex)
    	{
    		string="";
    	}
    	finally
    	{
    		if(cr!=null && !cr.isClosed())cr.close();
    	}
    	return string;
    }
    
    /**
     * The same lookup through the cached table and a Criteria filter; any error gives an empty
     * string.
     */
    public static String DlookUp(String FieldName,String TableName,Criteria Cr)
    {
    	String s="";
    	try
    	{
    		DataTable dt=Par_GlobalData.LoadTable(TableName, true);
    		dt=dt.GetFilter(Cr);
    		s=dt.GetRecValue(FieldName, 0);
    	}
    	catch(Exception ex)
    	{
    		
    	}
    	return s;
    }
    
    /**
     * Runs Sqlcode directly, without queuing for the server or touching the cache, and discards
     * any error; the overload below does the same.
     */
    public static void runSQL(String Sqlcode)
    {
    	try
    	{
    		MainDatabase.execSQL(Sqlcode);
    	}
    	catch(Exception ex)
    	{
    		ex.getMessage();
    	}
    }
    
    public static void runSQL(String Sqlcode,Context cont)
    {
    	try
    	{
    		MainDatabase.execSQL(Sqlcode);
    	}
    	catch(Exception ex)
    	{
    		
    	}
    }
    
    /**
     * Synchronous sender. It loads storeSQL_tbl, from the cache if present, and when rows exist
     * and sendBatchSql is true it hands them to syncBatch; otherwise it posts each row to
     * regdata/execsqlite. A reply containing -2 stops the run and keeps that row and the rest. A
     * reply containing #Fin# deletes the sent row, and any other reply leaves it for a later run.
     */
    public static void SendSqlDatas()
    {
    	try
    	{
    		
    		islock=true;
    		DataTable dt= Par_GlobalData.LoadTable("storeSQL_tbl", true);
    	    if(dt.getCount()>0 && sendBatchSql) syncBatch(dt);
    		else
    		for(int i=0;i<dt.getCount();i++)
    		{
    			String sqlcode=dt.GetRecValue("sqlcode", i);
                String pst=GlobalVar.Post((GlobalParmeters.postAddress+"regdata/execsqlite"+GlobalParmeters.pagesuffix), Par_GlobalData.GetValuePairs(sqlcode));
                if(pst.contains("-2"))
                {
                	islock=false;
                    return;
                }
                if(pst.contains("#Fin#"))
                {
                	String esql=" id='"+dt.GetRecValue("id",i)+"'";
                    Par_GlobalData.DelRec("storeSQL_tbl",esql,false);
                }
    		}
    	islock=false;	
    	}
    	catch(Exception ex)
    	{
    		islock=false;
    		ex.printStackTrace();
    	}
    }
    
    /**
     * Number of rows sent in each execsqlite-batch post.
     */
    public static int batchCount=50;
    /**
     * syncBatch clears this when a batch reply lacks #Fin#; after that, SendSqlDatas sends row by
     * row.
     */
    public static boolean sendBatchSql=true;
    
    /**
     * Posts the queued SQL in chunks of batchCount rows. Each chunk is the rows' sqlcode values,
     * each followed by GlobalParmeters.sqlBatchSeprator, with & replaced by *++*. The number of
     * posts is the row count divided by batchCount and rounded up: 120 rows at 50 give 3 posts of
     * 50, 50 and 20. A reply with #Fin# deletes that chunk's rows by id. Otherwise the chunk stays
     * queued and sendBatchSql is cleared, but the later chunks are still posted.
     */
    public static void syncBatch(DataTable dt)
    {
    	int totalRow = dt.getCount();
        int wsConnectCount = totalRow / batchCount;
        
        if (totalRow % batchCount > 0)
        	wsConnectCount += 1;

		String totalSql="";
		
		ArrayList<String> del_ids  = new ArrayList<String>();
		String sqlcode_batch,sqlcode,pst;
		for(int j=0;j<wsConnectCount;j++)
		{
			  sqlcode_batch="";
             
			  for(int i=0;i<batchCount;i++)
			  {
			    int row = (j * batchCount)+ i;

			    if (row < totalRow) {
				    sqlcode = dt.GetRecValue("sqlcode", row);
				    
				    if (sqlcode != "") {
					 sqlcode += GlobalParmeters.sqlBatchSeprator;
					 sqlcode_batch += sqlcode;
					 del_ids.add(dt.GetRecValue("id", row));
				    }
			    }
			  }
			  sqlcode_batch=sqlcode_batch.replace("&","*++*");

    		  pst=GlobalVar.Post((GlobalParmeters.postAddress+"regdata/execsqlite-batch"+GlobalParmeters.pagesuffix),
                           Par_GlobalData.GetValuePairs(sqlcode_batch));
    		  totalSql += pst;

    		  if(pst.contains("#Fin#"))
              {
    			  // ArrayList.toString gives [a, b]; stripping the brackets leaves a, b for the IN
    			  // list, with the ids unquoted.
    			  String idList = del_ids.toString().replace("[", "").replace("]", "");
            	  String esql=" id IN("+idList+")";
            	  del_ids.clear();
                  Par_GlobalData.DelRec("storeSQL_tbl",esql,false);
              }else
              {
            	  del_ids.clear();
            	  sendBatchSql=false;
              }
		}
    }

	/**
	 * Starts a thread that, if tryLock succeeds, rereads storeSQL_tbl from the database and posts
	 * its rows in order, deleting each one once its reply contains #Fin#. The first reply that
	 * contains -2 or lacks #Fin# ends the run, so the later rows wait, still in order, for the
	 * next call. After a full pass it posts regdata/unsetdatas and clears StoredTables on the main
	 * thread, which makes every table reload. If the lock is already taken, nothing is sent.
	 */
	public static void SendSqlDatasInbackground() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String pst;
				DataTable dt;
				if(tryLock())
		        {
					try
					{
					islock=true;
				     // IsloadRam false makes LoadTable query the database and replace the cached
				     // storeSQL_tbl entry, so rows queued since the last load are included.
				     dt= LoadTable("storeSQL_tbl", false);
				    
					for(int i=0;i<dt.getCount();i++)
		   			{
						String sqlcode=dt.GetRecValue("sqlcode", i);
	                    pst=GlobalVar.Post((GlobalParmeters.postAddress+"regdata/execsqlite"+GlobalParmeters.pagesuffix), GetValuePairs(sqlcode));
	                   	
	                    if(pst.contains("-2"))
	                    {
	                    	islock=false;
	                        return;
	                    }
                   	    if(!pst.contains("#Fin#"))
                   	    {
                   	    	islock=false;
                   	    	return;
                   	    }
	                    String esql=" id='"+dt.GetRecValue("id",i)+"'";

	                    Par_GlobalData.DelRec("storeSQL_tbl",esql,false);
			   		    
	                    }
					pst=GlobalVar.Post((GlobalParmeters.postAddress+"regdata/unsetdatas"+GlobalParmeters.pagesuffix), GetuserValuePairs());
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Par_GlobalData.StoredTables.clear();
						}
					});
					islock=false;
					}
					catch(Exception ex)
					{
						islock=false;
						ex.printStackTrace();
					}
		        }	
			}}).start();
	}
	
	/**
	 * Account name sent as uname with every server post and placed in the showaddcredit URL.
	 */
	public static String Cuname="";
	
	/**
	 * Suffix that GetNextId appends to every id it makes, as in 1000006-1.
	 */
	public static String uid="1";
	public static String cid="1";
	/**
	 * Selects this user's users_tbl row in GetStores and is posted as username.
	 */
	public static String username="";
    public static String pass="";
	public static String kolid;
	public static String moyinid;
	public static String moyinname;
	

	/**
	 * Returns the id of the first accounts_tbl row whose account_num matches.
	 */
	public static String GetAccountid(String accountnum)
	{
		 DataTable dt2;
	      Criteria ct2;
	      dt2 = Par_GlobalData.LoadTable("accounts_tbl", true);

	      ct2 = new Criteria();
	      ct2.FieldName = "account_num";
	      ct2.Value = accountnum;
	      ct2.type = CriteriaType.same;
	      ct2.isNumber = false;
	      String accountid=dt2.GetFilter(ct2).GetRecValue("id", 0);
	      return accountid;
	}
	
	public static String GetBanknameBybankid(String bankid)
	{
		 DataTable dt2;
	      Criteria ct2;
	      dt2 = Par_GlobalData.LoadTable("banks_tbl", true);

	      ct2 = new Criteria();
	      ct2.FieldName = "id";
	      ct2.Value = bankid;
	      ct2.type = CriteriaType.same;
	      ct2.isNumber = false;
	      String banknamee=dt2.GetFilter(ct2).GetRecValue("bankname", 0);
	      return banknamee;
	}
	
	/**
	 * Makes two lookups: the accounts_tbl row for AccountidVal gives bankid, and the banks_tbl row
	 * with that id gives bankname.
	 */
	public static String GetBankname(String AccountidVal)
	{
		 DataTable dt;
	      Criteria ct;
	      dt = Par_GlobalData.LoadTable("accounts_tbl", true);

	      ct = new Criteria();
	      ct.FieldName = "id";
	      ct.Value = AccountidVal;
	      ct.type = CriteriaType.same;
	      ct.isNumber = false;
	      dt = dt.GetFilter(ct);
	      DataTable dt2;
	      Criteria ct2;
	      dt2 = Par_GlobalData.LoadTable("banks_tbl", true);

	      ct2 = new Criteria();
	      ct2.FieldName = "id";
	      ct2.Value = dt.GetRecValue("bankid", 0);
	      ct2.type = CriteriaType.same;
	      ct2.isNumber = false;
	      String banknamee=dt2.GetFilter(ct2).GetRecValue("bankname", 0);
	      return banknamee;
	}
	
}
