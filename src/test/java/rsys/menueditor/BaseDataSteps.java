package rsys.menueditor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import classes.GlobalParmeters;
import classes.makeObjects;

import static org.robolectric.Shadows.shadowOf;

/** User steps shared by the base-data job tests: menus, grid rows, forms, dialogs. */
public abstract class BaseDataSteps extends AppTestBase {

	/** Splash, then the main menu of the accounting flavour (trial start-up question left open). */
	protected Par_Main main() {
		GlobalParmeters.IsAvvalDore = false;
		return Robolectric.buildActivity(Par_Main.class, startApp(1)).setup().get();
	}

	/** Taps a menu button, picks an item of its list and returns the screen it opens. */
	protected static Intent menu(Activity act, int button, int item) throws Exception {
		tap(act, button);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return next(act);
	}

	/** The next screen act starts, waiting for the worker threads that open lists. */
	protected static Intent next(Activity act) throws Exception {
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			idle();
			next = shadowOf(act).getNextStartedActivity();
			if (next == null) Thread.sleep(30);
		}
		return next;
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T add(Activity list, Class<T> form) {
		tap(list, R.id.par_kharjecjeck_addbtn);
		return open(form, shadowOf(list).getNextStartedActivity());
	}

	protected static <T extends Activity> T form(Activity list, Class<T> form) {
		return open(form, shadowOf(list).getNextStartedActivity());
	}

	protected static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static void tap(View v, int id) {
		v.findViewById(id).performClick();
	}

	protected static void fill(makeObjects form, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) form.GetInputText(pairs[i]).setText(pairs[i + 1]);
	}

	protected static View v(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** Taps the row of the first list under root that shows `text` and picks `option` of its menu. */
	protected static void row(View root, String text, int option) {
		ListView lv = find(root, ListView.class).get(0);
		for (int row = 0; row < lv.getAdapter().getCount(); row++) {
			View v = lv.getAdapter().getView(row, null, lv);
			if (shows(v, text)) {
				lv.performItemClick(v, row, row);
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Deletes a row through its menu option `option` and the confirmation. */
	protected static void del(View root, String text, int option) {
		row(root, text, option);
		yes();
	}

	protected static int rows(View root) {
		return find(root, ListView.class).get(0).getAdapter().getCount();
	}

	protected static boolean shows(View root, String text) {
		for (TextView t : find(root, TextView.class))
			if (t.getText().toString().equals(text)) return true;
		return false;
	}

	protected static void button(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	protected static void yes() {
		button(DialogInterface.BUTTON_POSITIVE);
	}

	protected static String message() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** The latest dialog's message begins with `text`. */
	protected static void says(String text) {
		if (!message().startsWith(text)) throw new AssertionError(message());
	}

	protected static View dialog() {
		return ShadowAlertDialog.getLatestDialog().getWindow().getDecorView();
	}

	protected static List<EditText> edits(View root) {
		return find(root, EditText.class);
	}

	protected static <V extends View> List<V> find(View v, Class<V> type) {
		List<V> out = new ArrayList<V>();
		if (type.isInstance(v)) out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), type));
		return out;
	}

	/** Set-up rows another job's screen would write. */
	protected static void sql(String sql, Object... args) {
		Par_GlobalData.MainDatabase.execSQL(sql, args);
		Par_GlobalData.StoredTables.clear();
	}

	protected static String value(String sql, String... args) {
		Cursor c = Par_GlobalData.MainDatabase.rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
