/*
 * Robolectric tests of the controller (level 2) following carpets by their codes. Each test logs
 * in with the WORKS seed, opens a screen from the scan or device menu, and picks a status by its
 * radio button id. Codes arrive through a faked camera result, a typed field or an editor action.
 * The tests then check fakdetails_tbl and tracking_tbl. The instance initializer adds the customer
 * group through adminSql before every test.
 */
package tellalio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;

import rsys.menueditor.R;
import rsys.menueditor.avaldore.Par_AddPerson;
import tellalio.controller.gh_BulkStatusList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the controller follows each carpet through the works by its code. */
public class StatusTest extends CarpetTestBase {

	/**
	 * Code C1 has two detail rows, the carpet d1 and the type-1 service d2, and C2 has one, d3.
	 * All three rows start at type 1, not done, held by the driver '1000009-1'.
	 */
	static final String[] WORKS = {
		"INSERT INTO Persons_tbl(id,name,groupid) VALUES('p1','رضا','g1')",
		"INSERT INTO users_tbl(id,username,name,ulevel) VALUES('1000009-1','d','راننده یک','1')",
		"INSERT INTO kala_tbl(id,name,sellcost,type) VALUES('k1','فرش ماشینی',50000,0),('k2','لکه گیری',10000,1)",
		"INSERT INTO fakdetails_tbl(id,fakid,kalaid,personid,faktype,count,cost,barcode,nowuser,isdone) VALUES"
				+ "('d1','f1','k1','p1',1,'1',50000,'C1','1000009-1',0),('d2','f1','k2','p1',1,'1',10000,'C1','1000009-1',0),"
				+ "('d3','f1','k1','p1',1,'1',50000,'C2','1000009-1',0)"};

	/**
	 * The code reaches the app as an extra under this name in the faked scanner result.
	 */
	static final String SCANNED = "SCAN_RESULT";

	{ adminSql = new String[] {"INSERT INTO person_groups(id,groupname) VALUES('g1','منازل')"}; }

	/** Camera scan of one carpet: its card, a changed service price, then the status "washing". */
	@Test
	public void oneCarpetChangesStatus() throws Exception {
		Activity main = login(2, "2", WORKS);
		menu(main, R.id.main_qr_scan, 0);
		// The scan request is taken from the started intents and answered with RESULT_OK and code
		// C1.
		Intent scan = shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(SCANNED, "C1"));
		Activity card = openNext(main);
		// The card shows "has services" because C1 has the type-1 row d2, and it names the driver
		// from nowuser.
		assertEquals("رضا|دارد|راننده یک", text(card, R.id.CustomerName) + "|" + text(card, R.id.txtAdditionalServices) + "|" + text(card, R.id.driver_name));
		card.findViewById(R.id.btnAdditonalServices).performClick();
		Activity services = openNext(card);
		tap(services, "تغییر قیمت");
		find(latest().getWindow().getDecorView(), EditText.class, null).setText("12000");
		tapInDialog("اصلاح هزینه");
		// The new price lands only on d2, the service row of C1.
		assertEquals("12000", value("SELECT cost FROM fakdetails_tbl WHERE id='d2'"));
		status(card, 2);
		assertEquals("وضعیت جدید با موفقیت ثبت شد", shadowOf(latest()).getMessage());
		// Status 2 is written on both C1 rows, and nowuser becomes the logged-in user '1000000-2'.
		assertEquals("2,2|1000000-2", value("SELECT group_concat(faktype)||'|'||nowuser FROM fakdetails_tbl WHERE barcode='C1'"));
	}

	/** Bulk by camera ("dryer", an unknown code too) and by a hardware scanner ("to driver"). */
	@Test
	public void bulkStatusByCameraAndByScanner() throws Exception {
		Activity main = login(2, "2", WORKS);
		menu(main, R.id.main_qr_scan, 1);
		Activity bulk = openNext(main);
		// The status is picked before scanning, and each scan result then gets it.
		status(bulk, 3);
		for (String code : new String[] {"C2", "X9"})
			shadowOf(bulk).receiveResult(shadowOf(bulk).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(SCANNED, code));
		assertEquals("3", value("SELECT faktype FROM fakdetails_tbl WHERE barcode='C2'"));
		// The unknown code X9 has no detail row but still gets a tracking row with status 3.
		assertEquals("C2:3,X9:3", value("SELECT group_concat(barcode||':'||status) FROM tracking_tbl"));
		menu(main, R.id.main_devicescan, 1);
		Activity device = openNext(main);
		status(device, 5);
		AlertDialog driver = latest();
		// Index 1 picks a driver entry in the spinner, which names the seeded driver.
		find(driver.getWindow().getDecorView(), Spinner.class, null).setSelection(1);
		driver.findViewById(R.id.btnSelectDriver).performClick();
		Activity list = openNext(device);
		EditText code = list.findViewById(R.id.edtBarCode);
		code.setText("C1");
		// IME_NULL stands for the Enter a hardware scanner sends after the code.
		code.onEditorAction(EditorInfo.IME_NULL);
		// Status 5 hands C1 to the chosen driver: both rows become type 5 with nowuser
		// '1000009-1', and no store number is set.
		assertEquals("5,5|1000009-1|", value("SELECT group_concat(faktype)||'|'||nowuser||'|'||ifnull(storenumber,'') FROM fakdetails_tbl WHERE barcode='C1'"));
		assertEquals("نام راننده : راننده یک", text(list, R.id.txtDriverName));
		assertEquals("C1", gh_BulkStatusList.Gview.GetFieldValH("qrcode", 0));
	}

	/** A typed code gets its size, then a store number. */
	@Test
	public void sizeAndStoreNumber() throws Exception {
		Activity main = login(2, "2", WORKS);
		menu(main, R.id.main_devicescan, 2);
		Activity sizes = openNext(main);
		set(sizes.findViewById(R.id.edtBarCode), "C2");
		sizes.findViewById(R.id.BTN_SetStatus).performClick();
		AlertDialog size = latest();
		((RadioButton) size.findViewById(R.id.radioRect)).setChecked(true);
		set(size.findViewById(R.id.editHeight), "200");
		set(size.findViewById(R.id.editWidth), "300");
		size.findViewById(R.id.btnSelectSize).performClick();
		// A rectangle of 200 × 300 gives 200·300/10000 = 6.00, stored as count with ctype 1.
		assertEquals("6.00|1|200.0|300.0", value("SELECT count||'|'||ctype||'|'||height||'|'||width FROM fakdetails_tbl WHERE barcode='C2'"));
		// an oval on a Persian device keeps its diameters, and a count with Latin digits
		Locale device = Locale.getDefault();
		// The default locale is changed to Persian for this entry only and restored right after
		// the click, so the next assertion and later tests use the original locale.
		Locale.setDefault(new Locale("fa"));
		set(sizes.findViewById(R.id.edtBarCode), "C1");
		sizes.findViewById(R.id.BTN_SetStatus).performClick();
		size = latest();
		((RadioButton) size.findViewById(R.id.radioOval)).setChecked(true);
		set(size.findViewById(R.id.editHeight), "200");
		set(size.findViewById(R.id.editWidth), "400");
		size.findViewById(R.id.btnSelectSize).performClick();
		Locale.setDefault(device);
		// For the oval, count is π·(200/2)·(400/2)/10000 ≈ 6.28. Only d1 is checked, the carpet
		// row of C1.
		assertEquals("6.28|200.0|400.0", value("SELECT count||'|'||height||'|'||width FROM fakdetails_tbl WHERE id='d1'"));
		menu(main, R.id.main_devicescan, 3);
		// Menu entry 3 opens a dialog where the carpet code is typed.
		AlertDialog scan = latest();
		set(scan.findViewById(R.id.edtCarpetSerial), "C2");
		scan.findViewById(R.id.BTN_SearchQRCode).performClick();
		Activity store = openNext(main);
		set(store.findViewById(R.id.edtCarpetStoreNumber), "7");
		store.findViewById(R.id.BTN_SetStatus).performClick();
		// A store number moves C2 to type 10 and gives it to the logged-in user, and tracking
		// records status 10.
		assertEquals("10|7|1000000-2", value("SELECT faktype||'|'||storenumber||'|'||nowuser FROM fakdetails_tbl WHERE barcode='C2'"));
		assertEquals("10", value("SELECT status FROM tracking_tbl WHERE barcode='C2'"));
	}

	/** The controller's customer list (Par_Aval_list on Persons_tbl): one customer's mobile is changed. */
	@Test
	public void controllerEditsACustomer() throws Exception {
		Activity main = login(2, "2", WORKS);
		menu(main, R.id.main_driverpartbtn, 0);
		// Waits half a second and idles the looper before taking the next activity.
		Thread.sleep(500);
		idle();
		Activity persons = openNext(main);
		ListView rows = find(persons.getWindow().getDecorView(), ListView.class, null);
		// Clicks the first row through the adapter's own view, and the first choice then opens the
		// edit form.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		choose(0);
		Par_AddPerson form = (Par_AddPerson) openNext(persons);
		form.objs.GetInputText("mobile").setText("09121111111");
		form.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		assertEquals("رضا|09121111111", value("SELECT name||'|'||mobile FROM Persons_tbl"));
	}

	/** Picks the status of this key (its radio button's id) and sets it. */
	private static void status(Activity a, int key) {
		((RadioButton) a.findViewById(key)).setChecked(true);
		// The radio button must be checked before the click, so the screen reads the chosen
		// status.
		a.findViewById(R.id.BTN_SetStatus).performClick();
	}

	/**
	 * Returns the shown text of the TextView with this id.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
