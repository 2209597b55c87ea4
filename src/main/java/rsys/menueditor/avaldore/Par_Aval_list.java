/*
 * Shows one data table as an on-screen grid, either as a full activity or inside an alert dialog,
 * and can export it to an HTML file for printing. The list that is built depends on the shared
 * Par_GlobalData.ListTableName, and for invoice and check lists it also depends on the
 * GlobalParmeters flags. SetContent finds the views, sets the add button and title, and then calls
 * the static RefreshForm. RefreshForm rebuilds Gview, and the print and sort menu items read Gview
 * later. The static view, context and title fields are shared by every instance, so the last
 * SetContent call decides where RefreshForm draws.
 */
package rsys.menueditor.avaldore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;

import dialogs.par_sortdialog;

import enums.gridtype;
import enums.searchTextType;

import forms.par_addvahed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

public class Par_Aval_list extends Activity {

	Button AddBtn;
	/**
	 * Mlist, contex and searchTXT are set by SetContent and read by the static RefreshForm, so
	 * RefreshForm cannot run before SetContent has been called once.
	 */
	static LinearLayout Mlist;
	static Context contex;
	static EditText searchTXT;
	/**
	 * A new grid is created on each RefreshForm. GenerateDetail and the sort dialog work on
	 * whichever grid is current at the time.
	 */
	public static MygridView Gview;
	/**
	 * Chooses whether myfindViewById searches the dialog or the activity. onCreate resets it to
	 * false and ShowDialog sets it to true.
	 */
	public static Boolean Isdialog = false;
	AlertDialog AlertD;
	/**
	 * When isfak is true, the checks list is narrowed to rows whose fakid equals FakId. Otherwise
	 * only checks with an empty fakid are listed.
	 */
	public static String FakId ;
	public static boolean isfak = false;


	Activity myact;

	/**
	 * Writes one header row of column titles, then one row per record, by filling the Middle
	 * template's <width> and <val> placeholders. Each row is appended to the writer as soon as it
	 * is built.
	 */
	public void GenerateDetail(String Middle,FileWriter writer) throws IOException
	{
		String Temp = "";
		
		// Counts the visible columns. If none are visible, 980/0 throws ArithmeticException, which
		// the caller's catch absorbs, so htmlGenerated stays false.
		int rowcount = 0;
		for (int l = 0; l < Gview.Columns.size(); l++) {
			if(Gview.Columns.get(l).isView)
			{
				rowcount++;
			}
		}
		
		// the 980 px table width is shared evenly among the visible columns
		String width = String.valueOf(980/rowcount);
		
		Temp = Temp + "<tr>";
		// Columns are written from last to first. The data rows below use the same order, so the
		// cells line up under their titles.
		for (int l = Gview.Columns.size()-1 ; l > -1; l--) {
			if(Gview.Columns.get(l).isView)
			{
				Temp = Temp + Middle.replace("<width>", width).replace("<val>", Gview.Columns.get(l).Title);
			}
		}
		Temp = Temp + "</tr>";

		writer.append(Temp);
		Temp = "";
		for (int i = 0; i < Gview.Records.size(); i++) {
			Temp = Temp +  "<tr>";
			for (int l = Gview.Columns.size()-1; l > -1; l--)  {
				if(Gview.Columns.get(l).isView)
				{
					Temp  = Temp + Middle.replace("<width>", width).replace("<val>", Gview.GetFielVal(i, l));
				}
			}
			Temp = Temp +  "</tr>";
			writer.append(Temp);
			Temp = "";
		}



	}
	/**
	 * Set to true only at the very end of a successful GenerateHtmlCode. The print thread checks
	 * it before printing.
	 */
	private boolean htmlGenerated=false;

	/**
	 * Builds the file as header, detail rows and footer in the FolderName directory on external
	 * storage. Any failure leaves htmlGenerated false and is otherwise silent.
	 */
	public void GenerateHtmlCode(int type, String FolderName, String sFileName)
	{
		htmlGenerated=false;
		try
		{
			File root = new File(Environment.getExternalStorageDirectory(), FolderName);

			if (!root.exists()) {
				root.mkdirs(); 
			}


			File gpxfile = new File(root, sFileName);
			// The old file is deleted and recreated so that the appending writer starts from an
			// empty file.
			if(gpxfile.exists())gpxfile.delete();

			gpxfile.createNewFile();

			FileWriter writer = new FileWriter(gpxfile,true);
			try {

			String Header = "";
			String footer = "";
			String Middle ="";
			// Types 0 and 1 read the same three assets. Any other type leaves all three templates
			// empty, so no rows reach the file.
			if (type == 0) {
				Header = Par_GlobalData.ReadassetFile("repA41.php",this);
				footer = Par_GlobalData.ReadassetFile("repA43.php", this);
				Middle = Par_GlobalData.ReadassetFile("row.php",this);
			}
			else if( type == 1)
			{
				Header = Par_GlobalData.ReadassetFile("repA41.php",this);
				footer = Par_GlobalData.ReadassetFile("repA43.php", this);
				Middle = Par_GlobalData.ReadassetFile("row.php",this);


			}

			// The static title is set by SetContent or RefreshForm. If it is still null, replace
			// throws NullPointerException, which is caught, and the file is not marked as
			// generated.
			Header = Header.replace("<faktitle>", title);
			Header = Header.replace("<date>", GlobalVar.getPartDate(GlobalVar.GetDate()));
			writer.append(Header);
			GenerateDetail(Middle, writer);

			writer.append(footer);

			writer.flush();
			} finally {
				writer.close();
			}
			htmlGenerated=true;
		}
		catch(Exception E)
		{
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.print, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
			switch (item.getItemId()) {
			case R.id.item1:

				// Generation, the font copy and printing all run on a worker thread. The worker
				// dismisses the progress dialog when it is done.
				final ProgressDialog pd = ProgressDialog.show(this,"","در حال آماده سازی نسخه چاپی...",true);
				pd.show();
				Thread trd = new Thread(new Runnable() {

					@Override
					public void run() {
						GenerateHtmlCode(0,"parminprint","repa4.htm");
						try {
							// The font is copied next to the HTML file in the same folder. A
							// failed copy is only logged, and printing still goes ahead.
							GlobalVar.copyFileFromAssets(Par_Aval_list.this, "BNazanin.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BNazanin.ttf");
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(htmlGenerated)
							GlobalParmeters.Printing("repa4.htm",Par_Aval_list.this);
						pd.dismiss();
					}
				});
				trd.start();

				break;
			case R.id.item2:
				par_sortdialog dial = new par_sortdialog();

				dial.ShowDialog(this, "مرتب سازی", Gview);
				break;
			case R.id.item3:
				// GviewType is static on MygridView, so RefreshForm must rebuild the grid for the
				// new layout to show.
				MygridView.GviewType = gridtype.Table;
				RefreshForm();
				break;
			case R.id.item4:
				MygridView.GviewType = gridtype.multirow;
				RefreshForm();
				break;
			default:
				break;
			}
		



		return true;
	}

	public void Dowork()
	{
		
	}



	/**
	 * The Handler is created on the calling thread, so RefreshForm runs there once the worker
	 * sends its message. The worker dismisses the dialog right after sending, without waiting for
	 * the rebuild.
	 */
	public static void RefreshForm1()
	{
		final ProgressDialog pd = ProgressDialog.show(contex, "", 
				"اندکی صبر نمایید...", true);
		pd.show();
		final Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg)
			{
				RefreshForm();
			}
		};    
		Thread thd = new Thread(new Runnable() {
			public void run() {
				mHandler.sendEmptyMessage(0);
				pd.dismiss();
			}
		});
		thd.start();
	}

	/**
	 * Each call builds a fresh grid for ListTableName, loads the filtered rows, attaches the row
	 * actions and search, and replaces the contents of Mlist. contex, Mlist and searchTXT must
	 * already be set.
	 */
	public static void RefreshForm()
	{
		try {
			Gview = new MygridView();
			if(Par_GlobalData.ListTableName == "kala_tbl")
			{
				Criteria ct = new Criteria();
				ct.FieldName = "iscomposit";
				ct.Value = "0";
				ct.type = CriteriaType.same;
				Gview.LoadDataTable(Par_GlobalData.ListTableName,ct);
			}
			else if(Par_GlobalData.ListTableName == "checks_tbl")
			{
				Vector<Criteria> Crites = new Vector<Criteria>();
				Criteria ct = new Criteria();
				ct.FieldName = "Type";
			
				// The check Type filter is 0 when isGetCheck is true and 1 otherwise.
				if(GlobalParmeters.isGetCheck)
				{
					
					ct.Value = "0";
				}
				else
				{
				
					ct.Value = "1";
				}
				ct.type = CriteriaType.same;
				Crites.add(ct);

				if(isfak)
				{
					Criteria ct2 = new Criteria();
					ct2.FieldName = "fakid";
					ct2.Value = FakId;
					ct2.type = CriteriaType.same;
					Crites.add(ct2);
				}
				else
				{
					Criteria ct3 = new Criteria();
					ct3.FieldName ="fakid";
					ct3.Value = "";
					ct3.isNumber = false;
					ct3.type = CriteriaType.same;
					Crites.add(ct3);
				}

				Gview.LoadDataTable(Par_GlobalData.ListTableName,Crites);
			}
			else if(Par_GlobalData.ListTableName == "faktor_tbl" || Par_GlobalData.ListTableName == "kalatransaction_tbl" ||
					Par_GlobalData.ListTableName == "vaheds_tbl")
			{
				// faktype maps to the stored code as 1→"1", 2→"0", and 3..6→"2".."5". Each
				// recognised type also sorts by id descending and sets the title. Any other
				// faktype keeps "0" and adds no sort.
				String issell = "0";
				if(GlobalParmeters.faktype == 1)
				{
					Gview.addSort("id", "desc");
					issell = "1";
					title = "لیست فاکتور های خرید";	
				}
				else if(GlobalParmeters.faktype == 2)
				{
					Gview.addSort("id", "desc");
					issell = "0";
					title = "لیست فاکتور های فروش";
				}
				else if(GlobalParmeters.faktype == 3)
				{
					Gview.addSort("id", "desc");
					issell = "2";
					title = "لیست فاکتور های برگشت از خرید";
				}
				else if(GlobalParmeters.faktype == 4)
				{
					Gview.addSort("id", "desc");
					issell = "3";
					title = "لیست فاکتور های برگشت از فروش";
				}
				else if(GlobalParmeters.faktype == 5)
				{
					Gview.addSort("id", "desc");
					issell = "4";
					title = "لیست فاکتور های ضایعات";
				}
				else if(GlobalParmeters.faktype == 6)
				{
					Gview.addSort("id", "desc");
					issell = "5";
					title = "لیست پیش فاکتورها";
				}



				Criteria ct = new Criteria();
				ct.FieldName = "faktype";
				// For kalatransaction_tbl, the faktype filter comes from isSellFak ("0" when true,
				// "1" when false) instead of issell.
				if(Par_GlobalData.ListTableName == "kalatransaction_tbl") {
					if(GlobalParmeters.isSellFak)
					{
						ct.Value = "0";					
					}
					
					else
					{
						ct.Value = "1";					
					}
				}
				

				else
					ct.Value = issell;
				ct.isNumber = true;
				ct.type = CriteriaType.same;

				if(Par_GlobalData.ListTableName == "kalatransaction_tbl")
				{
					title = "گزارش ورود خروج کالا";
					Criteria ct2 = new Criteria();
					ct2.FieldName = "IsComposit";
					ct2.Value = GlobalParmeters.iscomposite;
					ct2.isNumber = true;
					ct2.type = CriteriaType.same;

					Vector<Criteria> Vt = new Vector<Criteria>();
					Vt.add(ct);
					Vt.add(ct2);
					
					DataTable dt = Par_GlobalData.LoadTable(
							"kalatransaction_tbl", true);

					// The AND filter keeps only rows that match both faktype and IsComposit.
					dt = dt.GetFilter(Vt,"AND");
					Gview.AddColumn("mainindex", "ردیف", TextTypes.number);
					Gview.AddColumn("kalaid", "نام کالا", TextTypes.text);
					
					Gview.AddColumn("count", "تعداد", TextTypes.number);
					Gview.AddColumn("kdate", "تاریخ", TextTypes.date);
					
					Gview.AddColumn("desc", "توضیحات", TextTypes.text);
					Gview.AddColumn("name", "نام طرف حساب", TextTypes.text);

					// Row i gets the index i+1, the kala name found by kalaid, the count, the
					// date, the invoice fdesc and the party name. If any lookup throws, that row
					// alone is dropped, because Record is added to the grid last.
					for (int i = 0; i < dt.getCount(); i++) {
						try {
							Vector<String> Record = new Vector<String>();
							Record.add(String.valueOf(i + 1));

							DataTable dt1 = Par_GlobalData.LoadTable(
									"kala_tbl", true);
							Criteria ct1 = new Criteria();
							ct1.FieldName = "id";
							ct1.Value = dt.GetRecValue("kalaid", i);
							ct1.type = CriteriaType.same;
							dt1 = dt1.GetFilter(ct1);
							Record.add(dt1.GetRecValue("name", 0));

							Record.add(dt.GetRecValue("count", i));
							Record.add(dt.GetRecValue("kdate", i));
							
							DataTable dt22 = Par_GlobalData.LoadTable(
									"faktor_tbl", true);
							Criteria ct3 = new Criteria();
							ct3.FieldName = "id";
							ct3.Value = dt.GetRecValue("fakid", i);
							ct3.type = CriteriaType.same;
							dt22 = dt22.GetFilter(ct3);
							Record.add(dt22.GetRecValue("fdesc", 0));
							
							DataTable dt2 = Par_GlobalData.LoadTable(
									"fakdetails_tbl", true);
							Criteria ct4 = new Criteria();
							ct4.FieldName = "fakid";
							ct4.Value = dt.GetRecValue("fakid", i);
							ct4.type = CriteriaType.same;
							dt2 = dt2.GetFilter(ct4);
							// A person name is looked up only when the first detail row's personid
							// is longer than 2 characters. Otherwise an empty string keeps the
							// record at six cells, matching the six columns.
							if(dt2.GetRecValue("personid", 0).length() > 2)
							{
								DataTable dt3 = Par_GlobalData.LoadTable(
										"Persons_tbl", true);
								Criteria ct5 = new Criteria();
								ct5.FieldName = "id";
								ct5.Value = dt2.GetRecValue("personid", 0);
								ct5.type = CriteriaType.same;
								dt3 = dt3.GetFilter(ct5);
								Record.add(dt3.GetRecValue("name", 0));
							}
							else
							{
								Record.add("");
							}

						
							Gview.AddRecord(Record);
							
						} catch (Exception e) {
						}

					}
				}
				else if(Par_GlobalData.ListTableName.trim().equals("vaheds_tbl"))
				{
					title = "لیست واحدها";
					Gview.AddColumn("mainindex", "ردیف", TextTypes.number);
					Gview.AddColumn("id", "شناسه واحد", TextTypes.text);
					Gview.AddColumn("name", "نام واحد", TextTypes.text);
					Gview.AddColumn("count", "تعداد یا مقدار در این واحد", TextTypes.number);

					// All unit rows are loaded without criteria, so the faktype criterion built
					// above is not used in this branch.
					DataTable dt = Par_GlobalData.LoadTable(
							"vaheds_tbl", true);
					for (int i = 0; i < dt.getCount(); i++) {
						Vector<String> Record = new Vector<String>();
						Record.add(String.valueOf(i + 1));
						Record.add(dt.GetRecValue("id", i));
						Record.add(dt.GetRecValue("name", i));
						Record.add(dt.GetRecValue("count", i));
						Gview.AddRecord(Record);
					}
				}
				else
				{
					Gview.LoadDataTable(Par_GlobalData.ListTableName,ct);
				}
			}
			else
			{
				// Any table not matched above is loaded with no filter.
				Gview.LoadDataTable(Par_GlobalData.ListTableName,(Vector<Criteria>) null);
			}

			// The flags and labels passed to Addnew differ per table. The ispishfaktor test comes
			// before the faktype 5 test, so a pre-invoice faktor_tbl list takes that branch
			// whatever faktype holds.
			if(Par_GlobalData.ListTableName == "kalatransaction_tbl")
			{
				Gview.Addnew(false, false, false, true, false, Par_GlobalData.ListTableName, "ویرایش",
						"حذف", "انتخاب", 0, contex);
			}
			else if(Par_GlobalData.ListTableName == "kala_tbl")
			{
				Gview.Addnew(true, true, true, true, false, Par_GlobalData.ListTableName, "ویرایش",
						"حذف","بررسی قیمت خرید و فروش" , 0, contex);
			}
			else if(GlobalParmeters.ispishfaktor && Par_GlobalData.ListTableName.equals("faktor_tbl")) {
				Gview.Addnew(true, true, false, true, false, Par_GlobalData.ListTableName, "تبدیل به فاکتور فروش",
						"حذف", "انتخاب", 0, contex);
			}
			else if(GlobalParmeters.faktype != 5 || !Par_GlobalData.ListTableName.equals("faktor_tbl")) {
				Gview.Addnew(true, true, false, true, false, Par_GlobalData.ListTableName, "ویرایش",
						"حذف", "انتخاب", 0, contex);
			}
			else
			{
				Gview.Addnew(false, true, false, true, false, Par_GlobalData.ListTableName, "ویرایش",
						"حذف","انتخاب" , 0, contex);
			}

			// The search box filters the grid on its name field.
			Gview.AddSearchText((Activity)contex, "name",  searchTXT,searchTextType.list);
			// The old grid is removed first, so repeated refreshes replace the grid instead of
			// stacking new ones.
			Mlist.removeAllViews();
			Mlist.addView(Gview.GetTable());
		} catch (Exception e) {
			
			// Any exception is shown in a dialog with its message. If it happens before the views
			// are swapped, Mlist keeps the previous grid.
			GlobalVar.ShowDialogm(contex, "", e.getMessage());
		}
		
	}


	/**
	 * Views are looked up through myfindViewById, so the same setup works for the activity and for
	 * the dialog. In dialog mode, AlertD and Isdialog must be set before this is called.
	 */
	public void SetContent(Context cont)
	{
		Mlist = (LinearLayout) myfindViewById(R.id.par_kharjecheck_content);
		searchTXT = (EditText) myfindViewById(R.id.par_kharjecheck_ASearchTXT);
		AddBtn = (Button) myfindViewById(R.id.par_kharjecjeck_addbtn);
		AddBtn.setTypeface(GlobalVar.GetFont(cont));
	AddBtn.setTextSize(SysProp.btnsize);
		// contex must be set before RefreshForm, which uses it for the row actions, the search box
		// and the error dialog.
		contex = cont;

		if(Par_GlobalData.ListTableName == "Persons_tbl")
		{
			title = "گزارش اشخاص";
			AddBtn.setText("افزودن شخص جدید");
		}
		else if(Par_GlobalData.ListTableName == "kala_tbl")
		{
			title = "'گزارش کالاها";
			AddBtn.setText("افزودن کالای جدید");
		}
		else if(Par_GlobalData.ListTableName == "faktor_tbl" || Par_GlobalData.ListTableName == "kalatransaction_tbl")
		{
			// These lists keep the button's layout space but hide it. Their title comes from
			// RefreshForm instead.
			AddBtn.setVisibility(android.view.View.INVISIBLE);
		}
		else if(Par_GlobalData.ListTableName == "accounts_tbl")
		{
			title = "گزارش حسابها"; 
			AddBtn.setText("افزودن حساب جدید");
		}
		else if(Par_GlobalData.ListTableName == "checks_tbl")
		{
			title = "گزارش جک ها";
			AddBtn.setText("افزودن چك جدید");
		}
		else if(Par_GlobalData.ListTableName == "vaheds_tbl")
		{
			title = "لیست واحدها";
			AddBtn.setText("افزودن واحد جدید");
		}

		// The grid is built before the add button gets its click handler.
		RefreshForm();

		AddBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// For each table, the shared IsEdit flag is cleared and then the matching add form
				// is opened. Tables not listed here do nothing on click.
				if(Par_GlobalData.ListTableName == "Persons_tbl")
				{
					Par_GlobalData.IsEdit = false;
					Intent ind = new Intent(Par_Aval_list.this, Par_AddPerson.class);

					startActivity(ind);
				}
				else if(Par_GlobalData.ListTableName == "vaheds_tbl")
				{
					Par_GlobalData.IsEdit = false;
					Intent ind = new Intent(Par_Aval_list.this, par_addvahed.class);

					startActivity(ind);
				}
				else if(Par_GlobalData.ListTableName == "kala_tbl")
				{
					Par_GlobalData.IsEdit = false;
					Intent ind = new Intent(Par_Aval_list.this, Par_AddKala2.class);
					startActivity(ind);
				}
				else if(Par_GlobalData.ListTableName == "accounts_tbl")
				{
					Par_GlobalData.IsEdit = false;
					Intent ind = new Intent(Par_Aval_list.this, Par_AddAccounts2.class);
					startActivity(ind);
				}
				else if(Par_GlobalData.ListTableName == "checks_tbl")
				{
					Par_GlobalData.IsEdit = false;
					// In dialog mode, the check form opens as a dialog on contex instead of as a
					// new activity.
					if(Isdialog)
					{
						Par_AddChecks2 ch = new Par_AddChecks2();
						ch.ShowDialog(contex, "ثبت چك");
					}
					else
					{
						Intent ind = new Intent(Par_Aval_list.this, Par_AddChecks2.class);
						startActivity(ind);
					}
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.par_persons_list);
		// Reset because an earlier ShowDialog may have left the shared flag set to true.
		Isdialog = false;
		
			// Registers the fdesc column property for faktor_tbl before SetContent builds the
			// grid.
			Par_GlobalData.InsertTableProp("faktor_tbl", "fdesc", "توضیحات", 1, "faktordesc", 1,null,null,null );
		
			
		SetContent(this);
	}
	/**
	 * Shared by every instance. The HTML header's <faktitle> is filled from it.
	 */
	static String title;
	/**
	 * The dialog is shown before SetContent because AlertDialog views can only be found once the
	 * dialog is created. Isdialog is set in between, so that the lookups search the dialog.
	 */
	public void ShowDialog(Context Contx, String Title) {
		View viewDial = LayoutInflater.from(Contx).inflate(R.layout.par_persons_list, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
		builder.setTitle(Title);
		AlertD = builder.setView(viewDial).create();

		AlertD.show();
		Isdialog = true;
		SetContent(Contx);
		
	}

	// in dialog mode the views live in the dialog, not in the activity
	public View myfindViewById(int id)
	{

		return Isdialog? AlertD.findViewById(id) : findViewById(id);
		
		
	}
}
