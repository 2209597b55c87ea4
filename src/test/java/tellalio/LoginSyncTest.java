package tellalio;

import org.junit.Test;

import rsys.menueditor.GlobalVar;
import tellalio.driver.gh_dirver_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginSyncTest extends CarpetTestBase {

	@Test
	public void driverRegistersTheDeviceAndLogsIn() throws Exception {
		assertTrue(login(2, "1") instanceof gh_dirver_main);
		assertEquals("u~#" + GlobalVar.md5("123") + "~#1~#2", GlobalVar.ReadDataFromSd("user.ast", "parmindata"));
	}
}
