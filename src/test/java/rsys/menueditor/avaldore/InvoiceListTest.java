/*
 * Exercises the invoice lists reached from Par_Main's report menu. One test makes two cash sales
 * to رضا: tea with two of sugar, and bread. It prints, sorts and switches the sale list's layout,
 * then edits the tea invoice, deletes it and checks its rows, journal, cheque and stock. The other
 * issues a proforma, prints it on A4 and roll, and checks that it books nothing. It then turns the
 * proforma into a sale from its list. sale, report and rowAction wrap the taps these flows repeat.
 */
package rsys.menueditor.avaldore;

import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;

import rsys.menueditor.Faktor.InvoiceTestBase;
import rsys.menueditor.Faktor.par_addFaktor;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvoiceListTest extends InvoiceTestBase {

	/** A sale paid in cash, saved and closed from the final menu. */
	private void sale(String item, String count) {
		// Invoice type 0 is a sale. The final menu's option 4 closes it after the cash payment is
		// accepted.
		par_addFaktor fak = issue(0);
		click(root(fak), "رضا");
		addItem(fak, item, count, "0");
		// The tea sale also gets two of sugar, so it has 2 rows and 3 items, as the edit screen
		// later shows.
		if (item.equals("چای"))
			addItem(fak, "قند", "2", "0");
		fak.findViewById(R.id.par_moyinedit_addmoyin).performClick();
		idle();
		dialog().findViewById(R.id.regfak_dial_SelectBTN).performClick();
		idle();
		choose(4);
	}

	/**
	 * Report menu index 1 is the sale list, 4 the proforma list and 12 the goods-out report.
	 */
	private Par_Aval_list report(int which) {
		main.findViewById(R.id.main_reportbtn).performClick();
		choose(which);
		return next(main, Par_Aval_list.class);
	}

	/** Taps a row of a table view and picks one of its actions. */
	private static void rowAction(android.app.Activity list, int row, int action) {
		// Clicking a row opens a list of actions. Index 0 is edit and 1 is delete in both the
		// invoice list and the invoice's own rows.
		android.widget.ListView rows = find(root(list), android.widget.ListView.class, null);
		rows.performItemClick(null, row, 0);
		choose(action);
	}

	@Test
	public void saleListPrintsSortsEditsAndDeletesAnInvoice() throws Exception {
		start();
		sale("چای", "1");
		sale("نان", "1");
		// The tea sale is the one totalling 2800. A 100 cheque is tied to it through its sanad
		// number in fakid.
		String id = value("SELECT id FROM faktor_tbl WHERE totalcost=2800");
		String sanad = value("SELECT sanadnum FROM faktor_tbl WHERE id=?", id);
		row("checks_tbl", "id", "1000001-1", "Type", "0", "checkcost", "100", "fakid", sanad, "vosooltype", "0");

		Par_Aval_list list = report(1);
		shadowOf(list).clickMenuItem(R.id.item1);
		String html = "";
		// The printed page is read back up to 50 times, 100 ms apart, until the formatted total
		// appears.
		for (int i = 0; i < 50 && !html.contains(GlobalVar.StrTopart("2800")); i++) {
			Thread.sleep(100);
			html = String.valueOf(GlobalVar.ReadDataFromSd("repa4.htm", "parminprint"));
		}
		assertTrue(html.contains("لیست فاکتور های فروش") && html.contains("2,800"));
		shadowOf(list).clickMenuItem(R.id.item2);
		find(dialog(), RadioButton.class, "مبلغ کل").setChecked(true);
		dialog().findViewById(R.id.par_sortdialog_sortbutton_asc).performClick();
		// Sorting by total ascending puts the 300 bread sale first.
		assertEquals("300", Par_Aval_list.Gview.GetFieldValH("totalcost", 0));
		shadowOf(list).clickMenuItem(R.id.item4);
		shadowOf(list).clickMenuItem(R.id.item3);

		// Edit: the invoice comes back with its rows; a row is dropped and the cash no longer fits
		// (with the 100 cheque of its sanad, 1,100 in cash pays the 1,200 left).
		list = report(1);
		((EditText) list.findViewById(R.id.par_kharjecheck_ASearchTXT)).setText("2800");
		rowAction(list, 0, 0);
		par_addFaktor fak = next(list, par_addFaktor.class);
		assertEquals("2,800 تعداد ردیف:2 تعداد اقلام:3", ((android.widget.TextView) fak.findViewById(R.id.par_newfak_sumTXT)).getText().toString());
		rowAction(fak, 1, 0);
		yes();
		fak.findViewById(R.id.par_moyinedit_addmoyin).performClick();
		idle();
		android.view.View pay = dialog();
		pay.findViewById(R.id.regfak_dial_SelectBTN).performClick();
		idle();
		// Dropping the sugar row leaves 1200. The old cash no longer fits and a message starting
		// "مجموع نقد" appears, and 1100 cash plus the 100 cheque covers it.
		assertTrue(message().startsWith("مجموع نقد"));
		type(pay, "نقد:", "1100");
		pay.findViewById(R.id.regfak_dial_SelectBTN).performClick();
		idle();
		choose(4);
		// The edit keeps the invoice's sanad number and leaves one detail row, and the journal
		// debit on codeK 103 becomes 1200.
		assertEquals("1200|" + sanad, value("SELECT totalcost||'|'||sanadnum FROM faktor_tbl WHERE id=?", id));
		assertEquals("1", value("SELECT count(*) FROM fakdetails_tbl WHERE fakid=?", id));
		assertEquals("9.0|20.0", value("SELECT group_concat(count,'|') FROM (SELECT count FROM kala_tbl WHERE id<>'1000003-1' ORDER BY id)"));
		assertEquals("1200", value("SELECT sum(bedehkar) FROM daftarRooznameh_tbl WHERE sanadnumber=? AND codeK='103'", sanad));

		// The goods-out report lists the item and the party of each sale row.
		Par_Aval_list goods = report(12);
		assertNotNull(find(root(goods), android.widget.TextView.class, "رضا"));
		// One row is left from each sale, tea and bread, so the report holds two records.
		assertEquals(2, Par_Aval_list.Gview.Records.size());

		// Delete: rows, sanad, cheque and stock go back.
		list = report(1);
		((EditText) list.findViewById(R.id.par_kharjecheck_ASearchTXT)).setText("1200");
		// Delete asks twice. The detail rows, journal rows and cheque all go, and tea (1000001-1)
		// is back at 10.
		rowAction(list, 0, 1);
		yes();
		yes();
		assertNull(value("SELECT id FROM faktor_tbl WHERE id=?", id));
		assertEquals("0|0|0|10.0", value("SELECT (SELECT count(*) FROM fakdetails_tbl WHERE fakid=?)||'|'||(SELECT count(*) FROM daftarRooznameh_tbl WHERE sanadnumber=?)||'|'||(SELECT count(*) FROM checks_tbl)||'|'||(SELECT count FROM kala_tbl WHERE id='1000001-1')", id, sanad));
	}

	@Test
	public void proformaIsPrintedThenTurnedIntoASaleFromItsList() throws Exception {
		start();
		// Type 5 is a proforma. Final menu option 1 prints it on A4 and option 2 on the roll.
		par_addFaktor fak = issue(5);
		click(root(fak), "مینا");
		addItem(fak, "چای", "1", "0");
		addItem(fak, "نان", "2", "0");
		fak.findViewById(R.id.par_moyinedit_addmoyin).performClick();
		idle();
		dialog().findViewById(R.id.regfak_dial_SelectBTN).performClick();
		idle();
		choose(1);
		String html = GlobalVar.ReadDataFromSd("printa4.htm", "parminprint");
		assertTrue(html.contains("پیش فاکتور") && html.contains("1/800") && !html.contains("<naghd>"));
		// A roll printer app on the device: the 58 mm roll goes through bixolonprint.
		android.content.ComponentName printer = new android.content.ComponentName("com.bixolon.printersample", "com.bixolon.printersample.MainActivity");
		// A launcher activity is registered so the roll print finds a printer app and starts
		// bixolonprint.
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(printer);
		android.content.IntentFilter launcher = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
		launcher.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(printer, launcher);
		choose(2);
		html = GlobalVar.ReadDataFromSd("printroll.htm", "parminprint");
		assertTrue(html.contains("نان") && html.contains("width:17.4cm"));
		assertEquals(rsys.menueditor.Faktor.bixolonprint.class.getName(), shadowOf(fak).getNextStartedActivity().getComponent().getClassName());
		choose(4);
		// The proforma books no journal rows and leaves tea stock at 10.
		assertEquals("5|1800|0|10", value("SELECT faktype||'|'||totalcost||'|'||(SELECT count(*) FROM daftarRooznameh_tbl)||'|'||(SELECT count FROM kala_tbl WHERE id='1000001-1') FROM faktor_tbl"));

		Par_Aval_list list = report(4);
		find(root(list), android.widget.ListView.class, null).performItemClick(null, 0, 0);
		// The proforma list's first row action converts it into a sale.
		assertEquals("تبدیل به فاکتور فروش", shadowOf(latest()).getAdapter().getItem(0));
		choose(0);
		fak = next(list, par_addFaktor.class);
		fak.findViewById(R.id.par_moyinedit_addmoyin).performClick();
		idle();
		dialog().findViewById(R.id.regfak_dial_SelectBTN).performClick();
		idle();
		choose(4);
		// After conversion it is a sale (faktype 0) paid 1800 in cash. Tea drops to 9 and bread to
		// 3, and 1800 is credited under codeK 901 in its sanad.
		assertEquals("0|1800|9.0|3.0", value("SELECT faktype||'|'||naghd||'|'||(SELECT count FROM kala_tbl WHERE id='1000001-1')||'|'||(SELECT count FROM kala_tbl WHERE id='1000003-1') FROM faktor_tbl"));
		assertEquals("1800", value("SELECT sum(bestankar) FROM daftarRooznameh_tbl WHERE sanadnumber=(SELECT sanadnum FROM faktor_tbl) AND codeK='901'"));

		// The persons list opened after the proforma list keeps its own Edit action.
		main.findViewById(R.id.main_enterdatabtn).performClick();
		choose(0);
		android.content.Intent persons = null;
		// Polls for up to about five seconds for the persons list to be started.
		for (int i = 0; i < 50 && persons == null; i++) {
			Thread.sleep(100);
			persons = shadowOf(main).getNextStartedActivity();
		}
		list = open(Par_Aval_list.class, persons);
		find(root(list), android.widget.ListView.class, null).performItemClick(null, 0, 0);
		assertEquals("ویرایش", shadowOf(latest()).getAdapter().getItem(0));
	}
}
