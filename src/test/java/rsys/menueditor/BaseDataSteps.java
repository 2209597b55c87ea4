package rsys.menueditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import static org.robolectric.Shadows.shadowOf;

/** User steps shared by the base-data job tests: menus, grid rows, dialog forms. */
public abstract class BaseDataSteps extends AppTestBase {

	/** Splash, then the main menu of the accounting flavour (trial start-up dialog left open). */
	protected Par_Main main() {
		GlobalParmeters.IsAvvalDore = false;
		GlobalParmeters.isGetCheck = false;
		return Robolectric.buildActivity(Par_Main.class, startApp(1)).setup().get();
	}

	/** Taps a main-menu button, picks an item of its list and returns the screen it opens. */
	protected static Intent menu(Activity act, int button, int item) throws Exception {
		act.findViewById(button).performClick();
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

	/** Taps the row of the first list under root that shows `text` and picks option `option` of its menu. */
	protected static void row(View root, String text, int option) {
		ListView lv = find(root, ListView.class).get(0);
		for (int row = 0; row < lv.getAdapter().getCount(); row++) {
			View v = lv.getAdapter().getView(row, null, lv);
			for (TextView t : find(v, TextView.class))
				if (t.getText().toString().equals(text)) {
					lv.performItemClick(v, row, row);
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
					idle();
					return;
				}
		}
		throw new AssertionError("no row " + text);
	}

	protected static int rows(View root) {
		return find(root, ListView.class).get(0).getAdapter().getCount();
	}

	/** Presses the Yes button of the latest dialog. */
	protected static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	protected static String message() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	protected static View dialogView() {
		Dialog d = ShadowAlertDialog.getLatestDialog();
		return d.getWindow().getDecorView();
	}

	/** The EditTexts of a form in the order they were added. */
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

	/** Rows another job's screen would have written (setup). */
	protected static void sql(String sql, Object... args) {
		Par_GlobalData.MainDatabase.execSQL(sql, args);
		Par_GlobalData.StoredTables.clear();
	}

	protected static String value(String sql, String... args) {
		android.database.Cursor c = Par_GlobalData.MainDatabase.rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
