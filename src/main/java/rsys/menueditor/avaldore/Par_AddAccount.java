/*
 * Activity that adds or edits one bank account and keeps the list of banks shown in its spinner.
 * onCreate binds the views and sets their texts. It picks add or edit mode from the static
 * Par_GlobalData.IsEdit flag and fills the spinner through SetDefaltVals. In edit mode it then
 * loads the row named by Par_GlobalData.Selectid. The save button runs insertRec, which validates
 * the form and writes an accounts_tbl row plus a linked daftarmoyin_tbl row; in add mode it also
 * advances Par_GlobalData.Mainid. Two more buttons add a bank to banks_tbl or drop one from the
 * spinner data.
 */
package rsys.menueditor.avaldore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import classes.ComboData;
import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;

import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.Par_Listdata;
import rsys.menueditor.R;

public class Par_AddAccount extends Activity{
    
	public Spinner ac_banknameCMB;
	public TextView ac_banknameLBL,ac_accountnumberLBL,ac_branchnumLBL,ac_branchnameLBL,ac_mojoodiLBL;
	public EditText ac_accountnumberTXT, ac_branchnameTXT ,ac_branchnumTXT,ac_mojoodiTXT,ac_addbanktxt;
	public Button ac_AddAccountBTN ,ac_addbankBTN,ac_delbankBTN;
	/**
	 * Backing data for ac_banknameCMB, rebuilt on every SetDefaltVals call; a spinner position
	 * indexes it both for the bank id (GetFieldVal) and for the bank name (texts).
	 */
	public ComboData BanksCMB;
	public TextView acounts_title;
	
	/**
	 * Calls the static Par_Listdata.refreshform before closing, as the edit path in insertRec also
	 * does.
	 */
	public void onBackPressed() {
		Par_Listdata.refreshform();
		finish();
	}		
     @Override
     public void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
    	 setContentView(R.layout.par_avaldore_accounts);
    	 ac_addbanktxt=(EditText)findViewById(R.id.ac_addbanktxt1);
    	 acounts_title=(TextView)findViewById(R.id.acounts_title);
    	 ac_accountnumberLBL=(TextView)findViewById(R.id.ac_accountnumberLBL);
    	 ac_accountnumberTXT=(EditText)findViewById(R.id.ac_accountnumberTXT);
    	 ac_accountnumberLBL.setText("\ufeb7\ufee4\ufe8e\ufead\ufee9 \ufea3\ufeb4\ufe8e\ufe8f:");
    	 ac_banknameLBL=(TextView)findViewById(R.id.ac_banknameLBL);
    	 ac_banknameLBL.setText("\ufee7\ufe8e\ufee1 \ufe91\ufe8e\ufee7\ufeda:");
    	 ac_banknameCMB=(Spinner)findViewById(R.id.ac_banknameCMB);
    	 
    	 ac_addbankBTN=(Button)findViewById(R.id.par_avaldore_person_GetGPSbtn);
    	 ac_delbankBTN=(Button)findViewById(R.id.ac_delbankBTN);
    	 ac_branchnameLBL=(TextView)findViewById(R.id.ac_branchnameLBL);
    	 ac_branchnameTXT=(EditText)findViewById(R.id.ac_branchnameTXT);
    	 ac_branchnameLBL.setText("\ufee7\ufe8e\ufee1 \ufeb7\ufecc\ufe92\ufeea:");
    	 ac_branchnumLBL=(TextView)findViewById(R.id.ac_branchnumLBL);
    	 ac_branchnumTXT=(EditText)findViewById(R.id.ac_branchnumTXT);
    	 ac_branchnumLBL.setText("\ufedb\ufeaa \ufeb7\ufecc\ufe92\ufeea:");
    	 ac_mojoodiLBL=(TextView)findViewById(R.id.ac_mojoodiLBL);
    	 ac_mojoodiTXT=(EditText)findViewById(R.id.ac_mojoodiTXT);
    	 ac_mojoodiLBL.setText("\ufee3\ufeee\ufe9f\ufeee\ufea9\ufef1 \ufea3\ufeb4\ufe8e\ufe8f:");
    	 ac_AddAccountBTN=(Button)findViewById(R.id.par_acd_registerbtn);
    	 ac_delbankBTN.setText("\ufea3\ufeac\ufed1 \ufe91\ufe8e\ufee7\ufeda");
    	 ac_addbankBTN.setText("\ufe8d\ufed3\ufeb0\ufeed\ufea9\ufee5 \ufe91\ufe8e\ufee7\ufeda \ufe9f\ufeaa\ufef3\ufeaa");

    	 
    
    	 // The same screen serves both modes; only these two texts and the later insert-or-update
    	 // choices depend on IsEdit.
    	 if(!Par_GlobalData.IsEdit)
    	 {
    		 ac_AddAccountBTN.setText("\ufe8d\ufed3\ufeb0\ufeed\ufea9\ufee5 \ufea3\ufeb4\ufe8e\ufe8f \ufe9f\ufeaa\ufef3\ufeaa");
    		 acounts_title.setText("\ufe8d\ufed3\ufeb0\ufeed\ufea9\ufee5 \ufea3\ufeb4\ufe8e\ufe8f \ufe9f\ufeaa\ufef3\ufeaa");
    	 }
    	 else
    	 {
    		 ac_AddAccountBTN.setText("\ufeed\ufef3\ufeae\ufe8d\ufef3\ufeb6 \ufea3\ufeb4\ufe8e\ufe8f");
    		 acounts_title.setText("\ufeed\ufef3\ufeae\ufe8d\ufef3\ufeb6 \ufea3\ufeb4\ufe8e\ufe8f");
    	 }
    	 // Must run before SetEditData, because SetEditData needs BanksCMB to map the stored
    	 // bankid to a spinner row; without it BanksCMB is still null.
    	 SetDefaltVals();
    	 if(Par_GlobalData.IsEdit)
    	 SetEditData(String.valueOf(Par_GlobalData.Selectid));
    	 
    	 ac_delbankBTN.setOnClickListener(new Button.OnClickListener() {
				
				public void onClick(View arg0) {
					try
					{
	            	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        switch (which){
	                        case DialogInterface.BUTTON_POSITIVE:
	                         //Yes button clicked
	                        	DataTable dt=new DataTable();
	                        	// Counts the accounts_tbl rows whose bankid equals the selected
	                        	// bank's id, compared as a number.
	                        	dt=Par_GlobalData.LoadTable("accounts_tbl", true);
	                        	Criteria ct = new Criteria();
								ct.FieldName = "bankid";
								ct.isNumber = true;
								ct.Value = BanksCMB.GetFieldVal(ac_banknameCMB.getSelectedItemPosition());
								ct.type = CriteriaType.same;
								dt=dt.GetFilter(ct);
								// A bank that still has accounts cannot be deleted
								if(dt.getCount()>0)
	                         	{
									GlobalVar.ShowDialogm(Par_AddAccount.this, "\ufeeb\ufeb8\ufeaa\ufe8d\ufead", "\ufe8d\ufef3\ufee6 \ufee3\ufeee\ufead\ufea9 \ufeed\ufe8d\ufe91\ufeb4\ufe98\ufeea \ufe91\ufeea \ufef3\ufeda \ufea3\ufeb4\ufe8e\ufe8f \ufee3\ufef2 \ufe91\ufe8e\ufeb7\ufeaa \ufedf\ufeac\ufe8d \ufe8d\ufee3\ufedc\ufe8e\ufee5 \ufea3\ufeac\ufed1 \ufee7\ufeaa\ufe8d\ufead\ufea9 \ufedf\ufeac\ufe8d \ufe91\ufe8e\ufef3\ufeaa \ufe8d\ufe91\ufe98\ufeaa\ufe8d \ufedb\ufe8e\ufedf\ufe8e\ufeeb\ufe8e\ufef1 \ufee3\ufeae\ufe97\ufe92\ufec2 \ufe91\ufe8e \ufe81\ufee5 \ufead\ufe8d \ufea3\ufeac\ufed1 \ufee7\ufee4\ufe8e\ufef3\ufef4\ufeaa");
	                         	}
								else
								{

								     // Removes the bank only from BanksCMB and redraws the
								     // spinner; no banks_tbl call is made here, so SetDefaltVals
								     // rebuilds the list from the table again.
								     BanksCMB.DeleteItem(ac_banknameCMB.getSelectedItemPosition());
	                         		BanksCMB.RefillCombo(Par_AddAccount.this, ac_banknameCMB);
								}
	                         	
	                            break;

	                        case DialogInterface.BUTTON_NEGATIVE:
	                            //No button clicked
	                            break;
	                        }
	                    }
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(Par_AddAccount.this);
					// Deletion runs only from the positive button of this confirm dialog; the
					// negative button does nothing.
					builder.setMessage("\ufe81\ufef3\ufe8e \ufee3\ufec4\ufee4\ufe8c\ufee6 \ufe91\ufeea \ufea3\ufeac\ufed1 \ufeeb\ufeb4\ufe98\ufef4\ufeaa\u061f").setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
					    .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
					}catch(Exception ex)
					{
						GlobalVar.ShowDialogm(Par_AddAccount.this, " ", ex.getMessage());
					}
				}
			});
    	 
    	 ac_AddAccountBTN.setOnClickListener(new Button.OnClickListener() {
			
			public void onClick(View arg0) {
				insertRec(Par_GlobalData.IsEdit);
			}
		});
    	 ac_addbankBTN.setOnClickListener(new Button.OnClickListener() {
 			
			public void onClick(View arg0) {
				try
				{
					 Vector<InstDbItem> dt=new Vector<InstDbItem>();
	        		 InstDbItem dts=new InstDbItem();
	   			     dts.FieldName="id";
	   			     // The new bank id is the current maximum plus one, so a max of "7" gives "8".
	   			     // If getMax returns a non-integer, parseInt throws and the catch below shows
	   			     // its message.
	   			     dts.FieldValue=String.valueOf(Integer.parseInt(Par_GlobalData.getMax("id","banks_tbl"))+1);
	        		 dt.add(dts);
	        	     InstDbItem dts1=new InstDbItem();
	                 dts1.FieldName="bankname";
	        	     dts1.FieldValue=ac_addbanktxt.getText().toString();
	        	     dt.add(dts1);
		   		        /// Set cid
		             InstDbItem dts2=new InstDbItem();
		        	 dts2.FieldName="cid";
		             dts2.FieldValue=Par_GlobalData.cid;
		             dt.add(dts2);
			   		/// Set uid
		             InstDbItem dts3=new InstDbItem();
		        	 dts3.FieldName="uid";
		             dts3.FieldValue=Par_GlobalData.uid;
		             dt.add(dts3);
	                 Par_GlobalData.InsertData(dt,"banks_tbl");
					 // Reads the maximum again after the insert to get the id just stored, which
					 // holds only while no other insert into banks_tbl happens in between.
					 BanksCMB.InsertItem(String.valueOf(Integer.parseInt(Par_GlobalData.getMax("id","banks_tbl"))), null,ac_addbanktxt.getText().toString());
					 BanksCMB.RefillCombo(Par_AddAccount.this, ac_banknameCMB);
					 GlobalVar.ShowDialogm(Par_AddAccount.this, "\u067e\u06cc\u0627\u0645", "\u0628\u0627\u0646\u06a9 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0641\u0632\u0648\u062f\u0647 \u0634\u062f");
					 // Cleared only after a successful insert; on failure the typed name stays for
					 // another try.
					 ac_addbanktxt.setText("");
				 }catch(Exception ex)
				 {
					GlobalVar.ShowDialogm(Par_AddAccount.this, "",ex.getMessage());
				}
				
				}
 		});
    	 
     }

		public void onclick1()
		{
			GlobalVar.ShowDialogm(this, "test", "test");
		}
		
	/**
	 * Returns true only when a bank is selected and the account number is not empty. Position -1
	 * means the spinner has no rows. Only the first failing check shows a dialog.
	 */
	public boolean validateData()
	{
		boolean ret=false;
		if(ac_banknameCMB.getSelectedItemPosition()==-1)
		{
			GlobalVar.ShowDialogm(this, "\ufb58\ufef4\ufe8e\ufee1","\ufedf\ufec4\ufed4\ufe8e \ufe91\ufe8e\ufee7\ufeda \ufee3\ufeee\ufead\ufea9 \ufee7\ufec8\ufeae \ufead\ufe8d \ufe8d\ufee7\ufe98\ufea8\ufe8e\ufe8f \ufee7\ufee4\ufe8e\ufef3\ufef4\ufeaa");
		}
		else if(ac_accountnumberTXT.getText().length()==0)
		{
			GlobalVar.ShowDialogm(this,"\ufb58\ufef4\ufe8e\ufee1", "\ufedf\ufec4\ufed4\ufe8e \ufeb7\ufee4\ufe8e\ufead\ufee9 \ufea3\ufeb4\ufe8e\ufe8f \ufea7\ufeee\ufead \ufead\ufe8d \ufeed\ufe8d\ufead\ufea9 \ufee7\ufee4\ufe8e\ufef3\ufef4\ufeaa");
		}
		else
			ret=true;
		
		return ret;
	}
	
	/**
	 * isedit picks an insert of a new row or an update of the row whose id equals
	 * Par_GlobalData.Selectid. Both paths write the same field set, except that only an insert
	 * sets the id.
	 */
	public void insertRec(boolean isedit){
    	try
    	{
    		
    	if(validateData())
    	{
       	 Vector<InstDbItem> Dts=new Vector<InstDbItem>();
    	InstDbItem dt;
   
    	if(!isedit)
    	{
       	 dt=new InstDbItem();
         dt.FieldName="id";
         // New ids join Mainid+1 with the user id, so Mainid 4 and uid "3" give "5-3". Mainid is
         // advanced only after both inserts succeed.
         dt.FieldValue=String.valueOf((Par_GlobalData.Mainid+1)+"-"+Par_GlobalData.uid);
         Dts.add(dt);
    	}
    	 
    	
    	
         dt=new InstDbItem();
         dt.FieldName="account_num";
         dt.FieldValue=ac_accountnumberTXT.getText().toString();
         Dts.add(dt);
         
    
         dt=new InstDbItem();
         dt.FieldName="bankid";
         // Stores the bank's id taken from BanksCMB, not the spinner text, so renaming a bank does
         // not break the link.
         dt.FieldValue=BanksCMB.GetFieldVal(ac_banknameCMB.getSelectedItemPosition());
         Dts.add(dt);

         dt=new InstDbItem();
         dt.FieldName="branchname";
         dt.FieldValue=ac_branchnameTXT.getText().toString();
         Dts.add(dt);
         
         dt=new InstDbItem();
         dt.FieldName="branchnumber";
         dt.FieldValue=ac_branchnumTXT.getText().toString();
         Dts.add(dt);

         dt=new InstDbItem();
         dt.FieldName="mojoodi";
         dt.FieldValue=GlobalVar.Getcleanst(ac_mojoodiTXT.getText().toString());
         Dts.add(dt);
 
         /// Set cid
         dt=new InstDbItem();
    	 dt.FieldName="cid";
         dt.FieldValue=Par_GlobalData.cid;
         Dts.add(dt);
         
         /// Set uid
         dt=new InstDbItem();
    	 dt.FieldName="uid";
         dt.FieldValue=Par_GlobalData.uid;
         Dts.add(dt);

         // In edit mode the id column is left out of Dts, so the update keeps the existing id.
         if(!isedit)
            Par_GlobalData.InsertData(Dts,"accounts_tbl");
         else
        	 Par_GlobalData.UpdateData(Dts,"accounts_tbl", " id='"+Par_GlobalData.Selectid+"'");
         
         /// Matching entry in daftarmoyin_tbl
     	    Vector<InstDbItem> Dts2=new Vector<InstDbItem>();
    		// The daftarmoyin_tbl row is tied to the account by codek "102" and codem equal to the
    		// account id. The edit branch below finds the same row again with that pair.
    		if(!isedit)
    		{
    	    	 dt=new InstDbItem();
    	         dt.FieldName="codek";
    	         dt.FieldValue="102";
    	         Dts2.add(dt);
    	         
    	    	 dt=new InstDbItem();
    	         dt.FieldName="codem";
    	         dt.FieldValue=String.valueOf((Par_GlobalData.Mainid+1)+"-"+Par_GlobalData.uid);
    	         Dts2.add(dt);
    		}
		    	 dt=new InstDbItem();
		         dt.FieldName="name";
		         // The row name is the selected bank's text, a fixed phrase and the account
		         // number. It is rewritten on every edit so it follows changes to either value.
		         dt.FieldValue=BanksCMB.texts.get(ac_banknameCMB.getSelectedItemPosition())+" \u0628\u0647 \u0634\u0645\u0627\u0631\u0647 \u062d\u0633\u0627\u0628 "+ ac_accountnumberTXT.getText().toString();
		         Dts2.add(dt);

          if(!isedit)
          {
			   Par_GlobalData.InsertData(Dts2,"daftarmoyin_tbl");
         		// Resets the form and refills the spinner for the next entry. Mainid is then
         		// advanced, so the next account gets the following number, e.g. "6-3" after "5-3".
         		SetDefaltVals();
         		Par_GlobalData.Mainid++;
        	 GlobalVar.ShowDialogm(this, "\ufb58\ufef4\ufe8e\ufee1", "\ufea3\ufeb4\ufe8e\ufe8f \ufe9f\ufeaa\ufef3\ufeaa \ufe8d\ufed3\ufeb0\ufeed\ufea9\ufee9 \ufeb7\ufeaa");
          }
          else
          {
        	  // Only name is updated here, because codek and codem were added to Dts2 only in add
        	  // mode.
        	  Par_GlobalData.UpdateData(Dts2,"daftarmoyin_tbl"," codek='102' AND codem='"+Par_GlobalData.Selectid+"'");
         	Toast.makeText(this,"\ufe8d\ufec3\ufee0\ufe8e\ufecb\ufe8e\ufe95 \ufeed\ufef3\ufeae\ufe8d\ufef3\ufeb6 \ufb94\ufeae\ufea9\ufef3\ufeaa",1000).show();
         	Par_Listdata.refreshform();

         	// Edit mode closes the screen after a save, while add mode stays open for more
         	// entries.
         	this.finish();
          }
     	}
    	}
    	catch(Exception ex)
    	{
    		// Any failure, in validation or in a table write, ends here with its message in a
    		// dialog. Writes already done before the failure are not undone.
    		GlobalVar.ShowDialogm(this, " ", ex.getMessage()+" ");
    	}
	}
	
	/**
	 * Loads accounts_tbl, keeps rows whose id matches as text, and reads row 0 into the form.
	 * bankid must parse as an int for GetRowid to pick the spinner row. No exception is caught
	 * here.
	 */
	public void SetEditData(String id)
 	   {
 		   DataTable dt=Par_GlobalData.LoadTable("accounts_tbl", true);
 		   Criteria crt=new Criteria();
 		   crt.FieldName="id";
 		   crt.isNumber=false;
 		   crt.type=CriteriaType.same;
 		   crt.Value=id;
 		   dt=dt.GetFilter(crt);
 		   ac_accountnumberTXT.setText(dt.GetRecValue("account_num",0));
 		   ac_banknameCMB.setSelection(BanksCMB.GetRowid(Integer.parseInt(dt.GetRecValue("bankid",0))));
 		   ac_branchnameTXT.setText(dt.GetRecValue("branchname",0));
 		   ac_branchnumTXT.setText(dt.GetRecValue("branchnumber",0));
  
 		 
 		  ac_mojoodiTXT.setText(dt.GetRecValue("mojoodi",0));
 	   }
	
	/**
	 * Rebuilds BanksCMB from banks_tbl, with bankname as the shown text and id as the value. It
	 * then empties the text fields and sets the balance field to "0". Errors are shown in a dialog
	 * and leave the fields as they were from the failing step on.
	 */
	public void SetDefaltVals()
	{
		try
		{
			    BanksCMB=Par_GlobalData.Fillcombo(this, ac_banknameCMB, "banks_tbl", "bankname", "id",null,null);
				ac_accountnumberTXT.setText("");
				ac_branchnumTXT.setText("");
				ac_mojoodiTXT.setText("0");
				// Runs on every reset, so it is applied again after each successful add.
				GlobalVar.SetpartEvent(ac_mojoodiTXT);
				ac_branchnameTXT.setText("");
		}catch(Exception ex)
		{
			GlobalVar.ShowDialogm(this, "err", ex.getMessage());
		}
	}
	
	
	
}
