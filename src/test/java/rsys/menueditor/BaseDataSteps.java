package rsys.menueditor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;


import classes.GlobalParmeters;
import classes.makeObjects;

import static org.robolectric.Shadows.shadowOf;

/** User steps shared by the base-data job tests: menus, grid rows, forms, dialogs. */
public abstract class BaseDataSteps extends AppTestBase {

	/** Splash, then the main menu of the accounting flavour (trial start-up question left open). */
	protected Par_Main main() {
		GlobalParmeters.IsAvvalDore = false;
		return open(Par_Main.class, startApp(1));
	}

	/** Taps a menu button, picks an item of its list and returns the screen it opens. */
	protected static Intent menu(Activity act, int button, int item) throws Exception {
		tap(act, button);
		shadowOf(latest()).clickOnItem(item);
		return next(act);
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
		ListView lv = views(root, ListView.class).get(0);
		for (int row = 0; row < lv.getAdapter().getCount(); row++) {
			View v = lv.getAdapter().getView(row, null, lv);
			if (shows(v, text)) {
				lv.performItemClick(v, row, row);
				choose(option);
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
		return views(root, ListView.class).get(0).getAdapter().getCount();
	}

	protected static boolean shows(View root, String text) {
		for (TextView t : views(root, TextView.class))
			if (t.getText().toString().equals(text)) return true;
		return false;
	}

	/** The latest dialog's message begins with `text`. */
	protected static void says(String text) {
		if (!message().startsWith(text)) throw new AssertionError(message());
	}

	protected static List<EditText> edits(View root) {
		return views(root, EditText.class);
	}

	/** Set-up rows another job's screen would write. */
	protected static void sql(String sql, Object... args) {
		Par_GlobalData.MainDatabase.execSQL(sql, args);
		Par_GlobalData.StoredTables.clear();
	}
}
