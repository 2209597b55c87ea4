/*
 * Runs under Robolectric against a throwaway SQLite file and the app's static state. The first
 * test fills daftarRooznameh_tbl, installs it as Par_GlobalData.MainDatabase, and checks a
 * per-account total over a date range and DataTable filtering by text, inequality and numeric
 * comparison. The second test checks currency display in an InputText, reading an absent file,
 * today's Persian-calendar date as yyyyMMdd, and the activation type before and after a code is
 * stored.
 */
package classes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.icu.util.ULocale;

import java.io.File;
import java.util.Vector;

import objects.InputText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;

@RunWith(RobolectricTestRunner.class)
public class SharedClassesTest {

	/**
	 * Builds one condition for DataTable.GetFilter; num selects numeric rather than text
	 * comparison.
	 */
	private static Criteria Ct(String f, CriteriaType t, String v, boolean num) {
		Criteria c = new Criteria();
		c.FieldName = f;
		c.type = t;
		c.Value = v;
		c.isNumber = num;
		return c;
	}

	@Test
	public void loadTableAndFilter() throws Exception {
		File f = File.createTempFile("taraz", ".db");
		// Only the unique temp name is needed; removing the empty file lets openOrCreateDatabase
		// create a fresh database at that path.
		f.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
		db.execSQL("CREATE TABLE daftarRooznameh_tbl (id, codeK, date, bedehkar, bestankar, sanadnumber, sharh)");
		String[][] rows = { { "1", "101", "14021229", "7", "0", "9" }, { "2", "101", "14030101", "100", "0", "10" },
				{ "3", "101", "14030115", "0", "30", "11" }, { "4", "101", "14030131", "5", "0", "12" },
				{ "5", "101", "14030201", "1000", "0", "13" }, { "6", "102", "14030110", "50", "0", "14" } };
		for (String[] r : rows)
			db.execSQL("INSERT INTO daftarRooznameh_tbl VALUES (?,?,?,?,?,?,?)", new Object[] { r[0], r[1], r[2], r[3], r[4], r[5],
					r[0].equals("3") ? "سند افتتاحيه (x)" : "-" });
		Par_GlobalData.MainDatabase = db;
		// Clearing the cache makes LoadTable read this database instead of a table stored by an
		// earlier test.
		Par_GlobalData.StoredTables.clear();

		// the typed bounds are inside the range; codeK 102 and the days outside are not
		hessabType h = Par_GlobalData.GetTotalkol("101", "14030101", "14030131");
		// Rows 2 to 4 of codeK 101 fall in the range: debit 100 + 0 + 5 = 105, credit 30,
		// difference 75 on the debit side. Row 1 is dated before the range and row 5 after it.
		assertEquals("105", h.Bedehkar);
		assertEquals("30", h.Bestankar);
		assertEquals("75", h.Tafazol);
		assertEquals("بدهکار", h.title);

		DataTable dt = Par_GlobalData.LoadTable("daftarRooznameh_tbl", true);
		// Only row 3 carries that description.
		assertEquals(1, dt.GetFilter(Ct("sharh", CriteriaType.like, "سند افتتاحيه", false)).getCount());
		// All rows but id 6.
		assertEquals(5, dt.GetFilter(Ct("codeK", CriteriaType.notsame, "102", false)).getCount());
		// numbers compare as numbers: "9" is below "10"; as text it is above
		assertEquals(5, dt.GetFilter(Ct("sanadnumber", CriteriaType.bigger, "10", true)).getCount());
		// Both bounds are inclusive: "bigger than 10" matches 10 to 14 (five rows) and "smaller
		// than 10" matches 9 and 10 (two rows).
		assertEquals(2, dt.GetFilter(Ct("sanadnumber", CriteriaType.smaller, "10", true)).getCount());
		// GetFilter leaves the cached table whole
		assertEquals(6, Par_GlobalData.LoadTable("daftarRooznameh_tbl", true).getCount());
	}

	@Test
	public void amountsFilesDateAndLicence() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		InputText it = new InputText();
		it.MakeNew(act, "cost", "cost", "cost", 1, TextTypes.currency);
		it.Setvalue("1234567");
		// The field shows thousands separators, while getValue returns the bare digits.
		assertEquals("1,234,567", it.Ed.getText().toString());
		assertEquals("1234567", it.getValue());

		// A file that does not exist reads as an empty string instead of throwing.
		assertEquals("", GlobalVar.ReadDataFromSd("missing.txt", "parmindata"));

		android.icu.util.Calendar c = android.icu.util.Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
		c.setTimeInMillis(System.currentTimeMillis());
		// ICU's MONTH is zero-based, hence the + 1.
		assertEquals(String.format("%04d%02d%02d", c.get(android.icu.util.Calendar.YEAR),
				c.get(android.icu.util.Calendar.MONTH) + 1, c.get(android.icu.util.Calendar.DAY_OF_MONTH)),
				GlobalVar.GetDate());

		String code = GlobalVar.Getacode(GlobalVar.GetDeviceId(act));
		// Before activecode.pac holds the device's code the type is 0; once the code is written
		// the type reads 5.
		assertEquals(0, GlobalVar.GetactiveType(code, RuntimeEnvironment.getApplication()));
		GlobalVar.generateNewNoteOnSD("activecode.pac", code, "parmindata");
		assertEquals(5, GlobalVar.GetactiveType(act));
	}
}
