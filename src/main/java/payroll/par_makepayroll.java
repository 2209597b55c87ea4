/*
 * Builds and previews a payroll slip for the person whose id is in the static pid, then records
 * the payment as journal entries. On creation the form fields are built, and GeneratPreview fills
 * an HTML template from assets. It uses the person's hoghoogh, every row of decrease_tbl and that
 * person's rows of person_decrease_tbl, writes the page to external storage and loads it into the
 * WebView. Printpayroll regenerates that file before printing it. saveroozanmeh posts six entries
 * under one new document number and closes the activity. pid and pname must be set before the
 * activity starts.
 */
package payroll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_makepayroll extends Activity {
	/**
	 * Static so a caller can set it before starting this activity; it filters Persons_tbl by id
	 * and person_decrease_tbl by pid, and is the account code of one journal entry in
	 * saveroozanmeh.
	 */
	public static String pid;
	public static String pname="";
	public LinearLayout fields_payroll;
	makeObjects mk1;
	LinearLayout mainlinear; 
	/**
	 * Net amount from the last GeneratPreview: hogh plus the additions total minus the deductions
	 * total.
	 */
	public long khales=0;
	public long hogh=0;
	Button SelectBTN;
	
	AlertDialog AlertD;
	WebView printpreview;
	public void ReGenerate(View V){
		GeneratPreview();
	}
	
    @SuppressLint("NewApi") public void GeneratPreview() {
    	printpreview.getSettings().setBuiltInZoomControls(true);  
    	printpreview.getSettings().setLoadWithOverviewMode(true);
    	printpreview.getSettings().setUseWideViewPort(true);
    	
        String Ezafat="";
        long   SumEzafat=0;
        String kosoorat="";
        long   Sumkosoorat=0;
        // Row template for both the additions and the deductions tables; each row copies it and
        // fills <rowtitle> and <rowval>.
        String CelVal = "			<tr><td class='customfont' style='border-style: none; border-width: medium' width='70%' dir='rtl'><rowval></td><td class='customfont' style='border-style: none; border-width: medium' dir='rtl'><rowtitle></td></tr>";
        String content=Par_GlobalData.ReadassetFile("payroll.php",this);
        content=content.replace("<rolltitle>", mk1.GetInputText("sharh").getText().toString());
        DataTable dt=Par_GlobalData.LoadTable("Persons_tbl", true);
        
        Criteria ct=new Criteria();
        ct.FieldName="id";
        ct.Value=pid;
        ct.type=CriteriaType.same;
        
        // Only row 0 of the filtered table is read below, so pid is expected to match a single
        // person.
        dt=dt.GetFilter(ct);
        
        content=content.replace("<rolltitle>", mk1.GetInputText("sharh").getText().toString());
        content=content.replace("<payroll>",GlobalVar.StrTopart(dt.GetRecValue("hoghoogh", 0)));
        
        // Long.parseLong needs hoghoogh to be a whole number; a decimal or empty value throws here
        // before any row is processed.
        hogh=Long.parseLong(dt.GetRecValue("hoghoogh", 0));
        DataTable dt2=Par_GlobalData.LoadTable("decrease_tbl", true);
        int i=0;
        for (i=0;i<dt2.getCount();i++){
        	// type2 "0" puts the row among additions; any other value puts it among deductions.
        	if (dt2.GetRecValue("type2",i).trim().equals("0")){
        		String Val="0";
        		if (dt2.GetRecValue("type",i).trim().equals("0"))//ثابت
        		{
        			Val=dt2.GetRecValue("amount",i).trim();
        		}else //نسبتی
        		{
        			// A type other than "0" treats amount as a percentage of hoghoogh: amount 10
        			// with hoghoogh 2500000 gives 0.10 * 2500000 = 250000.0. If either parse
        			// fails, a dialog shows the message and Val stays "0", so the row adds nothing
        			// to the sum.
        			try{
        				double teds=Double.parseDouble(dt2.GetRecValue("amount",i).trim())/100;
        				teds=teds*Double.parseDouble(dt.GetRecValue("hoghoogh", 0));
        				Val=String.valueOf(teds);
        			}catch(Exception ex){
        				GlobalVar.ShowDialogm(this, "",ex.getMessage());
        			}
        		}
        		double d = Double.parseDouble(Val);
        		// longValue truncates toward zero, so 250000.75 counts as 250000 in the sum, while
        		// the displayed row is built from the Val string itself.
        		long l = new Double(d).longValue();
        		SumEzafat=SumEzafat+l;
        		Ezafat=Ezafat+CelVal.replace("<rowtitle>",dt2.GetRecValue("sharh",i) ).replace("<rowval>",GlobalVar.StrTopart(Val));
        	}else{
        		String Val="0";
        		if (dt2.GetRecValue("type",i).trim().equals("0"))//ثابت
        		{
        			Val=dt2.GetRecValue("amount",i).trim();
        		}else //نسبتی
        		{
        			try{
        				double teds=Double.parseDouble(dt2.GetRecValue("amount",i).trim())/100;
        				teds=teds*Double.parseDouble(dt.GetRecValue("hoghoogh", 0));
        				Val=String.valueOf(teds);
        			}catch(Exception ex){
        				GlobalVar.ShowDialogm(this, "",ex.getMessage());
        			}
        		}
        		double d = Double.parseDouble(Val);
        		long l = new Double(d).longValue();
        		Sumkosoorat=Sumkosoorat+l;
        		kosoorat=kosoorat+CelVal.replace("<rowtitle>",dt2.GetRecValue("sharh",i) ).replace("<rowval>",GlobalVar.StrTopart(Val));        		
        	}
        }
        
        
        // Person-specific rows follow the same rules as the general ones, add to the same two sums
        // and are appended after the general rows in each table.
        DataTable dt3=Par_GlobalData.LoadTable("person_decrease_tbl", true);
        
        Criteria ct3=new Criteria();
        ct3.FieldName="pid";
        ct3.Value=pid;
        ct3.type=CriteriaType.same;
        
        dt3=dt3.GetFilter(ct3);
        
        for (i=0;i<dt3.getCount();i++){
        	if (dt3.GetRecValue("type2",i).trim().equals("0")){
        		String Val="0";
        		if (dt3.GetRecValue("type",i).trim().equals("0"))//ثابت
        		{
        			Val=dt3.GetRecValue("amount",i).trim();
        		}else //نسبتی
        		{
        			try{
        				double teds=Double.parseDouble(dt3.GetRecValue("amount",i).trim())/100;
        				teds=teds*Double.parseDouble(dt.GetRecValue("hoghoogh", 0));
        				Val=String.valueOf(teds);
        			}catch(Exception ex){
        				GlobalVar.ShowDialogm(this, "",ex.getMessage());
        			}
        		}
        		double d = Double.parseDouble(Val);
        		long l = new Double(d).longValue();
        		SumEzafat=SumEzafat+l;
        		Ezafat=Ezafat+CelVal.replace("<rowtitle>",dt3.GetRecValue("sharh",i) ).replace("<rowval>",GlobalVar.StrTopart(Val));
        	}else{
        		String Val="0";
        		if (dt3.GetRecValue("type",i).trim().equals("0"))//ثابت
        		{
        			Val=dt3.GetRecValue("amount",i).trim();
        		}else //نسبتی
        		{
        			try{
        				double teds=Double.parseDouble(dt3.GetRecValue("amount",i).trim())/100;
        				teds=teds*Double.parseDouble(dt.GetRecValue("hoghoogh", 0));
        				Val=String.valueOf(teds);
        			}catch(Exception ex){
        				GlobalVar.ShowDialogm(this, "",ex.getMessage());
        			}
        		}
        		double d = Double.parseDouble(Val);
        		long l = new Double(d).longValue();
        		Sumkosoorat=Sumkosoorat+l;
        		kosoorat=kosoorat+CelVal.replace("<rowtitle>",dt3.GetRecValue("sharh",i) ).replace("<rowval>",GlobalVar.StrTopart(Val));        		
        	}
        }
        
        // Total rows are appended last so they appear beneath the item rows.
        Ezafat=Ezafat+CelVal.replace("<rowtitle>","مجموع اضافات:").replace("<rowval>",GlobalVar.StrTopart(String.valueOf(SumEzafat)));
        kosoorat=kosoorat+CelVal.replace("<rowtitle>","مجموع کسورات:").replace("<rowval>",GlobalVar.StrTopart(String.valueOf(Sumkosoorat)));
        content=content.replace("<ezafat>", Ezafat);
        content=content.replace("<kosoorat>", kosoorat);
        // Example: hogh 2000000, additions 300000 and deductions 150000 give khales 2150000.
        khales=hogh+SumEzafat-Sumkosoorat;
        content=content.replace("<daryafti>", GlobalVar.StrTopart(String.valueOf(khales)));
        
        // The page and the font file are placed in the same folder on external storage, and the
        // WebView loads the page from that path by file URL. A failed font copy only prints a
        // stack trace, and the preview still loads.
        GlobalVar.generateNewNoteOnSD("payroll.htm", content,"parminprint");
        try {
			GlobalVar.copyFileFromAssets(this, "BNazanin.ttf", Environment.getExternalStorageDirectory().getAbsolutePath()+"/parminprint/BNazanin.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}
        printpreview.loadUrl("file://"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/parminprint/payroll.htm");
    }

	public void saveroozanmeh(View v){ 
		String sanadnum=Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
		// total is computed before any entry is added, so a field whose cleaned text is not a
		// whole number throws here and nothing is posted.
		long total=Long.parseLong(GlobalVar.Getcleanst(mk1.GetInputText("naghd").getText().toString().trim()))+Long.parseLong(GlobalVar.Getcleanst(mk1.GetInputText("card").getText().toString().trim()));
		// All six calls share sanadnum, so they form one document. This first pair carries total
		// under 601/6010060 and under 103 with the person's id, in opposite amount columns.
		Par_GlobalData.AddRoozNameh(sanadnum, mk1.GetDateobj("date").getValue(), "601", "6010060", "0000", mk1.GetInputText("sharh").getText().toString(), "0", String.valueOf(total), "1");
		Par_GlobalData.AddRoozNameh(sanadnum, mk1.GetDateobj("date").getValue(), "103", pid, "0000", mk1.GetInputText("sharh").getText().toString(), String.valueOf(total), "0", "1");
		
		// The cash pair uses 101/1010001 and 601/6010060 for the naghd amount. The next pair uses
		// the chosen bank account's value with the card amount, again in opposite columns.
		Par_GlobalData.AddRoozNameh(sanadnum, mk1.GetDateobj("date").getValue(), "101", "1010001", "0000", mk1.GetInputText("sharh").getText().toString(), "0", GlobalVar.Getcleanst(mk1.GetInputText("naghd").getText().toString().trim()), "1");
		Par_GlobalData.AddRoozNameh(sanadnum, mk1.GetDateobj("date").getValue(), "601", "6010060", "0000", mk1.GetInputText("sharh").getText().toString()+" به صورت نقد", GlobalVar.Getcleanst(mk1.GetInputText("naghd").getText().toString().trim()), "0", "1");
		
		Par_GlobalData.AddRoozNameh(sanadnum, mk1.GetDateobj("date").getValue(), "102", mk1.GetCombo("cardbank").getValue(), "0000", mk1.GetInputText("sharh").getText().toString(), "0", GlobalVar.Getcleanst(mk1.GetInputText("card").getText().toString().trim()), "1");
		Par_GlobalData.AddRoozNameh(sanadnum, mk1.GetDateobj("date").getValue(), "601", "6010060", "0000", mk1.GetInputText("sharh").getText().toString()+" از حساب: "+mk1.GetCombo("cardbank").getSelectedText(), GlobalVar.Getcleanst(mk1.GetInputText("card").getText().toString().trim()), "0", "1");
        
		GlobalVar.Showtoast(this,3000,"اسناد مربوط به فیش حقوقی با موفقیت ثبت گردید.");
		finish();
	}
	

	public void Printpayroll(View v){
		// Regenerating first makes payroll.htm match the current form, since Printing is given
		// only the file name.
		GeneratPreview();
		GlobalParmeters.Printing("payroll.htm",this);
    }

    
    /**
     * Order matters here: printpreview and the sharh field must exist before GeneratPreview, which
     * reads both. The date must be set before the sharh text reads its month and year.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.par_makepayroll);
        mainlinear=(LinearLayout) findViewById(R.id.fields_payroll);
        printpreview=(WebView) findViewById(R.id.print_preview_payroll);
        
        mk1=new makeObjects();
        mk1.SetMainLayout(mainlinear);
        mk1.AddInputText(this, "sharh", "شرح:", "sharh", TextTypes.text);
        mk1.Adddate(this, "date", "تاریخ صدور:", "date");
        mk1.GetDateobj("date").Setvalue(GlobalVar.GetDate());
        mk1.GetInputText("sharh").setText("فیش حقوقی "+pname+" ماه:"+mk1.GetDateobj("date").EdMounth.getText().toString().trim()+" سال: "+mk1.GetDateobj("date").EdYear.getText().toString().trim());
        mk1.AddInputText(this, "naghd", "نقد:", "naghd", TextTypes.currency);
        mk1.GetInputText("naghd").setText("0");
    	// The bank combo lists daftarmoyin_tbl rows whose codek is 102 and whose codem is not
    	// 1020000, joined with AND. The selected value becomes an account code in saveroozanmeh.
    	Vector<Criteria> vc=new Vector<Criteria>();
    	Criteria ct1=new Criteria();
    	ct1.FieldName="codek";
    	ct1.Value="102";
    	ct1.type=CriteriaType.same;
    	ct1.isNumber=false;
    	vc.add(ct1);
    	
    	Criteria ct2=new Criteria();
    	ct2.FieldName="codem";
    	ct2.Value="1020000";
    	ct2.type=CriteriaType.notsame;
    	ct2.isNumber=false;
    	vc.add(ct2);
    	
    	mk1.AddCombo(this,"cardbank" , "حساب بانکی:", "daftarmoyin_tbl", "name", "codem", "codem", 1,vc,"AND");
    	
        mk1.AddInputText(this, "card", "مبلغ پرداختی از حساب بانکی:", "card", TextTypes.currency);
        mk1.GetInputText("card").setText("0");
        
        GeneratPreview();
        
    }
}
