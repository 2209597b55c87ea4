/*
 * Drives a receipt entry screen where the user picks a counterparty, adds service or product rows
 * to a detail grid, and sees the totals. onCreate builds the views and the ShowDetail grid
 * columns, then either loads an existing receipt (Fakid not "-1") or starts empty. Other screens
 * add rows through the static AddRow2 or AddRowfinal methods, and every change ends in CalcSum,
 * which recomputes Sum, discount and naghd. The menu item or the save button passes these totals
 * to gh_RegFak_dialog. Most fields are static, so the static methods work only after onCreate has
 * assigned the views and grid.
 */
package tellalio.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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

import dialogs.par_addnewproduct;

import enums.gridtype;
import enums.searchTextType;

import tellalio.driver.dialogs.gh_RegFak_dialog;
import tellalio.driver.dialogs.gh_addwork_reciept;

import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.Faktor.fast_faktor;
import rsys.menueditor.Faktor.par_kalacatalog;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

/**
 * Static views and totals keep pointing at whichever instance ran onCreate last, and other screens
 * reach them through the static methods below.
 */
public class gh_reciept extends android.app.Activity{
	
	/**barcode scanner**/
	static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";	

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		// Request code 0 is the one scanBar passes to startActivityForResult; cancelled scans are
		// ignored.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
				// The scanned text goes into the static barcode field of gh_addwork_reciept, so
				// that dialog must already have set the field.
				gh_addwork_reciept.gh_barcode_txt.setText(contents);
				Toast toast=Toast.makeText(this, "اطلاعات بارکد دریافت گردید", Toast.LENGTH_SHORT);
				toast.show();

			}
		}
	}
	
	/**
	 * Tells AddRowfinal whether the detail table's view has already been added to kalalist;
	 * onCreate sets it back to true for each new screen.
	 */
	static boolean isfirstload=true; 
	
	/**
	 * Builds a yes/no dialog, shows it and returns it; yes opens a market search for the scanner
	 * package, and no only closes the dialog.
	 */
	private static AlertDialog showDialog(final Activity act, CharSequence title,
			CharSequence message, CharSequence buttonYes, CharSequence buttonNo) {
		AlertDialog.Builder downloadDialog = new AlertDialog.Builder(act);
		downloadDialog.setTitle(title);
		downloadDialog.setMessage(message);
		downloadDialog.setPositiveButton(buttonYes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						Uri uri = Uri.parse("market://search?q=pname:"
								+ "com.google.zxing.client.android");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						// If no store app can open the market URI, the exception is swallowed and
						// nothing further happens.
						try {
							act.startActivity(intent);
						} catch (ActivityNotFoundException anfe) {
							// Hmm, market is not installed
						}
					}
				});
		downloadDialog.setNegativeButton(buttonNo,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				});
		return downloadDialog.show();
	}

	/**
	 * Takes a View argument, the form a click handler needs; result code 0 routes the answer back
	 * to onActivityResult.
	 */
	public void scanBar(View v) {
		try {
			Intent intent = new Intent(ACTION_SCAN);
			intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException anfe) {
			showDialog(gh_reciept.this, "اسکنر بارکد یافت نشد",
					"آیا مایل به دانلود اسکنر بارکد هستید؟", "بله", "خیر").show();
		}
	}	
	
	/**####################### 
	 * 
	 * متغیرهای سراسری
	 * 
	 */
	
	/**
	 * آبجکت مدیریت و ساخت فرم
	 */
	makeObjects objs=new makeObjects();
	
	/**
	 * آبجکت لیست کالاهای فاکتور
	 */ 
	public static MygridView KalaView;
	
	/**
	 * آبجکت نمایش جدول اشخاص
	 */ 
	MygridView PersonView;
	
	/**
	 * آبجکت نمایش گزارش کالاها
	 */ 
	static MygridView ShowDetail;
	
	/**
	 * عنوان فرم
	 */ 
	TextView Titlelbl;
	
	/**
	 * عنوان بالای لیست اشخاص
	 */ 
	TextView PersonTitlelbl;
	
	/**
	 * عنوان بالای لیست کالاها
	 */ 
	TextView KalaTitlelbl;
	
	/**
	 * عنوان بالایی انتخاب شخص
	 */ 
	static TextView PersonSelect;
	
	/**
	 * ورودی جستجو در لیست اشخاص
	 */ 
	static EditText Psearch;
	
	/**
	 * ورودی جستجو در لیست کالاها
	 */ 
	static EditText Ksearch; 
	
	/**
	 * متن جمع حساب
	 */ 
	static TextView SumTXT;

	/**
	 * دکمه ثبت سند حسابداری
	 */ 
	Button SabtBTN;

	/**
	 * چیدمان بالای صفحه
	 */ 
	LinearLayout TopLayout;

	/**
	 * چیدمان لیست کالاها
	 */ 
	static LinearLayout kalalist;
	
	/**
	 * چیدمان لیست اشخاص
	 */ 
	LinearLayout PLayout;
	
	/**
	 * چیدمان لیست کالاها
	 */ 
	static LinearLayout KLayout;
	/**
	 * حداکثر موجودی کالا
	 */ 
	static double maxmoojodi; 
	/**
	 * حداقل موجودی کالا
	 */ 
	static double minmojoodi ;
	
	/**
	 * موجودی کالا
	 */ 
	static double currentmojoodi;
		
	/**
	 * جمع فاکتور
	 */
	static long Sum=0;
	
	/**
	 * تخفیف
	 */
	static long discount=0;
	
	/**
	 * مبلغ قابل پرداخت
	 */
	static long naghd=0;
	
	/**
	 * Static row state shared with other screens; each row follows the column order set in
	 * onCreate.
	 */
	static boolean DoAddrow;
	
	public static String BargashtiType;
	public static boolean isBargashti=false;
	
	/**
	 * شناسه فاکتور
	 */
	public static String Fakid="-1";
	
	/**
	 * آیا لیست کالاهای بلافاصله نمایش داده شود
	 */
	public static boolean Showkala=false;
	
	
	/**
	 * انتخاب اشخاص
	 */
	public static String SelectPersonid="-1";
	public static String SelectPersonName="";

		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;

	}
 
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.item1:
			/**
			 * دکمه ثبت فاکتور
			 */
			try {
				 // Saving needs a chosen counterparty ("-1" means none) and at least one detail
				 // row; otherwise a warning dialog explains which is missing.
				 if (!"-1".equals(SelectPersonid.trim())) {
					if (ShowDetail.Records.size()>0) {
						gh_RegFak_dialog sdial = new gh_RegFak_dialog();
						// Kharjchecks is replaced with an empty vector before the dialog opens, so
						// nothing from an earlier registration carries over.
						gh_RegFak_dialog.Kharjchecks=new Vector<>();
						// Totals are passed as strings taken from the last CalcSum run, together
						// with the whole ShowDetail grid and the date field value.
						sdial.setDefaultVals(String.valueOf(Sum),SelectPersonid,ShowDetail,objs.GetDateobj("fakdate").getValue(),SelectPersonName,
								String.valueOf(naghd),String.valueOf(discount));
						gh_RegFak_dialog.FormType=0;
						sdial.ShowDialog(this, "ثبت رسید");
					}else {
						GlobalVar.ShowDialogm(this, "هشدار", "شما می بایست حداقل یک خدمت را انتخاب فرمایید");
					}
					

				}
				else {
					GlobalVar.ShowDialogm(this, "هشدار", "لطفا یک طرف حساب انتخاب فرمایید");
				}
			 
			} catch (Exception e) {
				// Any exception while preparing the dialog is shown as a message, not thrown.
				GlobalVar.ShowDialogm(gh_reciept.this, "", e.getMessage());
			}
			
			break;
		case R.id.item2:
			/**
			 * دکمه انتقال به لیست کالاها
			 */
						
			Intent ind=new Intent(this,par_kalacatalog.class);
			startActivity(ind);
			break;
			
			case R.id.item3:
			/**
			 * دکمه افزودن کالای جدید
			 */
				Par_GlobalData.Selectid = "-1";
				Par_GlobalData.IsEdit = false;
				new par_addnewproduct().ShowDialog(this,
						"افزودن کالای جدید");
				break;
				
				case R.id.item4:
				/**
				 * فاکتور سریع
				 */
					fast_faktor.position=0;
					Intent ind4=new Intent(this,fast_faktor.class);
					startActivity(ind4);
					break;
        }// switch
		return true;
	}	
	
	/**
	 * Cleans the text with Getcleanst; if the result is blank it returns 0, otherwise it parses a
	 * long, so leftover non-digits such as a decimal point throw NumberFormatException.
	 */
	public static Long GetCleannumber(String val) {
		return GlobalVar.Getcleanst(val).trim().equals("")?0:Long.parseLong(GlobalVar.Getcleanst(val).trim());
	}
	/**
	 * Builds a fresh KalaView grid each call, loads kala_tbl, binds Ksearch as its search box, and
	 * replaces whatever KLayout held; Cont must be an Activity because of the casts.
	 */
	public static void LoadKalas(Context Cont,String SearchTXT)
	{
		KalaView = new MygridView();
		KalaView
				.Addnew(false, false, false, false, false,
						"gh_faktorworks", "", "", "", 0,Cont);
		
		KalaView.LoadDataTable("kala_tbl",(Vector)null);
		KalaView
		.AddSearchText((Activity)Cont, "name", Ksearch, searchTextType.button);

		
		KLayout.removeAllViews();
		KLayout.addView(KalaView.GetTableButton(
			(Activity)Cont, "name"));
	}
	
	/**انتخاب شخص
	 * 
	 * @param id:شناسه شخص
	 * @param name:نام کامل شخص
	 */
	public static void SetSelectPerson(String id,String name)
	{
		// The id and name are stored before the label is updated, so if PersonSelect is not yet
		// assigned the exception is swallowed but the selection is still kept.
		try {
			SelectPersonid=id;
			SelectPersonName=name;
			PersonSelect.setText("نام طرف حساب:"+name);
		} catch (Exception e) {
		}
	}
	   
	public void CloseActivity()
	{
		finish();
	}
	
	/** ##################################
	 * 
	 *     فراخوانی  فرم
	 * 
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.gh_faktor);

		// Type 7 marks a return: isBargashti is set and faktype drops to 0, so the rest of
		// onCreate (title, visibility) treats it as type 0.
		if (GlobalParmeters.faktype==7) {
			isBargashti=true;
			GlobalParmeters.faktype=0;
		}else {
			isBargashti=false;
		}
	
		LinearLayout layout=(LinearLayout)findViewById(R.id.par_newfak_Toplayout);
		Button par_fak_barcode=(Button)findViewById(R.id.par_fak_barcode);
		// INVISIBLE alone would keep the button's space, so its size is also set to 0×0.
		if (!GlobalParmeters.IsBarcode) {
			par_fak_barcode.setVisibility(View.INVISIBLE);
			par_fak_barcode.setLayoutParams(new LinearLayout.LayoutParams(0,0));
		}

		// Locks the screen to its current orientation, so rotating the device does not recreate
		// the activity and reset its static state.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}		
		PersonView = new MygridView();
		ShowDetail = new MygridView();
		isfirstload=true;	
		ShowDetail.isscrol=false;
			ShowDetail.tableshowNum = 1000;
		
		
		// The column order fixes the row indices used elsewhere: 0 name, 1 cost, 2 sumsood, 3
		// count, 4 sumcost, 5 id, 6 barcode, 7 Metraj. AddRowfinal reads index 5 and writes index
		// 3, so inserting a column breaks merging.
		ShowDetail.AddColumn("name",
				"عنوان خدمات",
				TextTypes.text, true);
		
		ShowDetail.AddColumn("cost",
				"قیمت هر متر/عدد",
				TextTypes.text, true);			
		ShowDetail.AddColumn("sumsood","تخفیف",
				TextTypes.text, true);

		ShowDetail.AddColumn("count","متراژ/تعداد",
				TextTypes.text, true);

		ShowDetail.AddColumn("sumcost","مجموع",
				TextTypes.text, true);
		
		
		// Columns added with false (id, barcode, Metraj) stay in each row for lookups and totals.
		ShowDetail.AddColumn("id",
				"شناسه",
				TextTypes.text, false);
		
		ShowDetail.AddColumn("barcode",
				"بار کد",
				TextTypes.text, false);
		
		ShowDetail.AddColumn("Metraj",
				"متراژ",
				TextTypes.text, false);
	
		ShowDetail.isEnter=false;
		
		ShowDetail.GviewType=gridtype.Table;
		if (GlobalParmeters.faktype == 6 ) {
			ShowDetail.Addnew(false,true,false,false,false,"gh_FakDetail","","حذف","",0,this);
		}else {
		   ShowDetail.Addnew(false,true,false,false,false,"gh_FakDetail","","حذف","",0,this);	
		}
		
		
		Titlelbl =(TextView)findViewById(R.id.par_newfak_titlelbl) ;
		PersonTitlelbl =(TextView)findViewById(R.id.par_newfak_PersonTitle) ;
		KalaTitlelbl =(TextView)findViewById(R.id.par_newfak_KalasTitle) ;
		
		PersonSelect =(TextView)findViewById(R.id.par_newfak_personselect) ;
		SumTXT =(TextView)findViewById(R.id.par_newfak_sumTXT);
		// Starts at "0" until the first CalcSum writes the real total.
		SumTXT.setText("0");
		SabtBTN =(Button)findViewById(R.id.par_moyinedit_addmoyin);
		TopLayout=(LinearLayout)findViewById(R.id.par_newfak_Toplayout);
		
		 kalalist =(LinearLayout)findViewById(R.id.par_newfak_faklist);
  	        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);		 
  	        kalalist.setLayoutParams(Params);
		
		objs.SetMainLayout(TopLayout);
		
		objs.Adddate(this, "fakdate","تاریخ:", "fakdate");
		// The receipt date defaults to the current date from GlobalVar and is checked later by
		// ValidateForm.
		objs.GetDateobj("fakdate").Setvalue(GlobalVar.GetDate());
		

		Titlelbl.setTypeface(GlobalVar.GetFont(this));
		Titlelbl.setTextSize(SysProp.textsize);
        // Only types 0 and 2–6 get a title; any other faktype leaves the layout's own text.
        if (GlobalParmeters.faktype == 0 ) {
        	Titlelbl.setText("دریافت از مشتری");
		} else if (GlobalParmeters.faktype == 2) {
			Titlelbl.setText("فاکتور فروش");

		}else if (GlobalParmeters.faktype == 3) {
			Titlelbl.setText("برگشت از خرید");
			
		} else if (GlobalParmeters.faktype == 4) {
			Titlelbl.setText("برگشت از فروش");
			
		}else if (GlobalParmeters.faktype == 5) {
			Titlelbl.setText("فاکتور ضایعات");
			
		}else if (GlobalParmeters.faktype == 6) {
			Titlelbl.setText("رسید تحویل");
			
		}
		

		PersonTitlelbl.setTypeface(GlobalVar.GetFont(this));
		PersonTitlelbl.setTextSize(SysProp.textsize);
		PersonTitlelbl.setText("لطفا یکی از طرف های حساب زیر را انتخاب فرمایید");
		
		
		SabtBTN.setTypeface(GlobalVar.GetFont(this));
		SabtBTN.setTextSize(SysProp.btnsize);
		SabtBTN.setText("ثبت رسید");
		 
		KalaTitlelbl.setTypeface(GlobalVar.GetFont(this));
		KalaTitlelbl.setTextSize(SysProp.textsize);
		KalaTitlelbl.setText("لیست خدمات:");
		
			
		PersonSelect.setTypeface(GlobalVar.GetFont(this));
		PersonSelect.setTextSize(SysProp.textsize+2);
		PersonSelect.setText("نام طرف حساب:");		
		
		PLayout =(LinearLayout)findViewById(R.id.par_newfak_personsLayout);
		 
		KLayout =(LinearLayout)findViewById(R.id.par_newfak_kalasLayout);
		 
		Psearch=(EditText)findViewById(R.id.par_newfak_searchpTXT);
		Ksearch=(EditText)findViewById(R.id.par_newfak_searchkala);
		
		// For type 6 the service picker stays hidden unless Showkala is set; all other types
		// always load it.
		if (GlobalParmeters.faktype == 6 ) {//رسید تحویل
			if (!Showkala) {
                               KLayout.setVisibility(LinearLayout.INVISIBLE);
		    	// Resizing to 0×0 is posted so it runs after onCreate returns; INVISIBLE on its
		    	// own would still reserve the space.
		    	KalaTitlelbl.post(new Runnable() {
					@Override
					public void run() {
						
						KalaTitlelbl.setLayoutParams(new LinearLayout.LayoutParams(0,0));
					}});
		    	KalaTitlelbl.setVisibility(LinearLayout.INVISIBLE);
                          Ksearch.setVisibility(LinearLayout.INVISIBLE);
                            Ksearch.post(new Runnable() {
                                    @Override
                                    public void run() {
                                            Ksearch.setLayoutParams(new LinearLayout.LayoutParams(0,0));
                                    }});
			} else {
				LoadKalas(this,"");
			}
			
		}else {
			LoadKalas(this,"");
		}
	
		
		// A counterparty chosen before opening hides the person picker the same way and just fills
		// the label; otherwise Persons_tbl is loaded into a searchable grid.
		if (!SelectPersonid.trim().equals("-1")) {
			PLayout.setVisibility(LinearLayout.INVISIBLE);
			PersonTitlelbl.post(new Runnable() {
				@Override
				public void run() {
					PersonTitlelbl.setLayoutParams(new LinearLayout.LayoutParams(0,0));
				}});
			PersonTitlelbl.setVisibility(LinearLayout.INVISIBLE);
			Psearch.setVisibility(LinearLayout.INVISIBLE);
			Psearch.post(new Runnable() {
				@Override
				public void run() {
					Psearch.setLayoutParams(new LinearLayout.LayoutParams(0,0));
				}});
			SetSelectPerson(SelectPersonid,SelectPersonName);
		}
		else {
			PersonView.Addnew(false,false,false,false,false,"gh_faktorpersons","","","",0,this);
			PersonView.LoadDataTable("Persons_tbl",(Vector)null);
			PersonView
			.AddSearchText(this, "name", Psearch, searchTextType.button);
			
			 
			PLayout.addView(PersonView.GetTableButton(this, "name"));
		}
		
		// An existing receipt id loads its detail rows and its counterparty; any failure is
		// ignored, so the form may be only partly filled.
		if (!"-1".equals(Fakid)) {

			try {
				
				fillkalasdetail(Fakid.trim());             			
				Par_GlobalData.Getfakbyid(Fakid.trim(), "sanadnum");
				String pid=Par_GlobalData.GetPersonidFromdetail(Fakid.trim(), "personid");
				SetSelectPerson(pid,Par_GlobalData.Getpersonbyid(pid, "name"));
				 
			} catch (Exception e) {
			}
		}
		
		/*-----------------------------------events----------------------------------------------*/
		/**
		 * رویداد کلیک بر روی دکمه ثبت سند
		 */
		SabtBTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try {
					 
					 // Unlike the menu path, this button validates the date first and stops if it
					 // is invalid.
					 if (ValidateForm(gh_reciept.this)) {
						 
						 if (!"-1".equals(SelectPersonid.trim())) {
							 if (ShowDetail.Records.size()>0) {
									gh_RegFak_dialog sdial = new gh_RegFak_dialog();
									gh_RegFak_dialog.Kharjchecks=new Vector<>();
									sdial.setDefaultVals(String.valueOf(Sum),SelectPersonid,ShowDetail,objs.GetDateobj("fakdate").getValue(),SelectPersonName,
											String.valueOf(naghd),String.valueOf(discount));
									gh_RegFak_dialog.FormType=0;
									sdial.ShowDialog(gh_reciept.this, "ثبت فاکتور");
								}else {
									GlobalVar.ShowDialogm(gh_reciept.this, "هشدار", "شما می بایست حداقل یک کالا در فاکتور انتخاب فرمایید");
								}
						} else {
							GlobalVar.ShowDialogm(gh_reciept.this, "هشدار", "لطفا یک طرف حساب انتخاب فرمایید");
						}
						
						
					}
					
				} catch (Exception e) {
					GlobalVar.ShowDialogm(gh_reciept.this, "", e.getMessage());
				}
				 
			}
		});


	}	
	
	/**
	 * Returns false and shows a warning when the date field is not a valid date; otherwise returns
	 * true.
	 */
	boolean ValidateForm(Activity contx)
	{
		boolean result=true;
		if (!objs.GetDateobj("fakdate").IsValidDate())
		{	
			result=false;
			GlobalVar.ShowDialogm(contx, "هشدار", "تاریخ وارد شده معتبر نمی باشد");
		}
		
		 return result;
	}

	/**
	 * Looks up subG of the kala_tbl row whose id equals kalaid and passes it on as the row's
	 * Metraj.
	 */
	public static void AddRow2(String kalaid,String name,String Count,String Cost,String Discount,String barcode)
	{
		int a=1;
		System.out.print(a);
		
		Criteria ct=new Criteria();
		ct.FieldName="id";
		ct.Value=kalaid;
		ct.type=CriteriaType.same;
		
		String Metraj=Par_GlobalData.DlookUp("subG", "kala_tbl",ct);
		
		AddRowfinal(kalaid, name, Count, Cost, Discount, barcode, Metraj);
	}	
	
	
	/**
	 * Adds a row to ShowDetail or merges it into an existing one, refreshes the table and totals,
	 * then moves focus to the person search box.
	 */
	public static void AddRowfinal(String kalaid,String name,String Count,String Cost,String Discount,String barcode,String Metraj)
	{
		boolean isAdd=true;
		try {
		// Merging happens only when the barcode is blank and Metraj parses to a value other than
		// 1. Example: a row with id "12" and count "2" plus a new count "3" with Metraj "2" makes
		// that row's count 5, and no new row is added.
		if (barcode.trim().equals("")) {
			
		  // If Metraj or a count does not parse, the exception ends the merge check; isAdd keeps
		  // whatever value it had, so rows already merged stay merged.
		  if (Double.parseDouble(Metraj)!=1) {
			// merge the count into an existing row of the same item
			for (int i = 0; i < ShowDetail.Records.size(); i++) {
				// Every row with a matching id is updated, and Records and MainRecords get the
				// same vector at that index.
				if (ShowDetail.Records.get(i).get(5).equals(kalaid.trim())) {
					Vector<String> rTemp =ShowDetail.Records.get(i);
					rTemp.set(3,	GlobalVar.GetcleanStrwithoutdot(String.valueOf(Double
									.parseDouble(Count)				
									+Double.parseDouble(ShowDetail.Records.get(i).get(3)))));
					ShowDetail.MainRecords.set(i, rTemp);
					ShowDetail.Records.set(i, rTemp);
					
					isAdd=false;
				}
			}
		  }
		}
		
		} catch (Exception e)
		{
			
		}
        
		
		
			// The row is built in column order even when it is not added. Its sumcost is count ×
			// (cost − discount); for example, cost 1000, discount 100 and count 2 give 1800.0
			// before StrTopart formats it.
			Vector<String> rw=new Vector<String>();
			rw.add(name);
			rw.add(Cost);
			rw.add(Discount);
			rw.add(Count);
			// These parses sit outside the try, so a non-numeric Count or Cost makes the whole
			// method throw.
			rw.add(GlobalVar.StrTopart(String.valueOf(Double.parseDouble(Count)*
					(Long.parseLong(GlobalVar.Getcleanst(Cost))
							-Long.parseLong(GlobalVar.Getcleanst(Discount))))));
			rw.add(kalaid);	
			rw.add(barcode);
			rw.add(Metraj);

			ShowDetail.isShowToast=false;
			if (isAdd) {
				ShowDetail.AddRecord(rw);
			}

			
			// Only the first call adds the table view to kalalist; later calls clear the grid's
			// elements (Table view) and rebuild it through GetTable without adding a second view.
			if (isfirstload) {
				kalalist.addView(ShowDetail.GetTable());
				isfirstload=false;
			}else {
				if (ShowDetail.GviewType==gridtype.Table) {
					ShowDetail.cleanElements();
				}
				ShowDetail.GetTable();
			}
					
			CalcSum();
			LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			kalalist.setLayoutParams(Params);
			// Psearch must have been assigned by onCreate before rows are added.
			Psearch.requestFocus();
			

		
	}
	
	
	/**
	 * Reads the receipt's detail rows with single quotes in the id doubled, then fills ShowDetail
	 * in column order. These rows carry seven fields and no Metraj.
	 */
	public static void fillkalasdetail(String Fakid) {
		
		DataTable dt = Par_GlobalData.LoadTableSql("fakdetails_tbl",
				"SELECT * FROM fakdetails_tbl WHERE fakid='" + Fakid.replace("'", "''") + "'",false);
		
		if (GlobalParmeters.faktype == 6 ) {
		}
		
			for (int i = 0; i < dt.getCount(); i++) {
			Vector<String> rw=new Vector<String>();
			rw.add(Par_GlobalData.Getkalabyid(dt.GetRecValue("kalaid", i).trim(), "name"));
			rw.add(dt.GetRecValue("cost", i));
			// The stored discount is cleaned with GetCleannumber, so a blank value becomes 0, and
			// the same number is subtracted in the sumcost below.
			rw.add(String.valueOf(GetCleannumber(dt.GetRecValue("sumsood", i))));
			rw.add(dt.GetRecValue("count", i));
			rw.add(GlobalVar.StrTopart(String.valueOf(Double.parseDouble(dt.GetRecValue("count", i))*
					(Long.parseLong(GlobalVar.Getcleanst(dt.GetRecValue("cost", i)))
							-GetCleannumber(dt.GetRecValue("sumsood", i)))) ));
			rw.add(dt.GetRecValue("kalaid", i));
			rw.add(dt.GetRecValue("barcode", i));
			ShowDetail.isShowToast=false;
			ShowDetail.AddRecord(rw);
			
		}
		ShowDetail.tableshowNum=1000;
			ShowDetail.shownum=1000;

					// The table view is always added here and isfirstload is cleared, so later
					// AddRowfinal calls only rebuild it.
					kalalist.addView(ShowDetail.GetTable());
					isfirstload=false;

			CalcSum();
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
		kalalist.setLayoutParams(Params);
		
	}

	/**
	 * A blank id or "000" gives "1" when asking for count and "" for any other field; otherwise it
	 * loads vaheds_tbl and returns the field of the first row whose id matches.
	 */
	public static String GetVahedName(String id,String Fieldname)
	{
		String result="";
		
		if (id.trim().equals("") || id.trim().equals("000")) {
			
			if (Fieldname.equals("count")) {
				result="1";
			}else {
				result="";
			}
			
		}
		else {
			DataTable dtl=Par_GlobalData.LoadTable("vaheds_tbl", true);			
			Criteria ct=new Criteria(); 			
			ct.FieldName="id"; 
			ct.Value=id;
			ct.type=CriteriaType.same;
			
			result=dtl.GetFilter(ct).GetRecValue(Fieldname, 0);						
		}
		
		
		return result;
	}
	
	/**
	 * Recomputes every total from the grid. The compound += casts each product to long, so
	 * fractional parts are dropped row by row. Example: cost 1000, sumsood 100, count 2.5 and
	 * Metraj 2 give Sum 2500, discount 250, naghd 2250 and an item count of 2.5.
	 */
	public static void CalcSum() {
		Sum=0;
		discount=0;
			double aghlam=0;
		for (int i = 0; i < ShowDetail.Records.size(); i++) {
			Sum+=(Long.parseLong(GlobalVar.Getcleanst(ShowDetail.GetFieldValH("cost", i)))*
					Double.parseDouble(GlobalVar.Getcleanst(ShowDetail.GetFieldValH("count", i))));
			discount+=(GetCleannumber(ShowDetail.GetFieldValH("sumsood", i))*
					Double.parseDouble(GlobalVar.Getcleanst(ShowDetail.GetFieldValH("count", i))
							));
			// rows without a metraj of 1 count by their amount, others count as one item
			try {

				if (Double.parseDouble(ShowDetail.GetFieldValH("Metraj", i))!=1) {
					aghlam+=Double.parseDouble(ShowDetail.GetFieldValH("count", i));
				}else {
					aghlam+=1;
				}

			} catch (Exception e) {
				// If Metraj cannot be parsed, the row counts as one item.
				aghlam+=1;
			}
		}
		
		// naghd is what the registration dialog receives as the amount payable.
		naghd=(Sum-discount) ;
		SumTXT.setText(GlobalVar.StrTopart(String.valueOf(naghd))
				+" تعداد ردیف:"+String.valueOf(ShowDetail.Records.size())+" تعداد اقلام:"+
				GlobalVar.GetcleanStrwithoutdot(String.valueOf(aghlam)));
        SumTXT.setGravity(Gravity.LEFT);
	}
	// A returned-carpet receipt sets isBargashti; later tracking rows start unset again
	@Override
	protected void onDestroy() {
		// Resetting the static flag when the screen is destroyed means other classes read false
		// until onCreate sets it again.
		isBargashti=false;
		super.onDestroy();
	}
}//end  class
