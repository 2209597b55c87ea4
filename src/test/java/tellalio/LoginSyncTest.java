package tellalio;

import android.app.Activity;
import android.content.Context;
import android.telephony.SmsManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowSmsManager;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.Par_Main;
import rsys.menueditor.R;
import tellalio.driver.gh_dirver_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 6: registering and logging in, the syncs with the server, the customer SMS, exit. */
@Config(shadows = LoginSyncTest.OnePartSmsManager.class)
public class LoginSyncTest extends CarpetTestBase {

	@Test
	public void distributionEditionTakesTheControllerToTheMainMenu() throws Exception {
		adminSql = new String[] {"UPDATE users_tbl SET detailulevel='89-1' WHERE username='u'", "INSERT INTO options(otitle,ovalue) VALUES('tahvilheader','x')"};
		assertTrue(login(4, "2") instanceof Par_Main);
		// the statements came once, with the database; the ones queued for device 1 stay queued
		assertEquals("1", value("SELECT count(*) FROM options WHERE otitle='tahvilheader'"));
		String file = new JSONObject(post("getQueries.php", "Cuname", "co", "uid", "1")).getJSONArray("Values").getString(0);
		assertTrue(new String(new URL(server + "regdata/users/co342/1/" + file).openStream().readAllBytes(), "UTF-8").contains("tahvilheader"));
	}

	/** This host has no SMS service to divide a text: the recording SmsManager takes one part. */
	@Implements(SmsManager.class)
	public static class OnePartSmsManager extends ShadowSmsManager {
		private static SmsManager one;

		@Implementation
		protected static SmsManager getDefault() {
			if (one == null)
				one = ReflectionHelpers.callConstructor(SmsManager.class, ClassParameter.from(Context.class, null), ClassParameter.from(int.class, 1));
			return one;
		}

		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			return new ArrayList<>(Collections.singletonList(text));
		}
	}

	/** Level 4: the background sync tells the customer the driver is coming, and brings other devices' rows. */
	@Test
	public void backgroundSyncSendsTheCustomerSms() throws Exception {
		login(2, "4",
				"INSERT INTO options(otitle,ovalue) VALUES('smsactive0','yes'),('smsstate0','راننده <drivername> با <driverdesc> می آید')",
				"INSERT INTO users_tbl(id,username,name,ulevel,cardesc) VALUES('1000009-1','d','علی','1','پژو سفید')",
				"INSERT INTO Persons_tbl(id,name,mobile) VALUES('1000001-1','رضا','09120000001')",
				"INSERT INTO pre_orders_tbl(id,pid,driverid,state) VALUES('1000001-1','1000001-1','1000009-1',0)");
		post("adduser.php", "uname", "v", "pass", "9", "Cuname", "co", "ulevel", "1");
		for (int i = 0; i < 40 && value("SELECT id FROM users_tbl WHERE username='v'") == null; i++) { Thread.sleep(200); idle(); }
		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("09120000001 راننده علی با پژو سفید می آید", sms.getDestinationAddress() + " " + String.join("", sms.getParts()));
		assertEquals("1000001-1|0|1|1", value("SELECT fakid||'|'||state||'|'||ispreorder||'|'||issend FROM faktorcontacts"));
		assertEquals("1", value("SELECT count(*) FROM users_tbl WHERE username='v'"));
	}

	/** The driver registers and logs in, syncs by the button, exits (refused while a sync runs) with a backup. */
	@Test
	public void driverLogsInSyncsAndExits() throws Exception {
		Activity main = login(2, "1");
		assertTrue(main instanceof gh_dirver_main);
		assertEquals("u~#" + GlobalVar.md5("123") + "~#1~#2", GlobalVar.ReadDataFromSd("user.ast", "parmindata"));
		post("adduser.php", "uname", "v", "pass", "9", "Cuname", "co", "ulevel", "1");
		main.findViewById(R.id.syncing).performClick();
		for (int i = 0; i < 30 && value("SELECT id FROM users_tbl WHERE username='v'") == null; i++) { Thread.sleep(200); idle(); }
		idle();
		assertEquals("عملیات همسان سازی اطلاعات با موفقیت انجام شد.", shadowOf(latest()).getMessage());
		Par_GlobalData.islock = true;
		main.findViewById(R.id.main_exitbtn).performClick();
		assertFalse(main.isFinishing());
		Par_GlobalData.islock = false;
		main.findViewById(R.id.main_exitbtn).performClick();
		shadowOf(latest()).clickOn(android.R.id.button1);
		idle();
		assertTrue(main.isFinishing());
		assertFalse(GlobalVar.ReadDataFromSd("Backuplist.lst", "parminbackups").isEmpty());
		// the background sync still runs after exit closed the database: it must not keep the lock
		for (int i = 0; i < 35; i++) { idle(); Thread.sleep(20); }
		Thread.sleep(500);
		assertFalse(Par_GlobalData.islock);
	}
}
