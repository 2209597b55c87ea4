/*
 * Robolectric tests of the driver picking up carpets and printing the receipt. Each test logs in
 * as level 1 with the COMPANY seed and opens a receipt screen from the device-scan menu. It saves
 * a receipt, then checks faktor_tbl, fakdetails_tbl, pre_orders_tbl and tracking_tbl. It also
 * checks the HTML files written for each print choice.
 */
package tellalio;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import classes.GlobalParmeters;
import forms.printpreview;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: the driver picks up carpets and prints the receipt. */
public class ReceiptTest extends CarpetTestBase {

	/**
	 * Seeds one customer and two items: a carpet at 50000 (type 0) and a stain service at 10000
	 * (type 1). It also seeds one pre-order for the logged-in driver with state 0 and freight of
	 * 20000.
	 */
	static final String[] COMPANY = {
		"INSERT INTO Persons_tbl(id,name,mobile,adress,uid) VALUES('1000001-1','رضا','0912','تهران','1000000-2')",
		"INSERT INTO kala_tbl(id,name,sellcost,type,subG) VALUES('1000001-1','فرش ماشینی',50000,0,'0')",
		"INSERT INTO kala_tbl(id,name,sellcost,type,subG) VALUES('1000002-1','لکه گیری',10000,1,'1')",
		"INSERT INTO pre_orders_tbl(id,pid,daryaftadress,bazeyehozoor,driverid,state,hazinehaml,delivery_date) VALUES('1000001-1','1000001-1','خیابان یک','9-12','1000000-2',0,20000,14030101)"};

	@Test
	public void driverPicksUpAPreOrder() throws Exception {
		Activity main = login(2, "1", COMPANY);
		menu(main, R.id.main_devicescan, 0);
		Activity list = openNext(main);
		tap(list, "دریافت");
		Activity rec = openNext(list);
		saveReceipt(rec, null, "C1");
		// Picking up the pre-order moves its state from 0 to 1.
		assertEquals("1", value("SELECT state FROM pre_orders_tbl"));
		// The new receipt gets id 1000001-2 and points to the pre-order. Its total of 50000 is the
		// carpet alone; the pre-order's 20000 freight is not added.
		assertEquals("1000001-2|1000001-1|0|50000", value("SELECT id||'|'||preorderid||'|'||faktype||'|'||totalcost FROM faktor_tbl"));
		assertEquals("C1|0|1000000-2", value("SELECT barcode||'|'||faktype||'|'||nowuser FROM fakdetails_tbl"));
		assertEquals("C1|0", value("SELECT barcode||'|'||status FROM tracking_tbl"));
	}

	/** Job 2 for a customer without a pre-order, then job 3: the receipt on A4 and both rolls. */
	@Test
	public void newCustomerReceiptIsPrinted() throws Exception {
		Activity main = login(2, "1", COMPANY);
		// Starting an activity that the manifest does not declare now fails, so the print-preview
		// check below is real.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		menu(main, R.id.main_devicescan, 1);
		Activity rec = openNext(main);
		saveReceipt(rec, "رضا", "C2", "لکه گیری");
		// Without a pre-order, preorderid is -1. The total is 50000 + 10000 = 60000, and the
		// pre-order keeps state 0.
		assertEquals("-1|60000", value("SELECT preorderid||'|'||totalcost FROM faktor_tbl"));
		assertEquals("0", value("SELECT state FROM pre_orders_tbl"));
		// Choices 0 to 2 write the A4 page and then two roll formats, and both roll formats write
		// printroll.htm.
		String[] files = {"printa4.htm", "printroll.htm", "printroll.htm"};
		for (int i = 0; i < 3; i++) {
			choose(i);
			assertEquals(printpreview.class.getName(), shadowOf(rec).getNextStartedActivity().getComponent().getClassName());
			String html = GlobalVar.ReadDataFromSd(files[i], "parminprint");
			assertTrue(html, html.contains("رسید دریافت") && html.contains("رضا") && html.contains("لکه گیری") && html.contains("60/000") && html.contains("اقلام: 2"));
			// No template placeholder may be left unreplaced in the printed page.
			assertFalse(html, html.matches(".*<(customer|kalaname|sumprice|total|aghlam|footer|desc|fontsize)>.*"));
		}
		// The fourth choice closes the receipt screen.
		choose(3);
		assertTrue(rec.isFinishing());
	}

	/** Job 2, returned carpet: status 7 on its rows and tracking, and only on them. */
	@Test
	public void returnedCarpetIsMarked() throws Exception {
		Activity main = login(2, "1", COMPANY);
		menu(main, R.id.main_devicescan, 2);
		Activity rec = openNext(main);
		saveReceipt(rec, "رضا", "C3");
		choose(3);
		last.pause().stop().destroy();
		// Only the flag isbargashti marks the return, on both the receipt and the detail; the
		// detail keeps type 0.
		assertEquals("1|0|1", value("SELECT f.isbargashti||'|'||d.faktype||'|'||d.isbargashti FROM faktor_tbl f JOIN fakdetails_tbl d ON d.fakid=f.id"));
		GlobalParmeters.AddtarackingSq("C3", "2");
		// The returned carpet's tracking row already holds status 7, and a later status 2 is added
		// after it.
		assertEquals("7,2", value("SELECT group_concat(status) FROM tracking_tbl WHERE barcode='C3'"));
	}
}
