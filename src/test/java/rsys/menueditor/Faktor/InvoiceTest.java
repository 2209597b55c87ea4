/*
 * Robolectric tests that drive the invoice screens the way a user would, then check the saved rows
 * in the invoice, item, stock transaction, cheque and journal tables. Each test calls start()
 * first, which seeds two parties and three items, then opens an invoice with issue(type). The
 * fixed stock figures in the assertions follow from those seeded counts. Some steps act on the
 * most recent dialog, so the order of clicks and idle() calls matters.
 */
package rsys.menueditor.Faktor;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import forms.printpreview;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvoiceTest extends InvoiceTestBase {

	@Test
	public void saleWithPercentDiscountChequeAndCreditIsSavedPrintedAndSent() throws Exception {
		// The first sale in this process: faktor_tbl is assumed to hold just this invoice, because
		// the queries below read its one row with no WHERE clause.
		start();
		par_addFaktor fak = issue(0);
		// No party chosen yet: the save stops with a warning.
		fak.findViewById(R.id.par_moyinedit_addmoyin).performClick();
		assertEquals("لطفا یک طرف حساب انتخاب فرمایید", message());
		click(root(fak), "رضا");
		// The scanner's reply goes into the item search.
		fak.findViewById(R.id.par_fak_barcode).performClick();
		shadowOf(fak).receiveResult(shadowOf(fak).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "چای"));
		assertEquals("چای", ((EditText) fak.findViewById(R.id.par_newfak_searchkala)).getText().toString());
		// 10 - 2 falls below the minimum of 9: the stock warning asks first.
		addItem(fak, "چای", "2", "100");
		assertTrue(message().contains("حداقل موجودی"));
		yes();
		((EditText) fak.findViewById(R.id.par_newfak_searchkala)).setText("");
		addItem(fak, "قند", "3", "0");
		// Before payment the summary shows 4,600, while totalcost is stored as 4,800 (2×1,200 +
		// 3×800). The 200 gap matches 100 off on each of the two teas.
		assertEquals("4,600 تعداد ردیف:2 تعداد اقلام:5", ((TextView) fak.findViewById(R.id.par_newfak_sumTXT)).getText().toString());

		fak.findViewById(R.id.par_moyinedit_addmoyin).performClick();
		idle();
		View pay = dialog();
		// The dialog object is kept so the back key can be sent to it once the later dialogs have
		// replaced it as the latest one.
		android.app.Dialog payDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// 10% of 4,800 through the percent helper, taken off the cash.
		click(pay, "...");
		((EditText) dialog().findViewById(R.id.percenttxt)).setText("10");
		// The helper's result is only applied after the confirmation that yes() answers.
		dialog().findViewById(R.id.percentbtn).performClick();
		idle();
		yes();
		// A received cheque of 1,000 through the cheque list.
		pay.findViewById(R.id.regfak_dial_addcheck).performClick();
		idle();
		dialog().findViewById(R.id.par_kharjecjeck_addbtn).performClick();
		idle();
		View chk = dialog();
		type(chk, "مبلغ چك:", "1000");
		type(chk, "شماره چك:", "5566");
		type(chk, "شماره حساب:", "123");
		near(chk, "نام بانك:", Spinner.class).setSelection(1);
		chk.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		idle();
		type(pay, "نقد:", "2000");
		// 2,000 + 480 + 1,000 leave 1,320: the user puts the rest on credit.
		pay.findViewById(R.id.regfak_dial_SelectBTN).performClick();
		idle();
		// The message text goes into the failure text, so a validation warning shown in place of
		// the remainder question can be seen.
		assertTrue(message() + "|" + shadowOf(latest()).getTitle(), String.valueOf(shadowOf(latest()).getTitle()).contains("ما بقی"));
		choose(0);
		assertEquals("1,320", near(pay, "نسیه:", EditText.class).getText().toString());
		pay.findViewById(R.id.regfak_dial_SelectBTN).performClick();
		idle();

		String id = value("SELECT id FROM faktor_tbl");
		String sanad = value("SELECT sanadnum FROM faktor_tbl");
		// faktype 0 is the sale chosen by issue(0). totalcost 4,800 minus 2,000 cash, 480 discount
		// and 1,000 cheque gives the 1,320 on credit.
		assertEquals("0|1000001-1|4800|2000|1320", value("SELECT faktype||'|'||PersonId||'|'||totalcost||'|'||naghd||'|'||nesiye FROM faktor_tbl"));
		assertEquals("2", value("SELECT count(*) FROM fakdetails_tbl WHERE fakid=? AND faktype=0", id));
		// The tea count goes from 10 to 8 and the sugar count from 20 to 17, giving the 5 units
		// summed from kalatransaction_tbl on the next line.
		assertEquals("8.0|17.0", value("SELECT (SELECT count FROM kala_tbl WHERE id='1000001-1')||'|'||(SELECT count FROM kala_tbl WHERE id='1000002-1')"));
		assertEquals("5", value("SELECT sum(count) FROM kalatransaction_tbl WHERE fakid=?", id));
		// The cheque is linked by the sanad number, not by the invoice id.
		assertEquals(sanad, value("SELECT fakid FROM checks_tbl WHERE checkcost=1000"));
		// The sanad balances and leaves the party owing the credit part.
		assertEquals("0", value("SELECT sum(bedehkar)-sum(bestankar) FROM daftarRooznameh_tbl WHERE sanadnumber=?", sanad));
		assertEquals("1320", value("SELECT sum(bedehkar)-sum(bestankar) FROM daftarRooznameh_tbl WHERE codeM='1031000001-1'"));

		// Print A4 from the final menu; with no printer app it ends in the preview.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		choose(1);
		String html = GlobalVar.ReadDataFromSd("printa4.htm", "parminprint");
		// The amount on credit appears as "1/320" in the printed HTML, with a slash as the
		// thousands mark.
		assertTrue(html.contains("فاکتور فروش") && html.contains(id) && html.contains("چای") && html.contains("1/320"));
		assertEquals(printpreview.class.getName(), shadowOf(fak).getNextStartedActivity().getComponent().getClassName());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		choose(0);
		// The SMS goes to the mobile seeded for the party in start().
		Intent sms = shadowOf(fak).getNextStartedActivity();
		assertEquals("smsto:09120000001", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains(id));
		// A reprint on roll paper, 58 then 80, counts the same 5 items as the A4 print.
		assertTrue(html.contains("<td>تعداد اقلام</td><td>5</td>"));
		// Menu entries 2 and 3 are the two roll widths. Each one overwrites printroll.htm, so the
		// file is checked on every pass.
		for (int roll = 2; roll <= 3; roll++) {
			choose(roll);
			assertTrue(GlobalVar.ReadDataFromSd("printroll.htm", "parminprint").contains("اقلام: 5<"));
		}
		// Back on the still open payment dialog leaves the saved invoice's cheque in place.
		payDialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals("1", value("SELECT count(*) FROM checks_tbl"));
	}

	@Test
	public void catalogSearchPicksTheItemShown() throws Exception {
		start();
		par_addFaktor fak = issue(0);
		click(root(fak), "رضا");
		fromCatalog(fak, "چای");
		assertNotNull(find(dialog(), TextView.class, "چای"));
	}

	/** The invoice menu's catalog: search, then the first item's "انتخاب". */
	static void fromCatalog(par_addFaktor fak, String search) {
		shadowOf(fak).clickMenuItem(R.id.item2);
		par_kalacatalog cat = next(fak, par_kalacatalog.class);
		((EditText) cat.findViewById(R.id.par_catalog_search)).setText(search);
		click(root(cat), "انتخاب");
	}

	@Test
	public void purchaseFromCatalogFastInvoiceAndNewItemPaidByCardAndSpentCheque() throws Exception {
		start();
		// Set before issuing so that the purchase price drives the average checked at the end.
		Par_GlobalData.AddvalueOption("CalcAverageType", "0");
		row("accounts_tbl", "id", "1000001-1", "account_num", "777", "bankid", "1");
		row("daftarmoyin_tbl", "codek", "102", "codem", "1021000001-1", "name", "ملت 777");
		// An unspent received cheque of 500 (vosooltype 0, no fakid) for the spent-cheque list to
		// offer.
		row("checks_tbl", "id", "1000001-1", "Type", "0", "personid", "1000001-1", "bankid", "1", "checkcost", "500",
				"fakid", "", "vosooltype", "0", "checknum", "9", "accountnumber", "1");
		par_addFaktor fak = issue(1);
		click(root(fak), "مینا");
		// Catalog: 5 + 2 breads pass the maximum of 6, so the warning asks first.
		fromCatalog(fak, "نان");
		((EditText) dialog().findViewById(R.id.par_kaladialog_countedittext)).setText("2");
		dialog().findViewById(R.id.par_kaladialog_SelectBTN).performClick();
		idle();
		assertTrue(message().contains("حداکثر موجودی"));
		yes();
		// Fast invoice: search, then the layout's add button.
		shadowOf(fak).clickMenuItem(R.id.item4);
		fast_faktor fast = next(fak, fast_faktor.class);
		((EditText) fast.findViewById(R.id.fastfak_searchtxt)).setText("قند");
		// The search restarts the activity, so the new instance is read through next().
		click(root(fast), fast.getString(R.string.search));
		fast = next(fast, fast_faktor.class);
		((EditText) fast.findViewById(R.id.fastfak_costtxt)).setText("1,250");
		fast.findViewById(R.id.fastfak_minescost).performClick();
		// The minus button takes 1,250 down to 1,200, which becomes the sugar's purchase price.
		assertEquals("1,200", ((EditText) fast.findViewById(R.id.fastfak_costtxt)).getText().toString());
		fast.findViewById(R.id.fastfak_pluscount).performClick();
		click(root(fast), fast.getString(R.string.addkalatofak));
		// Quick new item: the item list is searched for it.
		shadowOf(fak).clickMenuItem(R.id.item3);
		type(dialog(), "نام کالا:", "شکر");
		type(dialog(), "میانگین قیمت خرید:", "700");
		dialog().findViewById(R.id.addkalafast_btn).performClick();
		idle();
		assertEquals("شکر", ((EditText) fak.findViewById(R.id.par_newfak_searchkala)).getText().toString());
		addItem(fak, "شکر", "1", "0");
		// 3,500 = 2 breads × 200 + 2 sugars × 1,200 + 1 new item × 700, and the counts are 2 + 2 +
		// 1 = 5.
		assertEquals("3,500 تعداد ردیف:3 تعداد اقلام:5", ((TextView) fak.findViewById(R.id.par_newfak_sumTXT)).getText().toString());

		fak.findViewById(R.id.par_moyinedit_addmoyin).performClick();
		idle();
		View pay = dialog();
		type(pay, "مبلغ کارت خوان:", "1000");
		pay.findViewById(R.id.regfak_kharjecheck).performClick();
		idle();
		// The first visible checkbox in the list is the seeded 500 cheque. 1,000 card + 500 cheque
		// + 2,000 cash cover the 3,500.
		find(dialog(), android.widget.CheckBox.class, null).setChecked(true);
		dialog().findViewById(R.id.par_kharjecjeck_addbtn).performClick();
		idle();
		type(pay, "نقد:", "2000");
		pay.findViewById(R.id.regfak_dial_SelectBTN).performClick();
		idle();
		choose(4);
		assertTrue(fak.isFinishing());

		String id = value("SELECT id FROM faktor_tbl");
		assertEquals("1|3500|2000|1000|1021000001-1", value("SELECT faktype||'|'||totalcost||'|'||naghd||'|'||cardprice||'|'||cardbank FROM faktor_tbl"));
		assertEquals("3", value("SELECT count(*) FROM fakdetails_tbl WHERE fakid=? AND faktype=1", id));
		// Ordered by id descending: the new item (1), bread 5 + 2 = 7, sugar 20 + 2 = 22.
		assertEquals("1.0|7.0|22.0", value("SELECT group_concat(count,'|') FROM (SELECT count FROM kala_tbl WHERE id IN ('1000003-1','1000002-1') OR name='شکر' ORDER BY id DESC)"));
		assertEquals("2", value("SELECT vosooltype FROM checks_tbl WHERE id='1000001-1'"));
		assertEquals("0", value("SELECT sum(bedehkar)-sum(bestankar) FROM daftarRooznameh_tbl"));
		// The average is not yet written when the save returns, so it is polled for up to 50 × 100
		// ms.
		for (int i = 0; i < 50 && !"1200".equals(value("SELECT buyAverage FROM kala_tbl WHERE id='1000002-1'")); i++)
			Thread.sleep(100);
		assertEquals("1200", value("SELECT buyAverage FROM kala_tbl WHERE id='1000002-1'"));
	}

	@Test
	public void returnsAndScrapMoveStockTheirWayAndPostTheirSanads() throws Exception {
		start();
		// Return from sale, with the scrap invoice the dialog offers for the returned goods.
		par_addFaktor fak = issue(2);
		click(root(fak), "رضا");
		addItem(fak, "چای", "1", "0");
		fak.findViewById(R.id.par_moyinedit_addmoyin).performClick();
		idle();
		find(dialog(), android.widget.CheckBox.class, "آیا پس از ثبت این فاکتور ،فاکتور ضایعات نیز برای این کالاها ثبت گردد.").setChecked(true);
		dialog().findViewById(R.id.regfak_dial_SelectBTN).performClick();
		idle();
		choose(4);
		// Return from purchase, then scrap, which is saved as soon as its dialog opens.
		fak = issue(3);
		// The party of the invoice before is not carried over.
		fak.findViewById(R.id.par_moyinedit_addmoyin).performClick();
		assertEquals("لطفا یک طرف حساب انتخاب فرمایید", message());
		click(root(fak), "مینا");
		addItem(fak, "قند", "2", "0");
		fak.findViewById(R.id.par_moyinedit_addmoyin).performClick();
		idle();
		dialog().findViewById(R.id.regfak_dial_SelectBTN).performClick();
		idle();
		choose(4);
		fak = issue(4);
		click(root(fak), "رضا");
		addItem(fak, "نان", "1", "0");
		fak.findViewById(R.id.par_moyinedit_addmoyin).performClick();
		idle();
		// A scrap invoice saves and closes right from the save button, with no payment dialog to
		// answer.
		assertTrue(fak.isFinishing());

		assertEquals("3,4,2,4", value("SELECT group_concat(faktype) FROM (SELECT faktype FROM faktor_tbl ORDER BY id)"));
		// Ordered by id descending: bread 5 − 1 = 4, sugar 20 − 2 = 18, tea 10 + 1 − 1 = 10.
		assertEquals("4.0|18.0|10.0", value("SELECT group_concat(count,'|') FROM (SELECT count FROM kala_tbl ORDER BY id DESC)"));
		assertEquals("0", value("SELECT sum(bedehkar)-sum(bestankar) FROM daftarRooznameh_tbl"));
		// Four invoices, one sanad each, and every sanad balances according to the line before.
		assertEquals("4", value("SELECT count(DISTINCT sanadnumber) FROM daftarRooznameh_tbl"));
		assertEquals("1500", value("SELECT sum(bedehkar) FROM daftarRooznameh_tbl WHERE codeM='6010006'"));
	}
}
