/*
 * Covers the network mode: signing up a company account, logging in from another device to add a
 * user with permissions, and a network user who sends and receives changes and is then deleted.
 * Before each test, login state kept in static fields is reset. A server comes up only when
 * startServer() is called, so the first attempt in a test yields the connection error. Results are
 * checked in the .ast files under parmindata, in the uploaded database, and in replies from the
 * server's PHP endpoints. Background work is awaited with waitFor.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import classes.GlobalParmeters;
import forms.loginform;

import rsys.menueditor.AppTestBase;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.Par_Main;
import rsys.menueditor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NetworkModeTest extends AppTestBase {

	/** The app's state at process start, which the other tests of this run may have changed. */
	@Before
	public void reset() {
		freshProcess();
	}

	public static void freshProcess() {
		// These are the values a new process starts with; tests that log in change them.
		GlobalParmeters.IsLogin = false;
		GlobalParmeters.Ulevel = "89";
		Par_GlobalData.islock = false;
		Par_GlobalData.GetPass = "";
	}

	public static void waitFor(BooleanSupplier ok) throws InterruptedException {
		// Polls up to 100 times, 100 ms apart (about 10 s). It returns silently on timeout, so
		// callers assert after it.
		for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
			Thread.sleep(100);
			idle();
		}
	}

	public static void type(View root, String... texts) {
		List<EditText> ed = views(root, EditText.class);
		// Fills the EditTexts in view order. Texts beyond the number of fields throw
		// IndexOutOfBoundsException, and fields beyond the texts keep their content.
		for (int i = 0; i < texts.length; i++) ed.get(i).setText(texts[i]);
	}

	public static String file(String name) {
		return GlobalVar.ReadDataFromSd(name, "parmindata");
	}

	/** Settings → network mode → yes → (registered already?) answer; returns the dialog it opens. */
	static AlertDialog openNetwork(Par_Main main, int registered) {
		main.findViewById(R.id.syncing).performClick();
		// Settings item 6 followed by confirmation. The next button picks the path: positive goes
		// to the existing-account login, negative to sign-up.
		shadowOf(latest()).clickOnItem(6);
		button(AlertDialog.BUTTON_POSITIVE);
		button(registered);
		return latest();
	}

	/** What the app says when the server cannot be reached. */
	static final String NO_SERVER = "ارتباط با سرور دچار مشکل";

	@Test
	public void signUpRefusesATakenNameThenUploadsTheDatabase() throws Exception {
		Par_Main main = open(Par_Main.class, startApp(1));
		AlertDialog reg = openNetwork(main, AlertDialog.BUTTON_NEGATIVE);
		type(reg.findViewById(R.id.register_items), "taken", "pw12", "pw12", "0912", "a@b.c");
		reg.findViewById(R.id.register_btn).performClick();
		// This first attempt runs before any server is up.
		waitFor(() -> message().contains(NO_SERVER));
		assertTrue(message(), message().contains(NO_SERVER));
		String server = startServer();
		// Registers "taken" directly, so the app's sign-up with that name is refused.
		GlobalVar.Post(server + "regdata/register.php", pairs("uname", "taken", "pass", "x1"));
		reg.findViewById(R.id.register_btn).performClick();
		waitFor(() -> message().contains("قبلا ثبت شده"));
		assertTrue(message(), message().contains("قبلا ثبت شده"));
		assertEquals("", file("isnetwork.ast"));

		// Only the first field, the name, is retyped; the other fields keep their values.
		type(reg.findViewById(R.id.register_items), "shop");
		reg.findViewById(R.id.register_btn).performClick();
		waitFor(() -> message().contains("موفقیت"));
		assertEquals("1", file("isnetwork.ast"));
		// user.ast joins the name, the md5 of the password, the Ulevel and 1 with ~#.
		assertEquals("shop~#" + GlobalVar.md5("pw12") + "~#89~#1", file("user.ast"));
		File db = new File(Environment.getExternalStorageDirectory(), "androiddta/453453.pnm");
		// The device database copy matches the parmin.db file in size.
		assertEquals(db.length(), new File(Environment.getExternalStorageDirectory(), "parmindata/parmin.db").length());
		// The server serves the upload under a folder named after the name and password joined.
		HttpURLConnection con = (HttpURLConnection) new URL(server + "regdata/users/shoppw12/parmin.db").openConnection();
		assertEquals(200, con.getResponseCode());
		assertEquals(db.length(), con.getContentLengthLong());

		// the administrator logs in on the next start and turns the network mode off on this device
		Par_Main admin = open(Par_Main.class, login(startApp(1), "shop", "pw12"));
		admin.findViewById(R.id.syncing).performClick();
		// Settings item 9 with confirmation turns the mode off on this device.
		shadowOf(latest()).clickOnItem(9);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("0", file("isnetwork.ast"));
		assertEquals("5345235", file("data.db"));
	}

	/** A company account "shop"/"pw12" on the server holding this device's database, as a sign-up leaves it. */
	static void company(String server) {
		GlobalVar.Post(server + "regdata/register.php", pairs("uname", "shop", "pass", "pw12"));
		// Uploads the device database for shoppw12, leaving the server as a sign-up would.
		new par_registerNetwork().multipartRequest(server + "regdata/upload.php", java.util.Collections.singletonMap("uname", "shoppw12"),
				new File(Environment.getExternalStorageDirectory(), "androiddta/453453.pnm").getPath(), "file", "");
	}

	@Test
	public void anotherDeviceLogsInAddsAUserWithPermissionsAndDownloads() throws Exception {
		Par_Main main = open(Par_Main.class, startApp(1));
		AlertDialog dial = openNetwork(main, AlertDialog.BUTTON_POSITIVE);
		type(dial.findViewById(R.id.mainuser), "shop", "pw12");
		dial.findViewById(R.id.loaduser_btn).performClick();
		waitFor(() -> message().contains(NO_SERVER));
		assertTrue(message(), message().contains(NO_SERVER));
		company(startServer());
		type(dial.findViewById(R.id.mainuser), "shop", "wrong");
		dial.findViewById(R.id.loaduser_btn).performClick();
		waitFor(() -> message().contains("صحیح نمی باشد"));
		assertTrue(message(), message().contains("صحیح نمی باشد"));

		type(dial.findViewById(R.id.mainuser), "shop", "pw12");
		dial.findViewById(R.id.loaduser_btn).performClick();
		// Waits for the list dialog. It has two items, and item 0 leads to adding a user.
		waitFor(() -> latest().getListView() != null);
		assertEquals(2, shadowOf(latest()).getItems().length);
		shadowOf(latest()).clickOnItem(0);
		View perms = dial.findViewById(R.id.permisiondial);
		type(perms, "clerk", "cl1", "cl1");
		((CheckBox) perms.findViewWithTag("ch1")).setChecked(false);
		((CheckBox) perms.findViewWithTag("ch43")).setChecked(false);
		dial.findViewById(R.id.adduser_btn).performClick();
		waitFor(() -> message().contains("مجددا باز"));
		String ulevel = "0111111111111111111111111111111111111111110";
		// The added user is saved with index 2, and admin.ast keeps the company login.
		assertEquals("clerk~#" + GlobalVar.md5("cl1") + "~#" + ulevel + "~#2", file("user.ast"));
		assertEquals("shop~#" + GlobalVar.md5("pw12"), file("admin.ast"));
		assertEquals("1", file("isnetwork.ast"));
	}

	static List<NameValuePair> pairs(String... kv) {
		List<NameValuePair> l = new ArrayList<>();
		// Pairs consecutive arguments; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) l.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		return l;
	}

	/** Splash → Par_Main → loginform (network mode), the user types name and password and presses login. */
	static Intent login(Intent start, String user, String pass) {
		// IsLogin is reset so that Par_Main starts loginform.
		GlobalParmeters.IsLogin = false;
		Par_Main main = open(Par_Main.class, start);
		loginform form = open(loginform.class, shadowOf(main).getNextStartedActivity());
		((EditText) form.findViewById(R.id.username_txt)).setText(user);
		((EditText) form.findViewById(R.id.password_txt)).setText(pass);
		form.findViewById(R.id.loginBTN).performClick();
		// Returns null when the login is refused.
		return shadowOf(form).getNextStartedActivity();
	}

	@Test
	public void networkUserLogsInSendsAndReceivesChangesAndIsDeleted() throws Exception {
		startApp(1);
		String server = startServer();
		company(server);
		String ulevel = "1111111111111111111111111111111111111111110";
		GlobalVar.Post(server + "regdata/adduser.php", pairs("Cuname", "shop", "uname", "clerk", "pass", "cl1", "ulevel", ulevel));
		GlobalVar.generateNewNoteOnSD("isnetwork.ast", "1", "parmindata");
		GlobalVar.generateNewNoteOnSD("admin.ast", "shop~#" + GlobalVar.md5("pw12"), "parmindata");
		GlobalVar.generateNewNoteOnSD("user.ast", "clerk~#" + GlobalVar.md5("cl1") + "~#" + ulevel + "~#2", "parmindata");
		assertEquals(null, login(startApp(1), "clerk", "bad"));
		assertTrue(message().contains("صحیح نمی باشد"));
		Par_Main main = open(Par_Main.class, login(startApp(1), "clerk", "cl1"));
		assertEquals(ulevel, GlobalParmeters.Ulevel);

		// permission 43 (advanced accounting, the last one) is off for this user
		main.findViewById(R.id.main_driverpartbtn).performClick();
		shadowOf(latest()).clickOnItem(4);
		assertEquals("شما به این قسمت دسترسی ندارید", ShadowToast.getTextOfLatestToast());

		// a change made here goes to the server for the other devices (uid 1)
		Vector<InstDbItem> row = new Vector<>();
		InstDbItem it = new InstDbItem();
		it.FieldName = "f4";
		it.FieldValue = "H2";
		row.add(it);
		// The update is queued in storeSQL_tbl and sent in the background, so an empty queue means
		// it reached the server.
		Par_GlobalData.UpdateData(row, "fakdetail", " id='1'");
		waitFor(() -> Par_GlobalData.LoadTable("storeSQL_tbl", false).getCount() == 0);
		String q = GlobalVar.Post(server + "regdata/getQueries.php", pairs("Cuname", "shop", "uid", "1"));
		// The server replies with JSON whose Values array names the stored files for uid 1.
		String file = new JSONObject(q).getJSONArray("Values").getString(0);
		assertTrue(new String(new URL(server + "regdata/users/shoppw12/1/" + file).openStream().readAllBytes(), "UTF-8").contains("f4 = 'H2'"));

		// a change the administrator's device sent comes in with the sync
		GlobalVar.Post(server + "regdata/execsqlite.php", pairs("uname", "shop", "username", "shop", "sqlcode", "INSERT INTO Persons_tbl (id,name) VALUES (~1000009-1~,~Ali~)"));
		// The ~ marks around values come back as plain text (Ali). The semicolon inside the second
		// value survives the sync, so the value is not split there.
		GlobalVar.Post(server + "regdata/execsqlite.php", pairs("uname", "shop", "username", "shop", "sqlcode", "INSERT INTO Persons_tbl (id,name) VALUES (~1000010-1~,~Ali;Reza~)"));
		main.findViewById(R.id.syncing).performClick();
		// Item 6 in network mode runs the sync.
		shadowOf(latest()).clickOnItem(6);
		waitFor(() -> message().contains("همسان سازی اطلاعات با موفقیت"));
		assertEquals("Ali", Par_GlobalData.DlookUp("name", "Persons_tbl", "id='1000009-1'"));
		assertEquals("Ali;Reza", Par_GlobalData.DlookUp("name", "Persons_tbl", "id='1000010-1'"));

		// only the administrator deletes the device's user: the clerk is refused, exits, the admin logs in
		main.findViewById(R.id.syncing).performClick();
		shadowOf(latest()).clickOnItem(7);
		// The clerk is refused.
		assertTrue(message().contains("مجاز به حذف"));
		main.findViewById(R.id.main_exitbtn).performClick();
		button(AlertDialog.BUTTON_NEGATIVE);
		main = open(Par_Main.class, login(startApp(1), "shop", "pw12"));
		main.findViewById(R.id.syncing).performClick();
		shadowOf(latest()).clickOnItem(7);
		// The administrator confirms the deletion, and this device leaves network mode.
		button(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> message().contains("با موفقیت حذف"));
		assertEquals("0", file("isnetwork.ast"));
		assertEquals("@1~~shop!~pw12!~89!~1", GlobalVar.Post(server + "regdata/CheckExistcustomer.php", pairs("uname", "shop", "pass", "pw12")));
	}
}
