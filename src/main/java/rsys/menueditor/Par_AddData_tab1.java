/*
 * Shows and collects the personal-details tab of a record form. onCreate binds the text fields and
 * labels and gives them the shared font and label text, then, when Par_GlobalData.IsEdit is set,
 * SetValues copies the row whose id equals Par_GlobalData.Selectid, from the table named by
 * Par_GlobalData.ListTableName, into the fields. GetValues turns the field contents back into a
 * Vector of InstDbItem column/value pairs for a caller to store. The static Isload flag marks that
 * onCreate has run, and GetValues and SetDefaultValues1 do nothing until it is set.
 */
package rsys.menueditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Vector;

public class Par_AddData_tab1 extends Activity{

	AlertDialog.Builder builder;	
	AlertDialog AlertD;
	Button DialOKBT;
	View viewDial;
	/**
	 * Assigned once in onCreate from getBaseContext(); nothing else in this class reads it.
	 */
	public Context baseContext;
	
	public EditText nametxt; public TextView namelbl;// نا م   شخص
	public EditText Adresstxt; public TextView Adresslbl;// آدرس
	
	public EditText mobiletxt; public TextView mobilelbl;// تلفن همراه
	
	public EditText phonetxt; public TextView phonelbl;//تلفن
		
	public EditText eghtxt; public TextView eghlbl;// کد اقتصادی
	
	public EditText emailtxt; public TextView emaillbl;//پست الکترونیک
	
	/**
	 * The birth date is entered in three separate fields; GetValues joins them as year, month, day
	 * into one birthday value, and SetValues splits that value back into the three fields.
	 */
	public TextView borndatelbl;// تاریخ تولد
	public EditText borndaytxt;
	public EditText bornmounthtxt;
	public EditText bornyeartxt;

	
	public EditText Desctxt; public TextView Desclbl;//  توضیحات  	
	
	
	/**
	 * Static, so it is shared by every instance of this tab; onCreate sets it to true and nothing
	 * in this class sets it back to false.
	 */
	public static boolean Isload=false;
	
	/**
	 * Fills the fields from one stored row, matched by id as a quoted string. Each text value
	 * passes through GlobalVar.FarsiConv before display, except the birthday digits. Any exception
	 * is shown in a dialog with its message, and the finally block closes the cursor on both the
	 * success and the failure path.
	 */
	public void SetValues()
	{
		Cursor cr1=null;
		try
		{
			cr1=Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM "+Par_GlobalData.ListTableName+" WHERE id='"+Par_GlobalData.Selectid+"'", null);
			cr1.moveToFirst();			
			this.nametxt.setText(GlobalVar.FarsiConv(Par_GlobalData.GetFieldValue(cr1,"name")));
			this.Adresstxt.setText(GlobalVar.FarsiConv(Par_GlobalData.GetFieldValue(cr1,"adress")));
			
			this.mobiletxt.setText(GlobalVar.FarsiConv(Par_GlobalData.GetFieldValue(cr1,"mobile")));
			this.phonetxt.setText(GlobalVar.FarsiConv(Par_GlobalData.GetFieldValue(cr1,"callnumber")));
			this.eghtxt.setText(GlobalVar.FarsiConv(Par_GlobalData.GetFieldValue(cr1,"codeegh")));
			this.emailtxt.setText(GlobalVar.FarsiConv(Par_GlobalData.GetFieldValue(cr1,"email")));
			
			// birthday is stored as yyyyMMdd
			if(Par_GlobalData.GetFieldValue(cr1,"birthday").length()>7)
			{
			this.bornyeartxt.setText(Par_GlobalData.GetFieldValue(cr1,"birthday").substring(0, 4));
			this.bornmounthtxt.setText(Par_GlobalData.GetFieldValue(cr1,"birthday").substring(4, 6));
			this.borndaytxt.setText(Par_GlobalData.GetFieldValue(cr1,"birthday").substring(6, 8));
			}
			
			this.Desctxt.setText(GlobalVar.FarsiConv(Par_GlobalData.GetFieldValue(cr1,"desc")));
			
			
		}
		 catch (Exception ex) {		
				GlobalVar.ShowDialogm(this,"error",ex.getMessage());
			}
		finally {
			if(cr1!=null)
				cr1.close();
		}
		
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adddata_tab1);		
		Isload=true;
		 baseContext = getBaseContext();
		 
		 nametxt = (EditText) findViewById(R.id.AddP_nameTXT);
		 namelbl = (TextView) findViewById(R.id.AddP_nameTitle);
		 
		 this.Adresstxt= (EditText) findViewById(R.id.AddP_adressTXT);
		 this.Adresslbl= (TextView) findViewById(R.id.AddP_adressTitle);
		 
		 this.mobiletxt= (EditText) findViewById(R.id.AddP_mobileTXT);
		 this.mobilelbl= (TextView) findViewById(R.id.AddP_mobileTitle);
		 
		 this.phonetxt= (EditText) findViewById(R.id.AddP_phoneTXT);
		 this.phonelbl= (TextView) findViewById(R.id.AddP_phoneTitle);
			
		
		 
		 this.eghtxt= (EditText) findViewById(R.id.AddP_eghTXT);
		 this.eghlbl= (TextView) findViewById(R.id.AddP_eghTitle);
		 
		 this.emailtxt= (EditText) findViewById(R.id.AddP_emailTXT);
		 this.emaillbl= (TextView) findViewById(R.id.AddP_emailTitle);
		 
		 this.borndatelbl= (TextView) findViewById(R.id.AddP_bornTitle);
		 this.borndaytxt=(EditText) findViewById(R.id.AddP_born_Day);
		 this.bornmounthtxt=(EditText) findViewById(R.id.AddP_born_Mounth);
		 this.bornyeartxt=(EditText) findViewById(R.id.AddP_born_Year);
		 
		 
		 this.Desclbl=(TextView) findViewById(R.id.AddP_DescTitle);
		 this.Desctxt=(EditText) findViewById(R.id.AddP_DescTXT);		 
		
		
        // Each label and field gets the font from GlobalVar.GetFont, and each label text goes
        // through GlobalVar.FarsiConv, the same conversion SetValues applies to loaded values.
        this.nametxt.setTypeface(GlobalVar.GetFont(this));
        this.namelbl.setTypeface(GlobalVar.GetFont(this));
        this.namelbl.setText(GlobalVar.FarsiConv("نام شخص:"));
       
        
        this.Adresstxt.setTypeface(GlobalVar.GetFont(this));        
        this.Adresslbl.setTypeface(GlobalVar.GetFont(this));
        this.Adresslbl.setText(GlobalVar.FarsiConv("آدرس:"));
        
               
        this.mobiletxt.setTypeface(GlobalVar.GetFont(this));
        this.mobilelbl.setTypeface(GlobalVar.GetFont(this));
        this.mobilelbl.setText(GlobalVar.FarsiConv("شماره همراه:"));
        
        
        this.phonetxt.setTypeface(GlobalVar.GetFont(this));
        this.phonelbl.setTypeface(GlobalVar.GetFont(this));
        this.phonelbl.setText(GlobalVar.FarsiConv("شماره تماس:"));
        
        
        this.eghtxt.setTypeface(GlobalVar.GetFont(this));
        this.eghlbl.setTypeface(GlobalVar.GetFont(this));
        this.eghlbl.setText(GlobalVar.FarsiConv("\u06a9\u062f \u0627\u0642\u062a\u0635\u0627\u062f\u06cc:"));
        
        this.emailtxt.setTypeface(GlobalVar.GetFont(this));
        this.emaillbl.setTypeface(GlobalVar.GetFont(this));
        this.emaillbl.setText(GlobalVar.FarsiConv("\u067e\u0633\u062a \u0627\u0644\u06a9\u062a\u0631\u0648\u0646\u06cc\u06a9\u06cc:"));
        
        
        
        
        this.borndatelbl.setText(GlobalVar.FarsiConv("\u062a\u0627\u0631\u06cc\u062e \u062a\u0648\u0644\u062f:"));
        this.borndatelbl.setTypeface(GlobalVar.GetFont(this));
        this.borndaytxt.setTypeface(GlobalVar.GetFont(this));
        this.bornmounthtxt.setTypeface(GlobalVar.GetFont(this));
        this.bornyeartxt.setTypeface(GlobalVar.GetFont(this));
       
       
       
        		 
        this.Desctxt.setTypeface(GlobalVar.GetFont(this));
        this.Desclbl.setTypeface(GlobalVar.GetFont(this));
        this.Desclbl.setText(GlobalVar.FarsiConv("\u062a\u0648\u0636\u06cc\u062d\u0627\u062a:"));
        
        // In edit mode the fields are filled from the stored row. Otherwise they keep whatever the
        // layout gives them, because onCreate does not call SetDefaultValues1.
        if(Par_GlobalData.IsEdit)//  check form is edit 	
		{
			SetValues();					
		}
        nametxt.requestFocus();       
    }
    
    
    /**
     * Back refreshes the list screen through the static Par_Listdata.refreshform, moves the task
     * to the background and finishes this tab; the other two tabs handle back the same way.
     */
    @Override
	public void onBackPressed() {		
		Par_Listdata.refreshform();
		moveTaskToBack(true);
		finish();		
	}
    
    /**
     * Builds the pairs in a fixed order: id (new records only), name, adress, mobile, callnumber,
     * codeegh, email, birthday, desc. Values are the raw field text, with no FarsiConv applied.
     * Returns an empty Vector while Isload is false.
     */
    public Vector<InstDbItem> GetValues(){
    	
    	Vector<InstDbItem> temp=new Vector<InstDbItem>();
    	InstDbItem TI=new InstDbItem();
    	if(Isload)
    	{
    		// For a new record the id is the next Mainid followed by a dash and
    		// Par_GlobalData.uid: with Mainid 41 and uid "7" it becomes "42-7". Mainid is
    		// incremented at once, so calling GetValues twice on a new record gives two different
    		// ids.
    		if(!Par_GlobalData.IsEdit)
    		{
    			TI.FieldName="id";
    			TI.FieldValue=String.valueOf(Par_GlobalData.Mainid+1)+"-"+Par_GlobalData.uid;
    			Par_GlobalData.Mainid++;
    			temp.add(TI);
    		}
    		
    		TI=new InstDbItem();
    		TI.FieldName="name";
    		TI.FieldValue=(this.nametxt.getText().toString());
    		temp.add(TI);	
    		
    		// Side effect: each GetValues call copies the entered name into the shared
    		// Par_GlobalData.Customername.
    		Par_GlobalData.Customername=(this.nametxt.getText().toString());    		
    		    		
    		TI=new InstDbItem();
    		TI.FieldName="adress";
    		TI.FieldValue=(this.Adresstxt.getText().toString());
    		temp.add(TI);
    		
    		TI=new InstDbItem();
    		TI.FieldName="mobile";
    		TI.FieldValue=(this.mobiletxt.getText().toString());
    		temp.add(TI);
    		
    		TI=new InstDbItem();
    		TI.FieldName="callnumber";
    		TI.FieldValue=(this.phonetxt.getText().toString());
    		temp.add(TI);
    		
    		TI=new InstDbItem();
    		TI.FieldName="codeegh";
    		TI.FieldValue=(this.eghtxt.getText().toString());
    		temp.add(TI);
    		
    		TI=new InstDbItem();
    		TI.FieldName="email";
    		TI.FieldValue=(this.emailtxt.getText().toString());
    		temp.add(TI);
    		
    		String M,D;
    		
    		// Month and day are left-padded to two digits so the joined value keeps the yyyyMMdd
    		// layout that SetValues splits. For example, year "1234", month "5" and day "7" give
    		// "12340507". Empty or longer entries are used as they are, so an empty month and day
    		// leave just the year.
    		if(this.bornmounthtxt.getText().toString().length()==1)
    			M = "0"+this.bornmounthtxt.getText().toString();
    		else
    			M=this.bornmounthtxt.getText().toString();
    		
    		if(this.borndaytxt.getText().toString().length()==1)
    			D = "0"+this.borndaytxt.getText().toString();
    		else
    			D=this.borndaytxt.getText().toString();
    		
    		TI=new InstDbItem();
    		TI.FieldName="birthday";
    		TI.FieldValue=this.bornyeartxt.getText().toString()+M+D;
    		temp.add(TI);
    		    	
    		TI=new InstDbItem();
    		TI.FieldName="desc";
    		TI.FieldValue=(this.Desctxt.getText().toString());
    		temp.add(TI);
    		
    		
    	}
    
    	return temp;
    }
    
    /**
     * Empties each input field other than Desctxt, and only once Isload is set, so it can be
     * called safely before the views are bound.
     */
    public void SetDefaultValues1()
    {
    	if(Isload)
    	{
    		this.nametxt.setText("");
    		this.Adresstxt.setText("");
    		this.mobiletxt.setText("");
    		this.eghtxt.setText("");
    		this.emailtxt.setText("");
    		this.borndaytxt.setText("");
    		this.bornmounthtxt.setText("");
    		this.bornyeartxt.setText("");
    		this.phonetxt.setText("");
    		
    	}
    }
			
	void showDial()
	{
		
	}
	
	
}
