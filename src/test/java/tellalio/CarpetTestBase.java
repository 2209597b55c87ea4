package tellalio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

import classes.GlobalParmeters;
import enums.gridtype;
import objects.MygridView;
import rsys.menueditor.AppTestBase;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import tellalio.driver.dialogs.gh_addwork_reciept;

import static org.robolectric.Shadows.shadowOf;

/**
 * The carpet service's start: Splash prepares this device's database, the test adds its rows, makes
 * the company "co" (password 342) on the server stand-in with that database and user "u"/"123" of a
 * level, then registers the device on gh_getregnumber and logs in after the reopen the app asks for.
 */
public abstract class CarpetTestBase extends AppTestBase {

	protected String server;

	/** Company data the server's administrator sets once the user exists (the README's sql command). */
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
		for (String sql : adminSql) new ProcessBuilder("python3", "stubs/appserver.py", "sql", "co", sql, "--data", serverData.getPath()).start().waitFor();
		gh_getregnumber reg = Robolectric.buildActivity(gh_getregnumber.class).setup().get();
		type(reg, "co", "u", "123");
		for (int i = 0; i < 100 && !GlobalParmeters.Isnetwork(); i++) { Thread.sleep(100); idle(); }
		idle();
		shadowOf(latest()).clickOn(android.R.id.button1);
		// reopened on the downloaded database
		Intent next = startApp(flavour);
		Par_GlobalData.AddvalueOption("serveraddress", server);
		GlobalParmeters.SettingUpPostAddress();
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		reg = open(gh_getregnumber.class, next);
		type(reg, null, null, "123");
		Activity opened = openNext(reg);
		// the login's first background sync ends before the job starts
		do { Thread.sleep(300); idle(); } while (Par_GlobalData.islock);
		return opened;
	}

	/** The screen the given one started last, built and shown. */
	protected static Activity openNext(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		last = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
		return last.get();
	}

	protected static ActivityController<? extends Activity> last;

	/** The first view of the type under root whose text is text (any text if null). */
	protected static <T extends View> T find(View root, Class<T> type, String text) {
		if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) return type.cast(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T v = find(((ViewGroup) root).getChildAt(i), type, text);
			if (v != null) return v;
		}
		return null;
	}

	protected static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	protected static void tapInDialog(String text) {
		tap(latest().getWindow().getDecorView(), text);
	}

	private static void tap(View root, String text) {
		find(root, Button.class, text).performClick();
		idle();
	}

	/** On gh_reciept: picks the customer (if listed), the carpet service with its code and extras, and saves. */
	protected static void saveReceipt(Activity rec, String customer, String code, String... extras) {
		if (customer != null) tap(rec, customer);
		tap(rec, "فرش ماشینی");
		if (code != null) gh_addwork_reciept.gh_barcode_txt.setText(code);
		for (String extra : extras) tapInDialog(extra);
		tapInDialog("افزودن به رسید");
		tap(rec, "ثبت رسید");
		tapInDialog("ثبت نهایی");
	}

	/** Taps the button, then item i of the list dialog it shows. */
	protected static void menu(Activity a, int button, int i) {
		a.findViewById(button).performClick();
		choose(i);
	}

	protected static void set(View field, String text) {
		((EditText) field).setText(text);
	}

	private static void type(Activity reg, String serial, String user, String pass) {
		if (serial != null) set(reg.findViewById(R.id.serialnumber_txt), serial);
		if (user != null) set(reg.findViewById(R.id.username_txt), user);
		set(reg.findViewById(R.id.password_txt), pass);
		reg.findViewById(R.id.loginBTN).performClick();
	}

	protected String post(String page, String... kv) {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) p.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		return GlobalVar.Post(server + "regdata/" + page, p);
	}

	/** The company database, as the app's network registration uploads it. */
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
