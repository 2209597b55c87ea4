/*
 * Runs the app's main menu screen. onCreate settles the licence tier (GlobalParmeters.ActiveType),
 * shows the trial, login and registration prompts, and wires seven buttons. Each button handler
 * builds a list dialog, and the tapped index picks the target screen or dialog. Most branches
 * first pass a numbered GlobalParmeters.CheckPermission and a tier test that compares
 * Par_GlobalData.CountRooznameh() with GlobalParmeters.sanadlimits. Targets are configured through
 * static fields on GlobalParmeters, Par_GlobalData and the target classes, so each branch sets
 * those fields before startActivity or ShowDialog. Leaving goes through ExitApp and Dobackup,
 * which close Par_GlobalData.MainDatabase before finish.
 */
package rsys.menueditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.DownloadTask;
import classes.GlobalParmeters;
import classes.MyLocationListener;

import dialogs.kardexkala;
import dialogs.par_CloseDore;
import dialogs.par_dial_soodrep;
import dialogs.par_moyinOptions;
import dialogs.par_moyinedit;
import dialogs.par_option;
import dialogs.par_registerdialog;
import dialogs.par_sooddate;
import dialogs.par_tarazdate;
import dialogs.par_tarazdial;

import forms.loginform;

import belbenix.Par_hessabdariautomatic;
import belbenix.par_daftarrooznameh;
import belbenix.par_sanaddastilist;
import belbenix.par_vosoolcheck;

import java.util.ArrayList;
import java.util.Vector;

import listviews.bankslist;
import listviews.par_grouplist;
import listviews.par_listview;

import payroll.par_decrease;
import payroll.par_loan;
import payroll.selectperson_payroll;

import product.compositlist;

import rsys.menueditor.Faktor.par_addFaktor;
import rsys.menueditor.Report.par_acd;
import rsys.menueditor.Report.par_backup;
import rsys.menueditor.avaldore.Par_Aval_list;

/**
 * Most of the shared state this activity uses is static on other classes, not kept here. onCreate
 * also stores this instance in GlobalParmeters.mainactivity and GlobalParmeters.MContext.
 */
public class Par_Main extends Activity {

	/**
	 * Bound in onCreate to the view with id main_devicescan, not to an id carrying its own name.
	 * It opens the invoice menu.
	 */
	private Button main_faktorbtn;
	
	/**
	 * Filled by findViewById in onCreate. main_aboat only gets a typeface there; no listener is
	 * attached to it in this class.
	 */
	Button main_enterdatabtn;
	Button main_hessabdaribtn;
	Button main_reportbtn;
	Button main_propertisbtn;
	Button main_activebtn;
	Button main_exitbtn;
	Button main_aboat;
	/**
	 * Written by the background thread in DoUpdate2 and read later by mHandler on the main thread.
	 * It holds the server reply split on '~': [0] is compared with the installed version, [1] is
	 * opened as a Uri, and [2] is appended to the prompt text.
	 */
	String[] UpMess;
/**
 * Title text view. onCreate sets its size, colour and font, and nothing else here changes it.
 */
private TextView partitle;
	@Override
	public void onBackPressed() {
		ExitApp();
	}
	
	
	/**
	 * Builds a four-entry payroll list dialog and routes the tapped index to a screen or person
	 * picker. Unlike most menus in this class, it has no tier check of its own; payroll() performs
	 * that before calling it.
	 */
	public void DoPayroll()
	{
		ArrayList<String> options=new ArrayList<String>();
		options.add("تعریف فرمول کسورات و اضافات");
		options.add("وام");
		options.add("ثبت کسری و یا اضافه برای هر فرد");
		options.add("صدور فیش حقوقی");
		ArrayAdapter <String> adapter=new ArrayAdapter<String>(this,android.R.layout.select_dialog_item,options);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("حقوق دستمزد");
		builder.setAdapter(adapter, new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only index 0 passes a permission check (id 12, the same id the automatic
				// accounting entry uses). Indices 1 to 3 open without one at this level.
				if (which==0 && GlobalParmeters.CheckPermission(12, Par_Main.this)) {
					Intent ind=new Intent(Par_Main.this, par_decrease.class);
					startActivity(ind);
				}
				else if (which==1) {
					Intent ind=new Intent(Par_Main.this, par_loan.class);
					startActivity(ind);
				}
				else if(which==2)
				{
					// A fresh selectperson_payroll is created each time, and nextpage is set
					// before ShowDialog. Index 2 passes 0 and index 3 passes 1, which is how the
					// two entries that share this dialog are told apart.
					selectperson_payroll sp=new selectperson_payroll();
					sp.nextpage=0;
					sp.ShowDialog(Par_Main.this, "انتخاب شخص");
				}
				else if(which==3)
				{
					selectperson_payroll sp=new selectperson_payroll();
					sp.nextpage=1;
					sp.ShowDialog(Par_Main.this, "انتخاب شخص");
				}
			}
		});
		builder.show();
	}
	/**
	 * Holds the last text entered in the activation prompt. It is read only inside that prompt's
	 * positive button.
	 */
	private String m_Text = "";
	/**
	 * Asks for a payroll activation code in a password-style field. On a match it writes the code
	 * to payroll.db in the parmindata folder through GlobalVar.generateNewNoteOnSD, then opens
	 * DoPayroll. Any other input shows a two-second toast and nothing is stored.
	 */
	public void ShowPayrolActiveCode()
	{
		  AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
	        builder1.setTitle("کد فعال سازی سیستم حقوق دستمزد را وارد نمایید.");
	        final EditText input = new EditText(this);
	        input.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
	        builder1.setView(input);
	        

	        builder1.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                m_Text = input.getText().toString();
	                // The input is trimmed before the comparison, so leading or trailing spaces do
	                // not cause a mismatch.
	                if (m_Text.trim().equals("852369456")) {
	                    GlobalVar.generateNewNoteOnSD("payroll.db", m_Text,"parmindata");
	                    DoPayroll();
	                }
	                else
	                    GlobalVar.Showtoast(Par_Main.this, 2000, "کد فعال سازی نامعتبر است");
	            }
	        });
	        builder1.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.cancel();
	            }
	        });

	        builder1.show();
	}
	/**
	 * Opens payroll only after two gates. The first is the tier gate: when the document count is
	 * above sanadlimits, ActiveType must be at least 4. For example, if sanadlimits were 20, 15
	 * documents pass at any tier, but 21 documents with ActiveType 3 get the upgrade prompt and
	 * return early. The second gate is permission 40.
	 */
	public void payroll(View V)
	{
		if (Par_GlobalData.CountRooznameh() >GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType<4) {
			GlobalParmeters.ShowActivetypeErr(this, "شما امکان دسترسی به این قسمت را ندارید حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد نسخه ی پلاتین است.آیا مایل به فعال سازی هستید؟");
		    return;
		}
		
		if (GlobalParmeters.CheckPermission(40, this))
		{
			
				DoPayroll();
			
		}
	}
	
	/**
	 * Asks whether to back up before leaving. Both buttons close MainDatabase and finish the
	 * activity. Dismissing the dialog without pressing a button triggers neither, so the activity
	 * stays open with the database still open.
	 */
	public void Dobackup()
	{
		
		DialogInterface.OnClickListener dialogClickListener1 = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	par_backup bk=new par_backup();
		        	// The backup runs before the close, so par_backup works while the database is
		        	// still open.
		        	bk.InsertFile(Par_Main.this);
		        	Par_GlobalData.MainDatabase.close();
				     finish();
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
					     Par_GlobalData.MainDatabase.close();
					     finish();
		            break;
		        }
		    }
		};

		new AlertDialog.Builder(this).setMessage("آیا مایلید از اطلاعات خود پشتیبان تهیه فرمایید؟").setPositiveButton("بله", dialogClickListener1)
		    .setNegativeButton("خیر", dialogClickListener1).show();

	}
	
	/**
	 * Handles three cases. When not logged in, it goes straight to the backup prompt. When logged
	 * in and not locked, it first clears IsLogin, so the network-mode check in onCreate sends the
	 * next start to loginform. When Par_GlobalData.islock is set, it only shows a wait message:
	 * nothing is closed and IsLogin is kept.
	 */
	public void ExitApp()
	{
		if (!GlobalParmeters.IsLogin) {
			   Dobackup();
		}
		else
		{  if (!Par_GlobalData.islock) {
			GlobalParmeters.IsLogin=false;
		    Dobackup();
		   }
		   else
		   {
			   GlobalVar.ShowDialogm(this, "پیام", "برنامه در حال همسان سازی اطلاعات می باشد اندکی بعد مجددا سعی نمایید");
		   }
		}
		
	}
	
	// Makes sure the built-in banks exist in banks_tbl
	public void checkbank()
	{
		// The table is loaded again before each id check, so every GetFilter sees rows inserted by
		// the step before it.
		DataTable dt=Par_GlobalData.LoadTable("banks_tbl", true);
		Criteria ct=new Criteria();
		 ct.FieldName="id";
		 ct.Value="21";
		 ct.type=CriteriaType.same;
		// Ids 21 and 22 are inserted together, and only when id 21 is missing. If 21 already
		// exists but 22 does not, 22 is not added by this method. Ids 23 and 24 are each checked
		// and inserted on their own.
		if (dt.GetFilter(ct).getCount()<1) {
				// Each row is passed as a Vector of InstDbItem field/value pairs, here the id and
				// the bank name, to Par_GlobalData.InsertData.
				Vector <InstDbItem> Dts=new Vector<InstDbItem>();
				InstDbItem dt1=new InstDbItem();
				dt1.FieldName="id";
				dt1.FieldValue="21";
				Dts.add(dt1);
				InstDbItem dt11=new InstDbItem();
				dt11.FieldName="bankname";
				dt11.FieldValue="بانک مسکن";
				Dts.add(dt11);
				Par_GlobalData.InsertData(Dts, "banks_tbl");
				
				Vector <InstDbItem> Dts1=new Vector<InstDbItem>();
				InstDbItem dt12=new InstDbItem();
				dt12.FieldName="id";
				dt12.FieldValue="22";
				Dts1.add(dt12);
				InstDbItem dt13=new InstDbItem();
				dt13.FieldName="bankname";
				dt13.FieldValue="بانک کشاورزی";
				Dts1.add(dt13);
				Par_GlobalData.InsertData(Dts1, "banks_tbl");
			}
		// Reloaded so that the check for id 23 runs against the table as it stands after any
		// inserts of 21 and 22.
		dt=Par_GlobalData.LoadTable("banks_tbl", true);
		Criteria ct1=new Criteria();
		 ct1.FieldName="id";
		 ct1.Value="23";
		 ct1.type=CriteriaType.same;
		if(dt.GetFilter(ct1).getCount()<1)
		{
			Vector <InstDbItem> Dts=new Vector<InstDbItem>();
			InstDbItem dt1=new InstDbItem();
			dt1.FieldName="id";
			dt1.FieldValue="23";
			Dts.add(dt1);
			InstDbItem dt11=new InstDbItem();
			dt11.FieldName="bankname";
			dt11.FieldValue="موسسه آرمان";
			Dts.add(dt11);
			Par_GlobalData.InsertData(Dts, "banks_tbl");
		}
		// Same reload-then-filter step, for id 24.
		dt=Par_GlobalData.LoadTable("banks_tbl", true);
		Criteria ct2=new Criteria();
		 ct2.FieldName="id";
		 ct2.Value="24";
		 ct2.type=CriteriaType.same;
		 if(dt.GetFilter(ct2).getCount()<1)
		 {
			    Vector <InstDbItem> Dts=new Vector<InstDbItem>();
			    InstDbItem dt1=new InstDbItem();
			    dt1.FieldName="id";
			    dt1.FieldValue="24";
			    Dts.add(dt1);
			    InstDbItem dt11=new InstDbItem();
			    dt11.FieldName="bankname";
			    dt11.FieldValue="بانک حکمت ایرانیان";
			    Dts.add(dt11);
			    Par_GlobalData.InsertData(Dts, "banks_tbl");
        }
	}
	
	
	/**
	 * Invoice menu with six entries. Index 0 to 5 map to faktype 2, 1, 4, 3, 5, 6, with isSellFak
	 * true, false, false, true, true, true. Each entry also needs permission 1 to 6 in the same
	 * order.
	 */
	private View.OnClickListener main_faktorbtnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ArrayList<String> options=new ArrayList<String>();
			options.add("فاکتور فروش");
			options.add("فاکتور خرید");
			options.add("برگشت از فروش");
			options.add("برگشت از خرید");
			options.add("فاکتور ضایعات");
			options.add("پیش فاکتور");
			ArrayAdapter <String> adapter=new ArrayAdapter<String>(Par_Main.this,android.R.layout.select_dialog_item,options);
			AlertDialog.Builder builder = new AlertDialog.Builder(Par_Main.this);
			builder.setTitle("صدور فاکتور");
			builder.setAdapter(adapter, new OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// If CheckPermission fails, the else-if chain continues to the other index
					// tests. None of them match, so the tap does nothing.
					if (which==0 && GlobalParmeters.CheckPermission(1, Par_Main.this)) {
						// Trial version over its document limit: close the database and quit
						if(Par_GlobalData.CountRooznameh()>GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType==5)
						{
							Par_GlobalData.MainDatabase.close();
							finish();
						}
						else
						{
							// These static fields are shared by every branch. Each branch sets all
							// four, so nothing is left over from an earlier invoice type when
							// par_addFaktor starts.
							GlobalParmeters.ispishfaktor=false;
							par_addFaktor.Fakid="-1";
							GlobalParmeters.isSellFak=true;
							GlobalParmeters.faktype=2;
							Intent ind=new Intent(Par_Main.this, par_addFaktor.class);
							startActivity(ind);
						}
					}
					else if (which==1 && GlobalParmeters.CheckPermission(2, Par_Main.this)) {
						// Indices 0 and 1 have no tier upgrade prompt. They are blocked only when
						// a trial (ActiveType 5) is over the document limit, in which case the
						// database is closed and the activity finishes.
						if(Par_GlobalData.CountRooznameh()>GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType==5)
						{
							Par_GlobalData.MainDatabase.close();
							finish();
						}
						else
						{
						GlobalParmeters.ispishfaktor=false;
						par_addFaktor.Fakid="-1";
						GlobalParmeters.isSellFak=false;
						GlobalParmeters.faktype=1;
						Intent ind=new Intent(Par_Main.this, par_addFaktor.class);
						startActivity(ind);
						}
					}
					else if (which==2 && GlobalParmeters.CheckPermission(3, Par_Main.this)) {
						// Over the document limit, indices 2 and 3 need ActiveType 2 or higher.
						// Below 2, they show the upgrade prompt and return before any static field
						// is touched.
						if (Par_GlobalData.CountRooznameh() >GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType<2) {
							GlobalParmeters.ShowActivetypeErr(Par_Main.this, "شما امکان دسترسی به این قسمت را ندارید حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد نسخه ی نقره ای است.آیا مایل به فعال سازی هستید؟");
							return;
						}
						GlobalParmeters.ispishfaktor=false;
						par_addFaktor.Fakid="-1";
						GlobalParmeters.isSellFak=false;
						GlobalParmeters.faktype=4;
						Intent ind=new Intent(Par_Main.this, par_addFaktor.class);
						startActivity(ind);
					}
					else if (which==3 && GlobalParmeters.CheckPermission(4, Par_Main.this)) {
						if (Par_GlobalData.CountRooznameh() >GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType<2) {
							GlobalParmeters.ShowActivetypeErr(Par_Main.this, "شما امکان دسترسی به این قسمت را ندارید حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد نسخه ی نقره ای است.آیا مایل به فعال سازی هستید؟");
							return;
						}
						GlobalParmeters.ispishfaktor=false;
						par_addFaktor.Fakid="-1";
						GlobalParmeters.isSellFak=true;
						GlobalParmeters.faktype=3;
						Intent ind=new Intent(Par_Main.this, par_addFaktor.class);
						startActivity(ind);
					}
					else if (which==4 && GlobalParmeters.CheckPermission(5, Par_Main.this)) {
						// Indices 4 and 5 need ActiveType 3 or higher once the document count
						// passes sanadlimits.
						if (Par_GlobalData.CountRooznameh() >GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType<3) {
							GlobalParmeters.ShowActivetypeErr(Par_Main.this, "شما امکان دسترسی به این قسمت را ندارید حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد نسخه ی طلایی است.آیا مایل به فعال سازی هستید؟");
							return;
						}
						GlobalParmeters.ispishfaktor=false;
						par_addFaktor.Fakid="-1";
						GlobalParmeters.isSellFak=true;
						GlobalParmeters.faktype=5;
						Intent ind=new Intent(Par_Main.this, par_addFaktor.class);
						startActivity(ind);
					}
					else if (which==5 && GlobalParmeters.CheckPermission(6, Par_Main.this)) {
						if (Par_GlobalData.CountRooznameh() >GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType<3) {
							GlobalParmeters.ShowActivetypeErr(Par_Main.this, "شما امکان دسترسی به این قسمت را ندارید حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد نسخه ی طلایی است.آیا مایل به فعال سازی هستید؟");
							return;
						}
						GlobalParmeters.ispishfaktor=false;
						par_addFaktor.Fakid="-1";
						GlobalParmeters.isSellFak=true;
						GlobalParmeters.faktype=6;
						Intent ind=new Intent(Par_Main.this, par_addFaktor.class);
						startActivity(ind);
					}
				}
			});
			builder.show();
		}
	};
	
	/**
	 * Data-entry menu with seven entries. showselectitem is cleared each time the menu opens,
	 * before any list form is reached from here.
	 */
	private View.OnClickListener main_enterdatabtnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			GlobalParmeters.showselectitem=false;
			final ArrayList<String> options=new ArrayList<String>();
			options.add("ورود اطلاعات اشخاص");
			options.add("تعریف گروه کالاها");
			options.add("ورود اطلاعات کالاها");
			options.add("ورود اطلاعات واحدها");
			options.add("ورود کالای ترکیبی (کالای تولیدی)");
			options.add("افزودن بانک جدید");
			options.add("افتتاح حساب بانکی");
			ArrayAdapter <String> adapter=new ArrayAdapter<String>(Par_Main.this,android.R.layout.select_dialog_item,options);
			AlertDialog.Builder builder = new AlertDialog.Builder(Par_Main.this);
			builder.setTitle("ورود اطلاعات");
			builder.setAdapter(adapter, new OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Persons (index 0), goods (index 2) and bank accounts (index 6) open
					// Par_Aval_list through OpenListForm on a worker thread, with a spinner up in
					// the meantime. The table name argument selects which list is shown.
					if (which==0 && GlobalParmeters.CheckPermission(7, Par_Main.this)) {
						// ProgressDialog.show already displays the spinner. The worker dismisses
						// it after OpenListForm returns.
						final ProgressDialog pd=ProgressDialog.show(Par_Main.this, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);
						pd.show();
						Thread t=new Thread(new Runnable() {
						    public void run()
						    {
							    Par_GlobalData.OpenListForm(Par_Main.this, Par_Aval_list.class,"Persons_tbl");
						    	pd.dismiss();
						    }
						});
						t.start();
					}
					else if(which==1)
					{
						Intent ind=new Intent(Par_Main.this, par_grouplist.class);
						startActivity(ind);
					}
					else if (which==2 && GlobalParmeters.CheckPermission(8, Par_Main.this)) {
						final ProgressDialog pd=ProgressDialog.show(Par_Main.this, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);
						pd.show();
						Thread t=new Thread(new Runnable() {
						    public void run()
						    {
							    Par_GlobalData.OpenListForm(Par_Main.this, Par_Aval_list.class,"kala_tbl");
						    	pd.dismiss();
						    }
						});
						t.start();
					}
					else if (which==3 && GlobalParmeters.CheckPermission(36, Par_Main.this)) {
						if (Par_GlobalData.CountRooznameh() >GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType<3) {
							GlobalParmeters.ShowActivetypeErr(Par_Main.this, "شما امکان دسترسی به این قسمت را ندارید حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد نسخه ی طلایی است.آیا مایل به فعال سازی هستید؟");
							return;
						}
						Par_GlobalData.OpenListForm(Par_Main.this, Par_Aval_list.class, "vaheds_tbl");
					}
					else if (which==4 && GlobalParmeters.CheckPermission(9, Par_Main.this)) {
						if (Par_GlobalData.CountRooznameh() >GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType<3) {
							GlobalParmeters.ShowActivetypeErr(Par_Main.this, "شما امکان دسترسی به این قسمت را ندارید حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد نسخه ی طلایی است.آیا مایل به فعال سازی هستید؟");
							return;
						}
						Intent ind=new Intent(Par_Main.this, compositlist.class);
						startActivity(ind);

					}
					else if(which==5 && GlobalParmeters.CheckPermission(10, Par_Main.this)){
						Intent ind=new Intent(Par_Main.this, bankslist.class);
						startActivity(ind);
					}
					else if(which==6 && GlobalParmeters.CheckPermission(11, Par_Main.this)){
						final ProgressDialog pd=ProgressDialog.show(Par_Main.this, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);
						pd.show();
						Thread t=new Thread(new Runnable() {
						    public void run()
						    {
							    Par_GlobalData.OpenListForm(Par_Main.this, Par_Aval_list.class,"accounts_tbl");
						    	pd.dismiss();
						    }
						});
						t.start();
					}
				}
			});
			builder.show();
		}
	};
	
	/**
	 * Accounting menu with five entries. Index 0 is automatic accounting (permission 12), 1 is
	 * account headings (13), 2 and 3 are received and paid cheques (14 and 15), and 4 is an
	 * advanced submenu (43).
	 */
	private View.OnClickListener main_hessabdaribtnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ArrayList<String> options=new ArrayList<String>();
			options.add("امور مالی اتوماتیک");
			options.add("سر فصل های حسابداری");
			options.add("اعلام وصول چک های دریافتی");
			options.add("اعلام وصول چک های پرداختی");
			options.add("پیشرفته(ویژه حسابداران)");
			ArrayAdapter <String> adapter=new ArrayAdapter<String>(Par_Main.this,android.R.layout.select_dialog_item,options);
			AlertDialog.Builder builder = new AlertDialog.Builder(Par_Main.this);
			builder.setTitle("حسابداری");
			builder.setAdapter(adapter, new OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Indices 0 to 3 close the database and finish when a trial is over the limit.
					// They have no other tier gate.
					if(which==0 && GlobalParmeters.CheckPermission(12, Par_Main.this))
					{
						if(Par_GlobalData.CountRooznameh()>GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType==5)
						{
							Par_GlobalData.MainDatabase.close();
							finish();
						}
						else
						{
						// Fakid "-1", faktype 1 and isSellFak true are set on the shared statics
						// before the automatic accounting screen starts.
						par_addFaktor.Fakid="-1";
						GlobalParmeters.faktype=1;
						GlobalParmeters.isSellFak=true;
						Intent ind=new Intent(Par_Main.this, Par_hessabdariautomatic.class);
						startActivity(ind);
						}
					}
					else if(which==4 && GlobalParmeters.CheckPermission(43, Par_Main.this)) {
						// The submenu declares its own options, adapter, builder and which, which
						// shadow the outer ones inside this branch.
						final ArrayList<String> options=new ArrayList<String>();
						options.add("ثبت سند دستی");
						options.add("افزودن و یا تغییر حسابهای معین");
						ArrayAdapter <String> adapter=new ArrayAdapter<String>(Par_Main.this,android.R.layout.select_dialog_item,options);
						AlertDialog.Builder builder = new AlertDialog.Builder(Par_Main.this);
						builder.setTitle("پیشرفته");
						builder.setAdapter(adapter, new OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which==0) {
									// IsEdit is cleared before the manual-voucher list opens.
									Par_GlobalData.IsEdit=false;
									Intent ind=new Intent(Par_Main.this, par_sanaddastilist.class);
									startActivity(ind);
								}
								else if(which == 1) {
									// isAddmoyin is true here and false in the index 1 branch of
									// the outer menu. It is the only thing that distinguishes
									// these two uses of par_moyinedit.
									GlobalParmeters.isAddmoyin=true;
									par_moyinedit mdial=new par_moyinedit();
									mdial.ShowDialog(Par_Main.this, "تغییر حسابهای معین(به هیچ وجه حسابهای پیشفرض را حذف نکنید)");
								}
							}
						});
						builder.show();
					}
					else if(which == 5)
                    {
                        Uri gmmIntentUri = Uri.parse("geo:37.7749,37.7749?z=15&q=37.6,37.5(خونه خاله)");
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        if (mapIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(mapIntent);
                        }
                    }
					else if(which==1 && GlobalParmeters.CheckPermission(13, Par_Main.this)){
						
						if(Par_GlobalData.CountRooznameh()>GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType==5)
						{
							Par_GlobalData.MainDatabase.close();
							finish();
						}
						else
						{
							GlobalParmeters.isAddmoyin=false;
						par_moyinedit mdial=new par_moyinedit();
						mdial.ShowDialog(Par_Main.this, "سرفصل های حسابداری");
						}
					}
					else if (which==2 && GlobalParmeters.CheckPermission(14, Par_Main.this)) {
						
						if(Par_GlobalData.CountRooznameh()>GlobalParmeters.sanadlimits &&GlobalParmeters.ActiveType==5)
						{
							Par_GlobalData.MainDatabase.close();
							finish();
						}
						else
						{
					    // Cheque lists open from a worker thread behind a spinner. The filters are
					    // built in that thread before startActivity, so they are in place when
					    // par_vosoolcheck starts.
					    final ProgressDialog pd=ProgressDialog.show(Par_Main.this, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);
					    pd.show();
					    Thread t=new Thread(new Runnable() {
					    public void run()
					      {
					    	// rooznamehDesc is cleared, isGetCheck is set to true, and
					    	// par_vosoolcheck.Filters is replaced by a new two-item list: Type
					    	// equal to "0" and vosooltype equal to "0". Replacing the Vector drops
					    	// any filters left from an earlier visit.
					    	Par_GlobalData.rooznamehDesc="";
					    	GlobalParmeters.isGetCheck=true;
					    	par_vosoolcheck.Filters=new Vector<Criteria>();
					    	Criteria ct=new Criteria();
					    	ct.FieldName="Type";
					    	ct.Value="0";
					    	ct.type=CriteriaType.same;
					    	par_vosoolcheck.Filters.add(ct);
					    	Criteria ct1=new Criteria();
					    	ct1.FieldName="vosooltype";
					    	ct1.Value="0";
					    	ct1.type=CriteriaType.same;
					    	par_vosoolcheck.Filters.add(ct1);
						    Intent ind=new Intent(Par_Main.this, par_vosoolcheck.class);
						    startActivity(ind);
					    	pd.dismiss();
					      }
					 });
					    t.start();
						}
					}
					else if (which==3 && GlobalParmeters.CheckPermission(15, Par_Main.this)) {
						
						if(Par_GlobalData.CountRooznameh()>GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType==5)
						{
							Par_GlobalData.MainDatabase.close();
							finish();
						}
						else
						{
						final ProgressDialog pd=ProgressDialog.show(Par_Main.this, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);
						pd.show();
						Thread t=new Thread(new Runnable() {
						 public void run()
						 {
							// The paid-cheque branch matches the received one except for
							// isGetCheck false and a Type filter of "1"; vosooltype is still "0".
							Par_GlobalData.rooznamehDesc="";
							GlobalParmeters.isGetCheck=false;
							par_vosoolcheck.Filters=new Vector<Criteria>();
							Criteria ct=new Criteria();
					    	ct.FieldName="Type";
					    	ct.Value="1";
					    	ct.type=CriteriaType.same;
					    	par_vosoolcheck.Filters.add(ct);
					    	Criteria ct1=new Criteria();
					    	ct1.FieldName="vosooltype";
					    	ct1.Value="0";
					    	ct1.type=CriteriaType.same;
					    	par_vosoolcheck.Filters.add(ct1);
							Intent ind=new Intent(Par_Main.this, par_vosoolcheck.class);
							startActivity(ind);
							pd.dismiss();
						 }
						});
						t.start();
						}
					}

				}
			});
			builder.show();
		}
	};
	
	/**
	 * Reports menu with twenty entries. Indices 0 to 5 open Par_Aval_list on faktor_tbl, using the
	 * same faktype codes as the invoice menu. Index 0 gives faktype 1, index 1 gives 2, index 2
	 * gives 3, index 3 gives 4, index 4 gives 6 with ispishfaktor true, and index 5 gives 5.
	 */
	private View.OnClickListener main_reportbtnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ArrayList<String> options=new ArrayList<String>();
			options.add("لیست فاکتورهای خرید");
			options.add("لیست فاکتور های فروش");
			options.add("لیست فاکتورهای برگشت از خرید");
			options.add("لیست فاکتورهای برگشت از فروش");
			options.add("لیست پیش فاکتورها");
			options.add("لیست فاکتور های ضایعات");
			options.add("گزارش وضعیت انبار");
			options.add("گزارش کاردکس کالا");
			options.add("لیست بدهکاران بستانکاران");
			options.add("گزارش دفتر روزنامه");
			options.add("گزارش حساب های معین یا کل");
			options.add("گزارش کالاهای وارده پایه");
			options.add("گزارش کالاهای خارجه پایه");
			options.add("گزارش کل سود");
			options.add("گزارش تخمینی سود در بازه ی زمانی");
			options.add("گزارش وضعیت چک های دریافتی");
			options.add("گزارش وضعیت چک های پرداختی");
			options.add("تراز آزمایشی حسابهای معین");
			options.add("تراز آزمایشی حسابهای کل");
			options.add("ترازنامه");
			ArrayAdapter <String> adapter=new ArrayAdapter<String>(Par_Main.this,android.R.layout.select_dialog_item,options);
			AlertDialog.Builder builder = new AlertDialog.Builder(Par_Main.this);
			builder.setTitle("گزارشات");
			builder.setAdapter(adapter, new OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Each list branch sets ispishfaktor, faktype, isSellFak and ListTableName
					// before startActivity, so the shared list activity gets the full set for this
					// report.
					if (which==0 && GlobalParmeters.CheckPermission(16, Par_Main.this)) {
						GlobalParmeters.ispishfaktor=false;
						GlobalParmeters.faktype=1;
						GlobalParmeters.isSellFak=false;
						Par_GlobalData.ListTableName="faktor_tbl";
						Intent ind = new Intent(Par_Main.this, Par_Aval_list.class);
						startActivity(ind);
					}
					else if(which==1 && GlobalParmeters.CheckPermission(17, Par_Main.this))
					{
						GlobalParmeters.ispishfaktor=false;
						GlobalParmeters.isSellFak=true;
						GlobalParmeters.faktype=2;
						Par_GlobalData.ListTableName="faktor_tbl";
						Intent ind = new Intent(Par_Main.this, Par_Aval_list.class);
						startActivity(ind);
					}
					else if(which==2 && GlobalParmeters.CheckPermission(18, Par_Main.this))
					{
						GlobalParmeters.ispishfaktor=false;
						GlobalParmeters.faktype=3;
						GlobalParmeters.isSellFak=true;
						Par_GlobalData.ListTableName="faktor_tbl";
						Intent ind = new Intent(Par_Main.this, Par_Aval_list.class);
						startActivity(ind);
					}
					else if(which==3 && GlobalParmeters.CheckPermission(19, Par_Main.this))
					{
						GlobalParmeters.ispishfaktor=false;
						GlobalParmeters.faktype=4;
						GlobalParmeters.isSellFak=false;
						Par_GlobalData.ListTableName="faktor_tbl";
						Intent ind = new Intent(Par_Main.this, Par_Aval_list.class);
						startActivity(ind);
					}
					else if(which==4 && GlobalParmeters.CheckPermission(41, Par_Main.this))
					{
						// Only index 4 sets ispishfaktor true. The invoice menu sets it false for
						// faktype 6.
						GlobalParmeters.ispishfaktor=true;
						GlobalParmeters.faktype=6;
						GlobalParmeters.isSellFak=true;
						Par_GlobalData.ListTableName="faktor_tbl";
						Intent ind = new Intent(Par_Main.this, Par_Aval_list.class);
						startActivity(ind);
					}
					else if (which==5 && GlobalParmeters.CheckPermission(42, Par_Main.this)) {
						GlobalParmeters.ispishfaktor=false;
						GlobalParmeters.faktype=5;
						GlobalParmeters.isSellFak=true;
						Par_GlobalData.ListTableName="faktor_tbl";
						Intent ind = new Intent(Par_Main.this, Par_Aval_list.class);
						startActivity(ind);
					}
					else if(which==6 && GlobalParmeters.CheckPermission(20, Par_Main.this))
					{
						// Indices 6 and 7 both use permission 20 and, over the document limit,
						// need ActiveType 3.
						if (Par_GlobalData.CountRooznameh() >GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType<3) {
							GlobalParmeters.ShowActivetypeErr(Par_Main.this, "شما امکان دسترسی به این قسمت را ندارید حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد نسخه ی طلایی است.آیا مایل به فعال سازی هستید؟");
							return;
						}
						par_sooddate Pop=new par_sooddate();
						// par_sooddate serves two reports, and Fromtype tells them apart: 1 here
						// for stock status, 0 for the profit estimate at index 14.
						Pop.Fromtype=1;
						Pop.ShowDialog(Par_Main.this, "گزارش وضعیت انبار در بازه زمانی مشخص");
					}
					else if(which == 7 && GlobalParmeters.CheckPermission(20, Par_Main.this))
                    {if (Par_GlobalData.CountRooznameh() >GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType<3) {
                        GlobalParmeters.ShowActivetypeErr(Par_Main.this, "شما امکان دسترسی به این قسمت را ندارید حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد نسخه ی طلایی است.آیا مایل به فعال سازی هستید؟");
                        return;
                    }
                        kardexkala pkdx=new kardexkala();
                        pkdx.ShowDialog(Par_Main.this, "گزارش کاردکس کالا");
                    }
					else if(which==8 && GlobalParmeters.CheckPermission(21, Par_Main.this))
					{
					    // Index 8 sets par_listview.loadtype to 1 on a worker thread behind a
					    // spinner. Indices 15 and 16 use loadtype 3 with checkType 0 and 1.
					    final ProgressDialog pd=ProgressDialog.show(Par_Main.this, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);
					    pd.show();
					    Thread t=new Thread(new Runnable() {
					    public void run()
					    {
							par_listview.loadtype=1;
							Intent ind=new Intent(Par_Main.this, par_listview.class);
							startActivity(ind);
					    	pd.dismiss();
					    }
					    });
					    t.start();
					}
					else if(which==9 && GlobalParmeters.CheckPermission(22, Par_Main.this))
					{
						final ProgressDialog pd=ProgressDialog.show(Par_Main.this, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);
						pd.show();
						Thread t=new Thread(new Runnable() {
						    public void run()
						    {
						    	// ftype is set to 0 and Filters cleared to null, so no filter set
						    	// elsewhere carries into the journal report opened here.
						    	par_daftarrooznameh.ftype=0;
						    	par_daftarrooznameh.Filters=null;
								Intent ind=new Intent(Par_Main.this, par_daftarrooznameh.class);
								startActivity(ind);
						    	pd.dismiss();
						    }
						});
						t.start();
					}
					else if(which==10 && GlobalParmeters.CheckPermission(23, Par_Main.this))
					{
						// Index 10 opens a chooser dialog rather than a report screen.
						par_moyinOptions Pop=new par_moyinOptions();
						Pop.ShowDialog(Par_Main.this, "انتخاب گزارش");
					}
					else if(which==11 && GlobalParmeters.CheckPermission(24, Par_Main.this))
					{
						// Indices 11 and 12 both list kalatransaction_tbl with iscomposite "0".
						// isSellFak is false for 11 and true for 12, which is all that separates
						// them.
						GlobalParmeters.iscomposite="0";
						GlobalParmeters.isSellFak=false;
						Par_GlobalData.ListTableName="kalatransaction_tbl";
						GlobalParmeters.ispishfaktor=false;
						Intent ind = new Intent(Par_Main.this, Par_Aval_list.class);
						startActivity(ind);
					}
					else if(which==12 && GlobalParmeters.CheckPermission(25, Par_Main.this))
					{
						GlobalParmeters.iscomposite="0";
						GlobalParmeters.isSellFak=true;
						Par_GlobalData.ListTableName="kalatransaction_tbl";
						GlobalParmeters.ispishfaktor=false;
						Intent ind = new Intent(Par_Main.this, Par_Aval_list.class);
						startActivity(ind);
					}
					else if(which==13 && GlobalParmeters.CheckPermission(26, Par_Main.this))					
					{
						par_dial_soodrep Pop=new par_dial_soodrep();
						// The title is built from the current date, formatted through
						// GlobalVar.getPartDate.
						Pop.ShowDialog(Par_Main.this, "گزارش کل سود منتهی به تاریخ"+GlobalVar.getPartDate(GlobalVar.GetDate()));
					}
					else if(which==14 && GlobalParmeters.CheckPermission(27, Par_Main.this))
					{
						// Index 14 uses permission 27 and the tier-3 rule, then opens par_sooddate
						// with Fromtype 0.
						if (Par_GlobalData.CountRooznameh() >GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType<3) {
							GlobalParmeters.ShowActivetypeErr(Par_Main.this, "شما امکان دسترسی به این قسمت را ندارید حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد نسخه ی طلایی است.آیا مایل به فعال سازی هستید؟");
							return;
						}
						par_sooddate Pop=new par_sooddate();
						Pop.Fromtype=0;
						Pop.ShowDialog(Par_Main.this, "گزارش تخمینی سود دهی در بازه ی زمانی مشخص");
					}
					else if (which==15 && GlobalParmeters.CheckPermission(28, Par_Main.this)) {
						final ProgressDialog pd=ProgressDialog.show(Par_Main.this, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);
						pd.show();
						Thread t=new Thread(new Runnable() {
						    public void run()
						    {
								par_listview.loadtype=3;
								par_listview.checkType=0;
								Intent ind=new Intent(Par_Main.this, par_listview.class);
								startActivity(ind);
						    	pd.dismiss();
						    }
						});
						t.start();
					}
					else if (which==16 && GlobalParmeters.CheckPermission(29, Par_Main.this)) {
						final ProgressDialog pd=ProgressDialog.show(Par_Main.this, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);
						pd.show();
						Thread t=new Thread(new Runnable() {
						    public void run()
						    {
								par_listview.loadtype=3;
								par_listview.checkType=1;
								Intent ind=new Intent(Par_Main.this, par_listview.class);
								startActivity(ind);
						    	pd.dismiss();
						    }
						});
						t.start();
					}
					else if (which==17 && GlobalParmeters.CheckPermission(37, Par_Main.this)) {
						// par_tarazdate is reused with Fromtype 0 for index 17 and 1 for index 18.
						// They need permissions 37 and 38.
						par_tarazdate Pop=new par_tarazdate();
						Pop.Fromtype=0;
						Pop.ShowDialog(Par_Main.this, "گزارش تراز آزمایشی معین بازه زمانی مشخص");
					}
					else if(which==18 && GlobalParmeters.CheckPermission(38, Par_Main.this)) {
						par_tarazdate Pop=new par_tarazdate();
						Pop.Fromtype=1;
						Pop.ShowDialog(Par_Main.this, "گزارش تراز آزمایشی کل بازه زمانی مشخص");
					}
					else if(which==19 && GlobalParmeters.CheckPermission(39, Par_Main.this)) {
						// Index 19 opens par_tarazdial with permission 39 and no tier check.
						par_tarazdial Pop=new par_tarazdial();
						Pop.ShowDialog(Par_Main.this, "ترازنامه");
					}
				}
			});
			builder.show();
		}
	};
	
	/**
	 * Settings menu whose length depends on mode. Without network there are 7 entries (indices 0
	 * to 6). In network mode there are 10, and only the label of index 6 changes.
	 */
	private View.OnClickListener main_propertisbtnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ArrayList<String> options=new ArrayList<String>();
			options.add("اصلاح اطلاعات اول دوره");
			options.add("عملیات بستن حسابها");
			options.add("تنظیمات برنامه");
			options.add("پشتیبان گیری");
			options.add("به روز نمایی نرم افزار");
			options.add("جایگزینی بانک اطلاعاتی خالی");
			// The three network-only entries are appended last and in this order, so their indices
			// are 7, 8 and 9, matching the handler branches. Moving one would send taps to the
			// wrong branch.
			if(GlobalParmeters.Isnetwork())
				options.add("همسان سازی اطلاعات");
			else
			options.add("فعال سازی سیستم شبکه ای");
			if(GlobalParmeters.Isnetwork() )
				options.add("حذف کاربر با نام "+Par_GlobalData.username);
			if(GlobalParmeters.Isnetwork() )
				options.add("افزایش اعتبار سیستم شبکه ای");
			if(GlobalParmeters.Isnetwork() )
				options.add("غیر فعال سازی سیستم شبکه ای این دستگاه");
			ArrayAdapter <String> adapter=new ArrayAdapter<String>(Par_Main.this,android.R.layout.select_dialog_item,options);
			AlertDialog.Builder builder = new AlertDialog.Builder(Par_Main.this);
			builder.setTitle("تنظیمات");
			builder.setAdapter(adapter, new OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Index 0 needs permission 30 and does nothing in network mode. It sets
					// eslaheavvaldore true, whereas checkavvaldore sets it false, before
					// Par_AvalDore starts.
					if (which==0 && GlobalParmeters.CheckPermission(30, Par_Main.this)) {
						if(!GlobalParmeters.Isnetwork())
						{
						GlobalParmeters.IsAvvalDore=true;
						GlobalParmeters.eslaheavvaldore=true;
						Intent ind=new Intent(Par_Main.this, Par_AvalDore.class);
						startActivity(ind);
						}
					}
					else if(which == 8) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalParmeters.postAddress+"Netusers/login.php?username="+Par_GlobalData.Cuname+"&pass="+Par_GlobalData.pass));
						startActivity(browserIntent);
					}
					else if(which == 9){
						// Deactivation runs only when the trimmed Ulevel equals "89". Any other
						// level gets a warning dialog.
						if(GlobalParmeters.Ulevel.trim().equals("89"))
							GlobalParmeters.DeactivateNetwork(Par_Main.this);
						else
							GlobalVar.ShowDialogm(Par_Main.this, "هشدار", "شما مجاز به غیر فعال سازی سیستم شبکه ای نمی باشید لطفا از کاربر مدیر وارد شوید");
					}
					else if(which == 7){
						if(GlobalParmeters.Ulevel.trim().equals("89"))
							GlobalParmeters.DelUser(Par_Main.this);
						else
							GlobalVar.ShowDialogm(Par_Main.this, "هشدار", "شما مجاز به حذف این کاربر نمی باشید لطفا از کاربر مدیر وارد شوید");
					}
					else if(which==2 && GlobalParmeters.CheckPermission(32, Par_Main.this)) {
						par_option pop=new par_option();
						pop.ShowDialog(Par_Main.this, "تنظیمات برنامه");
					}
					else if (which==3 && GlobalParmeters.CheckPermission(33, Par_Main.this)) {
					  if (!GlobalParmeters.Isnetwork()) {
						  if(Par_GlobalData.CountRooznameh()>GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType==5)
						  {
							Par_GlobalData.MainDatabase.close();
							finish();
						  }
						  else
						  {
						   final ProgressDialog pd=ProgressDialog.show(Par_Main.this, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);
						   pd.show();
						   Thread t=new Thread(new Runnable() {
						    public void run()
						      {
								Intent ind=new Intent(Par_Main.this, par_backup.class);
								startActivity(ind);
						    	pd.dismiss();
						      }
						 });
						   t.start();
						  }
						}
					}
					else if(which ==4 && GlobalParmeters.CheckPermission(34, Par_Main.this)) {
						// Passing true makes DoUpdate also report an installed version that is
						// already current, not only a newer one.
						DoUpdate(true);
					}
					else if(which ==5 && GlobalParmeters.CheckPermission(35, Par_Main.this)&& !GlobalParmeters.Isnetwork()) {
						if(Par_GlobalData.CountRooznameh()>GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType==5)
						{
							Par_GlobalData.MainDatabase.close();
							finish();
						}
						else
						{
						// Replaces the current database with the empty one shipped in the assets
						DialogInterface.OnClickListener dialogClickListener1 = new DialogInterface.OnClickListener() {
						    @Override
						    public void onClick(DialogInterface dialog, int which) {
						        switch (which){
						        case DialogInterface.BUTTON_POSITIVE:
						        	try {
						        		// The database is closed before its file is overwritten by
						        		// the parmin.db asset. StoredTables is cleared so cached
						        		// tables from the old file are not reused.
						        		Par_GlobalData.MainDatabase.close();
										GlobalVar.copyFileFromAssets(Par_Main.this, "parmin.db", Environment.getExternalStorageDirectory().getAbsolutePath()+ "/androiddta/453453.pnm");
										Par_GlobalData.StoredTables.clear();
										finish();
									}
									catch(Exception e)
									{
										e.printStackTrace();
										finish();
									}
						            break;

						        case DialogInterface.BUTTON_NEGATIVE:
									break;
						        }
						    }
						};

						new AlertDialog.Builder(Par_Main.this).setMessage("\ufea9\ufead \ufebb\ufeee\ufead\ufe97\ufef2 \ufe9f\ufe8e\ufef3\ufb95\ufeb0\ufef3\ufee8\ufef2 \ufe91\ufe8e\ufee7\ufeda \ufe9f\ufeaa\ufef3\ufeaa \ufe97\ufee4\ufe8e\ufee3\ufef2 \ufe8d\ufec3\ufee0\ufe8e\ufecb\ufe8e\ufe95 \ufeb7\ufee4\ufe8e \ufb58\ufe8e\ufed9 \ufee3\ufef2 \ufb94\ufeae\ufea9\ufea9 \ufe81\ufef3\ufe8e \ufe8d\ufea9\ufe8d\ufee3\ufeea \ufee3\ufef2 \ufea9\ufeeb\ufef4\ufeaa\u061f").setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener1)
						    .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener1).show();
						}
					}
					else if(which == 1 && GlobalParmeters.CheckPermission(31, Par_Main.this)) {
						if(!GlobalParmeters.Isnetwork())
						{
						par_CloseDore CloseDore=new par_CloseDore();
					    CloseDore.ShowDialog(Par_Main.this, "عملیات بستن حسابها");
					    }
					}
					else if (which ==6) {
						// Index 6 downloads the server copy in network mode and starts
						// GlobalParmeters.DoNetwork otherwise.
						if(GlobalParmeters.Isnetwork())
						{
							// DownloadTask is configured through static fields, which are set
							// before the task object is created and executed.
							DownloadTask.Issaveuser=false;
							DownloadTask.type=1;
							DownloadTask.finishString="همسان سازی با موفقیت انجام گردید";
							DownloadTask.mProgressDialog = new ProgressDialog(Par_Main.this);
							DownloadTask.mProgressDialog.setMessage("در حال همسان سازی اطلاعات با سرور اندکی صبر نمایید .");
							DownloadTask.mProgressDialog.setIndeterminate(true);
							DownloadTask.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							DownloadTask.mProgressDialog.setCancelable(false);
							final DownloadTask downloadTask = new DownloadTask(Par_Main.this);
							// GetPass asks the server, so the address is made on a thread (Android refuses network on the UI thread)
							new Thread(new Runnable() { public void run() {
							final String url=GlobalParmeters.postAddress+"regdata/users/"+ Par_GlobalData.Cuname.trim()+ Par_GlobalData.GetPass().trim() + "/parmin.db";
							// The URL is built on a worker thread, but execute is called back on
							// the UI thread.
							runOnUiThread(new Runnable() { public void run() {
							downloadTask.execute(new String[] { url });
							}});
							}}).start();

							// Because setCancelable(false) blocks the back key, this listener runs
							// only if the dialog is cancelled in code. It then cancels the
							// download with interruption allowed.
							DownloadTask.mProgressDialog.setOnCancelListener(new OnCancelListener() {
							    @Override
							    public void onCancel(DialogInterface dialog) {
							        downloadTask.cancel(true);
							    }
							});
						}
						else GlobalParmeters.DoNetwork(Par_Main.this);
					}
				}
			});
			builder.show();
		}
	};
	
	/**
	 * Activation button. A trial over the document limit closes the database and finishes; every
	 * other case opens par_acd.
	 */
	private View.OnClickListener main_activebtnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(Par_GlobalData.CountRooznameh()>GlobalParmeters.sanadlimits && GlobalParmeters.ActiveType==5)
			{
				Par_GlobalData.MainDatabase.close();
				finish();
			}
			else
			{
			Intent ind=new Intent(Par_Main.this, par_acd.class);
			startActivity(ind);
			}
		}
	};
	
	private View.OnClickListener main_exitbtnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ExitApp();
		}
	};
	
	/**
	 * Opens learn.php under GlobalParmeters.postAddress in the browser. Its public signature
	 * taking a View is the shape Android uses for click handlers.
	 */
	public void main_aboatbtnclick(View v)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalParmeters.postAddress+"learn.php"));
		startActivity(browserIntent);
	}
	
	/**
	 * Reads isenddore from row 0 of Options_tbl. The test is contains, not equals, so "0" and "10"
	 * both count. On a match it sets IsAvvalDore, opens Par_AvalDore and finishes this activity; a
	 * value of "1" just clears IsAvvalDore and stays.
	 */
	public void checkavvaldore()
	{
		    DataTable dt=Par_GlobalData.LoadTable("Options_tbl", true);
		    String Temp=dt.GetRecValue("isenddore",0);
		    if(Temp.contains("0"))
		    {
		    	GlobalParmeters.IsAvvalDore=true;
		    	// This path enters opening balances with eslaheavvaldore false, unlike the
		    	// settings-menu path.
		    	GlobalParmeters.eslaheavvaldore=false;
				Intent ind=new Intent(Par_Main.this, Par_AvalDore.class);
				startActivity(ind);
				finish();
		    }
		    else
		    {
		    	GlobalParmeters.IsAvvalDore=false;
		    }
	}
	
	
	// Checks the server for a newer version in the background
	public void DoUpdate2() 
	{
			new Thread(new Runnable() {
				public void run() {
					try {
						String data="";
						// vertype 1 queries update.php and any other value queries update2.php,
						// both under parminSoftURL.
						if(GlobalParmeters.vertype==1)
						data=GlobalParmeters.Postdt(GlobalParmeters.parminSoftURL+"update.php");
						else 
							data=GlobalParmeters.Postdt(GlobalParmeters.parminSoftURL+"update2.php");
						// Whenever checkcredit's reply contains "0", data.db is written with fixed
						// content in the parmindata folder.
						if (Par_GlobalData.checkcredit().contains("0")) {
							GlobalVar.generateNewNoteOnSD("data.db", "32423423","parmindata");
						}
						// A reply containing "-1" is treated as a failure and ignored. Exceptions
						// are also swallowed, so a failed check shows nothing to the user.
						if (!data.contains("-1")) {
							UpMess=data.split("~");
							// contains, not equals, decides. With version "4.9", a reply "5.0~U~T"
							// posts message 0. With version "5", the same reply stays silent
							// because "5.0" contains "5".
							if (!UpMess[0].trim().contains(GlobalParmeters.version))
							 mHandler.sendEmptyMessage(0);
						}
					} catch (Exception e) {
					}
				}
			}).start();
	}
	
	/**
	 * Created during activity construction, so it runs its messages on the main thread; that is
	 * why the background check in DoUpdate2 reports through it. It ignores msg.what.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// An UpMess with fewer than three fields throws on indexing. The catch then drops it
			// and no dialog appears.
			try {
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(UpMess[1]));
							startActivity(browserIntent);
							// After opening the download link, this path also finishes the
							// activity, unlike the menu-driven DoUpdate.
							Par_Main.this.finish();
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(Par_Main.this);
				builder.setMessage("نسخه جدید "+UpMess[0]+
					" آیا مایل به دریافت آن هستید"+UpMess[2]).setPositiveButton("\ufe91\ufee0\ufeea",dialogClickListener).setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
				} 
			catch (Exception E) {
			}
		}
	};
	
	// Asks the server on a thread, as DoUpdate2 does, and shows the answer on the UI thread
	public void DoUpdate(final boolean showmess) 
	{
		new Thread(new Runnable() {
			public void run() {
		String data="";
		if(GlobalParmeters.vertype==1)
		data=GlobalParmeters.Postdt(GlobalParmeters.parminSoftURL+"update.php");
		else 
			data=GlobalParmeters.Postdt(GlobalParmeters.parminSoftURL+"update2.php");
				// Copied to a final local so the inner Runnable can capture it.
				final String reply=data;
				runOnUiThread(new Runnable() {
					public void run() {
						DoUpdate(showmess, reply);
					}
				});
			}
		}).start();
	}

	/**
	 * Parses the update reply on the UI thread. It expects at least three '~'-separated fields
	 * whenever the reply lacks "-1". A reply containing "-1" always produces the connection
	 * message, whatever showmess is.
	 */
	public void DoUpdate(boolean showmess, String data) 
	{
		if (!data.contains("-1")) {
			 final String[] Temp =data.split("~");
			// Same contains test as DoUpdate2. When the version matches, a message appears only if
			// showmess is true, so a current install gives silent success otherwise.
			if(Temp[0].trim().contains(GlobalParmeters.version) )
			{
			 if(showmess)
			  GlobalVar.ShowDialogm(this, "پیام", "برنامه شما بروز می باشد نیازی به بروز نمایی نمی باشد");
			}
			else
			{
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE: {
							// Opens Temp[1] in a browser and leaves this activity running.
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Temp[1]));
							startActivity(browserIntent);
						}
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("نسخه جدید "+Temp[0]+" آیا مایل به دریافت آن هستید"+Temp[2]).setPositiveButton("\ufe91\ufee0\ufeea",dialogClickListener).setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
			} 
		} 
		else GlobalVar.ShowDialogm(this, "پیام", "در ارتباط با سرور مشکلی موجود است لطفا اتصال اینترنت خود را بررسی فرمایید");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (Par_GlobalData.username.length() > 0) {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		setContentView(R.layout.parmin_main);
		// Stored globally so code outside this class can reach the running main activity.
		GlobalParmeters.mainactivity = this;
		GlobalParmeters.checkBarcode(GlobalParmeters.makebarcode);
		// ActiveType is settled here, before any menu runs. Every tier check in this class reads
		// this value.
		if(GlobalVar.Isactnewnet(this))
			GlobalParmeters.ActiveType=4;
		else
		    GlobalParmeters.ActiveType=GlobalVar.GetactiveType(this);

		// Requests the orientation the activity started in, which keeps the screen in that
		// orientation from then on.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{ setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                
         }
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		    {setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    }
		GlobalParmeters.MContext=this;
		 Resources res=this.getResources();
		 // GlobalVar.Messages is loaded from resources before the background update check starts.
		 GlobalVar.Messages=res.getStringArray(R.array.Messages);
		 DoUpdate2();

		 // In network mode a GPS listener is registered once per process, guarded by isLoadGps.
		 // Updates come at most every 5000 ms and only after 10 m of movement.
		 if (GlobalParmeters.Isnetwork()) {
			 LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			 if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !GlobalParmeters.isLoadGps) {

				 LocationListener locationListener = new MyLocationListener();
				 locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, locationListener);
				 GlobalParmeters.isLoadGps=true;
			 }
		 }
		 // Only for VesionType 4: Ulevel becomes the text before the first '-' in the user's
		 // detailulevel, so "7-2" gives "7".
		 if (GlobalParmeters.VesionType==4) {
			 String mulevel=Par_GlobalData.DlookUp("detailulevel", "users_tbl", " id='"+GlobalParmeters.idinuserstbl+"'");
			 GlobalParmeters.Ulevel=mulevel.split("-")[0];
		 }
		 // Trial version
		 if (GlobalParmeters.ActiveType==5 && !GlobalVar.Isactnewnet(this)) {
			 // A missing or non-numeric open.txt leaves ms at 0, which counts as never asked.
			 int ms=0;
			 try
			 {
				 ms=Integer.parseInt(GlobalVar.ReadDataFromSd("open.txt", "parmindata"));
			 }
			 catch (Exception ex)
			 {

			 }
			 if(ms < 1)
			 {
				 DialogInterface.OnClickListener dialogClickListener1 = new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 switch (which){
							 case DialogInterface.BUTTON_POSITIVE:
								 // The yes button also writes "1" to open.txt, so the question is
								 // not asked on later starts; the no button writes nothing.
								 GlobalVar.sendsms("بله", "30001112223334");
								 GlobalVar.generateNewNoteOnSD("open.txt", "1","parmindata");
								 GlobalVar.Showtoast(Par_Main.this, 5000, "یک پیام کوتاه جهت خدمات پشتیبانی به واحد پشتیبانی ارسال گردید");
								 break;

							 case DialogInterface.BUTTON_NEGATIVE:
								 GlobalVar.sendsms("خیر", "30001112223334");
								 checkavvaldore();
								 break;
						 }
					 }
				 };

				 new AlertDialog.Builder(this).setMessage("آیا مایلید شماره تماس شما جهت مشاوره و پشتیبانی نرم افزار پارمین ثبت گردد؟").setPositiveButton("بله", dialogClickListener1)
						 .setNegativeButton("خیر", dialogClickListener1).show();
			 }
			 // In the trial branch this activation prompt is shown on every start. The end-of-time
			 // and over-limit prompts below may be shown in the same pass, so several dialogs can
			 // be open at once.
			 DialogInterface.OnClickListener dialogClickListener1 = new DialogInterface.OnClickListener() {
				 @Override
				 public void onClick(DialogInterface dialog, int which) {
					 switch (which){
						 case DialogInterface.BUTTON_POSITIVE:
							 Intent ind=new Intent(Par_Main.this, par_acd.class);
							 startActivity(ind);
							 finish();
							 break;

						 case DialogInterface.BUTTON_NEGATIVE:
							 // In trial mode, checkavvaldore runs only from a no button, not on
							 // its own.
							 checkavvaldore();
							 break;
					 }
				 }
			 };

			 new AlertDialog.Builder(this).setMessage("نرم افزار به صورت آزمایشی اجرا گردیده است آیا مایل به فعال سازی هستید؟").setPositiveButton("بله", dialogClickListener1)
			    .setNegativeButton("خیر", dialogClickListener1).show();
			if(GlobalParmeters.Isendtime)
			{
			
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        switch (which){
			        case DialogInterface.BUTTON_POSITIVE:
						 Intent ind=new Intent(Par_Main.this, par_acd.class);
						 startActivity(ind);
						 finish();
			            break;

			        case DialogInterface.BUTTON_NEGATIVE:
					 // Declining here finishes the activity, because the trial period has ended.
					 finish();
			            break;
			        }
			    }
			};

			new AlertDialog.Builder(this).setMessage("مدت استفاده از نرم افزار پایان یافته است آیا مایل به فعال سازی هستید؟").setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
			    .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
		     }
			// Compares the journal count with sanadlimits; declining finishes the activity.
			if(Par_GlobalData.CountRooznameh()>GlobalParmeters.sanadlimits)
			{
			 DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        switch (which){
			        case DialogInterface.BUTTON_POSITIVE:

					 Intent ind=new Intent(Par_Main.this, par_acd.class);
					 startActivity(ind);
					 finish();
			            break;

			        case DialogInterface.BUTTON_NEGATIVE:
					 finish();
			            break;
			        }
			    }
			};

			new AlertDialog.Builder(this).setMessage("در نسخه آزمایشی مجاز به ثبت حداکثر بیست سند می باشد اسناد شما بیشتر از بیست می باشد آیا مایل به فعال سازی هستید؟")
					.setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener).setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
			}
	     }
		 else
			 if(Integer.parseInt(Par_GlobalData.GetDatabaseVer())>5)
				  checkavvaldore();
		 // finish does not return from onCreate, so the rest of setup still runs after loginform
		 // has been started.
		 if(GlobalParmeters.Isnetwork() && !GlobalParmeters.IsLogin)
		 {
			 Intent ind=new Intent(Par_Main.this,loginform.class);
			 startActivity(ind);
			 finish();
		 }
		 // Tiers below 5 see the registration dialog until isfirstreg.txt holds "1".
		 if (GlobalParmeters.ActiveType <5)
		 {
			 String chreg=GlobalVar.ReadDataFromSd("isfirstreg.txt", "parmindata");
			 if(!chreg.trim().equals("1"))
		     {
			par_registerdialog reg=new par_registerdialog();
			reg.ShowDialog(Par_Main.this, "ثبت نام");
		     }
		 }


		 // Every button gets the font from GlobalVar.GetFont and a listener field declared above.
		 main_faktorbtn=(Button) findViewById(R.id.main_devicescan);
		 main_faktorbtn.setTypeface(GlobalVar.GetFont(this));
		 main_faktorbtn.setOnClickListener(main_faktorbtnClick);

		 main_enterdatabtn=(Button) findViewById(R.id.main_enterdatabtn);
		 main_enterdatabtn.setTypeface(GlobalVar.GetFont(this));
		 main_enterdatabtn.setOnClickListener(main_enterdatabtnClick);


		 main_hessabdaribtn=(Button) findViewById(R.id.main_driverpartbtn);
		 main_hessabdaribtn.setTypeface(GlobalVar.GetFont(this));
		 main_hessabdaribtn.setOnClickListener(main_hessabdaribtnClick);
		 main_reportbtn=(Button) findViewById(R.id.main_reportbtn);
		 main_reportbtn.setTypeface(GlobalVar.GetFont(this));
		 main_reportbtn.setOnClickListener(main_reportbtnClick);
		 main_propertisbtn=(Button) findViewById(R.id.syncing);
		 main_propertisbtn.setTypeface(GlobalVar.GetFont(this));
		 main_propertisbtn.setOnClickListener(main_propertisbtnClick);
		 main_activebtn=(Button) findViewById(R.id.main_activebtn);
		 main_activebtn.setTypeface(GlobalVar.GetFont(this));
		 main_activebtn.setOnClickListener(main_activebtnClick);
		 main_exitbtn=(Button)findViewById(R.id.main_exitbtn);
		 main_exitbtn.setTypeface(GlobalVar.GetFont(this));
		 main_exitbtn.setOnClickListener(main_exitbtnClick);
		 main_aboat=(Button) findViewById(R.id.main_aboat);
		 main_aboat.setTypeface(GlobalVar.GetFont(this));


		 partitle=(TextView) findViewById(R.id.par_main_title_login);
		 partitle.setTextSize(SysProp.textsize+6);
		 // -1 is 0xFFFFFFFF, opaque white.
		 partitle.setTextColor(-1);
		 partitle.setTypeface(GlobalVar.GetFontzohoor1(this));

		 // Runs at the end of every onCreate, so any of the four bank rows found missing is added
		 // on each launch.
		 checkbank();
}}
