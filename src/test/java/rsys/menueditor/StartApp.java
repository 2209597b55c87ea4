package rsys.menueditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import classes.GlobalParmeters;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start on this host (not an asserting test): builds Splash, lets its one-second
 * delay pass, follows each activity that is started and prints what each screen shows.
 * Run: mvn -q test -Dtest=StartApp [-Dflavour=2] [-Dserver=http://127.0.0.1:8765/]
 * (flavour = GlobalParmeters.VesionType, default 1; server = the address the app is pointed at)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		GlobalParmeters.VesionType = Integer.getInteger("flavour", 1);
		Intent next = new Intent().setClassName("rsys.menueditor", "rsys.menueditor.Splash");
		for (int screens = 0; next != null && screens < 10; screens++) {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity act = Robolectric.buildActivity(cls, next).setup().get();
			ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
			if (screens == 0) {
				// The database is ready now: point the app at the server stand-in on this machine.
				Par_GlobalData.AddvalueOption("serveraddress", System.getProperty("server", "http://127.0.0.1:8765/"));
				GlobalParmeters.SettingUpPostAddress();
			}
			System.out.println("=== " + cls.getName() + " — " + act.getTitle());
			print(act.getWindow().getDecorView(), "  ");
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("  [dialog]");
				print(dialog.getWindow().getDecorView(), "    ");
			}
			next = shadowOf(act).getNextStartedActivity();
			while (next != null && next.getComponent() == null) {
				System.out.println("  -> " + next);
				next = shadowOf(act).getNextStartedActivity();
			}
		}
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
	}
}
