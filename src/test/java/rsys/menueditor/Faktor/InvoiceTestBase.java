package rsys.menueditor.Faktor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import rsys.menueditor.AppTestBase;
import rsys.menueditor.Par_Main;
import rsys.menueditor.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drives the invoice screens as a user: the main menu, grid buttons, form fields found by their titles. */
public abstract class InvoiceTestBase extends AppTestBase {

	protected Par_Main main;

	/** Splash → Par_Main with two parties and three items; the sync posts go to the stand-in. */
	protected void start() throws Exception {
		main = open(Par_Main.class, startApp(1));
		startServer();
		row("Persons_tbl", "id", "1000001-1", "name", "رضا", "mobile", "09120000001", "callnumber", "021111", "adress", "تهران");
		row("Persons_tbl", "id", "1000002-1", "name", "مینا", "mobile", "09120000002");
		row("kala_tbl", "id", "1000001-1", "name", "چای", "sellcost", "1200", "buyAverage", "900", "count", "10",
				"fcount", "10", "minimum", "9", "maximum", "100", "iscomposit", "0", "subG", "000");
		row("kala_tbl", "id", "1000002-1", "name", "قند", "sellcost", "800", "buyAverage", "500", "count", "20",
				"fcount", "20", "minimum", "0", "maximum", "100", "iscomposit", "0", "subG", "000");
		row("kala_tbl", "id", "1000003-1", "name", "نان", "sellcost", "300", "buyAverage", "200", "count", "5",
				"fcount", "5", "minimum", "0", "maximum", "6", "iscomposit", "0", "subG", "000");
	}

	/** Opens "صدور فاکتور" and picks the invoice type. */
	protected par_addFaktor issue(int type) {
		main.findViewById(R.id.main_devicescan).performClick();
		choose(type);
		return next(main, par_addFaktor.class);
	}

	protected static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		T a = open(c, i);
		idle();
		return a;
	}

	protected static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	protected static void click(View root, String text) {
		Button b = find(root, Button.class, text);
		if (b == null)
			throw new AssertionError("no button " + text);
		b.performClick();
		idle();
	}

	/** The first view of the class under the view titled title (a form row of makeObjects). */
	protected static <T extends View> T near(View root, String title, Class<T> c) {
		TextView t = find(root, TextView.class, title);
		if (t == null)
			throw new AssertionError("no field " + title);
		return find((View) t.getParent(), c, null);
	}

	protected static void type(View root, String title, String text) {
		near(root, title, EditText.class).setText(text);
	}

	/** Depth first: the first view of the class, with the text when text is not null. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(View v, Class<T> c, String text) {
		if (c.isInstance(v) && v.isShown() && (text == null || text.equals(((TextView) v).getText().toString())))
			return (T) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T f = find(((ViewGroup) v).getChildAt(i), c, text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Picks an item from the add-item dialog: count, then the row discount. */
	protected static void addItem(Activity fak, String name, String count, String discount) {
		click(root(fak), name);
		View d = dialog();
		if (d.findViewById(R.id.par_kaladialog_countedittext) == null)
			throw new AssertionError(message(), null);
		((EditText) d.findViewById(R.id.par_kaladialog_countedittext)).setText(count);
		type(d, "تخفیف این کالا:", discount);
		d.findViewById(R.id.par_kaladialog_SelectBTN).performClick();
		idle();
	}
}
