/*
 * Robolectric tests for the main screen's settings menu, backup and restore, blank database,
 * activation and the help and update links. Each test runs in a fresh process. Most reach a
 * feature through mainMenu, which opens the sync menu and clicks one item by index. Results are
 * checked in the fakdetail row, the stored options, files on external storage and the intents the
 * screens start.
 */
package rsys.menueditor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import classes.GlobalParmeters;
import dialogs.NetworkModeTest;
import rsys.menueditor.Report.par_acd;
import rsys.menueditor.Report.par_backup;

import static dialogs.NetworkModeTest.file;
import static dialogs.NetworkModeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsMenuTest extends AppTestBase {

	@Before
	public void freshProcess() {
		// Resets process-wide state so the stored options and files from one test do not leak into
		// the next.
		NetworkModeTest.freshProcess();
	}

	Par_Main mainMenu(int item) {
		Par_Main main = open(Par_Main.class, startApp(1));
		main.findViewById(R.id.syncing).performClick();
		// The item index selects the feature: 2 settings, 3 backup, 5 blank database.
		shadowOf(latest()).clickOnItem(item);
		idle();
		return main;
	}

	static String f(String field) {
		return Par_GlobalData.DlookUp(field, "fakdetail", "id='1'");
	}

	@Test
	public void settingsSaveHeaderSmsPrintAndListOptions() {
		mainMenu(2);
		AlertDialog d = latest();
		List<EditText> ed = views(d.findViewById(R.id.par_dial_option_maincontent), EditText.class);
		String[] typed = {"فروشگاه", "پایان", "sms1", "sms2", "sms3", "2", "12"};
		// The fields are filled by their order in the layout: header, footer, three SMS texts,
		// then the last two numeric fields.
		for (int i = 0; i < typed.length; i++) ed.get(i).setText(typed[i]);
		List<Spinner> combos = views(d.findViewById(R.id.par_dial_option_maincontent), Spinner.class);
		combos.get(0).setSelection(1);
		combos.get(3).setSelection(1);
		d.findViewById(R.id.par_dial_option_savebtn).performClick();
		assertFalse(d.isShowing());
		// f6 reads 1 from the first spinner's selection, while f7 and f8 hold the last two typed
		// values.
		assertEquals("فروشگاه|پایان|sms1|sms2|sms3|1|2|12", f("f4") + "|" + f("f5") + "|" + f("f1") + "|" + f("f2") + "|" + f("f3") + "|" + f("f6") + "|" + f("f7") + "|" + f("f8"));
		assertEquals("0 0 1", Par_GlobalData.GetValueOption("showCostType") + " " + Par_GlobalData.GetValueOption("showListType") + " " + Par_GlobalData.GetValueOption("CalcAverageType"));
	}

	static void setHeader(String text) {
		InstDbItem it = new InstDbItem();
		it.FieldName = "f4";
		it.FieldValue = text;
		java.util.Vector<InstDbItem> row = new java.util.Vector<>();
		row.add(it);
		Par_GlobalData.UpdateData(row, "fakdetail", " id='1'");
	}

	@Test
	public void backupListRestoreAndBackupOnExit() throws Exception {
		Par_Main main = mainMenu(3);
		setHeader("before");
		// The backup screen starts after a delay, so the test waits until an intent is queued.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		par_backup screen = open(par_backup.class, shadowOf(main).getNextStartedActivity());
		screen.findViewById(R.id.par_kharjecjeck_addbtn).performClick();
		assertTrue(message().contains("پشتیبان گیری با موفقیت"));
		String[] rec = GlobalVar.ReadDataFromSd("Backuplist.lst", "parminbackups").split(";");
		// The backup file name is the list record's first two fields joined, with the colons
		// removed from the second.
		File backup = new File(Environment.getExternalStorageDirectory(), "parminbackups/" + rec[0] + rec[1].replace(":", "") + ".db");
		assertTrue(backup.exists());

		setHeader("after");
		// the row's action list offers "جایگزینی این پشتیبان" (replace with this backup)
		shadowOf(views(screen.findViewById(R.id.par_kharjecheck_content), ListView.class).get(0)).performItemClick(0);
		shadowOf(latest()).clickOnItem(0);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("before", f("f4"));

		main.findViewById(R.id.main_exitbtn).performClick();
		button(AlertDialog.BUTTON_POSITIVE);
		// Exiting adds a second backup, so the list now splits into two "~"-separated records.
		assertEquals(2, GlobalVar.ReadDataFromSd("Backuplist.lst", "parminbackups").split("~").length);
		assertTrue(main.isFinishing());
	}

	@Test
	public void blankDatabaseReplacesTheData() {
		Par_Main main = mainMenu(5);
		setHeader("mine");
		button(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		Par_GlobalData.opendatabse();
		// The database is reopened after the reset; fakdetail holds a single row again, and that
		// row is no longer the header set before.
		assertEquals(Par_GlobalData.LoadTable("fakdetail", false).getCount(), 1);
		assertFalse(f("f4").equals("mine"));
	}

	@Test
	public void activationShowsTheIdsRefusesACodeAndOpensTheBuyPage() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
		Par_Main main = open(Par_Main.class, startApp(1));
		main.findViewById(R.id.main_activebtn).performClick();
		par_acd acd = open(par_acd.class, shadowOf(main).getNextStartedActivity());
		List<EditText> ed = views(acd.findViewById(R.id.par_acd_mainlayout), EditText.class);
		assertEquals("dev42", ed.get(0).getText().toString());
		// The credit check stays hidden outside network mode.
		assertEquals(View.INVISIBLE, acd.findViewById(R.id.par_acd_checkcredit).getVisibility());
		ed.get(2).setText("123456789");
		acd.findViewById(R.id.par_acd_registerbtn).performClick();
		assertTrue(message().contains("معتبر نمی باشد"));
		// A refused code leaves the activation file empty and the type unchanged at 5.
		assertEquals("", file("activecode.pac"));
		assertEquals(5, GlobalVar.GetactiveType(acd));

		acd.findViewById(R.id.par_acd_internetbuybtn).performClick();
		Intent buy = shadowOf(acd).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals(GlobalParmeters.parminSoftURL + "payment.php?cid=dev42&acode=" + GlobalVar.GetActiveCodeByType(5, "dev42"), buy.getDataString());

		// in network mode the credit activation is offered; it stores the device's request code
		GlobalVar.generateNewNoteOnSD("isnetwork.ast", "1", "parmindata");
		// A new activity instance is built so it reads the network flag written just above.
		acd = Robolectric.buildActivity(par_acd.class).setup().get();
		acd.findViewById(R.id.par_acd_checkcredit).performClick();
		assertEquals(GlobalVar.Getacodenewnet(acd), file("data.db"));
		assertEquals(5, GlobalVar.GetactiveType(acd));
	}

	@Test
	public void helpPageAndTheUpdateOfferedAtStart() throws Exception {
		Intent start = startApp(1);
		// The server's version reply offers 9.9.9 with a download link, and startServer returns
		// the base address used below.
		String server = startServer("--version", "9.9.9~http://127.0.0.1/app.apk~ new");
		Par_Main main = open(Par_Main.class, start);
		main.findViewById(R.id.main_aboat).performClick();
		assertEquals(server + "learn.php", shadowOf(main).getNextStartedActivity().getDataString());
		waitFor(() -> message().contains("9.9.9"));
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("http://127.0.0.1/app.apk", shadowOf(main).getNextStartedActivity().getDataString());
		// Accepting the update opens the download link and closes the main screen.
		assertTrue(main.isFinishing());
	}
}
