/*
 * Reports the total sales and the total profit for a date range entered as year, month and day
 * fields. onCreate fills both the from-date and the to-date fields with the current date, split
 * from GlobalVar.GetDate at positions 0–4, 4–6 and 6–8. GetDateFrom and GetDateTo zero-pad those
 * parts into one digit string each, and the query parses these as numbers. DoRep runs on the
 * button, sums sumkol and sumsood over invoice detail rows with faktype 0 whose invoice date falls
 * in the range, and shows both totals. StringGetForoosh runs the same query but returns only the
 * sumkol total.
 */
package rsys.menueditor.Report;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

/*
 *About : گزارش سود
 */
public class par_soodrep extends Activity {

	
	TextView Titlelbl,Contentlbl;
	TextView Fromlbl,Tolbl;
	EditText yearfTX,mounthfTX,dayfTX;
	EditText yeartTX,mounthtTX,daytTX;
	Button ShowBtn;
	
	/**
	 * Pads a one-character month or day with a leading zero. For example, year "1234", month "7"
	 * and day "5" give "12340705". Empty or longer parts are used as they are.
	 */
	public String GetDateFrom(){
		
		String M,D;
		
		
		if(mounthfTX.getText().toString().length()==1)
			M="0"+mounthfTX.getText().toString();
		else
			M=mounthfTX.getText().toString();
		
		
		if(dayfTX.getText().toString().length()==1)
			D="0"+dayfTX.getText().toString();
		else
			D=dayfTX.getText().toString();
		
		
		return yearfTX.getText().toString()+
			M+
			D;
	}
	

	/**
	 * Builds the string the same way from the to-date fields. The result must contain only digits,
	 * or Long.parseLong in the queries throws.
	 */
	public String GetDateTo(){
		
		String M,D;
		
		
		if(mounthtTX.getText().toString().length()==1)
			M="0"+mounthtTX.getText().toString();
		else
			M=mounthtTX.getText().toString();
		
		
		if(daytTX.getText().toString().length()==1)
			D="0"+daytTX.getText().toString();
		else
			D=daytTX.getText().toString();
		
		
		return yeartTX.getText().toString()+
			M+
			D;
	}	
	
	//بر میگرداند که در این بازه زمان چقدر فروش داشته ایم
	public String StringGetForoosh(){
		//تاریخ ها فقط به صورت عدد در کوئری قرار میگیرند
		Cursor cr=Par_GlobalData.MainDatabase.rawQuery("SELECT SUM(fakdetails_tbl.sumsood) AS Fsood, SUM(fakdetails_tbl.sumkol) AS Fsumkol " +
				"FROM fakdetails_tbl INNER JOIN faktor_tbl ON (fakdetails_tbl.fakid = faktor_tbl.id) " +
				"WHERE fakdetails_tbl.faktype = 0 AND faktor_tbl.fakdate BETWEEN "+
				Long.parseLong(GetDateFrom())+" AND "+Long.parseLong(GetDateTo()),null);
		// A SUM query without GROUP BY yields exactly one row. Its sums are NULL when no rows
		// match the range.
		cr.moveToFirst();
		// Returns "0" when the Fsumkol field is empty.
		String sum=Par_GlobalData.GetFieldValue(cr, "Fsumkol");
		cr.close();
		// A zero-length field value is reported as "0" so callers always get a number string.
		if(sum.length()==0)
    		return "0";
    	else
    		return sum;
    	
	}
	
	/**
	 * Any error, including a NumberFormatException from a non-numeric date field, is caught and
	 * shown as a dialog instead of crashing. BETWEEN includes both ends, so equal from and to
	 * dates cover a single day.
	 */
	public void DoRep(){
		
		
		try{
			
			//سود
			//تاریخ ها فقط به صورت عدد در کوئری قرار میگیرند
			Cursor cr=Par_GlobalData.MainDatabase.rawQuery("SELECT SUM(fakdetails_tbl.sumsood) AS Fsood, SUM(fakdetails_tbl.sumkol) "+
					"AS Fsumkol FROM fakdetails_tbl INNER JOIN faktor_tbl ON (fakdetails_tbl.fakid = faktor_tbl.id) "+
					"WHERE fakdetails_tbl.faktype = 0 AND (faktor_tbl.fakdate BETWEEN "+Long.parseLong(GetDateFrom())+" "+
					"AND "+Long.parseLong(GetDateTo())+")", null);
			cr.moveToFirst();
			
			// The sales total is shown first and the profit second, split by a <br> line break.
			// Unlike StringGetForoosh, an empty value is not replaced with "0" here.
			Contentlbl.setText( Html.fromHtml("\ufee3\ufea0\ufee4\ufeee\ufec9 \ufed3\ufeae\ufeed\ufeb5: "+Par_GlobalData.GetFieldValue(cr, "Fsumkol")+"<br>\ufee3\ufea0\ufee4\ufeee\ufec9 \ufeb3\ufeee\ufea9: "+Par_GlobalData.GetFieldValue(cr, "Fsood")));	
			cr.close();
			
		}catch( Exception e ) {
			GlobalVar.ShowDialogm(this, "", e.getMessage());
		}
	}
	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.par_soodrep);

		// The code assumes the date string has at least 8 characters, because it is sliced up to
		// index 8 below.
		String Ndate=GlobalVar.GetDate();
		
		Titlelbl = (TextView) findViewById(R.id.parsood_Title);
		Titlelbl.setText("\ufb94\ufeb0\ufe8d\ufead\ufeb5 \ufeb3\ufeee\ufea9 \ufeed \ufee3\ufef4\ufeb0\ufe8d\ufee5 \ufed3\ufeae\ufeed\ufeb5");
		Titlelbl.setTypeface(GlobalVar.GetFont(this));
		
		Fromlbl= (TextView) findViewById(R.id.parsood_Fromlbl);
		Fromlbl.setText("\ufe8d\ufeaf \ufe97\ufe8e\ufead\ufef3\ufea6:");
		Fromlbl.setTypeface(GlobalVar.GetFont(this));
		
		Tolbl= (TextView) findViewById(R.id.parsood_Tolbl);
		Tolbl.setText("\ufe97\ufe8e \ufe97\ufe8e\ufead\ufef3\ufea6:");
		Tolbl.setTypeface(GlobalVar.GetFont(this));
		
		yearfTX = (EditText) findViewById(R.id.parsood_yearf);
		yearfTX.setTypeface(GlobalVar.GetFont(this));
		// The from and to fields both start at the current date, so the first report covers only
		// that day.
		yearfTX.setText(Ndate.subSequence(0, 4));
		
		mounthfTX = (EditText) findViewById(R.id.parsood_mounthf);
		mounthfTX.setTypeface(GlobalVar.GetFont(this));
		mounthfTX.setText(Ndate.subSequence(4, 6));
		
		dayfTX = (EditText) findViewById(R.id.parsood_dayf);
		dayfTX.setTypeface(GlobalVar.GetFont(this));
		dayfTX.setText(Ndate.subSequence(6, 8));
		
		yeartTX = (EditText) findViewById(R.id.parsood_yeart);
		yeartTX.setTypeface(GlobalVar.GetFont(this));
		yeartTX.setText(Ndate.subSequence(0, 4));
		
		mounthtTX = (EditText) findViewById(R.id.parsood_mountht);
		mounthtTX.setTypeface(GlobalVar.GetFont(this));
		mounthtTX.setText(Ndate.subSequence(4, 6));
		
		daytTX = (EditText) findViewById(R.id.parsood_dayt);
		daytTX.setTypeface(GlobalVar.GetFont(this));
		daytTX.setText(Ndate.subSequence(6, 8));
		
		Contentlbl = (TextView) findViewById(R.id.parsood_ContentTXT);
		Contentlbl.setText("");
		Contentlbl.setTypeface(GlobalVar.GetFont(this));
		
		ShowBtn = (Button) findViewById(R.id.parsood_showbtn);
		ShowBtn.setText("\ufb94\ufeb0\ufe8d\ufead\ufeb5");
		ShowBtn.setTypeface(GlobalVar.GetFont(this));
		// The report runs only when this button is tapped. The content label stays empty until
		// then.
		ShowBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DoRep();
			}
		});
		
	}
	
	
}
