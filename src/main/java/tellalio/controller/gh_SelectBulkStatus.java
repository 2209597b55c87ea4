/*
 * Sets the status of many carpets in turn: the user picks a status, then each scanned QR code gets
 * that status written to its fakdetails_tbl row. Radio buttons are built from GH_Global.getStatus
 * with each button's id set to the status key, so the checked id is the status code itself. Status
 * 5 first needs a driver chosen in a dialog, and status 10 is refused. Scanning runs through an
 * external scanner intent; onActivityResult saves each result and relaunches the scanner, so the
 * loop continues until a scan returns no OK result. selectedId and Driver_ID are shared by these
 * steps and survive activity recreation through the saved state.
 */
package tellalio.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import classes.Criteria;
import classes.CriteriaType;
import classes.GlobalParmeters;
import classes.makeObjects;

import tellalio.GH_Global;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class gh_SelectBulkStatus extends Activity {
	RadioGroup radioGroup;
	RadioButton radioButton;
	Button BTN_SetStatus;
	/**
	 * Holds the checked radio id, which is the status key and is written as faktype; it is
	 * restored from saved state when the activity is recreated.
	 */
	int selectedId;
	 /**
	  * Set only when a driver is picked for status 5; after that it stays set for the rest of this
	  * activity's life, is saved with its state, and becomes nowuser for every later scan.
	  */
	 String Driver_ID=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gh_bulk_scan_status);
		if (savedInstanceState != null) {
			selectedId = savedInstanceState.getInt("selectedId");
			Driver_ID = savedInstanceState.getString("Driver_ID");
		}
		
		// Must run before the click handler reads radioGroup, because the group is only created
		// here.
		addRadioButtons();
		
		
		BTN_SetStatus = (Button) findViewById(R.id.BTN_SetStatus);
		BTN_SetStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// get selected radio button from radioGroup
				selectedId = radioGroup.getCheckedRadioButtonId();
				
				// RadioGroup returns -1 when no button is checked.
				if(selectedId!=-1){	
					// For status 5, scanning starts from the driver dialog's button instead of
					// from here.
					if(selectedId==5){	
						ShowDriverNameDialog(gh_SelectBulkStatus.this, "انتخاب نام راننده تحویل گیرنده", selectedId);
					}else if(selectedId==10){
						GlobalVar.simpleDialog(gh_SelectBulkStatus.this, "خطا", "برای تعیین وضعیت انبار از اسکن تکی استفاده نمایید");
					}else{
						// find the radiobutton by returned id
						radioButton = (RadioButton) findViewById(selectedId);
						 Toast.makeText(gh_SelectBulkStatus.this, radioButton.getText(), Toast.LENGTH_SHORT).show();
						// The View argument only satisfies scanBar's onClick-style signature and
						// is not used.
						scanBar(new View(gh_SelectBulkStatus.this));
					}
				} else{
					GlobalVar.simpleDialog(gh_SelectBulkStatus.this, "خطا", "وضعیت را مشخص نمایید");
				}
			}
		});
		
	}
	
	public void ShowDriverNameDialog(final Context Contx,String Title,int selectedID){
		final makeObjects obj = new makeObjects();
		LayoutInflater li = LayoutInflater.from(Contx);
		final View viewDial = li.inflate(R.layout.gh_select_driver, null);
		
		AlertDialog.Builder builder =   new AlertDialog.Builder(Contx);
		builder.setTitle(Title);
		AlertDialog.Builder builder1 = builder.setView(viewDial);
		final AlertDialog AlertD = builder1.create();
		
		AlertD.setCanceledOnTouchOutside(false);
		// The dialog is shown before its child views are looked up, because
		// AlertDialog.findViewById finds the inflated views only once the dialog content is
		// installed.
		AlertD.show();
		
		Button btnSelectDriver = (Button)AlertD.findViewById(R.id.btnSelectDriver);
		LinearLayout LY_SelectDriver = (LinearLayout)AlertD.findViewById(R.id.LY_SelectDriver);
		obj.SetMainLayout(LY_SelectDriver);
		// Limits the combo to users_tbl rows with numeric ulevel equal to 1, showing name and
		// returning id.
		Criteria ct = new Criteria();
		ct.FieldName="ulevel";
		ct.isNumber=true;
		ct.type=CriteriaType.same;
		ct.Value="1";
		Vector<Criteria> Vecc = new Vector<Criteria>();
		Vecc.add(ct);
		
	 
		GlobalParmeters.showselectitem=true;
		obj.AddCombo(gh_SelectBulkStatus.this, "driverName" , "نام راننده:" , "users_tbl" , "name", "id", "driverName", 1, Vecc,"AND");
		
		btnSelectDriver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					String DriverID = obj.GetCombo("driverName").getValue(); 
					// A value of "-1" means no driver was chosen; the error dialog appears and the
					// driver dialog stays open.
					if(!DriverID.equals("-1")){
						AlertD.dismiss();
						Driver_ID=DriverID;
						// find the radiobutton by returned id
						radioButton = (RadioButton) findViewById(selectedId);
						 Toast.makeText(gh_SelectBulkStatus.this, radioButton.getText(), Toast.LENGTH_SHORT).show();
						scanBar(new View(gh_SelectBulkStatus.this));
						
					}else{
						GlobalVar.simpleDialog(Contx, "خطا", "لطفاً نام راننده تحویل گیرنده را انتخاب نمایید.");
					}
					
				}catch(Exception e){
					// Any exception while reading the combo shows a prompt to pick an option
					// instead of ending the activity.
					GlobalVar.simpleDialog(Contx, "خطا", "لطفاً یک گزینه را انتخاب نمایید.");
				} 
				
			}
		});
		
	}
	

	public void scanBar(View v) {
		try {
			// Request code 0 is the code onActivityResult checks, and the extra asks the scanner
			// for QR mode.
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException anfe) {
			// When no app handles the scan intent, this offers to open a market search for the
			// scanner app.
			showDialog(this,"اسکنر بارکد یافت نشد",
					"آیا مایل به دانلود اسکنر بارکد هستید؟", "بله", "خیر")
					.show();
		}
	}
	
	
	private static AlertDialog showDialog(final Activity act,
			CharSequence title, CharSequence message, CharSequence buttonYes,
			CharSequence buttonNo) {
		AlertDialog.Builder downloadDialog = new AlertDialog.Builder(act);
		downloadDialog.setTitle(title);
		downloadDialog.setMessage(message);
		downloadDialog.setPositiveButton(buttonYes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Uri uri = Uri
								.parse("market://search?q=pname:com.google.zxing.client.android");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							act.startActivity(intent);
						} catch (ActivityNotFoundException anfe) {
							// Hmm, market is not installed
						}
					}
				});
		downloadDialog.setNegativeButton(buttonNo,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// do nothing
					}
				});
		return downloadDialog.show();
	}

	public void addRadioButtons() {

		// Each button's id is the status key, so getCheckedRadioButtonId returns the status code
		// with no extra mapping.
		radioGroup = new RadioGroup(this);
		radioGroup.setOrientation(LinearLayout.VERTICAL);
		
		List<GH_Status> CarpetStatuses = GH_Global.getStatus();
		for (int i =0;i<CarpetStatuses.size();i++) {
			
			RadioButton rdbtn = new RadioButton(this);
			rdbtn.setId(CarpetStatuses.get(i).getStatusKey());
			rdbtn.setText(CarpetStatuses.get(i).getStatusName().toString());
			
			rdbtn.setButtonDrawable(null);
			// Converts 150 dp to pixels for the screen density; for example a density of 2.0 gives
			// 300 px.
			int width =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());  
			rdbtn.setMinWidth(width); 
			rdbtn.setPadding(10,10, 10, 10);
			rdbtn.setGravity(Gravity.CENTER);
			
			rdbtn.setBackgroundResource(R.drawable.rbtn_selector);
			rdbtn.setTextColor(getResources()
	                .getColorStateList(R.drawable.rbtn_textcolor_selector));
			
			// These margins and the padding above are raw pixels, not dp.
			RadioGroup.LayoutParams params_soiled = new RadioGroup.LayoutParams(getBaseContext(), null);
			params_soiled.setMargins(10, 10, 10, 10);
			 
			rdbtn.setLayoutParams(params_soiled);
			radioGroup.addView(rdbtn);
		
		}
			ViewGroup layout = (ViewGroup) findViewById(R.id.radiogroup);
			layout.addView(radioGroup);
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selectedId", selectedId);
		outState.putString("Driver_ID", Driver_ID);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 0) {
			// A non-OK result, such as backing out of the scanner, does not relaunch it, which
			// ends the scan loop.
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				if(contents!=null){
					setScanRes(gh_SelectBulkStatus.this,contents);
					// Relaunching after every saved result keeps scanning going until the user
					// leaves the scanner.
					scanBar(new View(gh_SelectBulkStatus.this));
				}
				
			}
		}
	}
	
	public void setScanRes(Context context,String QRCode){
		
		// If no order matches, a map holding only qrcode is built, because updateStatus needs only
		// that key to find the row by barcode.
		Map<String, String> Res = GH_Global.getOrderInfoByQR(QRCode);
        if (Res.size() > 0) {
        	updateStatus(selectedId,Res); 
        }else{
            Map<String, String> NewRes = new HashMap<String, String>();
            NewRes.put("qrcode", QRCode);
            
            updateStatus(selectedId , NewRes);  
        }
	}
	private void updateStatus(int selectedId, Map<String, String> CarpetRes){
		Vector<InstDbItem> vc = new Vector<InstDbItem>();
		InstDbItem ins = new InstDbItem();
		ins.FieldName="faktype";
		ins.FieldValue=""+selectedId;
		vc.add(ins);
		
		String NowUser = GlobalParmeters.idinuserstbl;
		if(Driver_ID!=null && Driver_ID.length()>0){
			NowUser=Driver_ID;
		}
		InstDbItem ins1 = new InstDbItem();
		ins1.FieldName="nowuser";
		ins1.FieldValue=NowUser;
		vc.add(ins1);
		
		// Status 5 writes null into storeid and storenumber, clearing the carpet's store fields on
		// driver handover.
		if(selectedId==5){
        		InstDbItem ins2 = new InstDbItem();
        		ins2.FieldName="storeid";
        		ins2.FieldValue=null;
        		vc.add(ins2);
            
            
        		InstDbItem ins3 = new InstDbItem();
        		ins3.FieldName="storenumber";
        		ins3.FieldValue=null;
        		vc.add(ins3);
        }
		
		
		// Quotes in the scanned barcode are doubled so they stay inside the SQL literal
		Par_GlobalData.UpdateData(vc, "fakdetails_tbl", " [barcode]='"+String.valueOf(CarpetRes.get("qrcode")).replace("'", "''")+"'",true);

		// Passes the barcode and the status code as text to GlobalParmeters.AddtarackingSq after
		// the row update.
		GlobalParmeters.AddtarackingSq(CarpetRes.get("qrcode"), Integer.toString(selectedId)); 

		// A toast rather than a modal dialog confirms the save, so the relaunched scanner is not
		// blocked.
		Toast.makeText(gh_SelectBulkStatus.this, "وضعیت جدید با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
	}
	

	 
}
