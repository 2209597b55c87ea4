package rsys.menueditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import classes.GlobalParmeters;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared start of the job tests: runs the program from Splash as a user would (database copied from
 * the asset and upgraded), and starts the server stand-in of stubs/ on a free local port when a test
 * needs it. Also the user steps the job tests share: screens, dialogs, views and the database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	private Process server;

	/** The stand-in's data folder, for its README commands. */
	protected File serverData;

	/** Starts Splash with the given flavour and returns the intent of the screen it opens. */
	protected Intent startApp(int flavour) {
		GlobalParmeters.VesionType = flavour;
		// The app's static caches outlive a test; each test starts on fresh storage.
		Par_GlobalData.StoredTables.clear();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		idle();
		// No test reaches the example addresses: until a test starts the stand-in, the app is
		// pointed at a closed local port.
		if (Par_GlobalData.GetValueOption("serveraddress").equals("--1")) {
			Par_GlobalData.AddvalueOption("serveraddress", "http://127.0.0.1:9/");
			GlobalParmeters.SettingUpPostAddress();
		}
		return shadowOf(splash).getNextStartedActivity();
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	/** Starts stubs/appserver.py on a free port and points the app at it; returns its address. */
	protected String startServer(String... extraArgs) throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		serverData = Files.createTempDirectory("appserver").toFile();
		java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList(
				"python3", "stubs/appserver.py", "--port", String.valueOf(port), "--data", serverData.getPath()));
		cmd.addAll(java.util.Arrays.asList(extraArgs));
		server = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		String address = "http://127.0.0.1:" + port + "/";
		Par_GlobalData.AddvalueOption("serveraddress", address);
		GlobalParmeters.SettingUpPostAddress();
		return address;
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next screen act starts, waiting for the worker threads that open lists and prints. */
	protected static Intent next(Activity act) {
		Intent next = null;
		try {
			for (int i = 0; i < 100 && next == null; i++) {
				idle();
				next = shadowOf(act).getNextStartedActivity();
				if (next == null) Thread.sleep(50);
			}
		} catch (InterruptedException e) {
		}
		return next;
	}

	protected static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The view of the dialog shown last (alert or not). */
	protected static View dialog() {
		return ShadowAlertDialog.getLatestDialog().getWindow().getDecorView();
	}

	protected static String message() {
		return String.valueOf(shadowOf(latest()).getMessage());
	}

	protected static void button(int which) {
		latest().getButton(which).performClick();
		idle();
	}

	protected static void yes() {
		button(DialogInterface.BUTTON_POSITIVE);
	}

	/** Picks item i of the list dialog shown last. */
	protected static void choose(int i) {
		shadowOf(latest()).clickOnItem(i);
		idle();
	}

	/** All views of the type under v, depth first. */
	protected static <V extends View> List<V> views(View v, Class<V> type) {
		List<V> out = new ArrayList<V>();
		if (type.isInstance(v)) out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
		return out;
	}

	/** Inserts a row (field, value pairs) as the app does. */
	protected static void row(String table, String... kv) {
		Vector<InstDbItem> v = new Vector<>();
		for (int i = 0; i < kv.length; i += 2) {
			InstDbItem it = new InstDbItem();
			it.FieldName = kv[i];
			it.FieldValue = kv[i + 1];
			v.add(it);
		}
		Par_GlobalData.InsertData(v, table);
	}

	/** The first column of the first row the query gives, or null. */
	protected static String value(String sql, String... args) {
		try (Cursor c = Par_GlobalData.MainDatabase.rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	@After
	public void stopServer() {
		if (server != null) server.destroy();
	}
}
