/*
 * Checks what the app opens on start for each flavour and its update check. Flavour 1 reaches
 * Par_Main with database version 48 and the invoice button, and a second start still gets there.
 * Flavour 2 goes to gh_getregnumber. The update test points the app at a local server that answers
 * with version 9.9.9.
 */
package rsys.menueditor;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;

import tellalio.gh_getregnumber;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

	@Test
	public void accountingStartPreparesTheDatabaseAndOpensTheMainMenu() {
		Intent next = startApp(1);
		assertEquals(Par_Main.class.getName(), next.getComponent().getClassName());
		assertEquals("48", Par_GlobalData.GetDatabaseVer());
		Par_Main main = open(Par_Main.class, next);
		assertEquals("صدور فاکتور", ((Button) main.findViewById(R.id.main_devicescan)).getText().toString());
		// A second start finds the database in place and reaches the menu again.
		assertEquals(Par_Main.class.getName(), startApp(1).getComponent().getClassName());
	}

	@Test
	public void carpetServiceStartOpensTheDeviceRegistration() {
		assertEquals(gh_getregnumber.class.getName(), startApp(2).getComponent().getClassName());
	}

	@Test
	public void updateCheckOffersTheServersNewerVersion() throws Exception {
		Par_Main main = open(Par_Main.class, startApp(1));
		startServer("--version", "9.9.9~http://127.0.0.1/app.apk~ new");
		main.DoUpdate(true);
		String shown = "";
		// Polls up to 50 times, 100 ms apart, so the reply has about five seconds to appear in the
		// latest dialog's message.
		for (int i = 0; i < 50 && !shown.contains("9.9.9"); i++) {
			Thread.sleep(100);
			idle();
			shown = String.valueOf(shadowOf(latest()).getMessage());
		}
		assertTrue(shown.contains("9.9.9"));
	}
}
