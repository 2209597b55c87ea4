/*
 * Checks that the print preview screen's print button hands the page to the platform's
 * PrintManager, which is replaced by a Robolectric shadow that only records the job name. The test
 * writes an HTML page to the print folder, points the static printpreview.filename at it, builds
 * the activity, clicks the button and compares the recorded name with the file name.
 */
package forms;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import rsys.menueditor.AppTestBase;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.R;

import static org.junit.Assert.assertEquals;

/**
 * Applies the recording shadow to every PrintManager used in this class's tests, so print() goes
 * to RecordingPrintManager.
 */
@Config(shadows = PrintPreviewTest.RecordingPrintManager.class)
public class PrintPreviewTest extends AppTestBase {

	/** Records the jobs handed to the system's print service, which this host lacks. */
	@Implements(PrintManager.class)
	public static class RecordingPrintManager {
		/**
		 * Static so the test can read it after the activity prints; nothing resets it between
		 * tests.
		 */
		static String job;

		@Implementation
		protected PrintJob print(String name, PrintDocumentAdapter a, PrintAttributes attributes) {
			job = name;
			// No PrintJob is made; the test only needs the recorded name.
			return null;
		}
	}

	@Test
	public void printButtonHandsThePageToTheSystem() {
		GlobalVar.generateNewNoteOnSD("test.htm", "<html><body>1</body></html>", "parminprint");
		// The static field is set before the activity is built, and it must match the page written
		// above because the job name asserted below is the file name.
		printpreview.filename = "test.htm";
		printpreview act = Robolectric.buildActivity(printpreview.class).setup().get();
		((Button) act.findViewById(R.id.printbixolon_btn2)).performClick();
		assertEquals("test.htm", RecordingPrintManager.job);
	}
}
