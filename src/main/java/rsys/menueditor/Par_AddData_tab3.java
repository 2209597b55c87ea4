/*
 * Handles the tab with two checkboxes for the isseller and isbuyer columns. onCreate checks both
 * by default, then in edit mode sets them from the stored row, and GetValues writes each state
 * back as "1" or "0".
 */
package rsys.menueditor;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.CheckBox;

import java.util.Vector;

public class Par_AddData_tab3 extends Activity{

	public CheckBox sellercheck;
	public CheckBox buyercheck;	
		
	public static boolean Isload=false;
	
	public void SetValues()
	{
		Cursor cr1=null;
		try
		{
			cr1=Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM "+Par_GlobalData.ListTableName+" WHERE id='"+Par_GlobalData.Selectid+"'", null);
			cr1.moveToFirst();
			
			// A stored value whose trimmed text is empty leaves the checkbox at its default. "1"
			// checks it and any other integer unchecks it. A non-numeric value makes parseInt
			// throw; the catch only closes the cursor, so any checkbox not yet set keeps its
			// default and no message is shown.
			if(!"".equals(Par_GlobalData.GetFieldValue(cr1,"isseller").trim()))
				if(Integer.parseInt(Par_GlobalData.GetFieldValue(cr1,"isseller").trim())==1)
					sellercheck.setChecked(true);
				else
					sellercheck.setChecked(false);
			
			if(!"".equals(Par_GlobalData.GetFieldValue(cr1,"isbuyer").trim()))
				if(Integer.parseInt(Par_GlobalData.GetFieldValue(cr1,"isbuyer").trim())==1)
					buyercheck.setChecked(true);
				else
					buyercheck.setChecked(false);
			
			// The cursor is closed here on success and in the catch on failure, since there is no
			// finally block.
			cr1.close();
			
		}
		 catch (Exception ex) {		
			if(cr1!=null)
				cr1.close();
				
			}
		
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		// Set before SetDefault runs, because SetDefault applies the checked defaults only when
		// Isload is true.
		Isload=true;	
		setContentView(R.layout.adddata_tab3);
		
		this.buyercheck=(CheckBox) findViewById(R.id.AddP_buyer);
		this.sellercheck=(CheckBox) findViewById(R.id.AddP_Seller);
		
		this.buyercheck.setTypeface(GlobalVar.GetFont(this));
		this.buyercheck.setText(GlobalVar.FarsiConv("\u062e\u0631\u06cc\u062f\u0627\u0631"));
		
		this.sellercheck.setTypeface(GlobalVar.GetFont(this));
		this.sellercheck.setText(GlobalVar.FarsiConv("\u0641\u0631\u0648\u0634\u0646\u062f\u0647"));
		
		SetDefault();
        if(Par_GlobalData.IsEdit)//  check form is edit 	
		{
			SetValues();					
		}         
    }
    
    public void SetDefault()
    {
    	if(Isload)
    	{
    		this.buyercheck.setChecked(true);
    		this.sellercheck.setChecked(true);
    	}
    }
    
    /**
     * Maps the checked state to the "1"/"0" text that SetValues parses back with Integer.parseInt.
     */
    public String GetValue(CheckBox Ch)
    {
    	if(Ch.isChecked())
    		return "1";
    	else
    		return "0";
    	
    }
    
    @Override
	public void onBackPressed() {		
		Par_Listdata.refreshform();
		moveTaskToBack(true);
		finish();		
	}
    
    
    
    public Vector<InstDbItem> GetValues(){
    	
    	Vector<InstDbItem> temp=new Vector<InstDbItem>();
    	InstDbItem TI=new InstDbItem();
    	if(Isload)
    	{
    		TI.FieldName="isseller";
    		TI.FieldValue=GetValue(sellercheck);
    		temp.add(TI);	
    		        		    		
    		TI=new InstDbItem();
    		TI.FieldName="isbuyer";
    		TI.FieldValue=GetValue(buyercheck);
    		temp.add(TI);
    		    		
    	}    
    	return temp;
    }
	
}
