/*
 * Single-product entry screen for adding items to an invoice. It shows the kala_tbl row chosen by
 * the static position, with its stock, image, a unit combo and editable count and cost fields.
 * Moving to another product through search, next or previous changes position, then finishes and
 * restarts the activity, so onCreate and filldatas rebuild the whole screen for the new row.
 * filldatas picks a base cost and keeps it in the cost field, and the unit combo scales that cost.
 * addproduct passes the current field texts to par_addFaktor.AddRow, and recalcmojoodi recomputes
 * stock on a worker thread and reports back through a Handler.
 */
package rsys.menueditor.Faktor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.comboitem;
import classes.makeObjects;

import java.io.File;
import java.util.Vector;

import product.compositlist;

import queries.publicQueries;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class fast_faktor extends Activity {
	@Override
	   public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
			setContentView(R.layout.fast_faktor);
			// Locks the screen to the orientation it had at creation, so the device no longer
			// rotates it while this screen is open.
			if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			else
				if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			obj=new makeObjects();
			fastfak_searchtxt=(EditText) findViewById(R.id.fastfak_searchtxt);
			fastfak_searchbtn=(Button) findViewById(R.id.fastfak_searchbtn);
			fastfak_kalaname=(TextView) findViewById(R.id.fastfak_kalaname);
			fastfak_pluscount=(Button) findViewById(R.id.fastfak_pluscount);
			fastfak_counttxt=(EditText) findViewById(R.id.fastfak_counttxt);
			fastfak_minescount=(Button) findViewById(R.id.fastfak_minescount);
			fastfak_pluscost=(Button) findViewById(R.id.fastfak_pluscost);
			fastfak_costtxt=(EditText) findViewById(R.id.fastfak_costtxt);
			fastfak_minescost=(Button) findViewById(R.id.fastfak_minescost);
			fastfak_image=(ImageView) findViewById(R.id.fastfak_image);
			fastfak_vahedlayout=(LinearLayout) findViewById(R.id.fastfak_vahedlayout);
			obj.SetMainLayout(fastfak_vahedlayout);
			ProductDatas=Par_GlobalData.LoadTable("kala_tbl", true);
			// With an empty table, or a position outside 0 to count-1, the fields keep what the
			// layout defines.
			if(ProductDatas.getCount()>0 && position>-1 && position<ProductDatas.getCount())
			filldatas();
	}
	/**
	 * Picks the first product whose name contains the trimmed search text, so an empty search
	 * selects row 0. With no match, position and the screen stay unchanged.
	 */
	public void searchclick(View view)
	{
		for(int i=0;i<ProductDatas.getCount();i++)
		  	{
		  		if(ProductDatas.GetRecValue("name", i).contains(fastfak_searchtxt.getText().toString().trim()))
		  		{
		  			position=i;
		  			// finish followed by a restart recreates this screen for the new static
		  			// position.
		  			finish();
		  			Intent ind =new Intent(fast_faktor.this,fast_faktor.class);
		  			startActivity(ind);
		  			break;
		  		}
		  	}
	}
	public void addproduct(View view)
	{
		// Uses whatever the count and cost fields hold at this moment. The unit argument is the
		// combo's value, which is 000 when no unit is chosen.
		par_addFaktor.AddRow(ProductDatas.GetRecValue("id", position),ProductDatas.GetRecValue("name", position), fastfak_counttxt.getText().toString().trim(), fastfak_costtxt.getText().toString().trim(), "0",obj.GetCombo2("vahed").getValue() , "000", fast_faktor.this);
		GlobalVar.Showtoast(fast_faktor.this,1000, "کالا به فاکتور افزوده شد");
	}
	public void nextbtnclick(View view)
	{
		// Moves only while another row follows: with 5 products, position 4 stays at 4.
		if(ProductDatas.getCount()>0 && position>-1 && position<ProductDatas.getCount()-1)
		{
		position+=1;
		finish();
		Intent ind =new Intent(fast_faktor.this,fast_faktor.class);
		startActivity(ind);
		}

	}
	public void previousbtnclick(View view)
	{
		// Stops at the first row, so position never drops below 0.
		if(ProductDatas.getCount()>0 && position>0 && position<ProductDatas.getCount())
		{
		position-=1;
		finish();
		Intent ind =new Intent(fast_faktor.this,fast_faktor.class);
		startActivity(ind);
		}
	}
	public void pluscostclick(View view)
	{
		try
		{
		// Adds 50 to the cleaned cost text, so 1200 becomes 1250.0 before StrTopart formats it.
		// Text that does not parse leaves the field unchanged.
		double val=Double.parseDouble(GlobalVar.Getcleanst(fastfak_costtxt.getText().toString()))+50;
		fastfak_costtxt.setText(GlobalVar.StrTopart(String.valueOf(val)));
		}
		catch(NumberFormatException e)
		{
		  e.printStackTrace();
		}
		
		
	}
	public void minescostclick(View view)
	{
		try
		{
		 // Subtracts 50 only when the current value is above zero.
		 if(Double.parseDouble(GlobalVar.Getcleanst(fastfak_costtxt.getText().toString()))>0)
		 	{
			 double val=Double.parseDouble(GlobalVar.Getcleanst(fastfak_costtxt.getText().toString()))-50;
			 fastfak_costtxt.setText(GlobalVar.StrTopart(String.valueOf(val)));
		 	}
		}
		catch(NumberFormatException e)
		{
		 e.printStackTrace();
		}
	}
	public void minescountclick(View view)
	{
		try
		{
		 // Decrements only above zero, so a count of 1 goes to 0 and a count of 0 stays at 0.
		 if(Long.parseLong(fastfak_counttxt.getText().toString())>0)
		 {
			 long val=Long.parseLong(fastfak_counttxt.getText().toString())-1;
			 fastfak_counttxt.setText(String.valueOf(val));
		 }
		}
		catch(NumberFormatException e)
		{
		e.printStackTrace();
		}
	}
	public void ShowImage()
	{
		// The image name is the trimmed product id plus .jpg, under parmindata/images on external
		// storage; when that file is absent, the ImageView keeps what it already shows.
		String path =Environment.getExternalStorageDirectory() + File.separator + "parmindata" + File.separator+"images" + File.separator + ProductDatas.GetRecValue("id", position).trim()+".jpg"; 
		File file = new File(path);
		if (file.exists()) 
		{
			fastfak_image.setImageBitmap(GlobalVar.GetImageFromSD(path));
		}
	}
	makeObjects obj;
	DataTable ProductDatas;
	// index of the shown product, kept across restarts of this activity
	public static int position=0;
	EditText fastfak_searchtxt;
	Button fastfak_searchbtn;
	TextView fastfak_kalaname;
	Button fastfak_pluscount;
	EditText fastfak_counttxt;
	Button fastfak_minescount;
	Button fastfak_pluscost;
	EditText fastfak_costtxt;
	Button fastfak_minescost;
	ImageView fastfak_image;
	LinearLayout fastfak_vahedlayout;
	public void pluscountclick(View view)
	{
		try
		{
		long val=Long.parseLong(fastfak_counttxt.getText().toString())+1;
		 fastfak_counttxt.setText(String.valueOf(val));
		}
		catch(NumberFormatException e)
		{
		e.printStackTrace();
		}
	}
	public void recalcmojoodi(View view)
	{
		 final ProgressDialog pd= ProgressDialog.show(this, "","صبر نمایید برنامه در حال برنامه در حال محاسبه موجودی...", true);
		    pd.show();
		    // Created on the UI thread during the click, so handleMessage runs there and can
		    // update the label, which the worker thread does not touch.
		    Handler mHandler=new Handler(){
		    	 @Override
		              public void handleMessage(Message msg) {
		    		 fastfak_kalaname.setText(ProductDatas.GetRecValue("name", position)+" موجودی:("+Newmojoodi+")");
		    	 }};
		    
		    Thread thread = new Thread((Runnable)(new Runnable () {

		        public void run() {
		        	// Runs off the UI thread. Newmojoodi is written before the message is sent, so
		        	// handleMessage reads the new value.
		        	Newmojoodi=Par_GlobalData.RecalcKalamojoodi(ProductDatas.GetRecValue("id", position), false);
		        	mHandler.sendEmptyMessage(0);
		        	pd.dismiss();
		        }
		    }));

		    thread.start();
	}
	/**
	 * Base cost of the shown product in a single unit, set by filldatas. The unit combo multiplies
	 * this value rather than the field text, so repeated unit changes do not compound.
	 */
	String cost="0";
	public void filldatas()
	{
		DataTable dt=Par_GlobalData.LoadTable("vaheds_tbl", true);
		Vector<comboitem> VahedItems =new Vector<comboitem>();
		comboitem cmbi=new comboitem();
		cmbi.displaytext=GlobalVar.GetResourceString(this, R.string.novahed);
		// The value 000 marks the no-unit entry, which the listener below maps back to the base
		// cost.
		cmbi.value="000";
		VahedItems.add(cmbi);
		for(int i=0;i<dt.getCount();i++)
		{
			comboitem cmbi1=new comboitem();
			cmbi1.displaytext=dt.GetRecValue("name", i);
			cmbi1.value=dt.GetRecValue("id", i);
			VahedItems.add(cmbi1);
		}
		obj.AddCombo(this,"vahed", GlobalVar.GetResourceString(this, R.string.vahedkala), 1, VahedItems);
		obj.GetCombo2("vahed").Cmb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view,
	                int pos, long id) {
	        	try
	        	{
	               // With a numeric cost field and a real unit selected, the cost becomes the base
	               // cost times that unit's count column: a base of 1000 with a unit count of 12
	               // gives 12000.0 before formatting. Any exception leaves the field unchanged.
	               if(GlobalParmeters.IsNumber(fastfak_costtxt.getText().toString().trim()) && !obj.GetCombo2("vahed").getValue().trim().equals("000"))
	               {
	            	   DataTable dt=Par_GlobalData.LoadTable("vaheds_tbl", true);
	            	   Criteria ct=new Criteria();
	               	   ct.FieldName="id";
	               	   ct.Value=obj.GetCombo2("vahed").getValue();
	               	   ct.type=CriteriaType.same;
	               	   dt=dt.GetFilter(ct);
	               	 fastfak_costtxt.setText(GlobalVar.StrTopart(String.valueOf(Double.parseDouble(GlobalVar.Getcleanst(cost))*Double.parseDouble(dt.GetRecValue("count", 0)))));
	               }
	               else
	               if( obj.GetCombo2("vahed").getValue().trim().equals("000"))
	               {
	            	   fastfak_costtxt.setText(GlobalVar.StrTopart(cost));
	               }
	        	}
	        	catch(Exception es)
	        	{
	        		
	        	}
	        }

	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {

	        }
	    });
		// Preselects the unit given in the product's subG column.
		obj.GetCombo2("vahed").Setvalue(ProductDatas.GetRecValue("subG",position));
		fastfak_kalaname.setText(ProductDatas.GetRecValue("name", position)+" موجودی:("+ProductDatas.GetRecValue("count", position)+")");
		
		ShowImage();
		// Composite products get their cost from compositlist.CalcFinalCost. Other products use
		// sellcost or buyAverage, depending on GlobalParmeters.isSellFak.
		if(!publicQueries.Iscompositkala(ProductDatas.GetRecValue("id", position)))
		{
		if(GlobalParmeters.isSellFak)
			cost=ProductDatas.GetRecValue("sellcost", position);
		else
			cost=ProductDatas.GetRecValue("buyAverage", position);
		}
		else
		{
			cost=compositlist.CalcFinalCost(ProductDatas.GetRecValue("id", position));
		}
		fastfak_costtxt.setText(GlobalVar.StrTopart(cost));
	}
	String Newmojoodi;
}
