/*
 * Runs the app's database sync or full database download on a background thread, showing progress
 * in a shared dialog and holding a partial wake lock while it runs. When type is 1, it checks the
 * islock flag and the user's credit, then posts each SQL statement queued in storeSQL_tbl to the
 * server. After three or more logged sync errors it replaces the whole local database with a
 * downloaded file; otherwise it downloads an SQL script and applies it. For any other type it
 * backs up the local database, replaces it with a downloaded file and saves the user and admin
 * notes. doInBackground reports handled outcomes through the static State and finishString and
 * returns null, or returns an error text; onPostExecute chooses the dialog or toast from these.
 */
package classes;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.SyncQueries;
import rsys.menueditor.SyncQueriesLog;

/**
 * All configuration and outcome fields are static, so they must be set before execute() and keep
 * their values from one run to the next.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {
	/**
	 * Shown in onPreExecute, updated in onProgressUpdate and dismissed in onPostExecute or
	 * onCancelled, so it must be assigned before the task runs.
	 */
	public static ProgressDialog mProgressDialog;
	private Context context;

	/**
	 * Issaveuser and the credential fields below are read only by the path for types other than 1,
	 * which writes them to notes on the SD card.
	 */
	public static boolean Issaveuser = true;
	public static String username;
	public static String userpass;
	public static String ulevel;
	public static String uid;
	public static String adminuser;
	public static String adminpass;
	/**
	 * 1 selects the sync path; any other value selects the full download that also saves
	 * credentials.
	 */
	public static int type=0;

	/**
	 * Outcome message set by doInBackground and shown by onPostExecute according to State.
	 */
	public static String finishString = "عملیات پایان یافت هم اکنون می بایست برنامه را ببندید و مجددا باز نمایید آیا مایلید برنامه را ببندید؟.";
	/**
	 * Codes read in onPostExecute: 1 offers to close the app, 2 reports a failure, 3 offers to add
	 * credit, 4 means a sync is already running, 6 reports success; 5 is handled there but not set
	 * in this class.
	 */
	public static int State = 1;

	/**
	 * Sets each kala_tbl row's count to its transaction total for ids "0" to "99999999" plus its
	 * fcount; for example a total "12" and fcount "3" are stored as "15.0", the double's string
	 * form.
	 */
	public void refreshKalas() {
		DataTable dt = Par_GlobalData.LoadTable("kala_tbl", true);
		for (int i = 0; i < dt.getCount(); i++) {
			String mojoodi = Par_GlobalData.GetMojoodiFromTranscation(
					dt.GetRecValue("id", i), "0", "99999999").total;
			mojoodi = String.valueOf(Double.parseDouble(mojoodi)
					+ Double.parseDouble(dt.GetRecValue("fcount", i)));

			Vector<InstDbItem> vc = new Vector<InstDbItem>();
			InstDbItem ins = new InstDbItem();
			ins.FieldName = "count";
			ins.FieldValue = mojoodi;
			vc.add(ins);
			Par_GlobalData.UpdateData(vc, "kala_tbl", " [id]='"
					+ dt.GetRecValue("id", i) + "'");
		}
	}

	public DownloadTask(Context context) {
		this.context = context;
	}

	/**
	 * Backs up the database to parminbackups under the date plus the time with colons removed, so
	 * 14:03:09 gives the suffix 140309, and records the entry in Backuplist.lst; returns false if
	 * any step throws.
	 */
	public boolean InsertFile(Context cont){
		String datecur = GlobalVar.GetDate();
		String datetime = "";
		Calendar cal = Calendar.getInstance();
		cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		datetime = sdf.format(cal.getTime());
		try{

			// Closed before the copy and reopened after it so the copy runs while no connection
			// holds the file.
			Par_GlobalData.MainDatabase.close();

			GlobalVar.copyfile("parmindata/parmin.db", "parminbackups/"+datecur.trim()+""+datetime.replace(":","").trim()+".db");

			Par_GlobalData.MainDatabase = SQLiteDatabase
					.openDatabase(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/parmindata/parmin.db",
							null, SQLiteDatabase.CREATE_IF_NECESSARY);


			String backuplist = GlobalVar.ReadDataFromSd("Backuplist.lst","parminbackups");
			// The first entry has no separator; each later entry is prepended with "~", so the
			// newest comes first.
			if(backuplist.trim().equals(""))
				backuplist = datecur+";"+datetime;
			else
				backuplist = datecur+";"+datetime+"~"+backuplist;

			GlobalVar.generateNewNoteOnSD("Backuplist.lst", backuplist,"parminbackups");

			return true;
		}
		catch(Exception ex){
			return false;
		}
	}

	/**
	 * Returns null when the outcome is held in State and finishString, or an error text that
	 * onPostExecute shows as a toast.
	 */
	@Override
	protected String doInBackground(String... sUrl) {


		if (type == 1) {

			// Stops a second sync from starting while one is running; the lock is left untouched
			// on this early return.
			if(Par_GlobalData.islock){
				State = 4;
				finishString = "نرم افزار در پس زمینه در حال همسان سازی اطلاعات می باشد لطفا مدتی بعد مجددا سعی نمایید.";
				return null;
			}

			//check credit
			String back = Par_GlobalData.checkcredit();
			// Checked by substring, so any reply holding "-1" counts as a connection error, and
			// any other reply holding a 0 digit, such as "10", counts as expired credit.
			if (back.contains("-1")) {

				State = 2;
				finishString = "خطا در اتصال اینترنت خود را چک کنید";
				return null;
			}
			if (back.contains("0")) {

				State = 3;
				finishString = "اعتبار کاربری شما پایان یافته است و قادر به استفاده از سیستم شبکه ای نمی باشید آیا مایلید سیستم خود را شارژ نمایید.";
				return null;
			}

			// Set only after the checks pass; the failure and finish returns below clear it again.
			Par_GlobalData.islock= true;

			// Local changes queued in storeSQL_tbl are sent before anything is pulled from the
			// server.
			DataTable dt = Par_GlobalData.LoadTable("storeSQL_tbl", false);
			if(dt.getCount() > 0){
				if(Par_GlobalData.sendBatchSql){
					Par_GlobalData.syncBatch(dt);
				}else {

					for (int i = 0; i < dt.getCount(); i++) {
						String sql = dt.GetRecValue("sqlcode", i);

						String res = GlobalVar.Post(GlobalParmeters.postAddress + "regdata/execsqlite" + GlobalParmeters.pagesuffix,
								Par_GlobalData.GetValuePairs(sql));

						// The upload fills the first half of the bar; with 4 rows the values are
						// 0, 12, 25 and 37.
						publishProgress((i * 50) / dt.getCount());
						if (res.contains("-2")) {
							Par_GlobalData.islock = false;
							State = 2;
							finishString = "!!عملیات همسان سازی ناموفق بود مجددا سعی نمایید.";
							return null;
						} else if (!res.contains("#Fin#")) {
							Par_GlobalData.islock = false;
							State = 2;
							finishString = "!!عملیات همسان سازی ناموفق بود مجددا سعی نمایید.";
							return null;
						} else {
							String where = " id='" + dt.GetRecValue("id", i) + "'";
							// A row is deleted only after the server replies with "#Fin#", so a
							// failed statement and all later ones stay queued for the next run.
							Par_GlobalData.DelRec("storeSQL_tbl", where, false);
						}
					}
				}

			}

			SyncQueriesLog syncQueriesLog =new SyncQueriesLog();
			// Counts logged sync failures; at 3 or more the whole database is replaced instead of
			// applying an incremental script.
			int totalSyncError = syncQueriesLog.read();
			if(totalSyncError >= 3){
				int count;
				InputStream input = null;
				OutputStream output = null;
				HttpURLConnection connection = null;
				try {
					InsertFile(context);
					URL url = new URL(sUrl[0]);
					connection = (HttpURLConnection) url
							.openConnection();
					connection.connect();

					// expect HTTP 200 OK, so we don't mistakenly save error
					// report
					// instead of the file
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						Par_GlobalData.islock = false;
						return "Server returned HTTP "
								+ connection.getResponseCode() + " "
								+ connection.getResponseMessage();
					}

					// this will be useful to display download percentage
					// might be -1: server did not report the length
					int fileLength = connection.getContentLength();

					// download the file
					input = connection.getInputStream();
					// Written to a temporary file first, so parmin.db is only overwritten once the
					// download has finished.
					output = new FileOutputStream(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/parmindata/parmintemp.db");

					byte data[] = new byte[4096];
					long total = 0;
					while ((count = input.read(data)) != -1) {
						// allow canceling with back button
						if (isCancelled()) {
							input.close();
							Par_GlobalData.islock = false;
							return null;
						}
						total += count;
						// publishing the progress....
						if (fileLength > 0) // only if total length is known
							publishProgress((int) (50 * total / fileLength) + 48);
						output.write(data, 0, count);
					}

					Par_GlobalData.MainDatabase.close();
					// The main database is closed before the downloaded file is copied over it and
					// reopened afterwards.
					GlobalVar.copyfile("parmindata/parmintemp.db","parmindata/parmin.db");
					GlobalVar.copyfile("parmindata/parmintemp.db","androiddta/453453.pnm");

					Par_GlobalData.MainDatabase = SQLiteDatabase
							.openDatabase(
									Environment.getExternalStorageDirectory()
											.getAbsolutePath()
											+ "/parmindata/parmin.db",
									null, SQLiteDatabase.CREATE_IF_NECESSARY);


					// Cleared so cached tables are reloaded from the new database.
					Par_GlobalData.StoredTables.clear();


					publishProgress(99);


					GlobalVar.Post(GlobalParmeters.postAddress
							+ "regdata/removeid" + GlobalParmeters.pagesuffix,
							Par_GlobalData.GetuserValuePairs());


						String getulevel = GlobalVar.Post(GlobalParmeters.postAddress
								+ "regdata/getulevel" + GlobalParmeters.pagesuffix,
								Par_GlobalData.GetuserValuePairs());
						// The reply is saved only when it contains the "~#" field separator used
						// in user.ast.
						if(getulevel.contains("~#")){
							GlobalVar.generateNewNoteOnSD("user.ast",getulevel,"parmindata");
						}

				} catch (Exception ex) {
					Par_GlobalData.islock = false;
					return ex.toString();
				} finally {
					try {
						if (output != null)
							output.close();
						if (input != null)
							input.close();
					} catch (IOException ignored) {
					}
					if (connection != null)
						connection.disconnect();
				}
				// After a full replacement every pending download link is removed; the error count
				// is reset only if the reply contains "11".
				String res = new SyncQueries(Par_GlobalData.Cuname.trim(),Par_GlobalData.uid).deleteAllDownloadLink();

				if(res != null && res.contains("11")){
					syncQueriesLog.reset();
				}
				publishProgress(100);
				finishString = "عملیات همسان سازی اطلاعات با موفقیت انجام شد.";
				State = 6;

				Par_GlobalData.islock = false;
				return null;
			}else {
				SyncQueries syncQueries = new SyncQueries(Par_GlobalData.Cuname.trim(),Par_GlobalData.uid);
				// Element 0 is an error flag; element 1 is the error message when the flag is
				// true, otherwise the script's file name.
				Object[] res = syncQueries.Start();
				if ((Boolean)res[0]) {
					State = 2;
					finishString = res[1].toString();
					Par_GlobalData.islock = false;
					return null;
				}
				String filename = res[1].toString();

				HttpURLConnection urlConnection = null;
				InputStream input = null;
				try {
					URL url = new URL(GlobalParmeters.postAddress
							+ "regdata/users/"+ Par_GlobalData.Cuname.trim()+Par_GlobalData.GetPass()+ "/" + Par_GlobalData.uid+"/" + filename);
					urlConnection = (HttpURLConnection) url
							.openConnection();
					urlConnection.connect();

					// expect HTTP 200 OK, so we don't mistakenly save error
					// report
					// instead of the file

					if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						syncQueriesLog.write();
						Par_GlobalData.islock = false;

						return "Server returned HTTP "
								+ urlConnection.getResponseCode() + " "
								+ urlConnection.getResponseMessage();
					}

					int fileLength = urlConnection.getContentLength();

					// download the file
					input = urlConnection.getInputStream();

					int byteBufferSize = 4096;
					byte[] data = new byte[byteBufferSize];
					long total = 0;
					int count;

					// The whole script is buffered in memory and decoded as UTF-8 once the
					// download is complete.
					ByteArrayOutputStream bo = new ByteArrayOutputStream();

					while ((count = input.read(data)) != -1) {
						// allow canceling
						if (isCancelled()) {
							input.close();
							Par_GlobalData.islock = false;
							return null;
						}
						total += count;
						// publishing the progress....
						if (fileLength > 0) // only if total length is known
							publishProgress((int) (50 * total / fileLength) + 48);

						bo.write(data, 0, count);

					}

					String str_sql = new String(bo.toByteArray(), "UTF-8");

					if (urlConnection != null)
						urlConnection.disconnect();

					// The marker shows the script arrived complete; without it the failure is
					// logged, which counts toward the threshold of 3.
					if (!str_sql.contains("/*Finish*/")) {
						syncQueriesLog.write();
						Par_GlobalData.islock = false;
						State = 2;
						finishString = "!!عملیات همسان سازی ناموفق بود مجددا سعی نمایید.";
						return null;
					}

					finishString = "عملیات همسان سازی اطلاعات با موفقیت انجام شد.";
					State = 6;

					boolean commit =  true;

					if (str_sql != null && !str_sql.equals("")) {
						// Start the transaction.
						String[] sqlS = splitSql(str_sql);
						// All statements run in one transaction; if any throws,
						// setTransactionSuccessful is skipped, endTransaction rolls everything
						// back and commit becomes false.
						Par_GlobalData.MainDatabase.beginTransaction();
						try {
							for (String sql : sqlS) {
								if (!sql.contains("/*Finish*/"))
									Par_GlobalData.MainDatabase.execSQL(sql);
								else commit = true;
							}
							// Set the transaction as successful.
							Par_GlobalData.MainDatabase.setTransactionSuccessful();
						} catch (Exception ex) {
							commit =  false;
						} finally {
							// End the transaction.
							Par_GlobalData.MainDatabase.endTransaction();
						}
						// Fallback runs each statement on its own outside a transaction, so every
						// statement that succeeds is kept and failures are ignored; commit becomes
						// true again when the marker segment is reached.
						if (!commit) {

							// retry the statements one by one, skipping those that fail
							for (String sql : sqlS) {
								try {
									if (!sql.contains("/*Finish*/"))
										Par_GlobalData.MainDatabase.execSQL(sql);
									else commit = true;
								}
								catch (Exception ex){

								}
							}

						}
					}

					// The server link is removed and the error count reset only when commit is
					// true, so otherwise the same file can be fetched again.
					if (commit) {
						syncQueries.deleteDownloadLink(filename);
						syncQueriesLog.reset();
					}




					publishProgress(100);


					Par_GlobalData.StoredTables.clear();
					GlobalVar.Post(GlobalParmeters.postAddress + "regdata/removeid" + GlobalParmeters.pagesuffix,
							Par_GlobalData.GetuserValuePairs());


					String getulevel = GlobalVar.Post(GlobalParmeters.postAddress
							+ "regdata/getulevel" + GlobalParmeters.pagesuffix,
							Par_GlobalData.GetuserValuePairs());
					if(getulevel.contains("~#")){
						GlobalVar.generateNewNoteOnSD("user.ast",getulevel,"parmindata");
					}

					Par_GlobalData.islock = false;
				} catch (Exception ex) {
					Par_GlobalData.islock = false;
					// Any exception in the incremental path counts as a sync failure toward the
					// full-download threshold.
					syncQueriesLog.write();
					return ex.toString();
				} finally {
					try {
						if (input != null)
							input.close();
					} catch (IOException ignored) {
					}
					if (urlConnection != null)
						urlConnection.disconnect();
				}
				Par_GlobalData.StoredTables.clear();
				return null;
			}

		} else {
			// The backup is taken before the download starts, so it holds the old database even if
			// the download fails.
			InsertFile(context);

			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection connection = null;
			try {
				URL url = new URL(sUrl[0]);
				connection = (HttpURLConnection) url.openConnection();
				connection.connect();

				// expect HTTP 200 OK, so we don't mistakenly save error report
				// instead of the file
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return "Server returned HTTP "
							+ connection.getResponseCode() + " "
							+ connection.getResponseMessage();

				// this will be useful to display download percentage
				// might be -1: server did not report the length
				int fileLength = connection.getContentLength();

				// download the file
				input = connection.getInputStream();


				output = new FileOutputStream(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/parmindata/parmintemp.db");

				byte data[] = new byte[4096];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					// allow canceling with back button
					if (isCancelled()) {
						input.close();

						return null;
					}
					total += count;
					// publishing the progress....
					if (fileLength > 0) // only if total length is known
						publishProgress((int) (total * 100 / fileLength));
					output.write(data, 0, count);
				}
				Par_GlobalData.MainDatabase.close();

				GlobalVar.copyfile("parmindata/parmintemp.db","parmindata/parmin.db");
				GlobalVar.copyfile("parmindata/parmintemp.db","androiddta/453453.pnm");

				Par_GlobalData.MainDatabase = SQLiteDatabase
						.openDatabase(
								Environment.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/parmindata/parmin.db",
								null, SQLiteDatabase.CREATE_IF_NECESSARY);

				Par_GlobalData.StoredTables.clear();

				// Writes the network flag, the admin and user notes with MD5-hashed passwords
				// joined by "~#", and the activation code.
				if (Issaveuser) {
					GlobalVar.generateNewNoteOnSD("isnetwork.ast", "1", "parmindata");
					GlobalVar.generateNewNoteOnSD("admin.ast",
							adminuser + "~#" + GlobalVar.md5(adminpass), "parmindata");
					GlobalVar.generateNewNoteOnSD("user.ast",
							username + "~#" + GlobalVar.md5(userpass) + "~#" + ulevel + "~#" + uid, "parmindata");
					GlobalParmeters.IsActive = true;
					GlobalVar.generateNewNoteOnSD("data.db",
							String.valueOf(GlobalVar.Getacodenewnet(context)).trim(), "parmindata");
				}
				finishString = "عملیات پایان یافت هم اکنون می بایست برنامه را ببندید و مجددا باز نمایید آیا مایلید برنامه را ببندید؟.";
				State = 1;
			} catch (Exception e) {

				return e.toString();
			} finally {
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException ignored) {
				}

				if (connection != null)
					connection.disconnect();
			}

		}

		return null;
	}

	/**
	 * Acquired in onPreExecute and released in onPostExecute or onCancelled.
	 */
	private PowerManager.WakeLock mWakeLock;

	/**
	 * Splits a script on semicolons outside single quotes, so "a='x;y';b" gives "a='x;y'" and "b".
	 * A doubled quote toggles twice, so the quoting state stays correct. Trailing empty parts are
	 * dropped ("a;b;" gives two parts) and an empty string gives an empty array, but inner empty
	 * parts such as the middle of "a;;b" are kept.
	 */
	public static String[] splitSql(String s) {
		Vector<String> parts = new Vector<String>();
		boolean inQuote = false;
		int start = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'')
				inQuote = !inQuote;
			else if (c == ';' && !inQuote) {
				parts.add(s.substring(start, i));
				start = i + 1;
			}
		}
		parts.add(s.substring(start));
		while (!parts.isEmpty() && parts.lastElement().length() == 0)
			parts.remove(parts.size() - 1);
		return parts.toArray(new String[0]);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mWakeLock != null && mWakeLock.isHeld())
			mWakeLock.release();
		mProgressDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// take CPU lock to prevent CPU from going off if the user
		// presses the power button during download
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
				.getName());
		mWakeLock.acquire();
		mProgressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		// Set on each update, so the dialog switches to a determinate 0..100 bar from the first
		// published value on.
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		mWakeLock.release();
		mProgressDialog.dismiss();
		// An error text takes priority over State; a null result with a State outside 1 to 6 shows
		// nothing.
		if (result != null) {
			Toast.makeText(context, "خطا: " + result, Toast.LENGTH_SHORT)
					.show();
		} else if (State == 1) {
			Par_GlobalData.showendwork(context, finishString);
		} else if (State == 2) {
			GlobalVar.ShowDialogm(context, "پیام", finishString);
		} else if (State == 3) {
			Par_GlobalData.showaddcredit(context, finishString);
		} else if (State == 4) {
			GlobalVar.ShowDialogm(context, "پیام", finishString);
		} else if (State == 5) {
			GlobalVar.ShowDialogm(context, "پیام", finishString);
		}else if (State == 6) {
			GlobalVar.ShowDialogm(context, "پیام", finishString);
		}

	}




}
