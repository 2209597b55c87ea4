/*
 * Prepares the app's local database and then opens the first real screen. After a one-second
 * delay, onCreate resets the GPS globals and records or checks a stored day stamp. For version
 * types 1, 2 and 4 it calls Dodatabase, picks the next activity, and then finishes. Dodatabase
 * copies the bundled database from assets on first run, opens it, and runs a chain of upgrade
 * steps. The stored version is read again before every check, so whatever an earlier step writes
 * decides which later steps run. Some steps run on a worker thread behind a progress dialog, but
 * the calling thread joins that worker before going on.
 */
package rsys.menueditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import classes.GlobalParmeters;
import classes.VersionDo;

import enums.gridtype;

import tellalio.gh_getregnumber;

import java.io.IOException;
import java.util.Vector;

import objects.MygridView;

public class Splash extends Activity {
	public void Dodatabase(){
		// Stored before any upgrade step runs, so code that reads the shared context during this
		// method sees this activity.
		GlobalParmeters.MContext = this;
		// ss stays 0 when the marker file is missing or not a number, so anything other than "1"
		// counts as a first run.
		int ss = 0;
		
		try{
			ss = Integer.parseInt(GlobalVar.ReadDataFromSd("isdata.txt", "parmindata"));
		}catch(Exception e){}
		if(ss != 1){
			try {
				// The bundled database goes to the working path and to a second copy under
				// parmindata. The marker is written only if both copies succeed, because a throw
				// skips the rest of the try.
				GlobalVar.copyFileFromAssets(this, "parmin.db",
						Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/androiddta/453453.pnm");
				
				GlobalVar.copyFileFromAssets(this, "parmin.db",
						Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/parmindata/parmin.db");
				GlobalVar.generateNewNoteOnSD("isdata.txt", "1", "parmindata");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// If the working file was removed later, it is restored from the parmindata copy rather
		// than from assets.
		if(!GlobalVar.CheckExistFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/androiddta/453453.pnm")){
			try {
				GlobalVar.copyfile("parmindata/parmin.db",  "androiddta/453453.pnm");
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
		// CREATE_IF_NECESSARY opens the file even when it is absent, creating an empty database in
		// that case.
		Par_GlobalData.MainDatabase= SQLiteDatabase
		.openDatabase(Environment.getExternalStorageDirectory().getAbsolutePath()+"/androiddta/453453.pnm", null,
		SQLiteDatabase.CREATE_IF_NECESSARY);
		// Integer.parseInt throws on a non-numeric stored version, and nothing in this method
		// catches that outside the try around the version-13 block. This step changes an option
		// but not the version.
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 6){
			Vector<InstDbItem> dts = new Vector<InstDbItem>();
			InstDbItem itm = new InstDbItem();
			itm.FieldName = "isenddore";
			itm.FieldValue = "1";
			dts.add(itm);
			Par_GlobalData.UpdateData(dts, "Options_tbl", " [id]='1'");
			
		}
		// Setting "4" here makes the "< 4" check fail. For example, version 2 runs steps 3 and 4,
		// skips the next block, and then runs step 5 and becomes 5.
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 3){
			VersionDo.Tover3();
			VersionDo.Tover4();
			Par_GlobalData.SetDatabaseVesion("4");
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 4){
			VersionDo.Tover4();
			Par_GlobalData.SetDatabaseVesion("4");
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 5){
			VersionDo.Tover5(this);
			Par_GlobalData.SetDatabaseVesion("5");			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 8){
			VersionDo.Tover8(this);
		}
		
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 9){
			VersionDo.Tover9(this);
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 10){
			VersionDo.Tover10(this);
		}
		// Tover11 runs on its own thread. The checks below wait for it to finish before reading the
		// version.
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 11){
			final ProgressDialog pd = ProgressDialog.show(this, "", "در حال بروزنمایی برنامه...",true);
			pd.show();
			Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					VersionDo.Tover11(Splash.this);
					pd.dismiss();
				}
			});
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
			}
			
		}
		
		
		
		// This catch swallows everything in the block, including InterruptedException from join
		// and parse failures.
		try{
			if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 13){
				final ProgressDialog pd = ProgressDialog.show(this, "", "در حال بروزنمایی برنامه خواهشمند است تا پایان بروزنمایی برنامه را باز نگه دارید...",true);
				pd.show();
				Thread t = new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Checked on the worker thread, so step 12 runs only for versions below
						// 12, while step 13 always runs inside this block.
						if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 12){
							VersionDo.Tover12(Splash.this);
						}
							
						VersionDo.Tover13(Splash.this);
						pd.dismiss();
					}
				});
				t.start();
				// The later steps set higher versions; waiting keeps step 12's "<12" check ahead of them.
				t.join();

			}
		}catch(Exception e){
			
		}
		
		// From here the steps run on the calling thread. Versions with no own step fall to the
		// next one; for example, version 15 skips the "< 14" check and runs Tover16.
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 14){
			VersionDo.Tover14();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 16){
			VersionDo.Tover16();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 17){
			VersionDo.Tover17();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 18){
			VersionDo.Tover18();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 19){
			VersionDo.Tover19();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 20){
			final ProgressDialog pd = ProgressDialog.show(this, "", "در حال بروزنمایی برنامه خواهشمند است تا پایان بروزنمایی برنامه را باز نگه دارید...",true);
			pd.show();
			Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					VersionDo.Tover20();
					pd.dismiss();
				}
			});
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
			}

		}
		
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 21){
			VersionDo.Tover21();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 22){
			VersionDo.Tover22();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 23){
			VersionDo.Tover23();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 24){
			VersionDo.Tover24();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 25){
			VersionDo.Tover25();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 26){
			VersionDo.Tover26();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 27){
			VersionDo.Tover27();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 30){
			VersionDo.Tover30();			
		}
		
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 31){
			VersionDo.Tover31();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 32){
			VersionDo.Tover32();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 33){
			VersionDo.Tover33();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 35){
			VersionDo.Tover35();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 36){
			VersionDo.Tover36();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 43){
			VersionDo.Tover43();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 44){
			VersionDo.Tover44();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 45){
			VersionDo.Tover45();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 46){
			VersionDo.Tover46();			
		}
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 47){
			VersionDo.Tover47();			
		}
		
		if(Integer.parseInt(Par_GlobalData.GetDatabaseVer()) < 48){
			VersionDo.Tover48();			
		}
		
		// Runs only after every upgrade check above has been made.
		GlobalParmeters.SettingUpPostAddress();
		
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Posted to the main looper with a 1000 ms delay, so the splash layout shows for about a
		// second before any work starts.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// -1 together with isLoadGps false marks that no location has been read yet.
				GlobalParmeters.Longitude = -1;
				GlobalParmeters.Latitude = -1;
				GlobalParmeters.isLoadGps = false;
				int s2 = 0;
				try{
					// s2 stays 0 if dt.a is missing or unreadable, and the else branch then stores
					// the current day number.
					s2 = Integer.parseInt(GlobalVar.ReadDataFromSd("dt.a", "androiddta"));
				}catch(Exception e){}
				if(s2 >0){
					// For example, a stored 100 with DateTonumber giving 103 has a difference of
					// 3, which is more than 2, so Isendtime is set; 102 would not set it.
					if(GlobalVar.DateTonumber() - s2 > 2){
						GlobalParmeters.Isendtime = true;						
					}
				}else{
					GlobalVar.generateNewNoteOnSD("dt.a",String.valueOf(GlobalVar.DateTonumber()),"androiddta");
				}

				
				// Any version type other than 1, 2 or 4 skips the database work and starts no
				// screen; the activity just finishes.
				if(GlobalParmeters.VesionType == 1){
					Dodatabase();
					// "0" selects the table grid and "1" the multi-row grid; any other option
					// value leaves GviewType unchanged.
					if(Par_GlobalData.GetValueOption("showListType").trim().equals("0")){
						MygridView.GviewType = gridtype.Table;
					}else if(Par_GlobalData.GetValueOption("showListType").trim().equals("1")){
						MygridView.GviewType = gridtype.multirow;
					}						
					startActivity(new Intent(Splash.this, Par_Main.class));
				}else if(GlobalParmeters.VesionType == 2){
					Dodatabase();
					startActivity(new Intent(Splash.this,
							gh_getregnumber.class));
				}else if(GlobalParmeters.VesionType == 4){
					Dodatabase();
					startActivity(new Intent(Splash.this,
							gh_getregnumber.class));
				}

				// Called in every case, so Back from the next screen does not return to the
				// splash.
				finish();

			}
		}, 1000);
	}

}
