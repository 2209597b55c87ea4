/*
 * Main menu screen that sends the user to carpet status, storage, sizing, pickup and delivery
 * screens, syncs data from the server and handles leaving the app. Menu buttons open list dialogs
 * whose item index picks the next step, either starting another activity or asking for a carpet
 * serial or QR scan. Serials and scan results are looked up with GH_Global.getOrderInfoByQR, and
 * the resulting map is passed on as the "CarpetRes" extra. Many steps work by setting static
 * fields on shared classes (GlobalParmeters, Par_GlobalData, gh_reciept, DownloadTask) just before
 * starting the next activity or task. Leaving goes through ExitApp, which may refuse while a sync
 * lock is held and otherwise offers a backup before closing the shared database.
 */
package tellalio.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import classes.DownloadTask;
import classes.GlobalParmeters;
import classes.MyLocationListener;

import tellalio.GH_Global;
import tellalio.driver.gh_reciept;
import tellalio.driver.gh_tahvillist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.Report.par_backup;
import rsys.menueditor.SysProp;
import rsys.menueditor.avaldore.Par_Aval_list;

public class gh_controller_main extends Activity {
	Button btnScanCarpet;
	Button main_qr_scanBTN;
	Button main_propertisbtn, main_exitbtn, main_driverpartbtn;
	private TextView partitle;
	/**
	 * Intent action of the external ZXing barcode scanner app, started by scanBar; if no app
	 * answers it, the user is offered a market search for that scanner.
	 */
	static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gh_controller_main);
		// Locks the screen to whatever orientation it had at creation, so later rotation does not
		// recreate the activity in the other orientation.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Stores this activity as the shared context in GlobalParmeters, which other classes may
		// read.
		GlobalParmeters.MContext = this;
		GlobalVar.Messages = getResources().getStringArray(R.array.Messages);
		// GPS updates are requested only when the network is available, the GPS provider is on,
		// and the isLoadGps flag is still false. The flag is set after registering, so a recreated
		// activity does not add a second listener. Updates come at most every 5000 ms and after at
		// least 10 m of movement.
		if (GlobalParmeters.Isnetwork() == true) {
			LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

			if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
				if (GlobalParmeters.isLoadGps == false) {
					LocationListener locationListener = new MyLocationListener();
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, locationListener);
					GlobalParmeters.isLoadGps = true;
				}
			}
		}

		main_qr_scanBTN = (Button) findViewById(R.id.main_qr_scan);
		main_qr_scanBTN.setOnClickListener(main_qr_scan_Listener);
		partitle = (TextView) findViewById(R.id.par_main_title_login);
		// Title text is six units larger than the app-wide size, for example 14 becomes 20.
		partitle.setTextSize(SysProp.textsize + 6);
		partitle.setTextColor(Color.WHITE);

		partitle.setTypeface(GlobalVar.GetFontzohoor1(this));

		main_propertisbtn = (Button) findViewById(R.id.syncing);
		main_propertisbtn.setTypeface(GlobalVar.GetFont(this));
		main_propertisbtn.setOnClickListener(main_propertisbtnClick);

		main_exitbtn = (Button) findViewById(R.id.main_exitbtn);
		main_exitbtn.setTypeface(GlobalVar.GetFont(this));
		main_exitbtn.setOnClickListener(main_exitbtnClick);

		main_driverpartbtn = (Button) findViewById(R.id.main_driverpartbtn);
		main_driverpartbtn.setTypeface(GlobalVar.GetFont(this));
		main_driverpartbtn.setOnClickListener(main_driverpartbtnClick);

		btnScanCarpet = (Button) findViewById(R.id.main_devicescan);
		btnScanCarpet.setOnClickListener(main_devicescan_Listener);
	}

	/**
	 * Update reply split on "~", written by the DoUpdate2 thread and read by mHandler: index 0 is
	 * the new version label, index 1 the address opened by the positive button, index 2 extra text
	 * appended to the prompt.
	 */
	String UpMess[];

	/**
	 * Created as a field, so it is bound to the thread that constructs the activity, which lets
	 * the background update thread show a dialog by sending it a message. The message content is
	 * ignored; UpMess must already be filled in.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button acts: it opens UpMess[1] in a viewer and
						// finishes this activity. The negative button just closes the dialog.
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(UpMess[1]));
							startActivity(browserIntent);
							finish();
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(gh_controller_main.this);
				builder.setMessage("نسخه جدید " + UpMess[0] + " آیا مایل به دریافت آن هستید" + UpMess[2])
						.setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
						.setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener)
						.show();
			} catch (Exception ex) {

			}
		}
	};

	// Asks the server for the latest version and offers the update when it differs from the installed one
	public void DoUpdate2() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				// Runs on its own thread because Postdt is a network call. Any exception is
				// swallowed, so a failed check shows nothing.
				try {
					String data = "";
					// VesionType 1 queries update.php; any other value queries update2.php.
					if (GlobalParmeters.VesionType == 1)
						data = GlobalParmeters.Postdt(GlobalParmeters.parminSoftURL + "update.php");
					else
						data = GlobalParmeters.Postdt(GlobalParmeters.parminSoftURL + "update2.php");

					// Independent of the update reply: whenever checkcredit's result contains "0",
					// generateNewNoteOnSD is called with these fixed arguments.
					if (Par_GlobalData.checkcredit().contains("0")) {
						GlobalVar.generateNewNoteOnSD("data.db", "32423423", "parmindata");
					}
					// A reply containing "-1" stops the check before splitting.
					if (data.contains("-1"))
						return;
					UpMess = data.split("~");

					// No prompt when the server's version label contains the installed
					// GlobalParmeters.version, e.g. "2.1" contains "2.1"; otherwise message 0
					// triggers the dialog in mHandler.
					if (UpMess[0].trim().contains(GlobalParmeters.version))
						return;
					mHandler.sendEmptyMessage(0);
				} catch (Exception ex) {

				}
			}
		});
		t.start();
	}

	/**
	 * Shows a dialog for typing a carpet serial. Part decides the target: the "anbar" value passed
	 * from the device menu leads to openScanRes2 (store number), and anything else leads to
	 * openScanRes (status change).
	 */
	public void ShowScanDialog(final Context Contx, String Title, final String Part) {
		LayoutInflater factory = LayoutInflater.from(Contx);
		final View viewDial = factory.inflate(R.layout.gh_scan_req, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
		builder.setTitle(Title);
		final AlertDialog AlertD = builder.setView(viewDial).create();
		// Touching outside does not dismiss the dialog, so it closes only after a lookup has been
		// started or when the back key cancels it.
		AlertD.setCanceledOnTouchOutside(false);
		AlertD.show();
		// Views are looked up on the dialog after show(), once the inflated layout is installed in
		// it.
		final EditText edtCarpetSerial = (EditText) AlertD.findViewById(R.id.edtCarpetSerial);
		edtCarpetSerial.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Leaving the field with a non-empty value starts the lookup at once, as if the
				// button were pressed; an empty value is ignored here.
				if (!hasFocus) {
					String EditTextValue = edtCarpetSerial.getText().toString();
					if (EditTextValue != null && EditTextValue.length() > 0) {
						if (Part == "anbar")
							openScanRes2(gh_controller_main.this, EditTextValue);
						else
							openScanRes(gh_controller_main.this, EditTextValue);
						AlertD.dismiss();
					}
				}
			}
		});
		Button button = (Button) AlertD.findViewById(R.id.BTN_SearchQRCode);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String EditTextValue = edtCarpetSerial.getText().toString();
				// Unlike the focus path, an empty serial here shows an error dialog and keeps this
				// dialog open.
				if (EditTextValue != null && EditTextValue.length() > 0) {
					if (Part == "anbar")
						openScanRes2(gh_controller_main.this, EditTextValue);
					else
						openScanRes(gh_controller_main.this, EditTextValue);
					AlertD.dismiss();
				} else {
					GlobalVar.simpleDialog(gh_controller_main.this, "خطا", "سریال فرش را وارد نمایید.");
				}
			}
		});
	}

	/**
	 * Camera-scan menu: item 0 starts the external QR scanner for a single carpet, whose result
	 * arrives in onActivityResult; item 1 opens the bulk status screen.
	 */
	private OnClickListener main_qr_scan_Listener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			final ArrayList<String> options = new ArrayList<String>();
			options.add("تغییر وضعیت تکی");
			options.add("تغییر وضعیت بالک");

			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(gh_controller_main.this,
					android.R.layout.select_dialog_item, options);

			AlertDialog.Builder builder = new AlertDialog.Builder(gh_controller_main.this);
			builder.setTitle("تغییر وضعیت فرش");
			builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0)
						scanBar(new View(gh_controller_main.this));
					else if (which == 1) {
						Intent intent = new Intent(gh_controller_main.this, gh_SelectBulkStatus.class);
						startActivity(intent);
					}
				}
			});
			builder.show();

		}
	};
	/**
	 * Device menu, where serials are typed or entered by a device instead of the camera: 0 single
	 * status change, 1 bulk status, 2 bulk sizing, 3 store number for one carpet.
	 */
	private OnClickListener main_devicescan_Listener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			final ArrayList<String> options = new ArrayList<String>();
			options.add("تغییر وضعیت تکی");
			options.add("تغییر وضعیت بالک");
			options.add("تنظیم ابعاد فرش");
			options.add("تعیین انبار");

			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(gh_controller_main.this,
					android.R.layout.select_dialog_item, options);

			AlertDialog.Builder builder = new AlertDialog.Builder(gh_controller_main.this);
			builder.setTitle("تغییر وضعیت فرش");
			builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0)
						ShowScanDialog(gh_controller_main.this, "جستجوی فرش", "");
					else if (which == 1) {
						Intent intent = new Intent(gh_controller_main.this, gh_SelectBulkStatusWithDevice.class);
						startActivity(intent);
					} else if (which == 2) {
						Intent intent = new Intent(gh_controller_main.this, gh_BulkSetSize.class);
						startActivity(intent);
					} else if (which == 3)
						ShowScanDialog(gh_controller_main.this, "جستجوی فرش", "anbar");
				}
			});
			builder.show();

		}
	};
	private OnClickListener main_exitbtnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ExitApp();
		}
	};
	/**
	 * Pickup and delivery menu: 0 opens the customer list, 1 a new pickup receipt, 2 the orders
	 * awaiting delivery, 3 a delivery receipt.
	 */
	private OnClickListener main_driverpartbtnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final ArrayList<String> options = new ArrayList<String>();
			options.add("ورود اطلاعات مشتریان");
			options.add("دریافت از مشتری جدید");
			options.add("لیست سفارشات جهت تحویل به مشتری");
			options.add("تحویل به مشتری");

			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(gh_controller_main.this,
					android.R.layout.select_dialog_item, options);

			AlertDialog.Builder builder = new AlertDialog.Builder(gh_controller_main.this);
			builder.setTitle("دریافت و تحویل حضوری");
			builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						GlobalParmeters.showselectitem = false;
						// The list form is opened from a background thread while an indeterminate
						// progress dialog stays up; the dialog is dismissed once OpenListForm
						// returns.
						final ProgressDialog pd = ProgressDialog.show(gh_controller_main.this, "",
								"\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...", true);
						pd.show();
						new Thread(new Runnable() {
							public void run() {
								Par_GlobalData.OpenListForm(gh_controller_main.this, Par_Aval_list.class,
										"Persons_tbl");
								pd.dismiss();
							}
						}).start();
					} else if (which == 1) {
						// Clears the current receipt id, the selection and the selected person to
						// "-1" before starting gh_reciept, so the receipt screen starts with no
						// customer. faktype 0 marks a pickup.
						GlobalParmeters.faktype = 0;
						gh_reciept.Fakid = "-1";
						Par_GlobalData.Selectid = "-1";
						gh_reciept.SetSelectPerson("-1", "");
						Intent ind = new Intent(gh_controller_main.this, gh_reciept.class);
						startActivity(ind);
					} else if (which == 2) {
						Intent ind = new Intent(gh_controller_main.this, gh_tahvillist.class);
						startActivity(ind);
					} else if (which == 3) {
						// Same reset as the pickup item, but faktype 6 with ispishfaktor and
						// Showkala set to true. These statics are set before startActivity so they
						// are in place when the receipt screen starts.
						gh_reciept.Fakid = "-1";
						Par_GlobalData.Selectid = "-1";
						gh_reciept.SetSelectPerson("-1", "");
						GlobalParmeters.faktype = 6;
						GlobalParmeters.ispishfaktor = true;
						gh_reciept.Showkala = true;
						Intent ind = new Intent(gh_controller_main.this, gh_reciept.class);
						startActivity(ind);
					}
				}
			});
			builder.show();

		}
	};
	private OnClickListener main_propertisbtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// DownloadTask is configured through static fields, which must be set before the task
			// is constructed and run. The file path joins the trimmed user name and trimmed
			// password with no separator, e.g. user "abc" and password "123" give
			// ".../regdata/users/abc123/parmin.db".
			DownloadTask.Issaveuser = false;
			DownloadTask.type = 1;
			DownloadTask.finishString = "همسان سازی با موفقیت انجام گردید";
			DownloadTask.mProgressDialog = new ProgressDialog(gh_controller_main.this);
			DownloadTask.mProgressDialog.setMessage("در حال همسان سازی اطلاعات با سرور اندکی صبر نمایید .");
			DownloadTask.mProgressDialog.setIndeterminate(true);
			DownloadTask.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Not cancelable, so the back key cannot close the progress dialog; the cancel
			// listener below runs only if the dialog is cancelled from code.
			DownloadTask.mProgressDialog.setCancelable(false);
			final DownloadTask downloadTask = new DownloadTask(gh_controller_main.this);

			downloadTask.execute(GlobalParmeters.postAddress + "regdata/users/" + Par_GlobalData.Cuname.trim()
					+ Par_GlobalData.GetPass().trim() + "/parmin.db");

			DownloadTask.mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					downloadTask.cancel(true);
				}
			});

		}
	};

	/**
	 * Builds and shows a yes/no dialog. Yes opens a market search for the ZXing scanner package
	 * and silently ignores the case where no market app is present; no does nothing.
	 */
	private static AlertDialog showDialog(final Activity act, CharSequence title, CharSequence message,
			CharSequence buttonYes, CharSequence buttonNo) {
		AlertDialog.Builder downloadDialog = new AlertDialog.Builder(act);
		downloadDialog.setTitle(title);
		downloadDialog.setMessage(message);
		downloadDialog.setPositiveButton(buttonYes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				Uri uri = Uri.parse("market://search?q=pname:" + "com.google.zxing.client.android");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					act.startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					// Hmm, market is not installed
				}
			}
		});
		downloadDialog.setNegativeButton(buttonNo, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		return downloadDialog.show();
	}

	public void scanBar(View v) {
		try {
			// Request code 0 is the one onActivityResult checks for; the scanner is limited to QR
			// codes.
			Intent intent = new Intent(ACTION_SCAN);
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException anfe) {
			showDialog(gh_controller_main.this, "اسکنر بارکد یافت نشد", "آیا مایل به دانلود اسکنر بارکد هستید؟", "بله",
					"خیر").show();
		}
	}

	public void openScanRes(Context context, String QRCode) {
		// A non-empty map means the code matched an order; it is passed whole as the "CarpetRes"
		// extra, cast to Serializable. An empty map shows an invalid-barcode error instead.
		Map<String, String> Res = GH_Global.getOrderInfoByQR(QRCode);
		if (Res.size() > 0) {
			Intent i = new Intent(gh_controller_main.this, gh_ChangeStatus.class);
			i.putExtra("CarpetRes", (Serializable) Res);
			startActivity(i);
		} else {
			GlobalVar.simpleDialog(context, "خطا", "این بارکد معتبر نمی باشد.");
		}
	}

	public void openScanRes2(Context context, String QRCode) {
		// Same lookup as openScanRes, but a match opens the store-number screen instead of the
		// status screen.
		Map<String, String> Res = GH_Global.getOrderInfoByQR(QRCode);
		if (Res.size() > 0) {
			Intent i = new Intent(gh_controller_main.this, gh_ChangeStoreNumber.class);
			i.putExtra("CarpetRes", (Serializable) Res);
			startActivity(i);
		} else {
			GlobalVar.simpleDialog(context, "خطا", "این بارکد معتبر نمی باشد.");
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Handles only the scanner request; a cancelled scan or a missing SCAN_RESULT does
		// nothing.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				if (contents != null) {
					openScanRes(this, contents);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; it goes through the same login, lock and backup
		// checks as the exit button.
		ExitApp();
	}

	public void ExitApp() {
		// Logged out: go straight to the backup prompt. Logged in: when islock is true (a sync is
		// running), exit is refused with a message and the login flag is left set; otherwise the
		// flag is cleared first.
		if (GlobalParmeters.IsLogin == false)
			Dobackup();
		else {
			if (Par_GlobalData.islock == false) {
				GlobalParmeters.IsLogin = false;
				Dobackup();
			} else
				GlobalVar.ShowDialogm(this, "پیام", "برنامه در حال همسان سازی اطلاعات می باشد اندکی بعد مجددا سعی نمایید");
		}
	}

	/**
	 * Both answers close Par_GlobalData.MainDatabase and finish the activity; "yes" first runs
	 * par_backup.InsertFile, so the backup happens while the database is still open. Cancelling
	 * the prompt with back calls neither branch, so the app stays open.
	 */
	public void Dobackup() {
		DialogInterface.OnClickListener dialogClickListener1 = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					par_backup bk = new par_backup();
					bk.InsertFile(gh_controller_main.this);
					Par_GlobalData.MainDatabase.close();
					finish();
					break;
				case DialogInterface.BUTTON_NEGATIVE:

					Par_GlobalData.MainDatabase.close();
					finish();
					break;
				}
			}
		};

		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage("آیا مایلید از اطلاعات خود پشتیبان تهیه فرمایید؟").setPositiveButton("بله", dialogClickListener1)
				.setNegativeButton("خیر", dialogClickListener1).show();
	}
}
