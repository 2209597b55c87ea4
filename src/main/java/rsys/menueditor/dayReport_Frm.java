/*
 * Lists the sale records saved in data.txt, filtered either by a date substring or by a product
 * id. Each row's price is computed from that record's basket. Tapping a row hands the record's
 * basket to BuyBasketFrm. When GlobalVar.wichForm is 1, the date controls are hidden and the list
 * is filtered at once by GlobalVar.SelectedPr. Otherwise the list stays empty until a button is
 * pressed.
 */
package rsys.menueditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

public class dayReport_Frm extends Activity {
	public Vector<RepItem> datas;
	private Button Retbtn,datebtn,allbtn;
	public EditText yeartxt,mounthtxt,daytxt;
	/**
	 * Static, so these fields point to the views of whichever instance was created last.
	 */
	public static TextView lb1,lb2,lb3;
	public ListView listB;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.dayreport);
		Typeface font = Typeface.createFromAsset(getAssets(), "FY.VDF");

		Retbtn = (Button) findViewById(R.id.dayRep_retbtn);
		Retbtn.setTypeface(font);

		lb1 = (TextView) findViewById(R.id.showdt_darrep);
		lb2 = (TextView) findViewById(R.id.dayRep_s1);
		lb3 = (TextView) findViewById(R.id.dayRep_s2);
		datebtn = (Button) findViewById(R.id.dayRep_datebtn);
		datebtn.setTypeface(font);

		allbtn = (Button) findViewById(R.id.dayRep_allbtn);
		allbtn.setTypeface(font);
		
		yeartxt =(EditText) findViewById(R.id.dayRep_yeartxt);
		mounthtxt =(EditText) findViewById(R.id.dayRep_mounthtxt);
		daytxt =(EditText) findViewById(R.id.dayRep_daytxt);
		listB = (ListView) findViewById(R.id.dayRep_list);
		// Loaded once per onCreate; every later search filters this in-memory copy.
		datas = GlobalVar.GetdataVec("data.txt");
		if(GlobalVar.wichForm == 1){	
			lb1.setVisibility(View.INVISIBLE);
			lb2.setVisibility(View.INVISIBLE);
			lb3.setVisibility(View.INVISIBLE);
			datebtn.setVisibility(View.INVISIBLE);
			allbtn.setVisibility(View.INVISIBLE);
			yeartxt.setVisibility(View.INVISIBLE);
			mounthtxt.setVisibility(View.INVISIBLE);
			daytxt.setVisibility(View.INVISIBLE);
			RefreshDatas("",GlobalVar.SelectedPr);
		}
		
		Retbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dayReport_Frm.this.finish();
			}

		});
		datebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each part is padded to at least two characters before joining; for example,
				// "1399", "5", "7" gives "13990507". Records match when their date string contains
				// this text.
				RefreshDatas(getTrutext(yeartxt.getText().toString())
						+ getTrutext(mounthtxt.getText().toString())
						+ getTrutext(daytxt.getText().toString()),"");
			}

		});
		allbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shows every record whose date string contains the character "1".
				RefreshDatas("1","");
			}

		});
		listB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object o = listB.getItemAtPosition(position);
				SearchResults fullObject = (SearchResults) o;

				// Looks the record up by id minus one, so record ids must equal their position in
				// datas plus one.
				GlobalVar.sellingBasket = datas.get(fullObject.getid() - 1).sellingBasket;
				Intent ind = new Intent(dayReport_Frm.this, BuyBasketFrm.class);
				startActivity(ind);
			}
		});
		
	}
	/**
	 * Strings of length 0 or 1 get a leading zero, so "" becomes "0" and "5" becomes "05"; longer
	 * strings are unchanged. Only a null input reaches the catch and returns "11111111".
	 */
	public String getTrutext(String st) {
		try {
			if (st.length() <= 1)
				st = "0" + st;
		} catch (Exception e) {
			st = "11111111";
		}
		return st;
	}
	public void RefreshDatas(String srch,String Pr) {
		listB.setAdapter(new reportAdapter(this, GetSearchResults(srch,Pr)));
	}
	/**
	 * Sums count times the numeric price in Subtitle1; for example, 2 × "1500" plus 1 × "3000"
	 * gives "6000". An empty basket gives "0", and a non-numeric price throws
	 * NumberFormatException.
	 */
	public String CalcCost(Vector<BuyItem> bsk) {
		long temp = 0;
		for (int i = 0; i < bsk.size(); i++) {
			temp += bsk.get(i).count
					* Long.parseLong(bsk.get(i).Itm.Subtitle1);
		}

		return String.valueOf(temp);
	}
	private ArrayList<SearchResults> GetSearchResults(String nam,String pid) {
		ArrayList<SearchResults> results = new ArrayList<SearchResults>();
		SearchResults sr1;
		Typeface font;
		// Callers pass the literal "" for date searches, and this reference comparison picks date
		// mode for it. Any other pid filters by Prid containing the trimmed pid.
		if(pid == ""){
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).date.contains(nam)) {
					sr1 = new SearchResults();
					font = Typeface.createFromAsset(getAssets(), "FY.VDF");
					sr1.setFont(font);
					sr1.SetId(datas.get(i).id);
					sr1.setName(datas.get(i).name);
					sr1.Setdate(datas.get(i).date);
					sr1.SetPrice(CalcCost(datas.get(i).sellingBasket));
					sr1.Settime(datas.get(i).time);
					results.add(sr1);
				}
			}
		}else{
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).Prid.contains(pid.trim())) {
					sr1 = new SearchResults();
					font = Typeface.createFromAsset(getAssets(), "FY.VDF");
					sr1.setFont(font);
					sr1.SetId(datas.get(i).id);
					sr1.setName(datas.get(i).name);
					sr1.Setdate(datas.get(i).date);
					sr1.SetPrice(CalcCost(datas.get(i).sellingBasket));
					sr1.Settime(datas.get(i).time);
					results.add(sr1);
				}
			}			
		}
		return results;
	}

}
