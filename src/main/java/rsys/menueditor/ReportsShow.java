/*
 * Shows a reports menu with three buttons in a font loaded from assets. One button closes the
 * screen; the other two set GlobalVar.wichForm to 0 or 1 and then open dayReport_Frm or personList
 * respectively.
 */
package rsys.menueditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ReportsShow extends Activity {

	private Button Retbtn;
	private Button showdate;
    private Button showperson;
	@Override

	 public void onCreate(Bundle icicle) {

	     super.onCreate(icicle);

	     setContentView(R.layout.reports);	     
	     // One Typeface is shared by all three buttons. createFromAsset throws if the asset cannot
	     // be loaded.
	     Typeface font = Typeface.createFromAsset(getAssets(), "FY.VDF");
	     Retbtn=(Button)findViewById(R.id.Rep_Return);
	     showdate=(Button)findViewById(R.id.Rep_date);
	     showperson=(Button)findViewById(R.id.Rep_Person);
	     
	     Retbtn.setTypeface(font);
	     showdate.setTypeface(font);
	     showperson.setTypeface(font);
	     
  
	     Retbtn.setOnClickListener(new View.OnClickListener()
	        {

	            public void onClick(View v) {
	            	finish();
	            }
	        });
	     
	     showdate.setOnClickListener(new View.OnClickListener()
	        {

	            public void onClick(View v) {
	            	
	            	// wichForm is written before startActivity, so the shared value is already set
	            	// when the next screen starts.
	            	GlobalVar.wichForm=0;
		        	Intent ind = new Intent(ReportsShow.this,dayReport_Frm.class);
             		startActivity(ind);
	            }
	        });
	     
	     showperson.setOnClickListener(new View.OnClickListener()
	        {

	            public void onClick(View v) {
	            	
	            	GlobalVar.wichForm=1;
	            
		        	Intent ind = new Intent(ReportsShow.this,personList.class);
             		startActivity(ind);
	            }
	        });
	     
	     		
	 }
}
