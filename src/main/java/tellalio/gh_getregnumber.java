/*
 * Handles sign-in for the app's registration screen and routes the user to a main screen. In
 * onCreate, a stored marker file decides the mode: a registered device preloads the saved admin
 * and user records into the fields and shared globals, while an unregistered one leaves the serial
 * field visible. In both cases a background update check starts. On a registered device, the login
 * button checks the typed password locally and opens a screen chosen by version type and user
 * level. Otherwise a worker thread asks the server to validate the user, and mHandler2 then either
 * downloads the user's database through GenerateUser or shows an error. Worker threads write
 * isvalid, Ulevel, Uid and UpMess, and the handlers read them afterwards on the activity's thread.
 */
package tellalio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import classes.Criteria;
import classes.CriteriaType;
import classes.DownloadTask;
import classes.GlobalParmeters;

import tellalio.controller.gh_controller_main;
import tellalio.driver.gh_dirver_main;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.Par_Main;
import rsys.menueditor.R;
import rsys.menueditor.SyncQueries;

public class gh_getregnumber extends  Activity{
	Context Mcontext;
	 EditText serial_txt,username_txt,password_txt;
	 TextView serial_lbl,username_lbl,password_lbl;
	 Button loginBTN;
	 TextView par_main_title_login;
     /**
      * Written by Validatelogin on the worker thread and read by mHandler2 once that thread posts
      * its message.
      */
     public boolean isvalid=true;
     /**
      * Set in onCreate when the stored marker contains "1"; it selects the local-check branch of
      * the login click.
      */
     boolean isnetwork=false;

     /**
      * Level and id taken from the server response in Validatelogin and handed to DownloadTask by
      * GenerateUser.
      */
     String Ulevel,Uid;
	 /**
	  * Stored password hash, the second field of the user record, compared against the MD5 of the
	  * typed password.
	  */
	 String Upass;
	 /**
	  * Update response split on "~": entry 0 is the version text, entry 1 is the address opened on
	  * the positive button, and entry 2 is appended to the message.
	  */
	 String[] UpMess;
	 String[] Parts;
     /**
      * Created at field initialisation, so it runs on the thread that builds the activity; the
      * update thread uses it to show the dialog there. An exception, for example UpMess having
      * fewer than three entries, is swallowed and no dialog appears.
      */
     final Handler mHandler = new Handler() { //for update question
			@Override
			public void handleMessage(Message msg) {
				try {
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        switch (which){
					        case DialogInterface.BUTTON_POSITIVE:
					        	// Opens the address from the response in a browser and closes this
					        	// screen; the negative button just dismisses the dialog.
					        	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(UpMess[1]));
						        startActivity(browserIntent);
								finish();
					            break;

					        case DialogInterface.BUTTON_NEGATIVE:
					            break;
					        }
					    }
					};

				AlertDialog.Builder builder = new AlertDialog.Builder(gh_getregnumber.this);
				builder.setMessage("\u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f " + UpMess[0] + " \u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u062f\u0631\u06cc\u0627\u0641\u062a \u0622\u0646 \u0647\u0633\u062a\u06cc\u062f" + UpMess[2]).setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener).setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
				} catch (Exception ex) {}
			}
		};
     /**
      * Runs the outcome of Validatelogin on the activity's thread, so the progress dialog and the
      * toast are not created on the worker thread.
      */
     final Handler mHandler2 = new Handler() {  //for login validation result
			@Override
			public void handleMessage(Message msg) {
				if (isvalid) {
					GenerateUser();
				} else {
					Toast.makeText(getApplicationContext(), "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0648 \u06cc\u0627 \u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0646\u0627 \u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a", Toast.LENGTH_SHORT).show();
				}
			}
		};
     /**
      * Runs the network request off the UI thread. The endpoint depends on VesionType: 4 uses the
      * distribution update script, and every other value uses the standard one.
      */
     public void DoUpdate2() {
			new Thread(new Runnable() {
				public void run() {
					try {
						String data;
						  if(GlobalParmeters.VesionType!=4){
							data=GlobalParmeters.Postdt(GlobalParmeters.parminSoftURL+"ghupdateand.php");
						  }else{
						  	data=GlobalParmeters.Postdt(GlobalParmeters.parminSoftURL+"updateandpakhsh.php");
						  }
						// Runs before the response is examined, so it happens even when the server
						// answers with -1; it is skipped only if Postdt throws.
						if (Par_GlobalData.checkcredit().contains("0")) {
							GlobalVar.generateNewNoteOnSD("data.db", "32423423", "parmindata");
						}
						// Any "-1" in the response skips the check. Otherwise, with "v~url~x", the
						// dialog is requested only when " v " trimmed does not contain
						// GlobalParmeters.ghversion.
						if (!data.contains("-1")) {
							UpMess = data.split("~");
							if (!UpMess[0].trim().contains(GlobalParmeters.ghversion)) {
								mHandler.sendEmptyMessage(0);
							}
						}
					} catch (Exception e) {
					}
				}
			}).start();
		}
     /**
      * Checks the typed credentials against the user record file and falls back to the admin
      * record file. Each record is split on "~#" into name, MD5 hash and, for the user file, level
      * and uid. Returns false if neither matches; a record with too few fields throws to the
      * caller.
      */
     public boolean CheckLogin() {
			Parts = GlobalVar.ReadDataFromSd("user.ast", "parmindata").split("~#");
			boolean res = true;
			String Pass = GlobalVar.md5(password_txt.getText().toString().trim());

			// Set before the comparison, so the global username changes even when the login fails.
			Par_GlobalData.username=Parts[0].trim();
			if (Parts[0].trim().equals(username_txt.getText().toString().trim()) && Parts[1].trim().equals(Pass)) {
				GlobalParmeters.IsLogin = true;
				 GlobalParmeters.Ulevel=Parts[2].trim();
				 Par_GlobalData.uid=Parts[3].trim();
				 SetCuname();
			} else {
				String[] Prts = GlobalVar.ReadDataFromSd("admin.ast", "parmindata").split("~#");
				if (Prts[0].trim().equals(username_txt.getText().toString().trim()) && Prts[1].trim().equals(Pass)) {
					GlobalParmeters.IsLogin = true;
					// A matching admin gets level "89", while the uid is still read from the user
					// record.
					GlobalParmeters.Ulevel="89";
					Par_GlobalData.uid=Parts[3].trim();
					SetCuname();
				} else {
					res = false;
				}
			}
			return res;
		}
/**
 * Copies the admin record's first two fields into the global Cuname and pass, whichever record
 * matched in CheckLogin.
 */
public void SetCuname(){
	
	
	String[] Prts = GlobalVar.ReadDataFromSd("admin.ast", "parmindata").split("~#");
	Par_GlobalData.Cuname = Prts[0];
	Par_GlobalData.pass = Prts[1];
}
     /**
      * Blocking POST, meant for the worker thread started by the login click. It sends the typed
      * username and serial. A reply such as "4~17" gives level "4", which also sets
      * AutoSync.INTERVAL to 30000, and uid "17". Any reply without "~", including an empty one,
      * marks the login invalid.
      */
     public void Validatelogin() {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("uname", username_txt.getText().toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("cuname", serial_txt.getText().toString().trim()));
			String pst = GlobalVar.Post(GlobalParmeters.postAddress + "regdata/gh_getuserdata.php", nameValuePairs);
			if (pst.contains("~")) {
				Ulevel = pst.split("~")[0];
				if (Ulevel.trim().equals("4")) {
					AutoSync.INTERVAL = 30000;
				}

				Uid = pst.split("~")[1];
				isvalid = true;
			} else {
				isvalid = false;
			}
	}
     /**
      * Fills the static DownloadTask fields from the form and the server reply, clears stored
      * download links for this serial and uid, and starts the download behind a progress dialog.
      * For serial "abc", the URL is postAddress + "regdata/users/abc342/parmin.db".
      */
     public void GenerateUser() {
			DownloadTask.Issaveuser = true;
			DownloadTask.type = 0;
			DownloadTask.adminuser = serial_txt.getText().toString().trim();
			DownloadTask.adminpass = "342";
			DownloadTask.username = username_txt.getText().toString().trim();
			DownloadTask.userpass = password_txt.getText().toString().trim();
			DownloadTask.ulevel = Ulevel;
			DownloadTask.uid = Uid;
			SyncQueries st=new SyncQueries(serial_txt.getText().toString().trim(),Uid);
			st.deleteAllDownloadLink();
			DownloadTask.mProgressDialog = new ProgressDialog(this);
			DownloadTask.mProgressDialog.setMessage("\u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0628\u0627\u0646\u06a9 \u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc \u0627\u0632 \u0633\u0631\u0648\u0631 \u0627\u0646\u062f\u06a9\u06cc \u0635\u0628\u0631 \u0646\u0645\u0627\u06cc\u06cc\u062f .\u062a\u0648\u062c\u0647 \u0641\u0631\u0645\u0627\u06cc\u06cc\u062f \u0628\u0627\u0646\u06a9 \u062c\u0627\u0631\u06cc \u062d\u0630\u0641 \u0645\u06cc \u06af\u0631\u062f\u062f.");
			DownloadTask.mProgressDialog.setIndeterminate(true);
			DownloadTask.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			DownloadTask.mProgressDialog.setCancelable(true);
			final DownloadTask downloadTask = new DownloadTask(this);
			downloadTask.execute(GlobalParmeters.postAddress + "regdata/users/" + serial_txt.getText().toString().trim() + "342/parmin.db");

			// The listener is attached after execute; cancelling the dialog calls cancel(true) on
			// the running task.
			DownloadTask.mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					downloadTask.cancel(true); //cancel the task

				}
			});
	}
     /**
      * The dialog cannot be dismissed by cancelling it. The positive button opens the location
      * settings, and the negative button closes it, leaving the user on this screen to press login
      * again.
      */
     private void  showGPSDisabledAlertToUser(){
		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		 alertDialogBuilder.setMessage("\u062c\u06cc \u067e\u06cc \u0627\u0633 \u0628\u0631 \u0631\u0648\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u0634\u0645\u0627 \u063a\u06cc\u0631 \u0641\u0639\u0627\u0644 \u0627\u0633\u062a \u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644\u06cc\u062f \u0622\u0646 \u0631\u0627 \u0641\u0639\u0627\u0644 \u0646\u0645\u0627\u06cc\u06cc\u062f\u061f")
		     .setCancelable(false)
		    .setPositiveButton("\u0648\u0631\u0648\u062f \u0628\u0647 \u067e\u0646\u062c\u0631\u0647 \u06cc \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u062c\u0647\u062a \u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u062c\u06cc \u067e\u06cc \u0627\u0633",
		 new DialogInterface.OnClickListener(){
		 public void onClick(DialogInterface dialog, int id){
		 Intent callGPSSettingIntent = new Intent(
		 android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		 startActivity(callGPSSettingIntent);
		 }
		 });
		 alertDialogBuilder.setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641",
		 new DialogInterface.OnClickListener(){
		 public void onClick(DialogInterface dialog, int id){
		 dialog.cancel();
		 }
		 });
		 AlertDialog alert = alertDialogBuilder.create();
		 alert.show();
		 }
     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.gh_getregnumber);

         Mcontext=this;
         serial_txt = (EditText) findViewById(R.id.serialnumber_txt);
		 serial_lbl = (TextView) findViewById(R.id.serial_lbl);
         loginBTN = (Button) findViewById(R.id.loginBTN);
         par_main_title_login = (TextView) findViewById(R.id.par_main_title_login);
         username_txt = (EditText) findViewById(R.id.username_txt);
         password_txt = (EditText) findViewById(R.id.password_txt);
         username_lbl = (TextView) findViewById(R.id.username_lbl);
         password_lbl = (TextView) findViewById(R.id.password_lbl);
         par_main_title_login.setTypeface(GlobalVar.GetFontzohoor1(this));
          if(GlobalParmeters.VesionType==4){
          	par_main_title_login.setText("\u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u067e\u0627\u0631\u0645\u06cc\u0646 \u0648\u06cc\u0698\u0647 \u067e\u062e\u0634");
          }
		 serial_lbl.setTypeface(GlobalVar.GetFontBYekan(this));
		 username_lbl.setTypeface(GlobalVar.GetFontBYekan(this));
		 password_lbl.setTypeface(GlobalVar.GetFontBYekan(this));
		 loginBTN.setTypeface(GlobalVar.GetFontBYekan(this));
         // A marker containing "1" means the device is already registered, so the serial row is
         // hidden and the stored records are used.
         String data = GlobalVar.ReadDataFromSd("isnetwork.ast", "parmindata");
		 GlobalParmeters.widthPixels=GlobalVar.getwidthPixels(this);
		if (data.contains("1")) {
			serial_txt.setVisibility(View.INVISIBLE);
			serial_lbl.setVisibility(View.INVISIBLE);

			String admintxt = GlobalVar.ReadDataFromSd("admin.ast", "parmindata");
			String usertxt = GlobalVar.ReadDataFromSd("user.ast", "parmindata");
			String[] Prts = admintxt.split("~#");
			String[] Prts2 = usertxt.split("~#");
				// The user record needs at least four "~#" fields and the admin record at least
				// two, or onCreate throws here.
				GlobalParmeters.Ulevel =Prts2[2].trim();
				Par_GlobalData.uid=Prts2[3].trim();
			serial_txt.setText(Prts[0]);
			username_txt.setText(Prts2[0]);
			Upass = Prts2[1];
			Par_GlobalData.username=Prts2[0];
			Par_GlobalData.Cuname = Prts[0];
			Par_GlobalData.pass = Prts[1];
			Criteria ct=new Criteria();
			ct.FieldName="username";
			ct.Value=Par_GlobalData.username;
			ct.type= CriteriaType.same;
			// Looks up the users_tbl id for the stored username; the login click requires a
			// non-empty result.
			GlobalParmeters.idinuserstbl= Par_GlobalData.DlookUp("id","users_tbl",ct) ;
			GlobalParmeters.IsLogin = true;
			isnetwork = true;
			GlobalParmeters.isNet=true;
			
		}

		// The update check starts in both modes, after the globals above are set.
		DoUpdate2();
         loginBTN.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                 try {
					 if (isnetwork) {
						 String md5= GlobalVar.md5(password_txt.getText().toString().trim());
						if (md5.equals(Upass.trim())&&GlobalParmeters.idinuserstbl.length()>0) {
							GlobalParmeters.ActiveType = 5;
							// Sync starts before routing, so it keeps running even when the GPS
							// alert appears and no screen opens.
							AutoSync as = new AutoSync(getBaseContext());
							as.startRepeatingTask();
							// VesionType 4 always goes to Par_Main. Otherwise, levels 1 and 3 open
							// the driver screen only when GPS is enabled, levels 2 and 4 open the
							// controller screen, and any other level opens nothing.
							if(GlobalParmeters.VesionType!=4){
							if (GlobalParmeters.Ulevel.trim().equals("1") || GlobalParmeters.Ulevel.trim().equals("3")) {
								LocationManager manager  =(LocationManager)getSystemService(Context.LOCATION_SERVICE);
								if ( manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
									Intent i = new Intent(gh_getregnumber.this, gh_dirver_main.class);
								startActivity(i);
								finish();
								}else{
									showGPSDisabledAlertToUser();
								}
								
							} else if (GlobalParmeters.Ulevel.trim().equals("2")||GlobalParmeters.Ulevel.trim().equals("4")) {
								Intent i = new Intent(gh_getregnumber.this, gh_controller_main.class);
								startActivity(i);
								finish();
							
							}
							}else{ //vpakhsh
							Intent i = new Intent(gh_getregnumber.this, Par_Main.class);
							startActivity(i);
							finish();
							}
						} else {
							Toast.makeText(getApplicationContext(), "\u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u06cc\u0627 \u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a", Toast.LENGTH_SHORT).show();
						
					}
					
				} else {
					// The network call must run off the UI thread. The handler message is sent
					// only after Validatelogin returns, and an exception inside this thread is not
					// caught by the surrounding try.
					Thread thread = new Thread(new Runnable() {
						public void run() {
							Validatelogin();
							mHandler2.sendEmptyMessage(0);
						}
					});
					thread.start();
				}
				
				
				

				 }catch(Exception ex) {
                	 // Only exceptions thrown on the UI thread during the click end up here, and
                	 // they show the same message as a failed validation.
                	 Toast.makeText(getApplicationContext(), "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0648 \u06cc\u0627 \u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0646\u0627 \u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a", Toast.LENGTH_SHORT).show();
				}
                 

             }
         });
		

}
}
