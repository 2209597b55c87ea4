/*
 * Drives Par_Main's accounting and report menus through Robolectric and checks the results in
 * daftarRooznameh_tbl, in other tables, and in HTML pages written to the parminprint folder.
 * start() opens Par_Main from startApp(1) and adds one person with a sub-account, plus a bank
 * account with a sub-account. Helpers find views by exact text or by type, open a menu entry by
 * button and list index, read journal rows straight from SQLite, and reach a screen's private form
 * by reflection. The tests cover automatic and manual vouchers, the chart of accounts, cheque
 * settlement, list and profit reports, trial balances, period closing, and the journal-row limit
 * that shuts the app.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import belbenix.Par_hessabdariautomatic;
import belbenix.par_addnewsanad;
import belbenix.par_daftarrooznameh;
import belbenix.par_sanaddastilist;
import belbenix.par_vosoolcheck;
import classes.DataTable;
import classes.makeObjects;
import forms.printpreview;
import listviews.par_listview;
import rsys.menueditor.AppTestBase;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.Par_Main;
import rsys.menueditor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The accounting documents and reports of the Par_Main menus "حسابداری" and "گزارشات". */
public class AccountingDocumentsTest extends AppTestBase {

	Par_Main main;
	String today;

	@Before
	public void start() {
		main = open(Par_Main.class, startApp(1));
		// No printer app here: the print falls through to the app's own preview.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Read once, so the inserted rows and the expected text use the same date.
		today = GlobalVar.GetDate();
		// The person, the bank account and both sub-accounts share the id 1000001-1. A sub-account
		// code is the main code followed by that id, for example 103 + 1000001-1 = 1031000001-1.
		row("Persons_tbl", "id", "1000001-1", "name", "رضا", "mobile", "0912");
		row("daftarmoyin_tbl", "codek", "103", "codem", "1031000001-1", "name", "رضا", "type", "1");
		row("accounts_tbl", "id", "1000001-1", "account_num", "77", "bankid", "1", "mojoodi", "0");
		row("daftarmoyin_tbl", "codek", "102", "codem", "1021000001-1", "name", "ملت 77", "type", "1");
	}

	/**
	 * Depth-first search for the first TextView whose text equals the string exactly. It returns
	 * null when none matches, so a caller that casts and clicks fails with NullPointerException if
	 * a label changes.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/**
	 * Depth-first search that returns the first view, the root included, that is an instance of c,
	 * or null.
	 */
	static <T extends View> T first(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T f = first(((ViewGroup) v).getChildAt(i), c);
				if (f != null) return f;
			}
		return null;
	}

	/** Opens the main menu button's list and picks an item; returns the activity it starts, if any. */
	Intent menu(int button, int item) {
		main.findViewById(button).performClick();
		// latest() is the list the button opened; the item index depends on the order of that
		// menu.
		shadowOf(latest()).clickOnItem(item);
		return next(main);
	}

	/**
	 * Reads rows straight from the database without going through Par_GlobalData's cached tables.
	 * Rows are ordered by id, so index i follows insertion order. where is pasted into the SQL and
	 * args bind its ? placeholders.
	 */
	static DataTable journal(String where, String... args) {
		DataTable dt = new DataTable();
		try (android.database.Cursor c = Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM daftarRooznameh_tbl WHERE " + where + " ORDER BY id", args)) {
			dt.header.addAll(java.util.Arrays.asList(c.getColumnNames()));
			while (c.moveToNext()) {
				java.util.Vector<String> r = new java.util.Vector<String>();
				for (int i = 0; i < c.getColumnCount(); i++) r.add(c.getString(i));
				dt.Records.add(r);
			}
		}
		return dt;
	}

	/**
	 * Adds up one column as longs; a blank or non-numeric cell throws NumberFormatException.
	 */
	static String sum(DataTable dt, String f) {
		long s = 0;
		for (int i = 0; i < dt.getCount(); i++) s += Long.parseLong(dt.GetRecValue(f, i));
		return String.valueOf(s);
	}

	static String read(String name) {
		return GlobalVar.ReadDataFromSd(name, "parminprint");
	}

	@Test
	public void automaticOperationsWriteOneBalancedDocumentEach() {
		// Item 0 of the accounting menu is the automatic-operations screen.
		Par_hessabdariautomatic auto = open(Par_hessabdariautomatic.class, menu(R.id.main_driverpartbtn, 0));
		((Button) find(auto.getWindow().getDecorView(), "دريافت از طرف حساب")).performClick();
		auto.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		AlertDialog form = latest();
		// no person chosen: a warning, nothing written
		form.findViewById(R.id.regfak_dial_SelectBTN).performClick();
		assertEquals("نام طرف حساب را انتخاب نمایید.", shadowOf(latest()).getMessage().toString());
		assertEquals(0, Par_GlobalData.CountRooznameh());

		// par_RegFak_dialog.obj is the form of the dialog that is showing.
		par_RegFak_dialog.obj.GetCombo("fromperson").Setvalue("1000001-1");
		par_RegFak_dialog.obj.GetInputText("naghd").setText("5000");
		par_RegFak_dialog.obj.GetInputText("discount").setText("200");
		form.findViewById(R.id.regfak_dial_SelectBTN).performClick();
		// The document is made of rows whose description starts with the receipt text or whose
		// codeK is 601. It has three rows, and each side sums to 5000 paid + 200 discount = 5200.
		DataTable doc = journal("sharh LIKE ? OR codeK=?", "دریافت%", "601");
		assertEquals(3, doc.getCount());
		assertEquals("5200", sum(doc, "bedehkar"));
		assertEquals("5200", sum(doc, "bestankar"));
		// The person's row is posted to the sub-account built in start().
		assertEquals("1031000001-1", journal("codeK=?", "103").GetRecValue("codeM", 0));
		// print A4 from the options: the voucher with the person's balance after it
		shadowOf(latest()).clickOnItem(1);
		String page = read("printsanad_a4.htm");
		assertTrue(page, page.contains("رضا") && page.contains("5,200 بستانکار") && page.contains(GlobalVar.getPartDate(today)));
		// No printer app resolves while checkActivities(true) is set, so the next activity started
		// is printpreview.
		assertEquals(printpreview.class.getName(), next(auto).getComponent().getClassName());
		// the options come back: the SMS (to the phone's SMS app) names the balance as of the date entered
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		shadowOf(latest()).clickOnItem(0);
		Intent sms = next(auto);
		// The SMS is addressed to the mobile stored for the person in start().
		assertEquals("smsto:0912", sms.getDataString());
		// The SMS shows the plain number, while the A4 page shows it with a separator as 5,200.
		assertTrue(sms.getStringExtra("sms_body").contains("5200 بستانکار"));

		// a second operation: an expense paid in cash
		auto = open(Par_hessabdariautomatic.class, menu(R.id.main_driverpartbtn, 0));
		((Button) find(auto.getWindow().getDecorView(), "هزينه")).performClick();
		auto.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		par_RegFak_dialog.obj.GetCombo("hazine").Setvalue("6010002");
		par_RegFak_dialog.obj.GetInputText("naghd").setText("1000");
		latest().findViewById(R.id.regfak_dial_SelectBTN).performClick();
		assertEquals("سند ثبت گردید", ShadowToast.getTextOfLatestToast());
		// Keeps only the expense pair by excluding the earlier receipt rows: 1000 debit on 6010002
		// and 1000 credit on 1010001.
		DataTable exp = journal("codeM IN (?,?) AND sharh NOT LIKE ?", "6010002", "1010001", "دریافت%");
		assertEquals("1000", exp.GetRecValue("bedehkar", 0));
		assertEquals("1000", exp.GetRecValue("bestankar", 1));
		assertEquals(exp.GetRecValue("sanadnumber", 0), exp.GetRecValue("sanadnumber", 1));
		// Each operation gets its own voucher number.
		assertTrue(!exp.GetRecValue("sanadnumber", 0).equals(doc.GetRecValue("sanadnumber", 0)));
	}

	/**
	 * Presses the positive button, then calls idle() so that the work it posts runs before the
	 * next assertion.
	 */
	static void ok(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String moyin(String codem) {
		// ifnull(max(name),'') yields '' when no row matches, so a deleted sub-account reads as an
		// empty string.
		return value("SELECT ifnull(max(name),'') FROM daftarmoyin_tbl WHERE codem=?", codem);
	}

	/** The dialog rebuilds its combos after each change: pick the main account, then the sub-account. */
	static void pick(String kol, String moyin) {
		par_moyinedit.obj.GetCombo("hessabkol").Setvalue(kol);
		// Between the two combos, idle() lets the sub-account combo be rebuilt for the chosen main
		// account.
		idle();
		if (moyin != null) par_moyinedit.obj.GetCombo("hessabmoyin").Setvalue(moyin);
	}

	@Test
	public void chartOfAccountsAddsRenamesAndDeletesSubAccounts() {
		// Item 1 of the accounting menu opens the chart-of-accounts dialog.
		menu(R.id.main_driverpartbtn, 1);
		AlertDialog chart = latest();
		pick("601", null);
		chart.findViewById(R.id.par_moyinedit_addmoyin).performClick();
		AlertDialog add = latest();
		first(add.findViewById(R.id.par_kharjecheck_content), EditText.class).setText("تبلیغات");
		add.findViewById(R.id.par_addmoyindial_ok).performClick();
		// The sub-account added under 601 is expected to get code 6010061.
		assertEquals("تبلیغات", moyin("6010061"));

		pick("601", "6010061");
		// On the chart dialog the edit action uses the id par_addmoyindial_ok.
		chart.findViewById(R.id.par_addmoyindial_ok).performClick();
		AlertDialog edit = latest();
		first(edit.findViewById(R.id.par_kharjecheck_content), EditText.class).setText("آگهی");
		edit.findViewById(R.id.par_addmoyindial_ok).performClick();
		assertEquals("آگهی", moyin("6010061"));

		pick("601", "6010061");
		chart.findViewById(R.id.par_moyinedit_delmoyin).performClick();
		// Deleting asks for one confirmation.
		ok(latest());
		assertEquals("", moyin("6010061"));
	}

	/** The form of a screen the test cannot reach otherwise (its makeObjects field "obj"). */
	static makeObjects form(Object screen) throws Exception {
		// getDeclaredField sees only fields declared on the screen's own class, not inherited
		// ones.
		java.lang.reflect.Field f = screen.getClass().getDeclaredField("obj");
		f.setAccessible(true);
		return (makeObjects) f.get(screen);
	}

	/** par_addnewsanad: one line of the voucher. */
	static void line(par_sanaddastilist list, String kol, String moyin, String bed, String bes) throws Exception {
		// Each line is entered on its own par_addnewsanad screen, started from the list.
		list.findViewById(R.id.AddnewSanaddasti_Btn).performClick();
		par_addnewsanad add = open(par_addnewsanad.class, next(list));
		makeObjects f = form(add);
		f.GetCombo("hessabkol").Setvalue(kol);
		// The sub-account combo is set only after idle(), once it holds the chosen main account's
		// entries.
		idle();
		f.GetCombo("hessabmoyin").Setvalue(moyin);
		f.GetInputText("bedehkar").setText(bed);
		f.GetInputText("bestankar").setText(bes);
		f.GetInputText("sharh").setText("دستی");
		add.findViewById(R.id.addnewsanad_btn).performClick();
	}

	/** The journal grid (table view): tap a row and pick an action. */
	static void gridAction(Activity a, int row, int action) {
		android.widget.ListView lv = first(a.getWindow().getDecorView(), android.widget.ListView.class);
		// getChildAt counts visible children only, so the row must be on screen.
		lv.performItemClick(lv.getChildAt(row), row, row);
		// The tap opens an action list, and action is the index picked in it.
		shadowOf(latest()).clickOnItem(action);
		idle();
	}

	@Test
	public void manualVoucherNeedsEqualSidesAndIsEditedFromTheJournal() throws Exception {
		main.findViewById(R.id.main_driverpartbtn).performClick();
		// Item 4 opens a submenu, and its item 0 starts the manual voucher list.
		shadowOf(latest()).clickOnItem(4);
		shadowOf(latest()).clickOnItem(0);
		par_sanaddastilist list = open(par_sanaddastilist.class, next(main));
		line(list, "601", "6010001", "3000", "0");
		line(list, "101", "1010001", "0", "2000");
		list.findViewById(R.id.RegFinalSanad_btn).performClick();
		// 3000 debit against 2000 credit is refused, and nothing reaches the journal.
		assertEquals("حساب ها تراز نمی باشند . مجموع بدهکار با بستانکار برابر نیست", shadowOf(latest()).getMessage().toString());
		assertEquals(0, Par_GlobalData.CountRooznameh());
		// A 1000 credit line balances the voucher at 3000 on each side.
		line(list, "102", "1021000001-1", "0", "1000");
		list.findViewById(R.id.RegFinalSanad_btn).performClick();
		DataTable doc = journal("1=1");
		assertEquals(3, doc.getCount());
		assertEquals("1021000001-1", doc.GetRecValue("codeM", 2));
		// Every line of the voucher carries the same voucher number.
		assertEquals(doc.GetRecValue("sanadnumber", 0), doc.GetRecValue("sanadnumber", 2));

		// the journal book: edit the voucher (its lines come back), then delete it
		par_daftarrooznameh book = open(par_daftarrooznameh.class, menu(R.id.main_reportbtn, 9));
		// Action 0 on the first row edits the voucher, and TempDatas holds its three lines again.
		gridAction(book, 0, 0);
		list = open(par_sanaddastilist.class, next(book));
		assertEquals(3, par_sanaddastilist.TempDatas.size());
		list.findViewById(R.id.RegFinalSanad_btn).performClick();
		// Saving again replaces the voucher instead of adding to it, so there are still three
		// rows.
		assertEquals(3, Par_GlobalData.CountRooznameh());
		// Action 1 deletes, and it needs two confirmations.
		gridAction(book, 0, 1);
		ok(latest());
		ok(latest());
		assertEquals(0, Par_GlobalData.CountRooznameh());
	}

	/** Picks the item shown as text in the first spinner offering it. */
	static void choose(View v, String text) {
		// Every spinner in the tree is visited. In each one, every matching item is selected in
		// turn, so the last match stays selected.
		if (v instanceof android.widget.Spinner) {
			android.widget.Spinner sp = (android.widget.Spinner) v;
			for (int i = 0; i < sp.getCount(); i++)
				if (text.equals(String.valueOf(sp.getItemAtPosition(i)))) sp.setSelection(i);
		} else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) choose(((ViewGroup) v).getChildAt(i), text);
	}

	static void check(String id, String type, String cost, String num, String account) {
		// Type 0 cheques are listed under accounting item 2 and type 1 cheques under item 3, as
		// chequesAreSettledToAnAccountAndPaid shows; vosooltype starts at 0 here.
		row("checks_tbl", "id", id, "Type", type, "personid", "1000001-1", "bankid", "2", "checkcost", cost, "checkdate", "14040101",
				"datesodoor", "14040101", "fakid", "9", "accountnumber", account, "vosooltype", "0", "checknum", num);
	}

	/** Waits for a print started on a worker thread to reach the preview. */
	static void printed(Activity a) {
		assertEquals(printpreview.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void chequesAreSettledToAnAccountAndPaid() {
		check("1000001-1", "0", "4000", "111", "55");
		check("1000002-1", "1", "1500", "222", "77");
		check("1000003-1", "0", "2000", "333", "55");
		par_vosoolcheck got = open(par_vosoolcheck.class, menu(R.id.main_driverpartbtn, 2));
		// Menu item1 prints the list on A4, and item2 opens the sort dialog.
		shadowOf(got).clickMenuItem(R.id.item1);
		printed(got);
		assertTrue(read("repa4.htm").contains("111"));
		shadowOf(got).clickMenuItem(R.id.item2);
		((Button) find(latest().getWindow().getDecorView(), "شماره چك")).performClick();
		latest().findViewById(R.id.par_sortdialog_sortbutton_asc).performClick();
		// Sorting by cheque number ascending puts 111 first.
		assertEquals("111", par_vosoolcheck.Gview.GetFieldValH("checknum", 0));
		gridAction(got, 0, 0);
		AlertDialog how = latest();
		((Button) find(how.getWindow().getDecorView(), "به حساب خواباندن")).performClick();
		how.findViewById(R.id.par_moyinoption_okbtn).performClick();
		choose(how.getWindow().getDecorView(), "ملت 77");
		how.findViewById(R.id.par_moyinoption_okbtn).performClick();
		DataTable doc = journal("1=1");
		// Settling the 4000 cheque debits the bank sub-account and credits 1040000, and the
		// cheque's vosooltype becomes 3.
		assertEquals("1021000001-1|4000|0", doc.GetRecValue("codeM", 0) + "|" + doc.GetRecValue("bedehkar", 0) + "|" + doc.GetRecValue("bestankar", 0));
		assertEquals("1040000|0|4000", doc.GetRecValue("codeM", 1) + "|" + doc.GetRecValue("bedehkar", 1) + "|" + doc.GetRecValue("bestankar", 1));
		assertEquals("3", Par_GlobalData.GetLookupField("checks_tbl", "id", "vosooltype", "1000001-1"));
		// Only the other type 0 cheque remains in the list.
		assertEquals(1, par_vosoolcheck.Gview.Records.size());

		par_vosoolcheck paid = open(par_vosoolcheck.class, menu(R.id.main_driverpartbtn, 3));
		gridAction(paid, 0, 0);
		latest().findViewById(R.id.par_moyinoption_okbtn).performClick();
		doc = journal("sanadnumber<>?", doc.GetRecValue("sanadnumber", 0));
		// Paying the 1500 cheque credits the bank sub-account and debits 4020000, and its
		// vosooltype becomes 1.
		assertEquals("1021000001-1|0|1500", doc.GetRecValue("codeM", 0) + "|" + doc.GetRecValue("bedehkar", 0) + "|" + doc.GetRecValue("bestankar", 0));
		assertEquals("4020000|1500|0", doc.GetRecValue("codeM", 1) + "|" + doc.GetRecValue("bedehkar", 1) + "|" + doc.GetRecValue("bestankar", 1));
		assertEquals("1", Par_GlobalData.GetLookupField("checks_tbl", "id", "vosooltype", "1000002-1"));
	}

	/** Opening stock 10 "چای" at 100 and capital 1000; a sale of 2 to رضا for 300 with its stock movement and document. */
	void sale() {
		// fcount 10 is the opening stock, and count 8 is what is left after the sale of 2.
		row("kala_tbl", "id", "1000001-1", "name", "چای", "buyAverage", "100", "sellcost", "150", "count", "8", "fcount", "10");
		row("faktor_tbl", "id", "1000001-1", "PersonId", "1000001-1", "fakdate", today, "faktype", "0", "totalcost", "300", "sanadnum", "1000001-1");
		row("fakdetails_tbl", "id", "1000001-1", "fakid", "1000001-1", "kalaid", "1000001-1", "personid", "1000001-1", "faktype", "0",
				"count", "2", "countvahed", "1", "cost", "150", "sumkol", "300");
		row("kalatransaction_tbl", "id", "1000001-1", "kalaid", "1000001-1", "fakid", "1000001-1", "faktype", "0", "count", "2", "kdate", today);
		// The sale document debits 103 and credits 901 by 300 each. The opening stock on 106
		// against capital on 005 forms a second document.
		Par_GlobalData.AddRoozNameh("1000001-1", today, "103", "1000001-1", "0000", "فاکتور فروش", "300", "0", "1");
		Par_GlobalData.AddRoozNameh("1000001-1", today, "901", "0001", "0000", "فاکتور فروش", "0", "300", "1");
		Par_GlobalData.AddRoozNameh("1000002-1", today, "106", "0000", "0000", "موجودی اول", "1000", "0", "1");
		Par_GlobalData.AddRoozNameh("1000002-1", today, "005", "0000", "0000", "سرمایه", "0", "1000", "1");
	}

	static String shown(Activity a) {
		return ((TextView) a.findViewById(R.id.listview_totaltxt)).getText().toString();
	}

	@Test
	public void listReportsShowBalancesStockChequesAndKardex() {
		sale();
		check("1000001-1", "0", "4000", "111", "55");
		par_listview debtors = open(par_listview.class, menu(R.id.main_reportbtn, 8));
		// Person row: 300 debit, 0 credit, 300 balance.
		assertEquals("[1, رضا, 300, 0, 300, 0]", debtors.Gview.Records.get(0).subList(0, 6).toString());
		assertEquals("مجموع بدهکار:300 |مجموع بستانکار:0", shown(debtors));
		shadowOf(debtors).clickMenuItem(R.id.item1);
		printed(debtors);
		assertTrue(read("repa4.htm").contains("لیست بدهکاران/بستانکاران"));

		menu(R.id.main_reportbtn, 6);
		latest().findViewById(R.id.par_sooddate_btn).performClick();
		par_listview stock = open(par_listview.class, next(main));
		// Opening 10, in 0, out 2, remaining 8, valued at 8 x 100 = 800.
		assertEquals("[1, چای, 10, 0.0, 2.0, 8.0, 800.0]", stock.Gview.Records.get(0).subList(0, 7).toString());

		par_listview cheques = open(par_listview.class, menu(R.id.main_reportbtn, 15));
		// Column 7 holds the cheque's settlement status.
		assertEquals("وصول نشده", cheques.Gview.Records.get(0).get(7));

		menu(R.id.main_reportbtn, 7);
		choose(latest().getWindow().getDecorView(), "چای");
		latest().findViewById(R.id.par_sooddate_btn).performClick();
		par_listview kardex = open(par_listview.class, next(main));
		// Nothing came in and 2 went out, so the remainder is 0 - 2 = -2.
		assertEquals("مجموع وارده:0.0 |مجموع صادره:2.0 |مانده:-2.0", shown(kardex));
		// a user without the stock report is kept out of the kardex too
		classes.GlobalParmeters.Ulevel = "1111111111111111111011111111111111111111111";
		menu(R.id.main_reportbtn, 7);
		classes.GlobalParmeters.Ulevel = "89";
		assertEquals("شما به این قسمت دسترسی ندارید", ShadowToast.getTextOfLatestToast());
	}

	static boolean shows(AlertDialog d, String text) {
		return find(d.getWindow().getDecorView(), text) != null;
	}

	@Test
	public void profitLedgerAndJournalBookWithTheirPrints() {
		sale();
		menu(R.id.main_reportbtn, 14);
		AlertDialog range = latest();
		range.findViewById(R.id.par_sooddate_btn).performClick();
		// Sales of 300 minus cost of 2 x 100 leave a profit of 100.
		assertTrue(shows(range, "مجموع فروش در این بازه ی زمانی:300"));
		assertTrue(shows(range, "میزان سود در این بازه ی زمانی(مجموع سود کالاهای فروش رفته در این بازه ی زمانی):100"));

		menu(R.id.main_reportbtn, 13);
		AlertDialog total = latest();
		// opening stock 1000 - closing stock 800 = 200 sold at 300
		assertTrue(shows(total, "قیمت تمام شده کالاهای فروش رفته:200"));
		// 300 sold minus 200 cost gives 100.
		assertTrue(shows(total, "میزان سود ویژه:100"));
		total.findViewById(R.id.par_dial_sood_btn).performClick();
		assertTrue(!total.isShowing());

		// the person's ledger through the wizard, printed on A4 with the invoice's items
		menu(R.id.main_reportbtn, 10);
		AlertDialog wiz = latest();
		((Button) find(wiz.getWindow().getDecorView(), "گزارش حساب معین اشخاص و سود شخص")).performClick();
		wiz.findViewById(R.id.par_moyinoption_okbtn).performClick();
		choose(wiz.getWindow().getDecorView(), "رضا");
		first(wiz.getWindow().getDecorView(), android.widget.CheckBox.class).setChecked(false);
		wiz.findViewById(R.id.par_moyinoption_okbtn).performClick();
		wiz.findViewById(R.id.par_moyinoption_okbtn).performClick();
		// The person's balance is 300 on the debit side, and the estimated profit is 100.
		assertTrue(shows(wiz, "تفاضل:300 بدهکار"));
		assertTrue(shows(wiz, "سود  تخمینی فرد در این بازه زمانی:100"));
		wiz.findViewById(R.id.par_moyinoption_okbtn).performClick();
		par_daftarrooznameh ledger = open(par_daftarrooznameh.class, next(main));
		assertEquals("[1, 1000001-1, 1000001-1, " + today + ", فاکتور فروش, 300, 0, 300]", par_daftarrooznameh.Gview.Records.get(0).subList(0, 8).toString());
		shadowOf(ledger).clickMenuItem(R.id.item1);
		// Printing asks one question first, then offers the formats, of which item 0 is A4.
		ok(latest());
		shadowOf(latest()).clickOnItem(0);
		printed(ledger);
		String page = read("rooznamea4.htm");
		assertTrue(page, page.contains("دفتر معین") && page.contains("رضا") && page.contains("چای تعداد:2") && page.contains("<th>300</th><th>بدهکار</th>"));

		// the journal book on A4 and on a roll 58 mm wide
		par_daftarrooznameh book = open(par_daftarrooznameh.class, menu(R.id.main_reportbtn, 9));
		shadowOf(book).clickMenuItem(R.id.item1);
		shadowOf(latest()).clickOnItem(0);
		printed(book);
		page = read("rooznamea4.htm");
		assertTrue(page, page.contains("دفتر روزنامه") && page.contains("<td>اشخاص</td><td>رضا</td>") && page.contains("<th>1/300</th><th>1/300</th>"));
		shadowOf(book).clickMenuItem(R.id.item1);
		shadowOf(latest()).clickOnItem(2);
		printed(book);
		// Item 2 is the 58 mm roll, and the font file is written next to the pages.
		assertTrue(read("printroll.htm").contains("width:5.8cm"));
		assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "parminprint/BKoodak.ttf").length() > 0);
	}

	@Test
	public void trialBalancesAndBalanceSheetArePrinted() {
		sale();
		menu(R.id.main_reportbtn, 18);
		latest().findViewById(R.id.par_sooddate_btn).performClick();
		printed(main);
		// Each cell of the trial balance uses this template, with V replaced by the value.
		String cell = "<td style=\"width:196\">V</td>";
		String page = read("tarazazmayeshi.htm");
		// cells run from the side back to the title: بدهکار, 300 left, 0 credit, 300 debit, اشخاص
		assertTrue(page, page.contains(cell.replace("V", "بدهکار") + cell.replace("V", "300") + cell.replace("V", "0") + cell.replace("V", "300") + cell.replace("V", "اشخاص")));
		// The total column: 300 from the person plus 1,000 of opening stock = 1,300.
		assertTrue(page.contains(cell.replace("V", "1,300") + cell.replace("V", "جمع")));
		menu(R.id.main_reportbtn, 17);
		latest().findViewById(R.id.par_sooddate_btn).performClick();
		printed(main);
		// Report 17 lists sub-accounts, labelled with the account and the name joined by "--".
		assertTrue(read("tarazazmayeshi.htm").contains(cell.replace("V", "اشخاص--رضا")));

		menu(R.id.main_reportbtn, 19);
		latest().findViewById(R.id.taraz_btn).performClick();
		printed(main);
		page = read("taraznameh.htm");
		// Balance sheet: debtors 300, opening stock 1,000, and capital with profit 1,300.
		assertTrue(page, page.contains("<td>بدهکاران</td><td>300</td>") && page.contains("<td>موجودی کالای اول دوره</td><td>1,000</td>")
				&& page.contains("<td>1,300</td><td><b>سرمایه با سود و زیان</b></td><td>1,300</td>"));
	}

	static String one(String sql) {
		// Returns the first column of the first row; a query that returns no rows throws.
		DataTable dt = Par_GlobalData.LoadTableSql("q", sql, false);
		return dt.Records.get(0).get(0);
	}

	@Test
	public void closingThePeriodCarriesBalancesIntoOpeningDocuments() throws Exception {
		sale();
		check("1000001-1", "0", "4000", "111", "55");
		// Closing requires isenddore to be 0, and afterwards it reads 1.
		Par_GlobalData.runSQL("UPDATE Options_tbl SET isenddore='0'");
		menu(R.id.syncing, 1);
		latest().findViewById(R.id.par_moyinoption_okbtn).performClick();
		String done = "عملیات بستن حسابها با موفقیت انجام شد لطفا برنامه را بسته و مجددا اجرا کنید";
		// Closing runs off the main thread, so this polls for the success message up to 50 times,
		// 100 ms apart.
		for (int i = 0; i < 50 && !done.equals(String.valueOf(shadowOf(latest()).getMessage())); i++) {
			Thread.sleep(100);
			idle();
		}
		assertEquals("1", one("SELECT isenddore FROM Options_tbl"));
		// A backup list entry starting with today's date is written as part of the closing.
		assertTrue(GlobalVar.ReadDataFromSd("Backuplist.lst", "parminbackups").startsWith(today + ";"));
		// Invoices, invoice items and stock movements are emptied.
		assertEquals("0", one("SELECT (SELECT COUNT(*) FROM faktor_tbl)+(SELECT COUNT(*) FROM fakdetails_tbl)+(SELECT COUNT(*) FROM kalatransaction_tbl)"));
		assertEquals("8", one("SELECT fcount FROM kala_tbl"));
		// The person's debit balance of 300 is carried into Persons_tbl.
		assertEquals("300", one("SELECT bedehakar FROM Persons_tbl"));
		assertEquals("22", one("SELECT fakid FROM checks_tbl"));
		// Only opening documents remain in the journal.
		assertEquals("0", one("SELECT COUNT(*) FROM daftarRooznameh_tbl WHERE sharh NOT LIKE 'سند افتتاحيه%'"));
		// cash 0 + cheques 4000 + رضا 300 + stock 8 x 100 against capital
		DataTable open = journal("sanadnumber=?", "1000001-1");
		// 0 + 4000 + 300 + 8 x 100 = 5100 on each side.
		assertEquals("5100", sum(open, "bedehkar"));
		assertEquals("5100", sum(open, "bestankar"));
		assertEquals("300", journal("codeM=?", "1031000001-1").GetRecValue("bedehkar", 0));
	}

	@Test
	public void trialEditionStopsPastTwentyJournalRows() {
		// 21 rows, one more than the limit of 20.
		for (int i = 0; i < 21; i++)
			Par_GlobalData.AddRoozNameh("1000001-1", today, "101", "0001", "0000", "-", "1", "0", "1");
		menu(R.id.main_driverpartbtn, 0);
		// Opening an operation past the limit finishes Par_Main and closes the database.
		assertTrue(main.isFinishing());
		assertTrue(!Par_GlobalData.MainDatabase.isOpen());
	}
}
