/*
 * Drives the data-entry lists of Par_Main and checks the rows they leave in the database. Each
 * test opens one list from the data-entry menu (0 persons, 1 groups, 2 items, 3 units, 5 banks, 6
 * bank accounts). It adds rows, shows the message for a missing or bad field, and edits through
 * one row action. It then deletes through another, where one delete is refused because other rows
 * use that record. Most queries join several columns into one string, so one assertEquals covers a
 * whole row or table.
 */
package rsys.menueditor.avaldore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import classes.GlobalParmeters;

import forms.par_addvahed;

import listviews.bankslist;
import listviews.par_grouplist;

import rsys.menueditor.BaseDataSteps;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.Par_Main;
import rsys.menueditor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "ورود اطلاعات" menu of Par_Main: persons, items, units, groups, banks, bank accounts, list print. */
public class BaseDataTest extends BaseDataSteps {

	/**
	 * The same button id saves in every add form used here: persons, items and bank accounts.
	 */
	private static final int SAVE = R.id.par_hessanautomatic_addbtn;

	@Test
	public void personsAreAddedEditedLocatedAndDeletedUnlessTheyHaveJournalRows() throws Exception {
		Par_Aval_list list = open(Par_Aval_list.class, menu(main(), R.id.main_enterdatabtn, 0));
		Par_AddPerson p = add(list, Par_AddPerson.class);
		tap(p, SAVE);
		says("خواهشمند است نام شخص");
		// The form stays open after a save, so filling it again and saving adds a second person.
		// Ali and Reza both exist later.
		fill(p.objs, "name", "Ali", "mobile", "0912");
		tap(p, SAVE);
		fill(p.objs, "name", "Reza");
		tap(p, SAVE);
		String ali = value("select id from Persons_tbl where name='Ali'");
		// Each person gets a ledger row under codek 103, whose codem is 103 followed by the
		// person's id and whose name follows the person's name.
		assertEquals("0912|Ali", value("select mobile||'|'||(select name from daftarmoyin_tbl where codek='103' and codem=?) from Persons_tbl where id=?", "103" + ali, ali));

		// a GPS fix into the form, then the way to it in maps
		GlobalParmeters.isLoadGps = false;
		LocationManager lm = p.getSystemService(LocationManager.class);
		// The first tap comes before any fix exists. After the simulated fix and an idle, the
		// second tap writes the position as latitude&longitude.
		tap(p, R.id.par_avaldore_person_GetGPSbtn);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(35.7);
		fix.setLongitude(51.4);
		shadowOf(lm).simulateLocation(fix);
		idle();
		tap(p, R.id.par_avaldore_person_GetGPSbtn);
		assertEquals("35.7&51.4", p.objs.GetInputText("gpsposition").getText().toString());
		tap(p, R.id.drivetoperson);
		// The map button starts a directions view whose destination is the stored position,
		// comma-separated.
		assertEquals("http://maps.google.com/maps?daddr=35.7,51.4", shadowOf(p).getNextStartedActivity().getDataString());
		p.onBackPressed();

		// Row action 0 opens the edit form. Renaming the person also renames the ledger row.
		row(v(list), "Reza", 0);
		p = form(list, Par_AddPerson.class);
		fill(p.objs, "name", "Reza K");
		tap(p, SAVE);
		String reza = value("select id from Persons_tbl where name='Reza K'");
		assertEquals("Reza K", value("select name from daftarmoyin_tbl where codem=?", "103" + reza));

		// A journal row under codek 103 for Ali makes his delete refused, while Reza, with none,
		// is deleted.
		Par_GlobalData.AddRoozNameh("1-1", "14020101", "103", ali, "", "test", "100", "0", "0");
		del(v(list), "Ali", 1);
		says("عملیات حسابداری بر روی این شخص");
		del(v(list), "Reza K", 1);
		// Only Ali remains, and Reza's ledger row went with him: the count of codem 103+id is 0.
		assertEquals("Ali|0", value("select group_concat(name)||'|'||(select count(*) from daftarmoyin_tbl where codem=?) from Persons_tbl", "103" + reza));
	}

	@Test
	public void itemsTakeScannedBarcodesPicturesAndPricesAndAreDeletedUnlessTraded() throws Exception {
		Par_Main main = main();
		// The group and unit rows are seeded so the form's combos can be set to their ids 7 and
		// 1000001-1.
		sql("insert into groups_tbl(id,groupname,pid) values(7,'Drinks',0)");
		sql("insert into vaheds_tbl(id,name,count) values('1000001-1','Box',12)");
		Par_Aval_list list = open(Par_Aval_list.class, menu(main, R.id.main_enterdatabtn, 2));
		Par_AddKala2 k = add(list, Par_AddKala2.class);
		k.objs.GetCombo("mainG").Setvalue("7");
		k.objs.GetCombo("subG").Setvalue("1000001-1");
		// An empty average purchase price makes the save refuse with a message.
		fill(k.objs, "name", "Tea", "buyAverage", "");
		tap(k, SAVE);
		says("خواهشمند است میانگین قیمت خرید");
		fill(k.objs, "buyAverage", "100", "sellcost", "150");
		tap(k, R.id.par_addkala_barcodebtn);
		// The scanner's result comes back through SCAN_RESULT and becomes the item's barcode.
		shadowOf(k).receiveResult(shadowOf(k).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "6260001"));
		// With external storage mounted the picked picture can be written under parmindata/images.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(k, R.id.par_addkala_selectimagebtn);
		Uri img = Uri.parse("content://media/external/images/1");
		// An 800×600 PNG is served at a content URI and returned as the picked image.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(k.getContentResolver()).registerInputStream(img, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(k).receiveResult(shadowOf(k).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(img));
		tap(k, SAVE);
		String tea = value("select id from kala_tbl where name='Tea'");
		// The query has no where clause, so it reads the one item saved so far: group 7, scanned
		// barcode, both prices, unit and iscomposit 0.
		assertEquals("7|6260001|100|150|1000001-1|0", value("select mainG||'|'||barcode||'|'||buyAverage||'|'||sellcost||'|'||subG||'|'||iscomposit from kala_tbl"));
		File images = new File(Environment.getExternalStorageDirectory(), "parmindata/images");
		assertTrue(new File(images, tea + ".jpg").exists());
		// the thumbnail is a quarter of the screen's smaller side wide
		Bitmap thumb = BitmapFactory.decodeFile(new File(images, "thumb/" + tea + ".jpg").getPath());
		// For a 480×800 screen the thumbnail would be 480/4 = 120 pixels wide.
		assertEquals(Math.min(GlobalVar.getwidthPixels(k), GlobalVar.getheightPixels(k)) / 4, thumb.getWidth());
		fill(k.objs, "name", "Coffee", "buyAverage", "200", "sellcost", "300");
		tap(k, SAVE);
		k.onBackPressed();

		row(v(list), "Tea", 0);
		k = form(list, Par_AddKala2.class);
		fill(k.objs, "sellcost", "160");
		tap(k, SAVE);
		assertEquals("160", value("select sellcost from kala_tbl where id=?", tea));
		// price check: the lowest purchase and the highest sale, with their parties
		sql("insert into Persons_tbl(id,name) values('p1','Ali'),('p2','Reza')");
		sql("insert into faktor_tbl(id,faktype) values('f1','1'),('f2','0')");
		sql("insert into fakdetails_tbl(id,fakid,kalaid,personid,cost) values('1','f2',?,'p2','80'),('2','f1',?,'p2','95'),('3','f1',?,'p1','90')", tea, tea, tea);
		row(v(list), "Tea", 1);
		for (String line : new String[] { "کمترین قیمت خرید:90", "نام فروشنده:Ali", "بیشترین قیمت فروش:80", "نام خریدار:Reza" })
			assertTrue(line, shows(dialog(), line));

		// A stock transaction on Tea makes its delete refused (item delete is action 2). Coffee
		// has none and is deleted.
		sql("insert into kalatransaction_tbl(id,kalaid,count) values('1',?,1)", tea);
		del(v(list), "Tea", 2);
		says("یک مبادله");
		del(v(list), "Coffee", 2);
		assertEquals("Tea", value("select group_concat(name) from kala_tbl"));
	}

	@Test
	public void unitsAreAddedEditedAndDeletedUnlessAnInvoiceUsesThem() throws Exception {
		Par_Aval_list list = open(Par_Aval_list.class, menu(main(), R.id.main_enterdatabtn, 3));
		par_addvahed u = add(list, par_addvahed.class);
		// The first edit field is the unit name and the second its count, which must be a number,
		// so "x" is refused.
		List<EditText> f = edits(v(u));
		f.get(0).setText("Box");
		f.get(1).setText("x");
		tap(u, R.id.addvahed_btn);
		says("تعداد یا مقدار در واحد می بایست یک عدد");
		f.get(1).setText("12");
		tap(u, R.id.addvahed_btn);
		f.get(0).setText("Piece");
		tap(u, R.id.addvahed_btn);
		u.onBackPressed();
		row(v(list), "Box", 0);
		u = form(list, par_addvahed.class);
		f = edits(v(u));
		assertEquals("12", f.get(1).getText().toString());
		f.get(1).setText("24");
		tap(u, R.id.addvahed_btn);
		String box = value("select id from vaheds_tbl where name='Box'");
		assertEquals("24", value("select count from vaheds_tbl where id=?", box));
		// An invoice row using Box blocks its delete, and Piece is deleted.
		sql("insert into fakdetails_tbl(id,vahedid) values('1',?)", box);
		del(v(list), "Box", 1);
		says("این واحد در یکی");
		del(v(list), "Piece", 1);
		assertEquals("Box", value("select group_concat(name) from vaheds_tbl"));
	}

	@Test
	public void listsPrintSortAndSwitchBetweenTableAndRows() throws Exception {
		Par_Main main = main();
		sql("insert into vaheds_tbl(id,name,count) values('1000001-1','Box',12),('1000002-1','Piece',1)");
		Par_Aval_list list = open(Par_Aval_list.class, menu(main, R.id.main_enterdatabtn, 3));
		// Menu item1 writes the list as parminprint/repa4.htm, with the list title and both units,
		// and starts the print action.
		shadowOf(list).clickMenuItem(R.id.item1);
		assertEquals("com.sec.print.mobileprint.action.PRINT", next(list).getAction());
		File page = new File(Environment.getExternalStorageDirectory(), "parminprint/repa4.htm");
		String html = new String(Files.readAllBytes(page.toPath()), "UTF-8");
		assertTrue(html.contains(">لیست واحدها</h3>") && html.contains(">Piece<") && html.contains(">Box<"));

		shadowOf(list).clickMenuItem(R.id.item2);
		// The third sort option in descending order puts Piece before Box.
		views(dialog(), RadioButton.class).get(2).setChecked(true);
		tap(dialog(), R.id.par_sortdialog_sortbutton_desc);
		assertEquals("Piece", Par_Aval_list.Gview.GetFieldValH("name", 0));
		// item4 turns the list into rows of buttons, two per record for the two units, and item3
		// turns it back into a table of two rows.
		shadowOf(list).clickMenuItem(R.id.item4);
		View grid = list.findViewById(R.id.par_kharjecheck_content);
		assertEquals(0, views(grid, ListView.class).size());
		assertEquals(2 * 2, views(grid, Button.class).size());
		shadowOf(list).clickMenuItem(R.id.item3);
		assertEquals(2, rows(grid));
	}

	@Test
	public void bankAccountsGetTheirLedgerAccountAndAreDeletedUnlessUsed() throws Exception {
		Par_Aval_list list = open(Par_Aval_list.class, menu(main(), R.id.main_enterdatabtn, 6));
		Par_AddAccounts2 a = add(list, Par_AddAccounts2.class);
		// The account takes bank 3 and a branch but no number, and the save is refused until
		// account_num is filled. Two accounts, 111 and 222, are then saved from the same form.
		a.objs.GetCombo("bankid").Setvalue("3");
		fill(a.objs, "branchname", "Azadi");
		tap(a, SAVE);
		says("خواهشمند است شماره حساب");
		fill(a.objs, "account_num", "111");
		tap(a, SAVE);
		fill(a.objs, "account_num", "222");
		tap(a, SAVE);
		a.onBackPressed();
		String first = value("select id from accounts_tbl where account_num='111'");
		String bank3 = value("select bankname from banks_tbl where id=3");
		// Each account gets a ledger row under codek 102, codem 102+id, named bank name, a space,
		// then account number.
		assertEquals(bank3 + " 111", value("select name from daftarmoyin_tbl where codek='102' and codem=?", "102" + first));

		row(v(list), "111", 0);
		a = form(list, Par_AddAccounts2.class);
		assertEquals("Azadi", a.objs.GetInputText("branchname").getText().toString());
		fill(a.objs, "account_num", "333");
		tap(a, SAVE);
		// Changing the number to 333 renames the same ledger row.
		assertEquals(bank3 + " 333", value("select name from daftarmoyin_tbl where codem=?", "102" + first));

		Par_GlobalData.AddRoozNameh("1-1", "14020101", "102", first, "", "test", "100", "0", "0");
		del(v(list), "333", 1);
		says("عملیات حسابداری بر روی این حساب");
		del(v(list), "222", 1);
		// 222 and its ledger row are gone. 333 stays with the only 102 ledger row, held by its
		// journal row.
		assertEquals("333|1", value("select group_concat(account_num)||'|'||(select count(*) from daftarmoyin_tbl where codem like '102%-%') from accounts_tbl"));
	}

	/**
	 * Fills the first field of the open dialog and taps its add/edit button. Groups and banks both
	 * use this dialog.
	 */
	private static void name(String name) {
		edits(dialog()).get(0).setText(name);
		tap(dialog(), R.id.par_dial_editadd_btn);
	}

	@Test
	public void productGroupsAndBanksAreAddedRenamedAndDeleted() throws Exception {
		Par_Main main = main();
		par_grouplist groups = open(par_grouplist.class, menu(main, R.id.main_enterdatabtn, 1));
		tap(groups, R.id.par_grouplist_addbtn);
		name("Drinks");
		tap(groups, R.id.par_grouplist_addbtn);
		name("Food");
		row(v(groups), "Food", 0);
		assertEquals("Food", edits(dialog()).get(0).getText().toString());
		name("Foods");
		del(v(groups), "Drinks", 1);
		// Drinks is deleted, and Food renamed to Foods stays as a top-level group with pid 0.
		assertEquals("Foods|0", value("select group_concat(groupname||'|'||pid) from groups_tbl"));

		bankslist banks = open(bankslist.class, menu(main, R.id.main_enterdatabtn, 5));
		tap(banks, R.id.par_bankslist_addbtn);
		name("Bank X");
		row(v(banks), "Bank X", 0);
		name("Bank Y");
		// The bank with id 1 cannot be deleted, and the refusal message is checked.
		del(v(banks), value("select bankname from banks_tbl where id=1"), 1);
		says("این بانک امکان حذف ندارد");
		// deleted while a search is on, the row stays gone once the search is cleared
		EditText search = banks.findViewById(R.id.par_bankslist_searchtxt);
		search.setText("Bank Y");
		del(v(banks), "Bank Y", 1);
		search.setText("");
		search.setText("Bank");
		assertEquals(0, rows(v(banks)));
		assertEquals("24", value("select count(*) from banks_tbl"));
	}
}
