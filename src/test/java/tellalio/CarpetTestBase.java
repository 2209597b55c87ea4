package tellalio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import classes.GlobalParmeters;
import enums.gridtype;
import objects.MygridView;
import rsys.menueditor.AppTestBase;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The carpet service's start: Splash prepares this device's database, the test adds its rows, makes
 * the company "co" (password 342) on the server stand-in with that database and user "u"/"123" of a
 * level, then registers the device on gh_getregnumber and logs in after the reopen the app asks for.
 */
public abstract class CarpetTestBase extends AppTestBase {

	protected String server;

	/** Statements the company's admin device sends once the user exists (' written as ~, as the app does). */
	protected String[] adminSql = {};

	/** Registers (J1) and logs in (J2); returns the screen the login opens. */
	protected Activity login(int flavour, String level, String... rows) throws Exception {
		startApp(flavour);
		MygridView.GviewType = gridtype.Table; // as the app starts
		server = startServer();
		for (String sql : rows) Par_GlobalData.MainDatabase.execSQL(sql);
		post("register.php", "uname", "co", "pass", "342");
		upload(new File(Environment.getExternalStorageDirectory(), "androiddta/453453.pnm"));
		post("adduser.php", "uname", "u", "pass", "123", "Cuname", "co", "ulevel", level);
		for (String sql : adminSql) post("execsqlite.php", "sqlcode", sql, "uname", "co", "username", "co");
		gh_getregnumber reg = Robolectric.buildActivity(gh_getregnumber.class).setup().get();
		type(reg, "co", "u", "123");
		for (int i = 0; i < 100 && !GlobalParmeters.Isnetwork(); i++) { Thread.sleep(100); idle(); }
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOn(android.R.id.button1);
		// reopened: Splash opens the downloaded database, the login screen knows the device
		Intent next = startApp(flavour);
		Par_GlobalData.AddvalueOption("serveraddress", server);
		GlobalParmeters.SettingUpPostAddress();
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		reg = Robolectric.buildActivity(gh_getregnumber.class, next).setup().get();
		type(reg, null, null, "123");
		Activity opened = next(reg);
		// the login's first background sync ends before the job starts
		do { Thread.sleep(300); idle(); } while (Par_GlobalData.islock);
		return opened;
	}

	/** The screen the given one started last, built and shown. */
	protected static Activity next(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		last = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
		return last.get();
	}

	/** The controller of the screen next built last. */
	protected static ActivityController<? extends Activity> last;

	/** Taps the first button under root whose text is text. */
	protected static void click(View root, String text) {
		if (root instanceof Button && ((Button) root).getText().toString().equals(text)) {
			root.performClick();
			throw new Clicked();
		}
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) click(((ViewGroup) root).getChildAt(i), text);
	}

	protected static void tap(Activity a, String text) {
		try { click(a.getWindow().getDecorView(), text); } catch (Clicked done) { idle(); return; }
		throw new AssertionError("no button " + text);
	}

	protected static void tapInDialog(String text) {
		try { click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), text); } catch (Clicked done) { idle(); return; }
		throw new AssertionError("no button " + text);
	}

	private static class Clicked extends RuntimeException {}

	/** Picks item i of the list dialog shown last. */
	protected static void choose(int i) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
		idle();
	}

	/** The first column of the first row the query gives, or null. */
	protected static String q(String sql) {
		try (Cursor c = Par_GlobalData.MainDatabase.rawQuery(sql, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	private static void type(Activity reg, String serial, String user, String pass) {
		if (serial != null) ((EditText) reg.findViewById(R.id.serialnumber_txt)).setText(serial);
		if (user != null) ((EditText) reg.findViewById(R.id.username_txt)).setText(user);
		((EditText) reg.findViewById(R.id.password_txt)).setText(pass);
		reg.findViewById(R.id.loginBTN).performClick();
	}

	protected String post(String page, String... kv) {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) p.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		return GlobalVar.Post(server + "regdata/" + page, p);
	}

	/** What the app's network registration sends to upload.php: the company database. */
	private void upload(File db) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server + "regdata/upload.php").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
		try (OutputStream o = c.getOutputStream()) {
			o.write("--b0\r\nContent-Disposition: form-data; name=\"uname\"\r\n\r\nco342\r\n--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"parmin.db\"\r\n\r\n".getBytes());
			o.write(Files.readAllBytes(db.toPath()));
			o.write("\r\n--b0--\r\n".getBytes());
		}
		c.getResponseCode();
	}
}
