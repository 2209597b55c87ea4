/*
 * Runs the receipt screen for a counterparty. onCreate binds layout views into mostly static
 * fields, defines the ShowDetail columns, and either shows a searchable person list or, when
 * SelectPersonid is already set, collapses that list and labels the chosen person. When Fakid is
 * not "-1", fillkalasdetail loads that receipt's stored rows into ShowDetail and CalcSum
 * recomputes Sum, discount and naghd. Those totals go to gh_RegFak_dialog from menu item1 or from
 * the end of onCreate. Because the state is static, callers must set SelectPersonid, Fakid,
 * Showkala and GlobalParmeters.faktype before starting the activity.
 */
package tellalio.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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

public class gh_showreciept extends Activity {
	LinearLayout PLayout;
	MygridView PersonView;
	/**
	 * Holds the receipt rows. CalcSum and both registration paths read its Records, so onCreate
	 * must recreate it before fillkalasdetail or CalcSum runs.
	 */
	static MygridView ShowDetail;
	static boolean isfirstload=true;
	public static boolean isBargashti=false;
	/**
	 * Sum, discount and naghd are written only by CalcSum. They are passed to gh_RegFak_dialog as
	 * strings, so they reflect the rows as of the last CalcSum call.
	 */
	static long Sum=0;
	static long discount=0;
	static long naghd=0;
	
	/**
	 * "-1" means there is no stored receipt to load. Any other value makes onCreate fill
	 * ShowDetail from fakdetails_tbl for that id.
	 */
	public static String Fakid="-1";
	public static boolean Showkala=false;
	static makeObjects objs= new makeObjects();
	/**
	 * "-1" is the no-selection sentinel, and both registration paths refuse to open the dialog
	 * while it holds.
	 */
	public static String SelectPersonid="-1";
	public static String SelectPersonName="";
	static LinearLayout kalalist;
	static LinearLayout KLayout;
	public static MygridView KalaView;
	static EditText Ksearch;
	static EditText Psearch;
	static TextView PersonSelect;
	static TextView SumTXT;
	TextView KalaTitlelbl;
	Button SabtBTN;
	LinearLayout TopLayout;
	TextView Titlelbl;
	TextView PersonTitlelbl;
	public static String BargashtiType;
	 static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
	
	/**
	 * Request code 0 matches the one scanBar uses. Only RESULT_OK writes the scanned text into
	 * gh_addwork_reciept's barcode field, so a cancelled scan changes nothing.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) { 
	    if (requestCode == 0) {
	        if (resultCode == RESULT_OK) {
	            String contents = intent.getStringExtra("SCAN_RESULT");
	            String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
	            gh_addwork_reciept.gh_barcode_txt.setText(contents);
	            
	            Toast toast = Toast.makeText(this, "اطلاعات بارکد دریافت گردید", Toast.LENGTH_SHORT);
	            toast.show();
	        }
	    }
	}
	/**
	 * The positive button opens a market search for the scanner package. If no app can handle that
	 * URI, the ActivityNotFoundException is swallowed and the dialog simply closes. The negative
	 * button only dismisses.
	 */
	private static AlertDialog showDialog(final Activity act, CharSequence title, CharSequence message, CharSequence buttonYes, CharSequence buttonNo) {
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
	      public void onClick(DialogInterface dialogInterface, int i) {
	      }
	   });
	   return downloadDialog.show();
	}
	/**
	 * Starts the external scan action with request code 0. If no installed app handles that
	 * action, the user is offered a download through showDialog instead.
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
	
	/**
	 * The id and name are stored before the label is touched. If PersonSelect is not bound yet,
	 * the exception is swallowed but the selection is still kept for registration.
	 */
	public static void SetSelectPerson(String id,String Name)
	{
	  try
      {
      SelectPersonid=id;
      SelectPersonName=Name;
      PersonSelect.setText("نام طرف حساب:" +Name);
      }catch(Exception ex){}
	}
	/**
	 * Rebuilds KalaView from kala_tbl on every call, attaches Ksearch as its search box on the
	 * name column, and replaces whatever KLayout showed. Cont is cast to Activity, so a plain
	 * Context throws ClassCastException.
	 */
	public static void LoadKalas(Context Cont,String SearchTXT)
	{
		KalaView= new MygridView();
		KalaView.Addnew(false, false, false, false, false, "gh_faktorworks", "", "", "", 0, Cont);
		KalaView.LoadDataTable("kala_tbl", (Vector)null);
		KalaView.AddSearchText((Activity) Cont,  "name", Ksearch, searchTextType.button);
		KLayout.removeAllViews();
		KLayout.addView(KalaView.GetTableButton((Activity)Cont, "name"));
	}
	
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
		// Applies the same checks as the end of onCreate: a person must be chosen and ShowDetail
		// must have a row. Any exception is shown as a dialog with its message.
		case R.id.item1:
		{
			try
			{
			if (!SelectPersonid.trim().equals("-1"))
			{
				if(ShowDetail.Records.size()>0)
				{
					gh_RegFak_dialog sdial = new gh_RegFak_dialog();
					sdial.Kharjchecks = new Vector<>();
					sdial.setDefaultVals(String.valueOf(Sum),
							SelectPersonid, ShowDetail,
							objs.GetDateobj("fakdate").getValue(),
							SelectPersonName, String.valueOf(naghd),
							String.valueOf(discount));
					sdial.FormType=0;
					sdial.ShowDialog(gh_showreciept.this, "ثبت رسید");
				}else{GlobalVar.ShowDialogm(this,"هشدار","شما می بایست حداقل یک خدمت را انتخاب فرمایید");}
			}else{GlobalVar.ShowDialogm(this,"هشدار","لطفا یک طرف حساب انتخاب فرمایید");}
			}catch(Exception ex){GlobalVar.ShowDialogm(this,"",ex.getMessage());}
		}
			break;
		case R.id.item2:
		{
			Intent ind = new Intent(this, par_kalacatalog.class);
			startActivity(ind);
		}
			break;
		// Resets Par_GlobalData.Selectid to "-1" and IsEdit to false before opening
		// par_addnewproduct, so no earlier selection is carried into it.
		case R.id.item3:{Par_GlobalData.Selectid="-1";Par_GlobalData.IsEdit=false;par_addnewproduct so=new par_addnewproduct();so.ShowDialog(this, "افزودن کالای جدید");}
			break;
		case R.id.item4:
		{
			// The static position is reset before fast_faktor starts, so that screen does not
			// reuse an earlier value.
			fast_faktor.position=0;
			Intent ind = new Intent(this, fast_faktor.class);
			startActivity(ind);
		}
			break;
		default:
			break;
		}
		return true;
	}
	/**
	 * A value that is blank after GlobalVar.Getcleanst and trim yields 0; otherwise it is parsed
	 * as a long. For example, "" gives 0, and text that is not a whole number throws
	 * NumberFormatException.
	 */
	public static Long GetCleannumber(String val)
	{
		return GlobalVar.Getcleanst(val).trim().equals("")?0:Long.parseLong(GlobalVar.Getcleanst(val).trim());
	}
	/**
	 * Reads every detail row of one receipt, doubling single quotes in the id inside the SQL
	 * literal. Each row's values are appended in the column order that onCreate defines for
	 * ShowDetail.
	 */
	public static void fillkalasdetail(String Fakid) {
		DataTable dt = Par_GlobalData.LoadTableSql("fakdetails_tbl",
				"SELECT * FROM fakdetails_tbl WHERE fakid='" + (Fakid == null ? null : Fakid.replace("'", "''")) + "'",
				false);
		if (GlobalParmeters.faktype == 6);
		int i=0;
		for (i=0;i<dt.getCount();i++) {
			Vector<String> rw = new Vector<String>();
			rw.add(Par_GlobalData.Getkalabyid(dt.GetRecValue("kalaid", i).trim(),"name"));
			rw.add(dt.GetRecValue("cost", i));
			rw.add(String.valueOf(GetCleannumber(dt.GetRecValue("sumsood", i))));
			rw.add(dt.GetRecValue("count", i));
			// The row total is count times (cost minus the per-unit discount), then formatted by
			// StrTopart. For example, count 2.5, cost 1000 and sumsood 100 give 2.5 × 900 =
			// 2250.0.
			rw.add(GlobalVar.StrTopart(String.valueOf((Double.parseDouble(dt.GetRecValue("count", i))*(
					(Long.parseLong(GlobalVar.Getcleanst(dt.GetRecValue("cost", i))))-
					GetCleannumber(dt.GetRecValue("sumsood", i))
					)))));
			rw.add(dt.GetRecValue("kalaid", i));
			rw.add(dt.GetRecValue("barcode", i));
			ShowDetail.isShowToast=false;
			ShowDetail.AddRecord(rw);
		}
		ShowDetail.tableshowNum=1000;
		ShowDetail.shownum=1000;
		
		// The table is appended to kalalist, and the totals are then recomputed from the rows just
		// added.
		kalalist.addView(ShowDetail.GetTable());
		isfirstload = false;
		CalcSum();
	}

	/**
	 * Totals are recomputed from scratch over all ShowDetail rows. With a long on the left of +=,
	 * each cost×count product is added as a double and the result is truncated back to long.
	 */
	public static void CalcSum()
	{
		Sum=0;
		discount=0;
		double aghlam=0;
		for(int i=0;i<ShowDetail.Records.size();i++)
		{
			// For example, cost 1000 with count 1.5 adds 1500 to Sum; a sumsood of 100 on the same
			// row adds 150 to discount.
			Sum+=Long.parseLong(GlobalVar.Getcleanst(ShowDetail.GetFieldValH("cost", i)))* Double
					.parseDouble(GlobalVar.Getcleanst(ShowDetail.GetFieldValH("count", i)));
			
			discount+=GetCleannumber(ShowDetail.GetFieldValH("sumsood", i)) * Double
					.parseDouble(GlobalVar.Getcleanst(ShowDetail.GetFieldValH("count", i)));
			try
			{
				// Rows whose Metraj is not 1 add their count to aghlam. Rows where it is 1, or is
				// missing or unparsable, add just 1. For example, count 3 with Metraj 0 adds 3.
				if(Double.parseDouble(ShowDetail.GetFieldValH("Metraj", i))!=1)
				{
					aghlam+=Double.parseDouble(ShowDetail.GetFieldValH("count", i));				
				}
				else
				{aghlam+=1;}
			}catch(Exception ex){aghlam+=1;}
		}
		// With the example row above, naghd = 1500 − 150 = 1350.
		naghd=Sum-discount;
		// The label shows naghd formatted by StrTopart, followed by the row count and the aghlam
		// total with GetcleanStrwithoutdot applied.
		SumTXT.setText(GlobalVar.StrTopart(String.valueOf(naghd))+" تعداد ردیف:"+String.valueOf(ShowDetail.Records.size())+" تعداد اقلام:"+GlobalVar.GetcleanStrwithoutdot(String.valueOf(aghlam)));
		SumTXT.setGravity(Gravity.LEFT);
	}
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.gh_faktor);
		// faktype 7 sets isBargashti and is reset to 0, so the title selection below handles it as
		// type 0.
		if(GlobalParmeters.faktype== 7)
	{
		isBargashti=true;
		GlobalParmeters.faktype=0;
	}
		else
		{isBargashti=false;}
		LinearLayout layout = (LinearLayout) findViewById(R.id.par_newfak_Toplayout);
		Button par_fak_barcode= (Button)findViewById(R.id.par_fak_barcode);
		// The barcode button is both hidden and shrunk to zero size, so it takes no room in the
		// layout.
		if(!GlobalParmeters.IsBarcode)
		{
		 par_fak_barcode.setVisibility(Button.INVISIBLE);
		 par_fak_barcode.setLayoutParams(new LinearLayout.LayoutParams(0,0));
		}
		// Locks the activity to its current orientation (0 is landscape, 1 portrait). Otherwise
		// rotating the device would recreate it and rerun all of onCreate.
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			this.setRequestedOrientation(0);	
		}
		else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			this.setRequestedOrientation(1);
		}
		PersonView = new MygridView();
		
		ShowDetail= new MygridView();
		
		isfirstload = true;
		ShowDetail.isscrol = false;
		ShowDetail.tableshowNum = 1000;
		// CalcSum and fillkalasdetail look fields up by these names (cost, count, sumsood,
		// Metraj), and fillkalasdetail fills rows in this column order.
		ShowDetail.AddColumn("name", "عنوان خدمات",TextTypes.text, true);
		ShowDetail.AddColumn("cost", "قیمت هر متر/عدد",TextTypes.text, true);
		ShowDetail.AddColumn("sumsood", "تخفیف",TextTypes.text, true);
		ShowDetail.AddColumn("count", "متراژ/تعداد",TextTypes.text, true);
		ShowDetail.AddColumn("sumcost", "مجموع",TextTypes.text, true);
		ShowDetail.AddColumn("id", "شناسه",TextTypes.text, false);
		ShowDetail.AddColumn("barcode", "بار کد",TextTypes.text, false);
		ShowDetail.AddColumn("Metraj", "متراژ",TextTypes.text, false);
		ShowDetail.isEnter=false;
		MygridView.GviewType = gridtype.Table; 
		if (GlobalParmeters.faktype == 6);
		ShowDetail.Addnew(false, true, false, false, false, "gh_FakDetail","","حذف","", 0, this);
		Titlelbl = (TextView) findViewById(R.id.par_newfak_titlelbl);
		PersonTitlelbl = (TextView) findViewById(R.id.par_newfak_PersonTitle);
		KalaTitlelbl = (TextView) findViewById(R.id.par_newfak_KalasTitle);
		PersonSelect = (TextView) findViewById(R.id.par_newfak_personselect);
		SumTXT= (TextView) findViewById(R.id.par_newfak_sumTXT);
		SumTXT.setText("0");
		TopLayout =(LinearLayout) findViewById(R.id.par_newfak_Toplayout);
		kalalist=(LinearLayout) findViewById(R.id.par_newfak_faklist);
		LinearLayout.LayoutParams Params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		kalalist.setLayoutParams(Params);
		objs.SetMainLayout(TopLayout);
		
		// The fakdate field defaults to today's date from GlobalVar.GetDate. ValidateForm checks
		// it, and registration sends its value to the dialog.
		objs.Adddate(this, "fakdate", "تاریخ222:", "fakdate");
		objs.GetDateobj("fakdate").Setvalue(GlobalVar.GetDate());
		Titlelbl.setTypeface(GlobalVar.GetFont(this));
		Titlelbl.setTextSize(SysProp.textsize);
		
		if (GlobalParmeters.faktype == 0)
			Titlelbl.setText("دریافت از مشتری");
		else if (GlobalParmeters.faktype == 2)
			Titlelbl.setText("فاکتور فروش");
		else if (GlobalParmeters.faktype == 3)
			Titlelbl.setText("برگشت از خرید");
		else if (GlobalParmeters.faktype == 4)
			Titlelbl.setText("برگشت از فروش");
		else if (GlobalParmeters.faktype == 5)
			Titlelbl.setText("فاکتور ضایعات");
		else if (GlobalParmeters.faktype == 6)
			Titlelbl.setText("رسید تحویل");
		
		PersonTitlelbl.setTypeface(GlobalVar.GetFont(this));
		PersonTitlelbl.setTextSize(SysProp.textsize);
		PersonTitlelbl.setText("لطفا یکی از طرف های حساب زیر را انتخاب فرمایید");
		SabtBTN =(Button)findViewById(R.id.par_moyinedit_addmoyin);
		SabtBTN.setTypeface(GlobalVar.GetFont(this));
		SabtBTN.setTextSize(SysProp.btnsize);
		SabtBTN.setText("ثبت رسید");

		KalaTitlelbl.setTypeface(GlobalVar.GetFont(this));
		KalaTitlelbl.setTextSize(SysProp.textsize);
		KalaTitlelbl.setText("لیست خدمات:");

		PersonSelect.setTypeface(GlobalVar.GetFont(this));
		PersonSelect.setTextSize(SysProp.textsize+2);
		PersonSelect.setText("نام طرف حساب:");
		
		PLayout = (LinearLayout) findViewById(R.id.par_newfak_personsLayout);
		KLayout = (LinearLayout) findViewById(R.id.par_newfak_kalasLayout);
		
		Psearch= (EditText) findViewById(R.id.par_newfak_searchpTXT);
		Ksearch=(EditText) findViewById(R.id.par_newfak_searchkala);
		
		// For faktype 6 with Showkala false, the service list, its title and its search box are
		// hidden. The zero-size layout params are queued with post, so they apply after onCreate
		// returns. Every other case loads the service list.
		if (GlobalParmeters.faktype == 6)
		{
			if(!Showkala)
			{
				KLayout.setVisibility(ScrollView.INVISIBLE);	
				KalaTitlelbl.post(new Runnable() {
				    @Override
				    public void run() {
				    	KalaTitlelbl.setLayoutParams(new LinearLayout.LayoutParams(0,0));
				    }
				});
				KalaTitlelbl.setVisibility(TextView.INVISIBLE);
				Ksearch.setVisibility(EditText.INVISIBLE);
				Ksearch.post(new Runnable() {
				    @Override
				    public void run() {
				    	Ksearch.setLayoutParams(new LinearLayout.LayoutParams(0,0));
				    }
				});
			}
			else
			{
				LoadKalas(this, "");			
			}		
		}
		else
		{LoadKalas(this, "");
		}
		
		// If a person was preset, the person list, its title and its search box are hidden and
		// collapsed the same way, and the label is filled from the preset.
		if (!SelectPersonid.trim().equals("-1"))
		{
			PLayout.setVisibility(ScrollView.INVISIBLE);		
			PersonTitlelbl.post(new Runnable() {
			    @Override
			    public void run() {
			    	PersonTitlelbl.setLayoutParams(new LinearLayout.LayoutParams(0,0));
			    }
			});
			PersonTitlelbl.setVisibility(TextView.INVISIBLE);
			Psearch.setVisibility(EditText.INVISIBLE);
			Psearch.post(new Runnable() {
			    @Override
			    public void run() {
			    	Psearch.setLayoutParams(new LinearLayout.LayoutParams(0,0));
			    }
			});
			SetSelectPerson(SelectPersonid, SelectPersonName);
		}
		else
		{
			// With no person preset, Persons_tbl is listed with Psearch as its search box on the
			// name column.
			PersonView.Addnew(false, false, false, false, false, "gh_faktorpersons","","","", 0,this);
			PersonView.LoadDataTable("Persons_tbl", (Vector)null);
			PersonView.AddSearchText(this, "name", Psearch, searchTextType.button);
			PLayout.addView(PersonView.GetTableButton(this, "name"));
		}
		// Loads the stored rows, then takes the counterparty from the details. Exceptions are
		// swallowed, so a failed load leaves whatever rows were already added.
		if (!"-1".equals(Fakid))
		try
		{
			fillkalasdetail(Fakid.trim());
			Par_GlobalData.Getfakbyid(Fakid.trim(), "sanadnum");
			String pid=Par_GlobalData.GetPersonidFromdetail(Fakid.trim(), "personid");
			SetSelectPerson(pid, Par_GlobalData.Getpersonbyid(pid, "name"));
		}catch(Exception ex){}
		// Registration is attempted right after setup. With a valid date, a chosen person and at
		// least one row, the dialog opens at once; otherwise a warning appears, for example when
		// no person is preset.
		try
		{
			if (ValidateForm(this))
			{
				if (!SelectPersonid.trim().equals("-1"))
				{
					if(ShowDetail.Records.size()>0)
					{
						gh_RegFak_dialog sdial = new gh_RegFak_dialog();
					sdial.Kharjchecks = new Vector<>();
					sdial.setDefaultVals(String.valueOf(Sum),
							SelectPersonid, ShowDetail,
							objs.GetDateobj("fakdate").getValue(),
							SelectPersonName, String.valueOf(naghd),
							String.valueOf(discount));
							sdial.FormType=0;	
						sdial.ShowDialog(gh_showreciept.this, "ثبت فاکتور");
					}
					else{GlobalVar.ShowDialogm(this,"هشدار","شما می بایست حداقل یک کالا در فاکتور انتخاب فرمایید"+Fakid);}
				}
				else{GlobalVar.ShowDialogm(this,"هشدار","لطفا یک طرف حساب انتخ222اب فرمایید");}
			}
		}catch(Exception ex){GlobalVar.ShowDialogm(this,"",ex.getMessage());}
	}
	/**
	 * Only the fakdate field is checked. An invalid date shows a warning and returns false, which
	 * skips the registration attempt in onCreate.
	 */
	boolean ValidateForm(Activity  contx){
	boolean result=true;
		if(!objs.GetDateobj("fakdate").IsValidDate())
		{
			GlobalVar.ShowDialogm(contx,"هشدار", "تاریخ وارد شده معتبر نمی باشد");
			result=false;
		}
		
		return result;
	}
 }
