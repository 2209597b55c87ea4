/*
 * Runs the screen where an invoice's item rows are built up before saving, covering both a new
 * invoice and one loaded by the static Fakid. onCreate wires the person and item pickers, defines
 * the ShowDetail columns, and for an existing invoice fills rows through fillkalasdetail. Item
 * rows enter through AddRow, which checks for duplicates, then AddRow2, which checks stock limits,
 * then AddRowfinal, which appends the row and calls CalcSum. The grids, layouts and totals are
 * static, so the static methods work only after onCreate has assigned them. Saving checks the
 * date, person and rows, then hands the totals to par_RegFak_dialog.
 */
package rsys.menueditor.Faktor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import dialogs.par_RegFak_dialog;
import dialogs.par_addnewproduct;

import enums.gridtype;
import enums.searchTextType;

import java.util.Vector;

import objects.MygridView;

import queries.publicQueries;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

public class par_addFaktor extends Activity {
	
	LinearLayout TopLayout;
	makeObjects objs;
	static LinearLayout KLayout;
	public static MygridView KalaView;
	LinearLayout PLayout;
	MygridView PersonView;
	TextView Titlelbl;
	TextView PersonTitlelbl;
	TextView KalaTitlelbl;
	static EditText Ksearch;
	static EditText Psearch;
	Button SabtBTN;
	static LinearLayout kalalist;
	static TextView SumTXT;
	/**
	 * True until the ShowDetail table view has been attached to kalalist. AddRowfinal uses it to
	 * attach the view once and to rebuild it in place afterwards.
	 */
	static boolean isfirstload=true;
	static MygridView ShowDetail;
	/**
	 * "-1" means a new invoice. Any other value is an invoice id that onCreate loads rows, date
	 * and person for.
	 */
	public static String Fakid="-1";
	/**
	 * Sum is the gross total (cost times count), discount is the total of per-unit discount times
	 * count, and naghd is Sum minus discount. CalcSum recomputes all three, and the save paths
	 * pass them to par_RegFak_dialog.
	 */
	static long Sum=0;
	static long discount=0;
	static long naghd=0;
	/**
	 * objs is created here rather than in onCreate, so the date field helper already exists when
	 * onCreate and ValidateForm call GetDateobj.
	 */
	public par_addFaktor() {
		 objs=new makeObjects();
	}
	
	@Override
		public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		  if (requestCode == 0) {
		    if (resultCode == RESULT_OK) {
		      String contents = intent.getStringExtra("SCAN_RESULT");
		      intent.getStringExtra("SCAN_RESULT_FORMAT");
		      Ksearch.setText(contents);
		      Toast toast = Toast.makeText(this, "اطلاعات بارکد دریافت گردید" , Toast.LENGTH_SHORT);
		      toast.show();
		    }
		  }
		}
	/**
	 * Builds and shows a yes/no dialog. Yes opens an app store search for the scanner package, and
	 * a missing store app is ignored. No only closes the dialog.
	 */
	private static AlertDialog showDialog(final Activity act, 
		    CharSequence title,CharSequence message, CharSequence buttonYes, CharSequence buttonNo) {
		    AlertDialog.Builder downloadDialog = new AlertDialog.Builder(act);
		    downloadDialog.setTitle(title);
		    downloadDialog.setMessage(message);
		    downloadDialog.setPositiveButton(buttonYes, new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialogInterface, int i) {
		        Uri uri = Uri.parse("market://search?q=pname:" + "com.google.zxing.client.android");
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		        try {
		          act.startActivity(intent);
		        } catch (ActivityNotFoundException anfe) {
		        }
		      }
		    });
		    downloadDialog.setNegativeButton(buttonNo, new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialogInterface, int i) {}
		    });
		    return downloadDialog.show();
		  }
	/**
	 * Starts the external scanner by intent action in product mode. If no installed app handles
	 * the action, the resulting ActivityNotFoundException leads to the download offer instead.
	 */
	public void scanBar(View v) {
	    try {
	      Intent intent = new Intent(ACTION_SCAN);
	      intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
	      startActivityForResult(intent, 0);
	    } catch (ActivityNotFoundException anfe) {
	      showDialog(this, "اسکنر بارکد یافت نشد", "آیا مایل به دانلود اسکنر بارکد هستید؟", "بله", "خیر").show();
	    }
	  }
	static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
	
	/**
	 * Stores the chosen person in the static fields the save checks read, and updates the label.
	 * Any exception, such as PersonSelect still being null before onCreate, is swallowed.
	 */
	public static void SetSelectPerson(String id,String name)
	{
		try
		{
			SelectPersonid=id;
			SelectPersonName=name;
			PersonSelect.setText("نام طرف حساب:"+name);
		}catch(Exception ex)
		{
			
		}
	}
	/**
	 * Rebuilds the item picker from kala_tbl with a fresh grid bound to the Ksearch box, replacing
	 * whatever KLayout held. A non-empty SearchTXT is written into Ksearch after the binding.
	 */
	public static void LoadKalas(Context Cont,String SearchTXT)
	{
		KalaView=new MygridView();
		KalaView.Addnew(false, false, false, false, false,"faktorkalas","","","",0,Cont);
		KalaView.LoadDataTable("kala_tbl",(Vector)null);
		KalaView.AddSearchText((Activity)Cont,"name",Ksearch,searchTextType.button);
		KLayout.removeAllViews();
		KLayout.addView(KalaView.GetTableButton((Activity)Cont,"name"));
		if (SearchTXT.length()>0)
			Ksearch.setText(SearchTXT);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.faktor, menu);
		return true;
	}
	
	@Override
	public void onBackPressed() {

	     DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            switch (which){
	            case DialogInterface.BUTTON_POSITIVE:
	                //Yes button clicked
	                finish();
	                break;

	            case DialogInterface.BUTTON_NEGATIVE:
	                break;
	            }
	        }
	    };

	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("فاکتور هنوز ثبت نگردیده است آیا مایل به بازگشت هستید؟").setPositiveButton("بله", dialogClickListener)
	        .setNegativeButton("خیر", dialogClickListener).show();

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		switch (item.getItemId()) {
		// Runs the same date, person and row checks as the save button.
		case R.id.item1:
			try
			{
				if (!ValidateForm(this))
					break;
				if(SelectPersonid.trim()!="-1")
				{
					if (ShowDetail.Records.size()>0)
					{
			    		par_RegFak_dialog sdial=new par_RegFak_dialog();
			    		par_RegFak_dialog.Kharjchecks=new Vector<>();
			    		sdial.setDefaultVals(String.valueOf(Sum),SelectPersonid,ShowDetail,objs.GetDateobj("fakdate").getValue(),SelectPersonName,String.valueOf(naghd),String.valueOf(discount));  
			    		par_RegFak_dialog.FormType=0;
			    		sdial.ShowDialog(this,"ثبت فاکتور");	
					}
					else 
					{
						GlobalVar.ShowDialogm(this,"هشدار","شما می بایست حداقل یک کالا در فاکتور انتخاب فرمایید");
					}	
				}
				else
				{
					GlobalVar.ShowDialogm(this,"هشدار","لطفا یک طرف حساب انتخاب فرمایید");	
				}
			}catch(Exception ex)
			{
				GlobalVar.ShowDialogm(this, "", ex.getMessage());
			}
			break;
		case R.id.item2:
			
			Intent ind = new Intent(this,par_kalacatalog.class);
			startActivity(ind);
			
			break;
		case R.id.item4:
			fast_faktor.position=0;
			Intent ind1 = new Intent(this,fast_faktor.class);
			startActivity(ind1);
			break;
		case R.id.item3:
			Par_GlobalData.Selectid="-1";
			Par_GlobalData.IsEdit=false;
			par_addnewproduct npd=new par_addnewproduct();
			npd.ShowDialog(this,"افزودن کالای جدید");
			break;
		}
		
		return true;
	}
	/**
	 * Turns a formatted number string into a long after GlobalVar.Getcleanst. A blank result gives
	 * 0 rather than a parse error, but other non-numeric text still throws NumberFormatException.
	 */
	public static Long GetCleannumber(String val)
	{		
		return (GlobalVar.Getcleanst(val).trim().equals(""))?(long) 0:Long.parseLong(GlobalVar.Getcleanst(val).trim());
	}
	/**
	 * Loads the stored detail rows whose fakid matches and adds each to ShowDetail. The values
	 * must be in the same order as the columns defined in onCreate, because rows are positional
	 * Vectors.
	 */
	public static void fillkalasdetail(String Fakid)
	{
		DataTable dt=Par_GlobalData.LoadTable("fakdetails_tbl",true);		
		Criteria ct=new Criteria();
		ct.FieldName="fakid";
		ct.Value=Fakid;
		ct.type=CriteriaType.same;
		dt=dt.GetFilter(ct);
		for(int i=0;i<dt.getCount();i++)
		{
			Vector<String> rw=new Vector<>();
			rw.add(Par_GlobalData.Getkalabyid(dt.GetRecValue("kalaid",i).trim(),"name"));
			rw.add(dt.GetRecValue("cost",i));
			rw.add(GetVahedName(dt.GetRecValue("vahedid",i),"name"));
			rw.add(String.valueOf(GetCleannumber(dt.GetRecValue("sumsood",i))));
			rw.add(dt.GetRecValue("count",i));
			// The row total is count × (cost − discount). For example, count 2, cost 1000 and
			// sumsood 100 give 2 × 900 = 1800.0, which is then formatted by StrTopart.
			rw.add(GlobalVar.StrTopart(String.valueOf(
					Double.parseDouble(dt.GetRecValue("count",i))*
					(Long.parseLong(GlobalVar.Getcleanst(dt.GetRecValue("cost",i)))-GetCleannumber(dt.GetRecValue("sumsood",i))))
					));
			rw.add(dt.GetRecValue("kalaid",i));
			rw.add(dt.GetRecValue("vahedid",i));
			rw.add(GetVahedName(dt.GetRecValue("vahedid",i),"count"));
			rw.add(dt.GetRecValue("storeid",i));
			ShowDetail.isShowToast=false;
			ShowDetail.AddRecord(rw);			
		}
		// The view is attached here and isfirstload is cleared, so later AddRowfinal calls rebuild
		// the existing table instead of adding a second copy to kalalist.
		ShowDetail.tableshowNum=1000;
		ShowDetail.shownum=1000;
		kalalist.addView(ShowDetail.GetTable());	
		isfirstload=false;
		CalcSum();
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		kalalist.setLayoutParams(Params);
	}
	/**
	 * Looks up a unit field by id in vaheds_tbl and returns the value from the first match. An
	 * empty id or "000" means no unit: "count" then yields "1", so the row counts as one per unit,
	 * and any other field yields "".
	 */
	public static String GetVahedName(String id,String Fieldname)
	{
		if(id.trim().equals("") || id.trim().equals("000"))
			return Fieldname.equals("count")?"1":"";
		else
		{
		DataTable dtl=Par_GlobalData.LoadTable("vaheds_tbl",true);	
		Criteria ct=new Criteria();
		ct.FieldName="id";
		ct.Value=id;
		ct.type=CriteriaType.same;
		dtl=dtl.GetFilter(ct);
		return dtl.GetRecValue(Fieldname,0);
		}
	}
	/**
	 * Appends one item row without further checks and refreshes the view and totals. It is reached
	 * from AddRow2 directly or after a stock warning is accepted.
	 */
	public static void AddRowfinal(String kalaid,String name,String Count,String Cost,String Discount,String Vahedid,String Storeid)
	{
		String vahedname="";
		String vahedid="000";
			if (Vahedid!="000" && !Vahedid.trim().equals(""))
			{
				vahedid=Vahedid;
				vahedname=GetVahedName(Vahedid,"name");
			}
			// The row order is name, cost, unit name, discount, count, total, item id, unit id,
			// units per pack and store id. It matches the AddColumn order in onCreate, which
			// GetFieldValH lookups such as "id" and "count" rely on.
			Vector<String> rw=new Vector<>();
			rw.add(name);
			rw.add(Cost);
			rw.add(vahedname);
			rw.add(Discount);
			rw.add(Count);
			rw.add(GlobalVar.StrTopart(String.valueOf(Double.parseDouble(Count)*(Long.parseLong(GlobalVar.Getcleanst(Cost))-Long.parseLong(GlobalVar.Getcleanst(Discount))))));
			rw.add(kalaid);
			rw.add(vahedid);
			rw.add(GetVahedName(Vahedid,"count"));
			rw.add(Storeid);
			ShowDetail.isShowToast=false;			
			ShowDetail.AddRecord(rw);
			// The first row attaches the table to kalalist. Later rows rebuild it, clearing old
			// elements first when the grid type is Table.
			if (isfirstload)
			{
			kalalist.addView(ShowDetail.GetTable());
			isfirstload=false;
			}
			else
			{
				if (MygridView.GviewType==gridtype.Table)
					ShowDetail.cleanElements();
				ShowDetail.GetTable();
			}
			
			CalcSum();
			LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			kalalist.setLayoutParams(Params);
			// Focus moves to the person search box after each row is added.
			Psearch.requestFocus();
	}
	/**
	 * Stock bounds for the item being added, filled by AddRow from kala_tbl and read by AddRow2.
	 * If parsing fails, they keep their values from the previous item.
	 */
	static boolean DoAddrow;
	static double minmojoodi;
	static double maxmoojodi;
	static double currentmojoodi;
	/**
	 * Applies stock-limit warnings to non-composite items. A sell invoice warns when current stock
	 * minus Count would fall below the minimum; any other type warns when current plus Count would
	 * exceed the maximum. For example, with minimum 5, current 8 and Count 4, 8 − 4 = 4 < 5, so
	 * confirmation is asked. Composite items skip the check.
	 */
	public static void AddRow2(final String kalaid, final String name, final String Count, final String Cost,final String Discount,final String Vahedid,final String Storeid,final Context cont)
	{
		int a=1;
		System.out.print(a);
		if (!publicQueries.Iscompositkala(kalaid))
		{
			if (GlobalParmeters.isSellFak)
			{
				// Confirming adds the row anyway. Declining adds nothing and clears DoAddrow.
				if (minmojoodi>(currentmojoodi-Double.parseDouble(Count)))
				{
					 DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					            switch (which){
					            case DialogInterface.BUTTON_POSITIVE:
					                //Yes button clicked
					            	
					        			AddRowfinal(kalaid,name,Count,Cost,Discount,Vahedid,Storeid);
					        		
					                break;

					            case DialogInterface.BUTTON_NEGATIVE:
					            		DoAddrow=false;
					                break;
					            }
					        }
					    };

					    AlertDialog.Builder builder = new AlertDialog.Builder(cont);
					    builder.setMessage("با افزودن این کالا موجودی انبار از حداقل موجودی کمتر می شود آیا ادامه می دهید؟").setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
					        .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
					
				}
				else
				{
					AddRowfinal(kalaid,name,Count,Cost,Discount,Vahedid,Storeid);
				}
			}
			else
			{
				if (maxmoojodi<(currentmojoodi+Double.parseDouble(Count)))
				{
					 DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					            switch (which){
					            case DialogInterface.BUTTON_POSITIVE:
					                //Yes button clicked
					            	
					        			AddRowfinal(kalaid,name,Count,Cost,Discount,Vahedid,Storeid);
					        		
					                break;

					            case DialogInterface.BUTTON_NEGATIVE:
					            		DoAddrow=false;
					                break;
					            }
					        }
					    };

					    AlertDialog.Builder builder = new AlertDialog.Builder(cont);
					    builder.setMessage("با افزودن این کالا موجودی انبار از حداکثر موجودی بیشتر می شود آیا ادامه می دهید؟").setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
					        .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
					
				}
				else
				{
					AddRowfinal(kalaid,name,Count,Cost,Discount,Vahedid,Storeid);
				}
			}
		}
		else
		{
			AddRowfinal(kalaid,name,Count,Cost,Discount,Vahedid,Storeid);
		}
	}
	/**
	 * Entry point for adding an item. It first reads the item's maximum, minimum and count from
	 * kala_tbl, then checks whether an existing row already has this item id. A repeat asks for
	 * confirmation before continuing to AddRow2.
	 */
	public static void AddRow(final String kalaid, final String name, final String Count, final String Cost,final String Discount,final String Vahedid,final String Storeid,final Context cont)
	{
		boolean isExistkala=false;
		DoAddrow=true;
		DataTable dt= Par_GlobalData.LoadTable("kala_tbl",true);
		for(int i=0;i<dt.getCount();i++)
		{
			if (dt.GetRecValue("id", i).trim().equals(kalaid.trim()))
			{
				try{
					maxmoojodi=Double.parseDouble(dt.GetRecValue("maximum",i).trim());
					minmojoodi=Double.parseDouble(dt.GetRecValue("minimum",i).trim());
					currentmojoodi=Double.parseDouble(dt.GetRecValue("count",i).trim());
				}catch(Exception ex){}
				break;
			}
		}
		// The loop does not stop at the first match, but the result is the same: any matching row
		// marks the item as already present.
		for (int i=0;i<ShowDetail.Records.size();i++)
    	{
    		if (ShowDetail.GetFieldValH("id",i).trim().equals(kalaid.trim()))
    		{
    			isExistkala=true;
    		}
    	}
    	
		if (isExistkala)
		{
    	 DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            switch (which){
		            case DialogInterface.BUTTON_POSITIVE:
		                //Yes button clicked
		            	AddRow2(kalaid,name,Count,Cost,Discount,Vahedid,Storeid,cont);
		                break;

		            case DialogInterface.BUTTON_NEGATIVE:
		            		DoAddrow=false;
		                break;
		            }
		        }
		    };

		    AlertDialog.Builder builder = new AlertDialog.Builder(cont);
		    builder.setMessage("این کالا را قبلا به فاکتور افزوده اید آیا مایل به اضافه کردن مجدد آن هستید؟").setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
		        .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
		}
		else
		{
			AddRow2(kalaid,name,Count,Cost,Discount,Vahedid,Storeid,cont);
		}
	}
	/**
	 * Recomputes the totals from every ShowDetail row and shows net total, row count and item
	 * quantity. For example, rows (cost 1000, count 2, discount 100) and (cost 500, count 1,
	 * discount 0) give Sum 2500, discount 200, naghd 2300 and quantity 3.
	 */
	public static void CalcSum()
	{
		Sum=0;
		discount=0;
		double aghlam=0;
		for(int i=0;i<ShowDetail.Records.size();i++)
		{
			// Sum is a long, so the compound += converts the long-times-double product back to
			// long, dropping any fraction. For example, cost 1001 and count 1.5 add 1501, not
			// 1501.5.
			Sum+=Long.parseLong(GlobalVar.Getcleanst(ShowDetail.GetFieldValH("cost",i)))*Double.parseDouble(GlobalVar.Getcleanst(ShowDetail.GetFieldValH("count",i)));
			discount+=GetCleannumber(ShowDetail.GetFieldValH("sumsood",i))*Double.parseDouble(GlobalVar.Getcleanst(ShowDetail.GetFieldValH("count",i)));
			aghlam+=Double.parseDouble(ShowDetail.GetFieldValH("count",i));
		}
		naghd=Sum-discount;
		SumTXT.setText(GlobalVar.StrTopart(String.valueOf(naghd))+" تعداد ردیف:"+String.valueOf(ShowDetail.Records.size())+" تعداد اقلام:"+GlobalVar.GetcleanStrwithoutdot(String.valueOf(aghlam)));
		SumTXT.setGravity(Gravity.LEFT);
	}
	/**
	 * Shows the selected person's name. SelectPersonid stays "-1" until a person is chosen, and
	 * the save checks treat that value as no selection.
	 */
	static TextView PersonSelect;
	public static String SelectPersonid="-1";
	public static String SelectPersonName="";
	public  void CloseActivity()
	{
		this.finish();
	}
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.par_newfaktor);	
		GlobalVar.Showtoast(this,2000,"با ورود به منو می توانید کالاها را به شکل کاتالوگ انتخاب نمایید.");
		LinearLayout layout=(LinearLayout) findViewById(R.id.par_newfak_Toplayout);
		Button par_fak_barcode=(Button) findViewById(R.id.par_fak_barcode);
		// Without barcode support, the scan button is hidden and given zero size, so it also takes
		// no room in the layout.
		if(!GlobalParmeters.IsBarcode)
		{
			par_fak_barcode.setVisibility(View.INVISIBLE);
			par_fak_barcode.setLayoutParams(new LinearLayout.LayoutParams(0,0));
		}
		// Values 2 and 1 are the landscape and portrait configuration constants. Locking the
		// current orientation keeps rotation from recreating the activity, which would rerun
		// onCreate and replace ShowDetail, losing the added rows.
		if (getResources().getConfiguration().orientation == 2)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
		if (getResources().getConfiguration().orientation == 1)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		PersonView=new MygridView();
		ShowDetail=new  MygridView();		
		isfirstload=true;
		ShowDetail.isscrol=false;
		ShowDetail.tableshowNum=1000;
		// Column order defines the layout of every row Vector built by AddRowfinal and
		// fillkalasdetail. The last four columns are hidden and hold ids used when saving.
		ShowDetail.AddColumn("name", "نام کالا", TextTypes.text, true);
		ShowDetail.AddColumn("cost", "قیمت", TextTypes.text, true);
		ShowDetail.AddColumn("vahed", "واحد کالا", TextTypes.text, true);
		ShowDetail.AddColumn("sumsood", "تخفیف", TextTypes.text, true);
		ShowDetail.AddColumn("count", "تعداد", TextTypes.text, true);
		ShowDetail.AddColumn("sumcost", "مجموع", TextTypes.text, true);
		ShowDetail.AddColumn("id", "شناسه", TextTypes.text, false);
		ShowDetail.AddColumn("vahedid", "شناسه واحد", TextTypes.text, false);
		ShowDetail.AddColumn("countvahed", "تعداد در واحد", TextTypes.text, false);
		ShowDetail.AddColumn("storeid", "شناسه انبار", TextTypes.text, false);
		ShowDetail.isEnter=false;
		ShowDetail.Addnew(false,true,false,false, false,"FakDetail","","حذف","",0,this);
		Titlelbl=(TextView) findViewById(R.id.par_newfak_titlelbl);
		PersonTitlelbl=(TextView) findViewById(R.id.par_newfak_PersonTitle);
		KalaTitlelbl=(TextView) findViewById(R.id.par_newfak_KalasTitle);
		PersonSelect=(TextView) findViewById(R.id.par_newfak_personselect);
		
		SumTXT=(TextView) findViewById(R.id.par_newfak_sumTXT);
		SumTXT.setText("0");
		 SabtBTN=(Button) findViewById(R.id.par_moyinedit_addmoyin);
		 TopLayout=(LinearLayout) findViewById(R.id.par_newfak_Toplayout);
		 kalalist=(LinearLayout) findViewById(R.id.par_newfak_faklist);
		 LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		 kalalist.setLayoutParams(Params);
		 objs.SetMainLayout(TopLayout);	    
	    objs.Adddate(this,"fakdate", "تاریخ:", "fakdate");	  
	    objs.GetDateobj("fakdate").Setvalue(GlobalVar.GetDate());
	    Titlelbl.setTypeface(GlobalVar.GetFont(this));
	    Titlelbl.setTextSize(SysProp.textsize);
	    // Values 1 to 6 choose the title. Any other value leaves the layout's default text.
	    if (GlobalParmeters.faktype==1)
	    	Titlelbl.setText("فاکتور خرید");
	    else if (GlobalParmeters.faktype==2)
	    	Titlelbl.setText("فاکتور فروش");
	    else if (GlobalParmeters.faktype==3)
	    	Titlelbl.setText("برگشت از خرید");
	    else if (GlobalParmeters.faktype==4)
	    	Titlelbl.setText("برگشت از فروش");
	    else if (GlobalParmeters.faktype==5)
	    	Titlelbl.setText("فاکتور ضایعات");
	    else if (GlobalParmeters.faktype==6)
	    	Titlelbl.setText("پیش فاکتور");
	    
	   PersonTitlelbl.setTypeface(GlobalVar.GetFont(this));
	   PersonTitlelbl.setTextSize(SysProp.textsize);
	    PersonTitlelbl.setText("لطفا یکی از طرف های حساب زیر را انتخاب فرمایید");
	    SabtBTN.setTypeface(GlobalVar.GetFont(this));
	    SabtBTN.setTextSize(SysProp.btnsize);
	    // The button reads as a goods out or goods in list when appversion is 2, depending on
	    // isSellFak. Otherwise it is labelled as saving the invoice.
	    if (GlobalParmeters.isSellFak)
	    {
	    	if(SysProp.appversion==2)
	    		SabtBTN.setText("خروج لیست کالاهای فوق");
	    	else
	    	SabtBTN.setText("ثبت فاکتور");
	    }
	    else
	    {
	    	if(SysProp.appversion==2)
	    		SabtBTN.setText("ورود لیست کالاهای فوق");
	    	else
	    	SabtBTN.setText("ثبت فاکتور");
	    }
	    KalaTitlelbl.setTypeface(GlobalVar.GetFont(this));
	    KalaTitlelbl.setTextSize(SysProp.textsize);
	    KalaTitlelbl.setText("لیست کالا ها:");
	    PersonSelect.setTypeface(GlobalVar.GetFont(this));
	    PersonSelect.setTextSize(SysProp.textsize+2);
	    PersonSelect.setText("نام طرف حساب:");
	    SelectPersonid="-1";
	    SelectPersonName="";
	    PLayout=(LinearLayout) findViewById(R.id.par_newfak_personsLayout);
	    KLayout=(LinearLayout) findViewById(R.id.par_newfak_kalasLayout);
	    Psearch=(EditText) findViewById(R.id.par_newfak_searchpTXT);
	    Ksearch=(EditText) findViewById(R.id.par_newfak_searchkala);
	    PersonView.Addnew(false, false, false, false, false,"faktorpersons","","","",0,this);
	    PersonView.LoadDataTable("Persons_tbl",(Vector)null);
	    PersonView.AddSearchText(this,"name",Psearch,searchTextType.button);
	    PLayout.addView(PersonView.GetTableButton(this,"name"));
	     LoadKalas(this,"");
	     // Editing an existing invoice loads its rows, date and person. Any exception stops the
	     // loading, leaving the form partly filled, and its message is shown to the user.
	     if(Fakid!="-1")
	     {
	    	 try{
		    		fillkalasdetail(Fakid.trim());	    		
					Par_GlobalData.Getfakbyid(Fakid.trim(),"sanadnum");
		    		objs.GetDateobj("fakdate").Setvalue(Par_GlobalData.Getfakbyid(Fakid.trim(),"fakdate"));	
		    		String pid=Par_GlobalData.GetPersonidFromdetail(Fakid.trim(),"personid");
		    		SetSelectPerson(pid,Par_GlobalData.Getpersonbyid(pid,"name"));
	    	 }catch(Exception ex)
	    	 {
	    		 GlobalVar.ShowDialogm(this, "هشدار", ex.getMessage());
	    	 }
	    	 
	     } 
	    // The save button runs the same checks as menu item1. Kharjchecks is reset and FormType
	    // set to 0 before the dialog opens, using the totals from the latest CalcSum.
	    SabtBTN.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				try {	
					if (ValidateForm(par_addFaktor.this))
					{
							if(SelectPersonid.trim()!="-1")
							{
								if (ShowDetail.Records.size()>0)
								{
						    		par_RegFak_dialog sdial=new par_RegFak_dialog();
						    		par_RegFak_dialog.Kharjchecks=new Vector<>();
						    		sdial.setDefaultVals(String.valueOf(Sum),SelectPersonid,ShowDetail,objs.GetDateobj("fakdate").getValue(),SelectPersonName,String.valueOf(naghd),String.valueOf(discount));  
						    		par_RegFak_dialog.FormType=0;
						    		sdial.ShowDialog(par_addFaktor.this,"ثبت فاکتور");	
								}
								else 
								{
									GlobalVar.ShowDialogm(par_addFaktor.this,"هشدار","شما می بایست حداقل یک کالا در فاکتور انتخاب فرمایید");
								}	
							}
							else
							{
								GlobalVar.ShowDialogm(par_addFaktor.this,"هشدار","لطفا یک طرف حساب انتخاب فرمایید");	
							}
					}										
				}catch(Exception ex)
				{
					GlobalVar.ShowDialogm(par_addFaktor.this, "", ex.getMessage());
				}
			}
		});
	}
	/**
	 * The only form-level check is that the date field holds a valid date. On failure it shows a
	 * warning and returns false, so the caller stops.
	 */
	boolean ValidateForm(Activity contx)
	{
		if(!objs.GetDateobj("fakdate").IsValidDate())
		{
			GlobalVar.ShowDialogm(contx, "هشدار", "تاریخ وارد شده معتبر نمی باشد");
			return false;
		}
		return true;
	}
}
