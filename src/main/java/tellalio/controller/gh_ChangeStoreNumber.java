/*
 * Shows one carpet record passed in the launching intent, prefills a store number, and on the
 * button press saves status 10 with that store number into fakdetails_tbl. onCreate reads the
 * "CarpetRes" map, fills the serial, status and customer views, and puts the customer's last
 * positive store into the edit field. The click handler copies the typed digits into the
 * StoreNumber field before calling updateStatus, which reads that field rather than a parameter.
 * updateStatus updates the row by barcode, hands the barcode and status to
 * GlobalParmeters.AddtarackingSq, and shows a dialog that closes the activity.
 */
package tellalio.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import classes.GlobalParmeters;

import tellalio.GH_Global;

import java.util.Map;
import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class gh_ChangeStoreNumber extends Activity {
	Button BTN_SetStatus;
	TextView CarperSerial,CarperLastStatus,UserTitle;
	TextView CarpetType,txtCustomerName;
	/**
	 * Set either from the customer's last store in onCreate or from the typed text on click, and
	 * read by updateStatus, so it must be assigned before updateStatus runs.
	 */
	private String StoreNumber;
	/**
	 * Record map from the intent; the keys read are qrcode, faktype, storenumber, personid and
	 * fakid, and onCreate dereferences it without a null check.
	 */
	Map<String, String> CarpetRes;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gh_save_store);
		
		CarpetRes = (Map<String, String>) getIntent().getSerializableExtra("CarpetRes");
		
		CarperSerial = (TextView)findViewById(R.id.carpet_serial);
		CarperLastStatus = (TextView)findViewById(R.id.carpet_last_status);
		txtCustomerName = (TextView)findViewById(R.id.CustomerName);
		CarperSerial.setText(CarpetRes.get("qrcode"));
		// Integer.parseInt throws on a missing or non-numeric value, so the extra must carry a
		// numeric faktype.
		int FakType = Integer.parseInt(CarpetRes.get("faktype"));
		String LastStatus = GH_Global.checkStatus(FakType);
		// Code 10 is the store status, the same code the click handler saves, so only that status
		// label gets the current store number appended.
		if(FakType==10){
			LastStatus+=" / شماره انبار : "+CarpetRes.get("storenumber");
		}
		CarperLastStatus.setText(LastStatus);
		Map<String, String> PersonInfo = GH_Global.getPersonInfo(CarpetRes.get("personid")); 
		if(PersonInfo.size()>0){
			txtCustomerName.setText(PersonInfo.get("name"));
		}
		
		
		// Values of zero or less count as no previous store; for example 3 becomes "3" and is
		// prefilled, while 0 leaves StoreNumber null and the field empty.
		int LastStore = GH_Global.getCustomerLastStore(CarpetRes.get("personid"), CarpetRes.get("fakid")); 
		if(LastStore>0){
			StoreNumber = String.valueOf(LastStore);
		}else{
			StoreNumber=null;
		}
		
		if(StoreNumber!=null && StoreNumber.matches("\\d+") && Integer.parseInt(StoreNumber)>0){
			final EditText edtCarpetStoreNumber = (EditText) findViewById(R.id.edtCarpetStoreNumber);
			edtCarpetStoreNumber.setText(StoreNumber);
		}
		
		
		BTN_SetStatus = (Button) findViewById(R.id.BTN_SetStatus);
		BTN_SetStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status code is fixed at 10 here, so this screen only ever saves the store
				// status.
				int selectedId=10;
				
				try{
				if(selectedId==10){
					final EditText edtCarpetStoreNumber = (EditText) findViewById(R.id.edtCarpetStoreNumber);
					try{
						// --------------- Check if store num is filled ------------
						String Store = edtCarpetStoreNumber.getText().toString();
						// "\d+" needs one or more ASCII digits, so "" or "12a" shows the error
						// dialog, while "007" or "0" passes and is stored exactly as typed.
						if(Store.matches("\\d+") ){
								StoreNumber = Store;
								updateStatus(selectedId, null);
						}else{
							
							GlobalVar.simpleDialog(gh_ChangeStoreNumber.this, "خطا", "شماره انبار را به عدد وارد نمایید.");
							 
						}
					}catch(Exception e){
						GlobalVar.simpleDialog(gh_ChangeStoreNumber.this, "خطا", "ثبت وضعیت جدید با خطا مواجه شد.");
						
					}
					
				}
				}catch(Exception e){
					// If the outer block throws, the status is still written using whatever
					// StoreNumber already holds.
					updateStatus(selectedId, null);
				}
			}

			
		});

		
	}
	@SuppressLint("ResourceType")
	private void updateStatus(int selectedId,String DriverID){
		Vector<InstDbItem> vc = new Vector<InstDbItem>();
		InstDbItem ins = new InstDbItem();
		ins.FieldName="faktype";
		ins.FieldValue=""+selectedId;
		vc.add(ins);
		
		String NowUser = GlobalParmeters.idinuserstbl;
		if(DriverID!=null && DriverID.length()>0){
			NowUser=DriverID;
		}
		InstDbItem ins1 = new InstDbItem();
		ins1.FieldName="nowuser";
		ins1.FieldValue=NowUser;
		vc.add(ins1);
		
	
            
            
            // The storenumber column is added only for status 10 with a non-empty value; otherwise
            // only faktype and nowuser are updated.
            if(selectedId==10 && StoreNumber!=null && StoreNumber.length()>0){
        		InstDbItem ins2 = new InstDbItem();
        		ins2.FieldName="storenumber";
        		ins2.FieldValue=StoreNumber;
        		vc.add(ins2);
            }
		
		// Quotes in the barcode are doubled so they stay inside the SQL literal
		Par_GlobalData.UpdateData(vc, "fakdetails_tbl", " [barcode]='"+String.valueOf(CarpetRes.get("qrcode")).replace("'", "''")+"'",true);

		GlobalParmeters.AddtarackingSq(CarpetRes.get("qrcode"), Integer.toString(selectedId)); 


		
		// OK and a back-press cancel both dismiss the dialog and finish the activity, and outside
		// touches are ignored, so the screen closes only through one of those two paths.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("");
		alertDialog.setMessage("وضعیت جدید با موفقیت ثبت شد");
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				gh_ChangeStoreNumber.this.finish();
			}
		});
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dialogInterface.dismiss();
				gh_ChangeStoreNumber.this.finish();
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}
}
