/*
 * Robolectric tests of the driver's delivery work. Each test logs in with seed rows, opens screens
 * through the driver menu button, taps buttons by their Persian labels, and then checks the stored
 * receipt, detail and journal rows with SQL. The three tests share the HELD seed. The walk-in test
 * copies it and changes the detail's type.
 */
package tellalio;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the driver's delivery list, settlement, absent customer, map, and the walk-in delivery receipt. */
public class DeliveryTest extends CarpetTestBase {

	/**
	 * Seeds one customer with a GPS position and one item at 30000. It also seeds one receipt of
	 * type 5 with no pre-order ('-1') and its detail row of two carpets with code C1. The freight
	 * option kerayehaml is 15000. The walk-in test rewrites the detail row by its index and its
	 * ",5,'2'" text, so the order and that text must stay.
	 */
	static final String[] HELD = {
		"INSERT INTO Persons_tbl(id,name,adress,gpsposition,uid) VALUES('1000001-1','رضا','تهران','35.7&51.4','1000000-2')",
		"INSERT INTO kala_tbl(id,name,sellcost,type,subG) VALUES('1000001-1','فرش ماشینی',30000,0,'0')",
		"INSERT INTO faktor_tbl(id,PersonId,faktype,totalcost,discount,preorderid) VALUES('1000001-1','1000001-1',5,30000,0,'-1')",
		"INSERT INTO fakdetails_tbl(id,fakid,kalaid,personid,faktype,count,cost,barcode,nowuser) VALUES('1000001-1','1000001-1','1000001-1','1000001-1',5,'2',30000,'C1','1000000-2')",
		"INSERT INTO options(otitle,ovalue) VALUES('kerayehaml','15000')",
		"INSERT INTO daftarmoyin_tbl(id,codek,codem,name) VALUES(100,'102','1020001','کارتخوان')"};

	/** A receipt saved without a pre-order is settled with the freight of the option. */
	@Test
	public void driverSettlesADelivery() throws Exception {
		Activity main = login(2, "1", HELD);
		stopServer(); // on the road, offline: the list must not rely on a sync to forget the order
		menu(main, R.id.main_driverpartbtn, 0);
		Activity list = openNext(main);
		tap(list, "تحویل");
		set(views(latest().getWindow().getDecorView(), EditText.class).get(2), ""); // the card amount, cleared
		latest().findViewById(R.id.tahvil_btn).performClick();
		assertEquals("سند ثبت گردید", ShadowToast.getTextOfLatestToast());
		// Settlement moves both the receipt and its detail from type 5 to 6, and cash is 30000 +
		// 15000 = 45000.
		assertEquals("6|45000|6", value("SELECT f.faktype||'|'||naghd||'|'||d.faktype FROM faktor_tbl f JOIN fakdetails_tbl d ON d.fakid=f.id"));
		// The settlement posts four journal rows under the receipt's document number.
		assertEquals("4", value("SELECT count(*) FROM daftarRooznameh_tbl WHERE sanadnumber=(SELECT sanadnum FROM faktor_tbl)"));
		menu(main, R.id.main_driverpartbtn, 0);
		// The server is still stopped here, so the Deliver button can only vanish if the list
		// reads the receipt's new local type.
		assertNull("listed again", find(openNext(main).getWindow().getDecorView(), Button.class, "تحویل"));
	}

	@Test
	public void absentCustomerAndMap() throws Exception {
		Activity main = login(2, "1", HELD);
		menu(main, R.id.main_driverpartbtn, 0);
		Activity list = openNext(main);
		tap(list, "هدایت روی نقشه");
		Intent map = shadowOf(list).getNextStartedActivity();
		// The stored gpsposition '35.7&51.4' becomes the daddr "35.7,51.4" of a VIEW intent.
		assertEquals(Intent.ACTION_VIEW + " http://maps.google.com/maps?daddr=35.7,51.4", map.getAction() + " " + map.getDataString());
		tap(list, "عدم حضور مشتری");
		// Confirms the absent-customer dialog with its positive button.
		shadowOf(latest()).clickOn(android.R.id.button1);
		idle();
		// An absent customer moves both the receipt and its detail to type 7.
		assertEquals("7|7", value("SELECT f.faktype||'|'||d.faktype FROM faktor_tbl f JOIN fakdetails_tbl d ON d.fakid=f.id"));
	}

	/** A driver of level 3 hands over carpets from the store: receipt of type 6, paid in cash, printed. */
	@Test
	public void walkInDeliveryReceipt() throws Exception {
		// The array is cloned so that the shared HELD array stays unchanged for the other tests.
		// Only the detail moves to type 10; the receipt stays at 5.
		String[] rows = HELD.clone();
		rows[3] = rows[3].replace(",5,'2'", ",10,'2'");
		// The header and footer options are checked later in the printed HTML.
		adminSql = new String[] {"INSERT INTO options(otitle,ovalue) VALUES('tahvilheader','قالیشویی نمونه'),('tahvilfooter','با تشکر')"};
		Activity main = login(2, "3", rows);
		menu(main, R.id.main_driverpartbtn, 0); // the orders it carries: none
		assertNull(find(openNext(main).getWindow().getDecorView(), Button.class, "تحویل"));
		menu(main, R.id.main_driverpartbtn, 1); // the store's list
		assertNotNull(find(openNext(main).getWindow().getDecorView(), Button.class, "تحویل"));
		menu(main, R.id.main_driverpartbtn, 2);
		Activity rec = openNext(main);
		saveReceipt(rec, "رضا", null);
		String id = value("SELECT id FROM faktor_tbl WHERE faktype=6");
		assertEquals("30000|30000", value("SELECT totalcost||'|'||naghd FROM faktor_tbl WHERE id=?", id));
		// A walk-in delivery saves its detail as type 6, done (isdone 1), with count 1.
		assertEquals("6|1|1", value("SELECT faktype||'|'||isdone||'|'||count FROM fakdetails_tbl WHERE fakid=?", id));
		assertTrue(Integer.parseInt(value("SELECT count(*) FROM daftarRooznameh_tbl WHERE sanadnumber=(SELECT sanadnum FROM faktor_tbl WHERE id=?)", id)) > 1);
		choose(0);
		// After the first print choice, the A4 page must show the cash as "30/000", with no
		// freight placeholder left, plus the header and footer options.
		String html = GlobalVar.ReadDataFromSd("printa4.htm", "parminprint");
		assertTrue(html, html.contains("رسید تحویل") && html.contains("نقد: 30/000") && !html.contains("<k_haml>")
				&& html.contains("قالیشویی نمونه") && html.contains("با تشکر"));
	}
}
