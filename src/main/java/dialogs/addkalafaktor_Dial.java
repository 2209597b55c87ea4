/*
 * Builds and runs the dialog that adds one product row to an invoice. SetData must run first. It
 * loads the product's default unit, its stored sell and buy prices and the last prices from
 * fakdetails_tbl, then picks the starting Cost from the invoice kind and the showCostType option.
 * ShowDialog then inflates the layout, adds store, price, unit and discount widgets through
 * makeObjects, and wires the buttons. The select button passes the entered count, cost, discount,
 * unit and store to par_addFaktor.AddRow. The fields Cost, Kalaid, Kmojoodi and obj are shared
 * between these methods and the anonymous listeners.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.comboitem;
import classes.makeObjects;

import java.io.File;
import java.util.Vector;

import rsys.menueditor.Faktor.par_addFaktor;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

public  class addkalafaktor_Dial {

	public Context MainContext;
	public String Kalaid;
	public String Kname;
	public String Svahedid;
	public String Kmojoodi;
	public String cost1,cost2,cost3;
	public Button Recalcmojoodi;
	public String databasesell;

	public String databasebuy;

	public String sellperson;
	public String buyperson;
	public String endbuycost;
	public Button Showimagebtn;
	public LinearLayout costslayout;
	public makeObjects obj;
	/**
	 * Written by the stock recalculation thread before it sends its message, and read by the
	 * handler on the UI thread.
	 */
	public String Newmojoodi;
	/**
	 * Starting price per base unit. GetEndCost overwrites it as a side effect, and the unit combo
	 * multiplies it by the selected unit's count.
	 */
	public String Cost="0";
	
	
	
	
	/**
	 * Looks for <external storage>/parmindata/images/<Kalaid>.jpg and, if the file exists, asks
	 * the system to view it with the MIME type taken from its extension. If no app can open it,
	 * the exception is swallowed. A missing file shows a 2000 ms toast. MainContext must be an
	 * Activity; ShowDialog sets it.
	 */
	public void ShowImage()
	{
		String path=Environment.getExternalStorageDirectory()+File.separator+"parmindata"+File.separator+"images"+File.separator+Kalaid+".jpg";
		File file=new File(path);
		if(file.exists())
		{
			String extension = MimeTypeMap.getFileExtensionFromUrl(path);
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		    Uri uri_path = Uri.fromFile((file));
		    Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
		    pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    pdfOpenintent.setDataAndType(uri_path, mimeType);  
		    try
		     {
		     	MainContext.startActivity(pdfOpenintent);
		     }
		    catch (ActivityNotFoundException e) {
		        
		       }
		       
		}
		else
			GlobalVar.Showtoast((Activity)MainContext, 2000, "این کالا تصویر ندارد");
	}
	
	/**
	 * Takes the highest row id in fakdetails_tbl for this product, person and invoice type, where
	 * "0" means there is no such row. That row's cost is divided by what GetValueVahedCount
	 * returns for its countvahed, giving a price per base unit. For example, a cost of 12000 with
	 * a value of 12 gives "1000.0". The result is also stored in Cost.
	 */
	public String GetEndCost(String faktype,String Kalaid,String Pid)
	{
		String fid=Par_GlobalData.getMax("id", "fakdetails_tbl", " kalaid='"+Kalaid+"' AND personid='"+Pid+"' AND faktype='"+faktype+"'");
		if(!fid.trim().equals("0")){
			DataTable dt=Par_GlobalData.LoadTableSql("fakdetails_tbl_Sql", "SELECT * FROM fakdetails_tbl WHERE id='"+fid+"'",false);
			Double C2=Double.parseDouble(GlobalVar.Getcleanst(dt.GetRecValue("cost", 0)))/Par_GlobalData.GetValueVahedCount(dt.GetRecValue("countvahed", 0));
			Cost=String.valueOf(C2);
			return Cost;
		}
		else
		return "0";
	}
	/**
	 * Unlike the overload above, this one ignores the person and uses the highest fakid, not the
	 * row id. It then loads that invoice's rows for this product and type and reads only the first
	 * one, so a product listed twice in that invoice uses its first loaded row.
	 */
	public String GetEndCost(String faktype,String Kalaid)
	{
		String fid=Par_GlobalData.getMax("fakid", "fakdetails_tbl", " kalaid='"+Kalaid+"' AND faktype='"+faktype+"'");
		if(!fid.trim().equals("0")){
			DataTable dt=Par_GlobalData.LoadTableSql("fakdetails_tbl_Sql", "SELECT * FROM fakdetails_tbl WHERE fakid='"+fid+"' AND faktype='"+faktype+"' AND kalaid='"+Kalaid+"'",false);
			Double C2=Double.parseDouble(GlobalVar.Getcleanst(dt.GetRecValue("cost", 0)))/Par_GlobalData.GetValueVahedCount(dt.GetRecValue("countvahed", 0));
			Cost=String.valueOf(C2);
			return Cost;
		}
		else
			return "0";
	
	}
	
	/**
	 * Filters kala_tbl by id and reads every value from the first matching record.
	 */
	public void SetData(String Kalaid,String Pid,String kalaName,String KalaMojoodi)
	{
		this.Kname=kalaName;
		this.Kmojoodi=KalaMojoodi;
		this.Kalaid=Kalaid;
		DataTable dt=Par_GlobalData.LoadTable("kala_tbl", true);
		Criteria ct=new Criteria();
		ct.FieldName="id";
		ct.type=CriteriaType.same;
		ct.Value=Kalaid;
		dt=dt.GetFilter(ct);
		this.Svahedid=dt.GetRecValue("subG", 0);
		this.databasesell=dt.GetRecValue("sellcost", 0);
		try
		{
		cost2=dt.GetRecValue("sellcost2", 0);
		cost3=dt.GetRecValue("sellcost3", 0);
		}
		// older databases lack these columns, so the schema is upgraded here
		catch (Exception e) {Par_GlobalData.runSQL("ALTER TABLE [kala_tbl] ADD [sellcost2] BIGINT;"); Par_GlobalData.runSQL("ALTER TABLE [kala_tbl] ADD [sellcost3] BIGINT;");Par_GlobalData.runSQL("CREATE TABLE [options] ([otitle] TEXT, [ovalue] TEXT);");}
		this.databasebuy=dt.GetRecValue("buyAverage", 0);
		// Each of these three calls overwrites Cost, so the choice of Cost below must come after
		// them.
		sellperson=GetEndCost("0", Kalaid,Pid);
		buyperson=GetEndCost("1", Kalaid,Pid);
		endbuycost=GetEndCost("1", Kalaid);
		// For a sell invoice, Cost is the last price sold to this person when showCostType is "1",
		// otherwise the stored sell price.
		if(GlobalParmeters.isSellFak==true)
		{
			if(Par_GlobalData.GetValueOption("showCostType").trim().equals("1"))
				Cost=sellperson;
			else
				Cost=databasesell;
			// With no earlier sale, sellperson becomes display text and is only shown in a label
			// afterwards. Cost then falls back to the buy average when faktype is 3, otherwise to
			// the stored sell price.
			if(sellperson.trim().equals("0"))
				{
					sellperson="مقداری موجود نیست";
					if(GlobalParmeters.faktype==3)
						Cost=databasebuy;
					else
						Cost=databasesell;
				}
		}
		else
		{
			// This mirrors the sell branch for buying. With no earlier purchase, Cost becomes the
			// sell price when faktype is 4, otherwise the buy average.
			if(Par_GlobalData.GetValueOption("showCostType").trim().equals("1"))
				Cost=buyperson;
			else
				Cost=databasebuy;
			if(buyperson.trim().equals("0"))
			{
				buyperson="مقداری موجود نیست";
				if(GlobalParmeters.faktype==4)
					Cost=databasesell;
				else
					Cost=databasebuy;
			}
		}
		
	}

	public void ShowDialog(final Context Contx,String Title)
	{
		MainContext=Contx;
		LayoutInflater li= LayoutInflater.from(Contx);
		 View viewDial = li.inflate(R.layout.par_faktor_kaladialog, null);
		   AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
		   builder.setTitle(Title);
		   
		final AlertDialog AlertD= builder.setView(viewDial).create();
		// The dialog is shown before the lookups below so the inflated view is attached to its
		// window when findViewById runs.
		AlertD.show();
		   
		Showimagebtn=(Button)AlertD.findViewById(R.id.par_kaladial_showimagebtn);		
		Recalcmojoodi=(Button)AlertD.findViewById(R.id.moghayerat_btn);
		costslayout=(LinearLayout)AlertD.findViewById(R.id.par_kaladialog_objects);
		final TextView kalaname=(TextView)AlertD.findViewById(R.id.par_kaladialog_kalaname);
		final TextView kalamojoodi=(TextView)AlertD.findViewById(R.id.par_kaladialog_kalamojoodi);
		TextView costtitle=(TextView)AlertD.findViewById(R.id.par_kaladialog_costtitle);
		TextView counttitle=(TextView)AlertD.findViewById(R.id.par_kaladialog_counttitle);
		Button costplus=(Button)AlertD.findViewById(R.id.par_kaladialog_costplus);
		Button costmines=(Button)AlertD.findViewById(R.id.par_kaladialog_costmines);
		Button countplus=(Button)AlertD.findViewById(R.id.par_kaladialog_countplus);
		Button countmines=(Button)AlertD.findViewById(R.id.par_kaladialog_countmines);
		Button SelectBTN=(Button)AlertD.findViewById(R.id.par_kaladialog_SelectBTN);
		Button EditKala=(Button)AlertD.findViewById(R.id.par_kaladial_editproduct);
		final EditText costedittext=(EditText)AlertD.findViewById(R.id.par_kaladialog_costedittext);
		final EditText countedittext=(EditText)AlertD.findViewById(R.id.par_kaladialog_countedittext);
		
		
		obj=new makeObjects();
		obj.SetMainLayout(costslayout);
		// A first entry containing "--" means stores are not in use. In that case no store combo
		// is built, the total stock label is shown, and GetSelectedStore returns "000".
		String[] Stores=Par_GlobalData.GetStores();
		if(!Stores[0].contains("--"))
		{
			Vector<comboitem> Citems=new Vector<comboitem>();
			for(int i=0;i<Stores.length;i++)
			{
				// Entries of "-1" are skipped. "000" is the main store, labelled with Kmojoodi.
				// Other stores show their name and their count from storekalas_tbl, for example
				// "Name (5)".
				if(!Stores[i].trim().equals("-1"))
				{
					comboitem ci=new comboitem();
					if(!Stores[i].trim().equals("000"))
					{
						String Storename=Par_GlobalData.DlookUp("storename", "Stores_tbl", " id='"+Stores[i]+"'");
						String scount=Par_GlobalData.DlookUp("count", "storekalas_tbl", " kalaid='"+Kalaid+"' AND storeid='"+Stores[i]+"'");
						ci.displaytext=Storename+" ("+scount+")";
						ci.value=Stores[i];
					}
					else
					{
						ci.displaytext="انبار اصلی"+" ("+Kmojoodi+")";
						ci.value="000";
					}
					
				Citems.add(ci);
				}
			}
			obj.AddCombo((Activity)Contx,"Stores_cmb","موجودی انبارها:",20,Citems);
		}
		// Permission 1 gates the sell price labels and permission 2 the buy price labels.
		if(GlobalParmeters.CheckPermission(1))
		{
			obj.AddLable((Activity)Contx,"selldatabase","قیمت فروش 1 ثبت شده در سیستم:"+ GlobalVar.StrTopart(databasesell));
			obj.AddLable((Activity)Contx,"sellcost2","قیمت فروش 2 ثبت شده در سیستم:"+ GlobalVar.StrTopart(cost2));
			obj.AddLable((Activity)Contx,"sellcost3","قیمت فروش 3 ثبت شده در سیستم:"+ GlobalVar.StrTopart(cost3));
		}
		if(GlobalParmeters.CheckPermission(2))obj.AddLable((Activity)Contx,"buydatabase","میانگین قیمت خرید ثبت شده در سیستم:"+ GlobalVar.StrTopart(databasebuy));
		if(GlobalParmeters.CheckPermission(1))obj.AddLable((Activity)Contx,"personsell","آخرین قیمت فروش به این مشتری:"+ GlobalVar.StrTopart(sellperson));
		if(GlobalParmeters.CheckPermission(2))
		{	
			obj.AddLable((Activity)Contx,"personbuy","آخرین قیمت خرید  از این مشتری:"+ GlobalVar.StrTopart(buyperson));
			obj.AddLable((Activity)Contx,"personbuy","آخرین قیمت خرید  ثبت شده در سیستم:"+ GlobalVar.StrTopart(endbuycost));
		}
		
	DataTable dt=Par_GlobalData.LoadTable("vaheds_tbl", true);
	Vector<comboitem> VahedItems=new Vector<comboitem>();
	// The first unit item, with value "000", stands for no unit and is followed by each row of
	// vaheds_tbl.
	comboitem cmbi=new comboitem();
	cmbi.displaytext=GlobalVar.GetResourceString(Contx, R.string.novahed);
	cmbi.value="000";
	VahedItems.add(cmbi);
	for(int i=0;i<dt.getCount();i++)
	{
		comboitem cmbi1=new comboitem();
		cmbi1.displaytext=dt.GetRecValue("name", i);
		cmbi1.value=dt.GetRecValue("id", i);
		VahedItems.add(cmbi1);
	}
	
	obj.AddCombo((Activity)Contx,"vahed",GlobalVar.GetResourceString(Contx, R.string.vahedkala),1,VahedItems);
	// When a unit other than "000" is chosen and the cost box holds a number, the box becomes Cost
	// times that unit's count. For example, Cost 1000 and count 12 give "12000.0". Choosing "000"
	// restores Cost. The base is always Cost, not the box text, so a typed price is replaced.
	// Errors are shown in a dialog.
	obj.GetCombo2("vahed").Cmb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			try
			{
			if(GlobalParmeters.IsNumber(costedittext.getText().toString().trim())==true && !obj.GetCombo2("vahed").getValue().trim().equals("000"))
			{
			DataTable dt=Par_GlobalData.LoadTable("vaheds_tbl", true);
			Criteria ct=new Criteria();
			ct.FieldName="id";
			ct.Value=obj.GetCombo2("vahed").getValue();
			ct.type=CriteriaType.same;
			dt=dt.GetFilter(ct);
			costedittext.setText(String.valueOf(Double.parseDouble(GlobalVar.Getcleanst(Cost))*Double.parseDouble(dt.GetRecValue("count", 0))));
			}
			else if(obj.GetCombo2("vahed").getValue().trim().equals("000"))costedittext.setText(Cost);
			}
			catch (Exception e) {
				GlobalVar.ShowDialogm(Contx, "", e.getMessage());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	});
	
	// Selecting the product's default unit can fire the listener above and rescale the cost shown.
	obj.GetCombo2("vahed").Setvalue(Svahedid);
	obj.AddInputText((Activity)Contx, "discount", "تخفیف این کالا:", "discount", TextTypes.percent);
	obj.GetInputText("discount").setText("0");
	GlobalVar.SetpartEvent(costedittext);
	costedittext.setText(Cost);
	// The discount input gets the current cost truncated to a whole number. The TextWatcher below
	// keeps that value in step with later cost edits.
	obj.GetInputTextMainObj("discount").SetMainval((long)Double.parseDouble(GlobalVar.Getcleanst(costedittext.getText().toString())));
	countedittext.setText("1");
	
	
	kalaname.setText(Kname);
	kalaname.setTypeface(GlobalVar.GetFont(Contx));
	kalaname.setTextSize(SysProp.textsize);
	
	// The single stock label is only used without stores; otherwise the store combo carries the
	// counts.
	if(Par_GlobalData.GetStores()[0].contains("--")){
	
	kalamojoodi.setText("موجودی:"+Kmojoodi);
	kalamojoodi.setTypeface(GlobalVar.GetFont(Contx));
	kalamojoodi.setTextSize(SysProp.textsize);
	}
	else kalamojoodi.setVisibility(View.GONE);
	
	costtitle.setText("قیمت");
	costtitle.setTypeface(GlobalVar.GetFont(Contx));
	costtitle.setTextSize(SysProp.btnsize);
	
	counttitle.setText("تعداد");
	counttitle.setTypeface(GlobalVar.GetFont(Contx));
	counttitle.setTextSize(SysProp.textsize);
	
	SelectBTN.setText("افزودن به فاکتور");
	SelectBTN.setTypeface(GlobalVar.GetFont(Contx));
	SelectBTN.setTextSize(SysProp.btnsize);
	
	
	costedittext.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Empty text is skipped so that clearing the box does not reach the parse.
			if(!costedittext.getText().toString().trim().equals(""))
			obj.GetInputTextMainObj("discount").SetMainval((long)Double.parseDouble(GlobalVar.Getcleanst(costedittext.getText().toString())));
		}
	});
	
	countedittext.requestFocus();
	Showimagebtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ShowImage();
			
		}
	});
	Recalcmojoodi.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The recalculation runs on a new thread. The Handler, created here on the UI thread,
			// carries no data: it reads Newmojoodi, which the thread sets before sending the
			// message.
			final ProgressDialog pd=ProgressDialog.show(Contx, "", "صبر نمایید برنامه در حال برنامه در حال محاسبه موجودی...", true);
			pd.show();
			final Handler mHandler=new Handler(){

				@Override
				public void handleMessage(Message msg) {
					kalamojoodi.setText("موجودی:"+Newmojoodi);
					
				}
				
				
			};
			
			Thread t=new Thread(new Runnable() {
				
				@Override
				public void run() {
					Newmojoodi=Par_GlobalData.RecalcKalamojoodi(Kalaid, false);
					mHandler.sendEmptyMessage(0);
					pd.dismiss();
				}
			});
			t.start();
		}
	});
	EditKala.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Par_GlobalData.Selectid and IsEdit are set before the product dialog opens, and this
			// dialog then closes.
			Par_GlobalData.Selectid=Kalaid;
			Par_GlobalData.IsEdit=true;
			par_addnewproduct pr=new par_addnewproduct();
			pr.ShowDialog(Contx,"ویرایش کالا");
			AlertD.dismiss();
		}
	});
	// Count buttons step by one from the parsed text; text that cannot be parsed resets the box to
	// "0". Values are not clamped, so minus on 0 gives -1.
	countplus.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			try
			{
				countedittext.setText(String.valueOf(Long.parseLong(GlobalVar.Getcleanst(countedittext.getText().toString()))+1));
			}
			catch (Exception e) {
				countedittext.setText("0");
			}
		}
	});
	countmines.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			try
			{
				countedittext.setText(String.valueOf(Long.parseLong(GlobalVar.Getcleanst(countedittext.getText().toString()))-1));
			}
			catch (Exception e) {
				countedittext.setText("0");
			}
		}
	});
	// Cost buttons truncate the price to a whole number and then step by 50, so "1000.5" becomes
	// 1050; text that cannot be parsed resets the box to "0".
	costplus.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			try
			{
				costedittext.setText(String.valueOf((long)Double.parseDouble(GlobalVar.Getcleanst(costedittext.getText().toString()))+50));
			}
			catch (Exception e) {
				costedittext.setText("0");
			}
		}
	});
	costmines.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {

			try
			{
				costedittext.setText(String.valueOf((long)Double.parseDouble(GlobalVar.Getcleanst(costedittext.getText().toString()))-50));
			}
			catch (Exception e) {
				costedittext.setText("0");
			}
		
		}
	});
	// Raw box texts are passed to AddRow. If it throws, the message is shown and this dialog stays
	// open.
	SelectBTN.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			try
			{
			par_addFaktor.AddRow(Kalaid,Kname,countedittext.getText().toString(),
					costedittext.getText().toString(),obj.GetInputText("discount").getText().toString(),
					obj.GetCombo2("vahed").getValue(),GetSelectedStore(),Contx);
			AlertD.dismiss();
			}
			catch (Exception e) {
				GlobalVar.ShowDialogm(Contx, "", e.getMessage());
			}
		}
	});
	}
	/**
	 * Returns the store combo's value, or "000" for the main store when stores are not in use.
	 */
	public String GetSelectedStore()
	{
		if(!Par_GlobalData.GetStores()[0].contains("--"))return obj.GetCombo2("Stores_cmb").getValue();
		else return "000";
	}
	}
