/*
 * An Activity that shows one of four grid reports, chosen by the static loadtype before it starts:
 * person balances (1), stock status between fromdate and todate (2), checks filtered by checkType
 * (3), and a goods ledger filtered by the Wherekardex SQL condition (4). SetContent binds the
 * views and calls the matching refresh method. That method builds a fresh MygridView into Gview,
 * adds one record per row, puts the table into Mlist and writes the totals line. Menu items
 * rebuild the same report in table or multirow layout, open a sort dialog over Gview, or write
 * Gview as HTML to external storage on a worker thread and print it. The static fields are shared
 * settings that callers must assign before the activity is created.
 */
package listviews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.hessabType;
import classes.kalatransaction;

import dialogs.par_sortdialog;

import enums.gridtype;
import enums.searchTextType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_listview extends Activity {
	public LinearLayout Mlist;
	EditText searchTXT;
	Button AddBtn;
	Context contex;
	public TextView totaltxt;
	public LinearLayout listview_TotalContent;
	static public String title;
	/**
	 * Picks the report in SetContent and in the layout menu items; a value outside 1 to 4 builds
	 * no grid, so Gview stays null.
	 */
	static public int loadtype=1;
	Activity myact;
    /**
     * Compared for equality with the Type column of checks_tbl; 0 and 1 also choose the report
     * title.
     */
    public static int checkType=0;
    /**
     * Lower and upper bounds on kdate, compared as numbers; the defaults leave the range open for
     * any value between them.
     */
    public static String fromdate="0";
    public static String todate="99999999";
    /**
     * Inserted as written between WHERE and ORDER BY, so callers must supply a complete SQL
     * condition before loadtype 4 is shown.
     */
    public static String Wherekardex="";
    // an empty unit count stands for a single item
    public double GetCountVahed(String vahed)
    {
    	if(vahed.trim().equals(""))
    		return 1;
    	// Any other non-numeric text makes parseDouble throw NumberFormatException; surrounding
    	// spaces are accepted by parseDouble itself.
    	return Double.parseDouble(vahed);
    }
    /**
     * Builds a ledger of invoice lines in date order, with incoming and outgoing quantities and a
     * running balance in the last column.
     */
    public void refreshKardex(Context cont){
    	double totalsadere=0;
    	double totalvarede=0;
    	double mandeh=0;
    	Gview=new MygridView();
    	Gview.AddColumn("radif","ردیف",TextTypes.number);
    	Gview.AddColumn("faknumber","شماره فاکتور",TextTypes.text);
    	Gview.AddColumn("personname","نام طرف حساب",TextTypes.text);
    	Gview.AddColumn("kalaname","نام کالا",TextTypes.text);
    	Gview.AddColumn("date","تاریخ",TextTypes.date);
    	Gview.AddColumn("faktype","نوع فاکتور",TextTypes.text);
    	Gview.AddColumn("vahed","واحد",TextTypes.text);
    	Gview.AddColumn("vahedcount","تعداد در واحد",TextTypes.number);
    	Gview.AddColumn("varede","وارده",TextTypes.number);
    	Gview.AddColumn("sadere","صادره",TextTypes.number);
    	Gview.AddColumn("mande","مانده",TextTypes.number);

        String SelectSql="SELECT [fakdetails_tbl].[fakid],\n"+
        		  "  [Persons_tbl].[name],\n"+
        		  "  [fakdetails_tbl].[faktype],\n"+
        		  "  [fakdetails_tbl].[count],\n"+
        		  "  [vaheds_tbl].[name] AS [vahedname],\n"+
        		  "  [fakdetails_tbl].[countvahed],\n"+
        		  "  [faktor_tbl].[fakdate],\n"+
        		  "  [fakdetails_tbl].[personid],\n"+
        		  "  [kala_tbl].[name] AS [kalaname]\n"+
        		"FROM [fakdetails_tbl]\n"+
        		"  INNER JOIN [Persons_tbl] ON [fakdetails_tbl].[personid] = [Persons_tbl].[id]\n"+
        		"  INNER JOIN [faktor_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id]\n"+
        		"  LEFT JOIN [vaheds_tbl] ON [fakdetails_tbl].[vahedid] = [vaheds_tbl].[id]\n"+
        		"  INNER JOIN [kala_tbl] ON [fakdetails_tbl].[kalaid] = [kala_tbl].[id]";

        // Ordering by invoice date is what makes the running balance in the mande column read as a
        // balance over time.
        String finalsql=SelectSql+" WHERE "+Wherekardex+" ORDER BY [faktor_tbl].[fakdate]";
        DataTable dt=Par_GlobalData.LoadTableSql("kardex",finalsql,false);

    	for(int i=0;i<dt.getCount();i++)
    		{
    		Vector<String>Vc=new Vector<String>();
    		Vc.add(String.valueOf(i+1));
    		Vc.add(dt.GetRecValue("fakid",i));
    		Vc.add(dt.GetRecValue("name",i));
    		Vc.add(dt.GetRecValue("kalaname",i));
    		Vc.add(dt.GetRecValue("fakdate",i));
    		Vc.add(GlobalParmeters.GetFaknameByName(dt.GetRecValue("faktype",i)));
    		Vc.add(dt.GetRecValue("vahedname",i));
    		Vc.add(dt.GetRecValue("countvahed",i));

    		// signed quantity: positive for incoming, negative for outgoing
    		Double tCount=GetCountVahed(dt.GetRecValue("countvahed",i))*Double.parseDouble(dt.GetRecValue("count",i))*GlobalParmeters.GetenterexitBytype(dt.GetRecValue("faktype",i));
    		// Example: countvahed "12", count "3" and a multiplier of 1 give 36, shown as
    		// incoming; a multiplier of -1 gives -36, shown as 36 outgoing. A zero quantity falls
    		// into the outgoing branch.
    		mandeh+=tCount;
    		if(tCount>0)
    		{
	    		Vc.add(String.valueOf(tCount));
	    		Vc.add("0");
	    		Vc.add(String.valueOf(mandeh));
	    		totalvarede+=tCount;
    		}
    		else
    		{
	    		Vc.add("0");
	    		Vc.add(String.valueOf(-tCount));
	    		Vc.add(String.valueOf(mandeh));
	    		totalsadere+=  -tCount;
    		}
    		Gview.AddRecord(Vc);
    		}
    	Gview.Addnew(false, false, false, true, false,"Bedehkaran","ویرایش","حذف","انتخاب",0, cont);

    	Gview.AddSearchText((Activity)contex, "name", searchTXT, searchTextType.list);
		Mlist.removeAllViews();
		Mlist.addView(Gview.GetTable());
		// The balance shown is the final running sum, so it equals total incoming minus total
		// outgoing.
		totaltxt.setText("مجموع وارده:"+String.valueOf(totalvarede)+" |مجموع صادره:"+String.valueOf(totalsadere)+" |مانده:"+String.valueOf(mandeh));
    }
	/**
	 * Reloads all of fakdetails_tbl, keeps rows whose personid and faktype equal the arguments,
	 * and sums their sumkol values after Getcleanst. It returns "0" when nothing matches. A sumkol
	 * that is not an integer after cleaning makes Long.parseLong throw. refreshBedehkaran calls it
	 * twice per person, so the table is loaded twice for each row.
	 */
	public String CalcSumFak(String fakType,String personid){
		long sum=0;
		
		DataTable dt=Par_GlobalData.LoadTable("fakdetails_tbl",true);
		Vector<Criteria> cts=new Vector<Criteria>();
		Criteria cr=new Criteria();
		cr.FieldName="personid";
		cr.Value=personid;
		cr.type=CriteriaType.same;
		cts.add(cr);
		
		Criteria cr1=new Criteria();
		cr1.FieldName="faktype";
		cr1.Value=fakType;
		cr1.type=CriteriaType.same;
		cts.add(cr1);

		
		dt=dt.GetFilter(cts,"AND");
		
        for(int i=0;i<dt.getCount();i++)
    		sum+=Long.parseLong(GlobalVar.Getcleanst(dt.GetRecValue("sumkol",i)));
		
    	return String.valueOf(sum);
	}
	
    /**
     * Works in two passes: it totals the filtered transactions per kalaid in a map, then walks
     * every item in kala_tbl. An item with no transactions gets a fresh kalatransaction, so its in
     * and out columns show zero.
     */
    public void refreshanbar(Context cont){
    	Gview=new MygridView();
    	Gview.AddColumn("radif","ردیف",TextTypes.number);
    	Gview.AddColumn("name","نام کالا",TextTypes.text);
    	Gview.AddColumn("fcount","اول دوره",TextTypes.number);
    	Gview.AddColumn("varedeh","وارده",TextTypes.number);
    	Gview.AddColumn("sadereh","صادره",TextTypes.number);
    	Gview.AddColumn("mandeh","مانده عددی",TextTypes.number);
    	Gview.AddColumn("mandehcost","مانده ریالی",TextTypes.currency);
        DataTable dt2=Par_GlobalData.LoadTable("kalatransaction_tbl",true);

    	Vector<Criteria> cts=new Vector<Criteria>();
    	Criteria ct=new Criteria();
    	ct.FieldName="kdate";
    	ct.isNumber=true;
    	ct.type=CriteriaType.bigger;
    	ct.Value=fromdate;
    	cts.add(ct);

    	Criteria ct1=new Criteria();
    	ct1.FieldName="kdate";
    	ct1.isNumber=true;
    	ct1.type=CriteriaType.smaller;
    	ct1.Value=todate;
    	cts.add(ct1);
    	
    	// Both criteria must hold, so only transactions with kdate inside the fromdate–todate
    	// bounds are counted.
    	dt2=dt2.GetFilter(cts,"AND");
    	
        HashMap<String,kalatransaction> Ktrans=new HashMap<String, kalatransaction>();
        for(int i=0;i<dt2.getCount();i++)
    	{
        	String F=dt2.GetRecValue("kalaid",i);
        	Double countk=Double.parseDouble(dt2.GetRecValue("count",i));
        	// Any faktype containing the character 1 counts as incoming; every other value,
        	// including an empty one, counts as outgoing.
        	if(dt2.GetRecValue("faktype",i).contains("1"))
        	{
        		if(Ktrans.containsKey(F))
        		{
        			Ktrans.get(F).varedeh1+=countk;
        		}
        		else
        		{
	        		kalatransaction tr=new kalatransaction();
	        		tr.varedeh1=countk;
	        		Ktrans.put(F,tr);
        		}
        	}
        	else
        	{
        		if(Ktrans.containsKey(F))
        		{
        			Ktrans.get(F).sadereh1+=countk;
        		}
        		else
        		{
	        		kalatransaction tr=new kalatransaction();
	        		tr.sadereh1=countk;
	        		Ktrans.put(F,tr);
        		}
        	}
    	}
        DataTable dt=Par_GlobalData.LoadTable("kala_tbl",true);
        double sumvaredeh=0;
        double sumkharejeh=0;
        double sumtotalnumber=0;
        double sumtotalriyali=0;
        int count=dt.getCount();
    	for(int i=0;i<count;i++){
    		Vector<String>Vc=new Vector<String>();
    		Vc.add(String.valueOf(i+1));
    		String fcount="0";
    		// A blank opening count is treated as 0, so parseDouble below does not fail on it.
    		if(dt.GetRecValue("fcount",i).trim().length()>0)
    			fcount=dt.GetRecValue("fcount",i);
    		Vc.add(dt.GetRecValue("name",i));
    		Vc.add(fcount);
    		kalatransaction tr;
    		if(Ktrans.containsKey(dt.GetRecValue("id",i)))
    			tr=Ktrans.get(dt.GetRecValue("id",i));
    		else
    			tr=new kalatransaction();
    		Vc.add(String.valueOf(tr.varedeh1));
    		sumvaredeh+=tr.varedeh1;
    		
    		Vc.add(String.valueOf(tr.sadereh1));
    		sumkharejeh+=tr.sadereh1;
    		// Example: opening count 10, incoming 5 and outgoing 3 give a closing count of 12.
    		double mandeh=Double.parseDouble(fcount)+(tr.varedeh1-tr.sadereh1);
    		sumtotalnumber+=mandeh;
    		Vc.add(String.valueOf(mandeh));
    		// The closing count is valued at the item's average buy price. For example, 12 units
    		// at 2500 give 30000. The grand total is rounded with Math.round before StrTopart
    		// formats it.
    		double riyali=(mandeh*Double.parseDouble(GlobalVar.Getcleanst(dt.GetRecValue("buyAverage",i))));
    		Vc.add(String.valueOf(riyali));
    		sumtotalriyali+=riyali;
    		Gview.AddRecord(Vc);
        }    	
    	Gview.Addnew(false, false, false, true, false,"anbarstatus","ویرایش","حذف","انتخاب",0, cont);
    	Gview.AddSearchText((Activity)contex, "name", searchTXT, searchTextType.list);

		Mlist.removeAllViews();
		Mlist.addView(Gview.GetTable());
		totaltxt.setText("مجموع وارده:"+String.valueOf(sumvaredeh)+" |مجموع صادره:"+String.valueOf(sumkharejeh)+
				" |مجموع مانده عددی:"+String.valueOf(sumtotalnumber)+" |مجموع مانده ریالی:"+GlobalVar.StrTopart(String.valueOf(Math.round(sumtotalriyali))));
    }
    /**
     * For each person, asks GetTotalmoyin for the account keyed by "103" plus the person id. The
     * balance goes in the debtor column when the returned title contains the debtor word;
     * otherwise it goes in the creditor column. The other column gets "0".
     */
    public void refreshBedehkaran(Context cont){
    	Long bedehkar=0l;
    	Long Bestankar=0l;
    	Gview=new MygridView();
    	Gview.AddColumn("radif","ردیف",TextTypes.number);
    	Gview.AddColumn("name","نام",TextTypes.text);
    	Gview.AddColumn("bedehkar","بدهکار",TextTypes.currency);
    	Gview.AddColumn("bestankar","بستانکار",TextTypes.currency);
    	Gview.AddColumn("totalsell","مجموع فروش به طرف حساب",TextTypes.currency);
    	Gview.AddColumn("totalbuy","مجموع خرید از طرف حساب",TextTypes.currency);
    	
        DataTable dt=Par_GlobalData.LoadTable("Persons_tbl",true);
    	for(int i=0;i<dt.getCount();i++){
    		Vector<String>Vc=new Vector<String>();
    		Vc.add(String.valueOf(i+1));
    		Vc.add(dt.GetRecValue("name",i));
    		hessabType pr= Par_GlobalData.GetTotalmoyin("103"+dt.GetRecValue("id",i));
    		if(pr.title.contains("بدهکار")){
    			Vc.add(pr.Tafazol);
    			// Tafazol is summed as a long after Getcleanst, so a value with a fraction or
    			// other leftover text throws here.
    			bedehkar+=Long.parseLong(GlobalVar.Getcleanst(pr.Tafazol));
    			Vc.add("0");
    		}
    		else{
    			Vc.add("0");
    			Vc.add(pr.Tafazol);
    			Bestankar+=Long.parseLong(GlobalVar.Getcleanst(pr.Tafazol));
    		}
    		// Invoice type "0" fills the sales-to-person column and type "1" the
    		// purchases-from-person column, matching the column order above.
    		Vc.add(CalcSumFak("0",dt.GetRecValue("id",i)));
    		Vc.add(CalcSumFak("1",dt.GetRecValue("id",i)));
    		Gview.AddRecord(Vc);
    	}

    	Gview.Addnew(false, false, false, true, false,"Bedehkaran","ویرایش","حذف","انتخاب",0, cont);
    	Gview.AddSearchText((Activity)contex, "name", searchTXT, searchTextType.list);
		Mlist.removeAllViews();
		Mlist.addView(Gview.GetTable());
		totaltxt.setText("مجموع بدهکار:"+GlobalVar.StrTopart(String.valueOf(bedehkar))+" |مجموع بستانکار:"+GlobalVar.StrTopart(String.valueOf(Bestankar)));
    }
    public void refreshChecks(Context cont){
    	Gview=new MygridView();
    	Gview.AddColumn("radif","ردیف",TextTypes.number);
    	Gview.AddColumn("checknum","شماره چک",TextTypes.text);
    	Gview.AddColumn("bankname","نام بانک",TextTypes.text);
    	Gview.AddColumn("checkcost","مبلغ چک",TextTypes.currency);
    	Gview.AddColumn("pname","نام طرف حساب",TextTypes.text);
    	Gview.AddColumn("datesodoor","تاریخ صدور",TextTypes.date);
    	Gview.AddColumn("checkdate","تاریخ سررسید",TextTypes.date);
    	Gview.AddColumn("vosooltype","وضعیت وصول",TextTypes.text);
    	
        DataTable dt=Par_GlobalData.LoadTable("checks_tbl",true);
        Criteria ct=new Criteria();
        ct.FieldName="Type";
        ct.Value=String.valueOf(checkType);
        ct.type=CriteriaType.same;
        
        // Only checks whose Type equals checkType remain, which separates received from paid
        // checks.
        dt=dt.GetFilter(ct);
        
    	for(int i=0;i<dt.getCount();i++){
    		Vector<String>Vc=new Vector<String>();
    		Vc.add(String.valueOf(i+1));
    		Vc.add(dt.GetRecValue("checknum",i));
    		Vc.add(Par_GlobalData.GetLookupField("banks_tbl","id", "bankname",dt.GetRecValue("bankid",i)));
    		Vc.add(dt.GetRecValue("checkcost",i));
    		Vc.add(Par_GlobalData.GetLookupField("Persons_tbl","id", "name",dt.GetRecValue("personid",i)));
    		Vc.add(dt.GetRecValue("datesodoor",i));
    		Vc.add(dt.GetRecValue("checkdate",i));
    		// The tests use contains and run in order, so a value holding both 0 and 1 is shown as
    		// not collected, and 1 or 3 both mean collected.
    		if(dt.GetRecValue("vosooltype",i).contains("0"))
    		Vc.add("وصول نشده");
    		else if(dt.GetRecValue("vosooltype",i).contains("1")||dt.GetRecValue("vosooltype",i).contains("3"))
        		Vc.add("وصول شده");
    		else if(dt.GetRecValue("vosooltype",i).contains("2"))
    		{
    			// Default label kept when the lookup throws, because the catch below is empty.
    			String pname="هزینه";
    			try
    			{
    				pname=Par_GlobalData.GetLookupField("Persons_tbl","id", "name",dt.GetRecValue("kharjpid",i));
    			}
    			catch(Exception ex)
    			{}
        		Vc.add("خرج شده به "+pname);
    		}
    		else if(dt.GetRecValue("vosooltype",i).contains("4"))
        		Vc.add("برگشت خورده");
    		
    		Gview.AddRecord(Vc);
    	}

    	Gview.Addnew(false, false, false, true, false,"chechstates","ویرایش","حذف","انتخاب",0, cont);
    	Gview.AddSearchText((Activity)contex, "name", searchTXT, searchTextType.list);
		Mlist.removeAllViews();
		Mlist.addView(Gview.GetTable());
    }
    /**
     * Must run after setContentView, since it looks up views in the inflated layout. contex is
     * stored here because the menu rebuilds use it later. The title is read only when the print
     * file is generated, so setting it after refreshKardex for type 4 still works.
     */
    public void SetContent(Context cont){
      Mlist=(LinearLayout)findViewById(R.id.par_listview_maincontent);
      searchTXT=(EditText)findViewById(R.id.par_listview_searchtxt);
      AddBtn=(Button)findViewById(R.id.par_grouplist_addbtn);
      totaltxt=(TextView)findViewById(R.id.listview_totaltxt);
      listview_TotalContent=(LinearLayout)findViewById(R.id.listview_totalcontent);
      contex=cont;

      if(loadtype==1)
      {
    	  title="لیست بدهکاران/بستانکاران";
    	  refreshBedehkaran(contex);
      }
      if(loadtype==2)
      {
    	  title="گزارش وضعیت انبار از تاریخ"+GlobalVar.getPartDate(fromdate)+" تا تاریخ "+GlobalVar.getPartDate(todate);

    	  refreshanbar(contex);
      }
      if(loadtype==3)
      {
          if(checkType==0)
    	  title="گزارش وضعیت چک های دریافتی";
          else if(checkType==1)
        	  title="گزارش وضعیت چک های پرداختی";

    	  // The checks report writes no totals, so the totals area is hidden and shrunk to zero
    	  // size to give the grid its space.
    	  listview_TotalContent.setVisibility(View.INVISIBLE);
    	  listview_TotalContent.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
    	  refreshChecks(contex);
      }
      if(loadtype==4)
      {
    	  refreshKardex(contex);
    	  title="گزارش کاردکس کالا";
      }
    }    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.par_listview);
		SetContent(this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       getMenuInflater().inflate(R.menu.print, menu);
       return true;
    }
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // Handle item selection
       switch (item.getItemId()) {
       case R.id.item1:
       {
       		final ProgressDialog pd = ProgressDialog.show(this, "", "در حال آماده سازی نسخه چاپی...", true);
			pd.show();
			// The file work and printing run off the UI thread; the progress dialog is dismissed
			// at the end whether or not generation succeeded.
			new Thread(new Runnable() {
				public void run()
				{
			  		// The HTML is written first, then the font is copied into the same folder
			  		// under external storage; a failed font copy is only logged.
			  		GenerateHtmlCode(0,"parminprint","repa4.htm");
			  		try {
						GlobalVar.copyFileFromAssets(par_listview.this,"BNazanin.ttf",Environment.getExternalStorageDirectory().getAbsolutePath()+"/parminprint/BNazanin.ttf");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// htmlGenerated is set only when the whole file was written and closed, so a
					// failed generation skips printing.
					if(htmlGenerated)
						GlobalParmeters.Printing("repa4.htm",par_listview.this);
					pd.dismiss();
				}
			}).start();
       }
      	   break;
       case R.id.item2:
   		   par_sortdialog dial=new par_sortdialog();
   		   // The dialog receives the current grid, so it sorts whichever report is on screen.
   		   dial.ShowDialog(this,"مرتب سازی",Gview);
      	   break;
       case R.id.item3:
    	    // GviewType is static, so the layout choice applies to every grid built afterwards.
    	    // The report is rebuilt from the database to apply it.
    	    MygridView.GviewType=gridtype.Table;
     	   if(loadtype==1)
         	  refreshBedehkaran(contex);
         	if(loadtype==2)
        	  refreshanbar(contex);
         	if(loadtype==3)
          	  refreshChecks(contex);
         	if(loadtype==4)
          	  refreshKardex(contex);
  	   		break;
       case R.id.item4:
    	    MygridView.GviewType=gridtype.multirow;
    	 	   if(loadtype==1)
    	     	  refreshBedehkaran(contex);
    	     	if(loadtype==2)
    	    	  refreshanbar(contex);
    	     	if(loadtype==3)
    	      	  refreshChecks(contex);
    	     	if(loadtype==4)
    	      	  refreshKardex(contex);
   		   break;
       }
       return true;
    }
    public MygridView Gview;
    private boolean htmlGenerated=false;

    /**
     * Writes one header row of visible column titles and one row per record, each cell made from
     * the Middle template. The width is 980 divided by the number of visible columns, so 7 visible
     * columns give 140. With no visible column the integer division throws, and GenerateHtmlCode
     * catches that and leaves htmlGenerated false.
     */
    public void GenerateDetail(String Middle,FileWriter writer) throws IOException{
    	String Temp="";
    	int rowcount=0;
    	for(int l=0;l<Gview.Columns.size();l++)
      	  {
      		  if(Gview.Columns.get(l).isView)
      		  {
  	      	  	rowcount++;
      		  }
      	  }
    	
		String width=String.valueOf((980/rowcount));

		
		Temp+="<tr>";
    	// Columns are written from last to first, so the grid's first column ends up last in each
    	// HTML row.
    	for(int l=Gview.Columns.size()-1;l>-1;l--)
    	  {
    		  if(Gview.Columns.get(l).isView)
    		  {
    			  // Each cell replaces the <width> and <val> placeholders in the template with the
    			  // computed width and the column title.
    			  Temp+=Middle.replace("<width>",width).replace("<val>", Gview.Columns.get(l).Title);
    		  }
    	  }
		Temp+="</tr>";
		writer.append(Temp);
		Temp="";

      	  // Each record row is appended to the writer as soon as it is built, and Temp is reset
      	  // for the next row.
      	  for(int i=0;i<Gview.Records.size();i++)
      	  {
      		Temp+="<tr>";
      		  for(int l=Gview.Columns.size()-1;l>-1;l--)
      		  {
      		  	  if(Gview.Columns.get(l).isView)
      			  {
      			  Temp+=Middle.replace("<width>",width).replace("<val>", Gview.GetFielVal(i, l));
      		  	  }
      		  }
      		Temp+="</tr>";
      		writer.append(Temp);
      		Temp="";
      	  }    	
    }

    /**
     * Recreates the target file and writes the header, the detail rows and the footer read from
     * assets. Types 0 and 1 read the same three assets; any other type leaves all three empty.
     * htmlGenerated is cleared first so that a stale true from an earlier run cannot trigger
     * printing.
     */
    public void GenerateHtmlCode(int type,String FolderName,String sFileName){
        htmlGenerated=false;
        try
	    {
	        File root = new File(Environment.getExternalStorageDirectory(), FolderName);
	        if (!root.exists())
	        	root.mkdirs();
	        File gpxfile = new File(root, sFileName);
	        // The old file is deleted and recreated because the writer opens in append mode;
	        // without this the new report would follow the old one.
	        if(gpxfile.exists())gpxfile.delete();
	        gpxfile.createNewFile();
		    FileWriter writer = new FileWriter(gpxfile,true);
		    try {
		    String Header="",footer="",Middle="";
		    if(type==0)
		    {
		    	Header=Par_GlobalData.ReadassetFile("repA41.php",this);
			    footer=Par_GlobalData.ReadassetFile("repA43.php",this);
			    Middle=Par_GlobalData.ReadassetFile("row.php",this);
		    }
		    else if(type==1)
		    {
		    	Header=Par_GlobalData.ReadassetFile("repA41.php",this);
			    footer=Par_GlobalData.ReadassetFile("repA43.php",this);
			    Middle=Par_GlobalData.ReadassetFile("row.php",this);
		    }
		    // Fills the header placeholders with the report title set in SetContent and today's
		    // date.
		    Header=Header.replace("<faktitle>", title);
		    Header=Header.replace("<date>", GlobalVar.getPartDate(GlobalVar.GetDate()));
		    writer.append(Header);
		    GenerateDetail(Middle,writer);
		    writer.append(footer);
		    // Any exception here leaves the report unmarked as written, so Printing is skipped.
		    writer.flush();
		    } finally {
		    writer.close();
		    }
		    // Reached only after close returns; any exception above skips it, and the outer catch
		    // only logs.
		    htmlGenerated=true;
	    }
        catch(Exception ex){
        	ex.printStackTrace();
}
    }                                   
}
