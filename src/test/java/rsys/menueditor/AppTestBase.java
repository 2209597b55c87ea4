package rsys.menueditor;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import classes.GlobalParmeters;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared start of the job tests: runs the program from Splash as a user would (database copied from
 * the asset and upgraded), and starts the server stand-in of stubs/ on a free local port when a test
 * needs it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	private Process server;

	/** Starts Splash with the given flavour and returns the intent of the screen it opens. */
	protected Intent startApp(int flavour) {
		GlobalParmeters.VesionType = flavour;
		// The app's static caches outlive a test; each test starts on fresh storage.
		Par_GlobalData.StoredTables.clear();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		idle();
		return shadowOf(splash).getNextStartedActivity();
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	/** Starts stubs/appserver.py on a free port and points the app at it; returns its address. */
	protected String startServer(String... extraArgs) throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		File data = Files.createTempDirectory("appserver").toFile();
		java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList(
				"python3", "stubs/appserver.py", "--port", String.valueOf(port), "--data", data.getPath()));
		cmd.addAll(java.util.Arrays.asList(extraArgs));
		server = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		String address = "http://127.0.0.1:" + port + "/";
		Par_GlobalData.AddvalueOption("serveraddress", address);
		GlobalParmeters.SettingUpPostAddress();
		return address;
	}

	@After
	public void stopServer() {
		if (server != null) server.destroy();
	}
}
