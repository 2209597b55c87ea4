/*
 * Drives the payroll screens through the main menu and checks what they write to the database:
 * shared increase and decrease formulas, a loan and its monthly instalment, one employee's own
 * formulas, and a payslip with its accounting document. The @Before step starts the app in flavour
 * 1 and seeds two salaried persons and one without salary. menu() clicks the payroll button, picks
 * a list item, optionally picks a person in the selection dialog, and builds the screen that main
 * started. rows() flattens a query into one string for exact comparison. StoredTables is cleared
 * after every direct SQL write so the app reloads the tables it caches.
 */
package payroll;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import rsys.menueditor.AppTestBase;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.Par_Main;
import rsys.menueditor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayrollTest extends AppTestBase {

	/**
	 * Kept so menu() can click the payroll button and read the intents main starts.
	 */
	Par_Main main;

	@Before
	public void twoEmployeesAndACustomer() {
		main = open(Par_Main.class, startApp(1));
		// Columns are id, name, isseller and hoghoogh: the first two rows have isseller 2 and
		// salaries of 5,000,000 and 4,000,000; the third has 0 for both.
		Object[][] persons = {{"11", "علی", 2, 5000000}, {"12", "رضا", 2, 4000000}, {"13", "مشتری", 0, 0}};
		for (Object[] p : persons)
			Par_GlobalData.MainDatabase.execSQL("INSERT INTO Persons_tbl (id,name,isseller,hoghoogh) VALUES (?,?,?,?)", p);
		Par_GlobalData.StoredTables.clear();
	}

	/** Chooses an item of the payroll menu (main screen button) and builds the screen it starts. */
	<T extends Activity> T menu(int item, int person, Class<T> screen) {
		// item is the position in the payroll list dialog; a negative person skips the person
		// dialog.
		main.findViewById(R.id.main_payroll).performClick();
		shadowOf(latest()).clickOnItem(item);
		if (person >= 0) {
			AlertDialog pick = latest();
			// The spinner is nested somewhere inside the first child of selectpersonlayout, so
			// spinnerIn searches it recursively.
			ViewGroup combo = (ViewGroup) ((ViewGroup) pick.findViewById(R.id.selectpersonlayout)).getChildAt(0);
			spinnerIn(combo).setSelection(person);
			pick.findViewById(R.id.nextselectperson_btn).performClick();
		}
		// The started screen is read from main's shadow whether or not the person dialog was used.
		Intent next = shadowOf(main).getNextStartedActivity();
		return open(screen, next);
	}

	/**
	 * Depth-first search that returns the first Spinner found, or null when the group holds none.
	 */
	static Spinner spinnerIn(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i) instanceof Spinner) return (Spinner) g.getChildAt(i);
			if (g.getChildAt(i) instanceof ViewGroup) {
				Spinner s = spinnerIn((ViewGroup) g.getChildAt(i));
				if (s != null) return s;
			}
		}
		return null;
	}

	/**
	 * Joins the columns of each row with "|" and ends each row with ";", so two rows of (a,0) and
	 * (b,1) give "a|0;b|1;" and no rows give an empty string.
	 */
	static String rows(String sql) {
		StringBuilder b = new StringBuilder();
		try (Cursor c = Par_GlobalData.MainDatabase.rawQuery(sql, null)) {
			while (c.moveToNext()) {
				// A null column appears as the text "null", since StringBuilder appends a null
				// String that way.
				for (int i = 0; i < c.getColumnCount(); i++) b.append(i > 0 ? "|" : "").append(c.getString(i));
				b.append(";");
			}
		}
		return b.toString();
	}

	static void saveFinal(Activity a) {
		// The final save button is found by position, as the last child of the grandparent of
		// deldeccrease_btn, so reordering that layout changes which view is clicked.
		ViewGroup form = (ViewGroup) a.findViewById(R.id.deldeccrease_btn).getParent().getParent();
		form.getChildAt(form.getChildCount() - 1).performClick();
	}

	@Test
	public void formulasKeepTheRowsLeftOnScreen() {
		par_decrease d = menu(0, -1, par_decrease.class);
		// Two increase rows and one decrease row are added; the fields looked up through mk1
		// belong to increase rows and those through mk2 to decrease rows.
		d.findViewById(R.id.add_incease_btn).performClick();
		d.findViewById(R.id.add_incease_btn).performClick();
		d.findViewById(R.id.add_decrease_btn).performClick();
		d.mk1.GetInputText("sharh1").setText("حق مسکن");
		d.mk1.GetInputText("amount1").setText("300000");
		d.mk2.GetInputText("sharh1").setText("بیمه");
		d.mk2.GetCombo2("type1").Setvalue("1");
		d.mk2.GetInputText("amount1").setText("7");
		// A row number not on screen is refused; then the second row goes, with its own five views.
		d.delincrease_txt.setText("9");
		d.findViewById(R.id.delincrease_btn).performClick();
		assertEquals("ردیف مورد نظر وجود ندارد.", shadowOf(latest()).getMessage());
		d.delincrease_txt.setText("2");
		d.findViewById(R.id.delincrease_btn).performClick();
		// Ten children (two rows of five) became five, leaving only the first row.
		assertEquals(5, d.increase_layout.getChildCount());
		// The field mk1 still finds is the surviving row's field, not one of the removed views.
		assertTrue(d.mk1.GetInputText("amount1").isAttachedToWindow());
		saveFinal(d);
		// Ordered by type2, the increase (type2 0) comes before the decrease (type2 1); the
		// decrease keeps type 1 from its combo and amount 7.
		assertEquals("حق مسکن|0|300000|0;بیمه|1|7|1;", rows("SELECT sharh,type,amount,type2 FROM decrease_tbl ORDER BY type2"));
		assertTrue(d.isFinishing());
		// a description with an apostrophe is saved as typed
		d = menu(0, -1, par_decrease.class);
		d.mk1.GetInputText("sharh1").setText("Ali's bonus");
		saveFinal(d);
		assertEquals("Ali's bonus|0|300000|0;بیمه|1|7|1;", rows("SELECT sharh,type,amount,type2 FROM decrease_tbl ORDER BY type2"));
	}

	@Test
	public void loanStoresTheMonthlyInstalment() {
		// Item 1 of the payroll menu opens the loan screen without a person dialog.
		par_loan l = menu(1, -1, par_loan.class);
		l.mk1.GetInputText("totalamount").setText("");
		l.findViewById(R.id.loan_calc_btn).performClick();
		// An empty total amount is refused with a toast, and no instalment is worked out.
		assertEquals("مقادیر وارد شده معتبر نیست.", ShadowToast.getTextOfLatestToast());
		l.mk1.GetInputText("totalamount").setText("1200000");
		// Index 0 of the first spinner in part1 is the person stored as pid 12 below.
		spinnerIn(l.part1).setSelection(0);
		l.mk1.GetInputText("profit").setText("216000");
		l.findViewById(R.id.loan_calc_btn).performClick();
		// With the default count of 12: (1,200,000 + 216,000) / 12 = 1,416,000 / 12 = 118,000,
		// shown with thousands separators.
		assertEquals("مقدار قسط در هر ماه:118,000", l.mk2.GetLable("countpermounth").getText().toString());
		l.findViewById(R.id.regfinalloan_btn).performClick();
		// The saved row has pid 12, totalcount 12 and partamount 118000 without separators.
		assertEquals("1200000|12|216000|12|118000;", rows("SELECT totalamount,pid,profit,totalcount,partamount FROM loans"));
		// six months carry half the yearly profit
		l.mk1.GetInputText("totalcount").setText("6");
		l.findViewById(R.id.loan_calc_btn).performClick();
		// The profit is halved to 108,000, so (1,200,000 + 108,000) / 6 = 218,000.
		assertEquals("مقدار قسط در هر ماه:218,000", l.mk2.GetLable("countpermounth").getText().toString());
	}

	@Test
	public void savingOneEmployeeKeepsTheOthersRows() {
		// Spinner index 1 selects the person saved as pid 11; index 0 (below) selects pid 12.
		par_decrease_person p = menu(2, 1, par_decrease_person.class);
		p.findViewById(R.id.add_incease_btn).performClick();
		p.mk1.GetInputText("sharh1").setText("پاداش");
		saveFinal(p);
		p = menu(2, 0, par_decrease_person.class);
		p.findViewById(R.id.add_decrease_btn).performClick();
		p.mk2.GetInputText("sharh1").setText("غیبت");
		saveFinal(p);
		// Each person's rows are keyed by pid, so saving person 12 left person 11's row in place.
		assertEquals("11|پاداش|0;12|غیبت|1;", rows("SELECT pid,sharh,type2 FROM person_decrease_tbl ORDER BY pid"));
	}

	@Test
	public void payslipShowsTheNetPayAndPostsTheSalaryDocument() {
		// Shared formulas: a fixed 300,000 increase (type 0) and a 7% decrease (type 1).
		Par_GlobalData.MainDatabase.execSQL("INSERT INTO decrease_tbl (id,sharh,type,amount,type2) VALUES (1,'حق مسکن',0,300000,0),(2,'بیمه',1,7,1)");
		// Person 11 gets a 10% increase (type 1); person 12's fixed 90,000 decrease must not reach
		// person 11's slip.
		Par_GlobalData.MainDatabase.execSQL("INSERT INTO person_decrease_tbl (id,pid,sharh,type,amount,type2) VALUES (1,'11','پاداش',1,10,0),(2,'12','غیبت',0,90000,1)");
		// Ledger account 1020001 under code 102 receives the card part of the payment below.
		Par_GlobalData.MainDatabase.execSQL("INSERT INTO daftarmoyin_tbl (id,codek,codem,name) VALUES (99,'102','1020001','ملت')");
		Par_GlobalData.StoredTables.clear();
		// The percentages work on the base salary: 5,000,000 + 300,000 + 500,000 − 350,000.
		par_makepayroll m = menu(3, 1, par_makepayroll.class);
		// 5,000,000 + 300,000 + 10% - 7% = 5,450,000
		String slip = GlobalVar.ReadDataFromSd("payroll.htm", "parminprint");
		assertTrue(slip.contains("فیش حقوقی علی") && slip.contains("5,000,000") && slip.contains("5,450,000"));
		assertEquals(5450000, m.khales);
		m.findViewById(R.id.makepayroll_print).performClick();
		Intent print = shadowOf(m).getNextStartedActivity();
		// The print button starts an intent whose content extra is the path of that slip file.
		assertTrue(print.getExtras().get("com.sec.print.mobileprint.extra.CONTENT").toString().endsWith("/parminprint/payroll.htm"));
		// Cash 3,000,000 and card 2,450,000 add up to the net pay of 5,450,000.
		m.mk1.GetInputText("naghd").setText("3000000");
		m.mk1.GetInputText("card").setText("2450000");
		m.findViewById(R.id.makepayroll_regfinal).performClick();
		// Columns are codeM, bedehkar, bestankar: 10311 carries 5,450,000 in bedehkar and 6010060
		// carries it in bestankar; 6010060 carries each payment in bedehkar, and the cash account
		// 1010001 and bank account 1020001 each carry their payment in bestankar.
		assertEquals("1010001|0|3000000;1020001|0|2450000;10311|5450000|0;6010060|0|5450000;6010060|2450000|0;6010060|3000000|0;",
				rows("SELECT codeM,bedehkar,bestankar FROM daftarRooznameh_tbl ORDER BY codeM,bedehkar"));
	}
}
