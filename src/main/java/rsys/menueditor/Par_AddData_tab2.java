/*
 * Handles the tab holding the discount and hadeetebar values, following the first tab's pattern.
 * onCreate binds the two text fields and sets their font and labels, resets both to "0", and in
 * edit mode overwrites them from the stored row. GetValues returns them as InstDbItem pairs.
 */
package rsys.menueditor;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Vector;

public class Par_AddData_tab2 extends Activity{

	public EditText Discounttxt; public TextView Discountlbl;// درصد تخفیف	
	public EditText Etebartxt; public TextView Etebarlbl;// حد اعتبار
	
	
	/**
	 * Static and shared by every instance; onCreate sets it and nothing here clears it.
	 */
	public static boolean Isload=false;
	
	/**
	 * Fills both fields from the row matched by Selectid, without FarsiConv. Errors are shown in a
	 * dialog, and the cursor is closed in finally.
	 */
	public void SetValues()
	{
		Cursor cr1=null;
		try
		{
			cr1=Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM "+Par_GlobalData.ListTableName+" WHERE id='"+Par_GlobalData.Selectid+"'", null);
			cr1.moveToFirst();
			this.Discounttxt.setText(Par_GlobalData.GetFieldValue(cr1,"discount"));
			this.Etebartxt.setText(Par_GlobalData.GetFieldValue(cr1,"hadeetebar"));			
			
		}
		 catch (Exception ex) {		
				GlobalVar.ShowDialogm(this,"error",ex.getMessage());
			}
		finally {
			if(cr1!=null) cr1.close();
		}
		
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adddata_tab2);		
		Isload=true;
		
		this.Discounttxt= (EditText) findViewById(R.id.AddP_DiscountTXT);
		this.Discountlbl= (TextView) findViewById(R.id.AddP_DiscountTitle);
		
		this.Etebartxt= (EditText) findViewById(R.id.AddP_EtebarTXT);
		this.Etebarlbl= (TextView) findViewById(R.id.AddP_EtebarTitle);
		
		this.Discounttxt.setTypeface(GlobalVar.GetFont(this));
		this.Discountlbl.setTypeface(GlobalVar.GetFont(this));
		this.Discountlbl.setText(GlobalVar.FarsiConv("\u062f\u0631\u0635\u062f \u062a\u062e\u0641\u06cc\u0641:"));
		
		this.Etebartxt.setTypeface(GlobalVar.GetFont(this));
		this.Etebarlbl.setTypeface(GlobalVar.GetFont(this));
		this.Etebarlbl.setText(GlobalVar.FarsiConv("\u062d\u062f \u0627\u0639\u062a\u0628\u0627\u0631:"));
		
		
		// Defaults come before the edit check, so a new record starts at "0" in both fields and an
		// edit replaces them. Isload must already be true here, or SetDefaultValues2 would skip
		// the reset.
		SetDefaultValues2();
        if(Par_GlobalData.IsEdit)//  check form is edit 	
		{
			SetValues();					
		}         
    }
    
    
    @Override
	public void onBackPressed() {		
		Par_Listdata.refreshform();
		moveTaskToBack(true);
		finish();	
	}
    
    /**
     * Returns discount, then hadeetebar, as the entered text, or an empty Vector before onCreate
     * has run.
     */
    public Vector<InstDbItem> GetValues(){
    	
    	Vector<InstDbItem> temp=new Vector<InstDbItem>();
    	InstDbItem TI=new InstDbItem();
    	if(Isload)
    	{
    		TI.FieldName="discount";
    		TI.FieldValue=(this.Discounttxt.getText().toString());
    		temp.add(TI);	
    		
    		TI=new InstDbItem();
    		TI.FieldName="hadeetebar";
    		TI.FieldValue=(this.Etebartxt.getText().toString());
    		temp.add(TI);
    		   	
    	}    
    	return temp;
    }
    
    public void SetDefaultValues2()
    {
    	if(Isload)
    	{
    		this.Etebartxt.setText("0");
    		this.Discounttxt.setText("0");
    	
    	}
    }
	
}
