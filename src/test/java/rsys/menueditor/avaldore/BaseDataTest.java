package rsys.menueditor.avaldore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import org.junit.Test;

import classes.GlobalParmeters;

import forms.par_addvahed;

import listviews.bankslist;
import listviews.par_grouplist;

import rsys.menueditor.BaseDataSteps;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.Par_Main;
import rsys.menueditor.R;

import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseDataTest extends BaseDataSteps {

	private Par_AddPerson person(Par_Aval_list list, String name, String mobile) {
		list.findViewById(R.id.par_kharjecjeck_addbtn).performClick();
		Par_AddPerson p = open(Par_AddPerson.class, shadowOf(list).getNextStartedActivity());
		p.objs.GetInputText("name").setText(name);
		p.objs.GetInputText("mobile").setText(mobile);
		p.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		return p;
	}

	@Test
	public void personsAreAddedEditedLocatedAndDeletedUnlessTheyHaveJournalRows() throws Exception {
		Par_Main main = main();
		Par_Aval_list list = open(Par_Aval_list.class, menu(main, R.id.main_enterdatabtn, 0));
		Par_AddPerson p = person(list, " ", "0911");
		assertEquals("خواهشمند است نام شخص را وارد نمایید", message());
		person(list, "Ali", "0912");
		p = person(list, "Reza", "0913");
		assertEquals("2", value("select count(*) from Persons_tbl"));
		String ali = value("select id from Persons_tbl where name='Ali'");
		assertEquals("Ali", value("select name from daftarmoyin_tbl where codek='103' and codem=?", "103" + ali));

		// GPS fix into the form, then the drive-to intent to it
		GlobalParmeters.isLoadGps = false;
		LocationManager lm = (LocationManager) p.getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		p.findViewById(R.id.par_avaldore_person_GetGPSbtn).performClick();
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(35.7);
		loc.setLongitude(51.4);
		shadowOf(lm).simulateLocation(loc);
		idle();
		p.findViewById(R.id.par_avaldore_person_GetGPSbtn).performClick();
		assertEquals("35.7&51.4", p.objs.GetInputText("gpsposition").getText().toString());
		p.findViewById(R.id.drivetoperson).performClick();
		Intent drive = shadowOf(p).getNextStartedActivity();
		assertEquals("http://maps.google.com/maps?daddr=35.7,51.4", drive.getDataString());
		p.onBackPressed();
		assertEquals(2, rows(list.getWindow().getDecorView()));

		// edit Reza: the person and the account name follow
		View grid = list.getWindow().getDecorView();
		row(grid, "Reza", 0);
		p = open(Par_AddPerson.class, shadowOf(list).getNextStartedActivity());
		assertEquals("Reza", p.objs.GetInputText("name").getText().toString());
		p.objs.GetInputText("name").setText("Reza K");
		p.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		String reza = value("select id from Persons_tbl where name='Reza K'");
		assertEquals("Reza K", value("select name from daftarmoyin_tbl where codem=?", "103" + reza));

		// Ali has a journal row: refused; Reza goes with his account
		Par_GlobalData.AddRoozNameh("1-1", "14020101", "103", ali, "", "test", "100", "0", "0");
		row(grid, "Ali", 1);
		yes();
		assertTrue(message().startsWith("عملیات حسابداری بر روی این شخص ثبت گردیده است"));
		row(grid, "Reza K", 1);
		yes();
		assertEquals("1", value("select count(*) from Persons_tbl"));
		assertEquals("0", value("select count(*) from daftarmoyin_tbl where codem=?", "103" + reza));
	}

	@Test
	public void itemsTakeScannedBarcodesPicturesAndPricesAndAreDeletedUnlessTraded() throws Exception {
		Par_Main main = main();
		sql("insert into groups_tbl(id,groupname,pid) values(7,'Drinks',0)");
		sql("insert into vaheds_tbl(id,name,count) values('1000001-1','Box',12)");
		Par_Aval_list list = open(Par_Aval_list.class, menu(main, R.id.main_enterdatabtn, 2));
		list.findViewById(R.id.par_kharjecjeck_addbtn).performClick();
		Par_AddKala2 k = open(Par_AddKala2.class, shadowOf(list).getNextStartedActivity());
		k.objs.GetCombo("mainG").Setvalue("7");
		k.objs.GetCombo("subG").Setvalue("1000001-1");
		k.objs.GetInputText("name").setText("Tea");
		k.objs.GetInputText("buyAverage").setText("");
		k.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		assertEquals("خواهشمند است میانگین قیمت خرید را وارد نمایید", message());
		k.objs.GetInputText("buyAverage").setText("100");
		k.objs.GetInputText("sellcost").setText("150");
		k.findViewById(R.id.par_addkala_barcodebtn).performClick();
		Intent scan = shadowOf(k).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		shadowOf(k).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "6260001"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		k.findViewById(R.id.par_addkala_selectimagebtn).performClick();
		Intent pick = shadowOf(k).getNextStartedActivity();
		Uri img = Uri.parse("content://media/external/images/1");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(k.getContentResolver()).registerInputStream(img, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(k).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(img));
		k.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		String tea = value("select id from kala_tbl where name='Tea'");
		assertEquals("7|6260001|100|150|1000001-1|0", value("select mainG||'|'||barcode||'|'||buyAverage||'|'||sellcost||'|'||subG||'|'||iscomposit from kala_tbl where id=?", tea));
		File images = new File(Environment.getExternalStorageDirectory(), "parmindata/images");
		assertTrue(new File(images, tea + ".jpg").exists());
		Bitmap thumb = BitmapFactory.decodeFile(new File(images, "thumb/" + tea + ".jpg").getPath());
		assertEquals(Math.min(GlobalVar.getwidthPixels(k), GlobalVar.getheightPixels(k)) / 4, thumb.getWidth());
		k.objs.GetInputText("name").setText("Coffee");
		k.objs.GetInputText("buyAverage").setText("200");
		k.objs.GetInputText("sellcost").setText("300");
		k.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		k.onBackPressed();
		View grid = list.getWindow().getDecorView();
		assertEquals(2, rows(grid));

		// edit Tea, then its prices: lowest purchase and highest sale with the parties
		row(grid, "Tea", 0);
		k = open(Par_AddKala2.class, shadowOf(list).getNextStartedActivity());
		assertEquals("Tea", k.objs.GetInputText("name").getText().toString());
		k.objs.GetInputText("sellcost").setText("160");
		k.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		assertEquals("160", value("select sellcost from kala_tbl where id=?", tea));
		sql("insert into Persons_tbl(id,name) values('p1','Ali'),('p2','Reza')");
		sql("insert into faktor_tbl(id,faktype) values('f1','1'),('f2','0')");
		sql("insert into fakdetails_tbl(id,fakid,kalaid,personid,cost) values('1','f2',?,'p2','80'),('2','f1',?,'p2','95'),('3','f1',?,'p1','90')", tea, tea, tea);
		row(grid, "Tea", 1);
		List<String> labels = new ArrayList<String>();
		for (TextView t : find(dialogView(), TextView.class)) labels.add(t.getText().toString());
		assertTrue(labels.toString(), labels.containsAll(Arrays.asList("کمترین قیمت خرید:90", "نام فروشنده:Ali", "بیشترین قیمت فروش:80", "نام خریدار:Reza")));

		// Tea is traded: refused; Coffee goes
		sql("insert into kalatransaction_tbl(id,kalaid,count) values('1',?,1)", tea);
		row(grid, "Tea", 2);
		yes();
		assertTrue(message().startsWith("یک مبادله بر روی این کالا ثبت شده است"));
		row(grid, "Coffee", 2);
		yes();
		assertEquals("1", value("select count(*) from kala_tbl"));
	}

	@Test
	public void unitsAreAddedEditedAndDeletedUnlessAnInvoiceUsesThem() throws Exception {
		Par_Aval_list list = open(Par_Aval_list.class, menu(main(), R.id.main_enterdatabtn, 3));
		list.findViewById(R.id.par_kharjecjeck_addbtn).performClick();
		par_addvahed v = open(par_addvahed.class, shadowOf(list).getNextStartedActivity());
		List<EditText> f = edits(v.getWindow().getDecorView());
		f.get(0).setText("Box");
		f.get(1).setText("x");
		v.findViewById(R.id.addvahed_btn).performClick();
		assertEquals("تعداد یا مقدار در واحد می بایست یک عدد باشد", message());
		f.get(1).setText("12");
		v.findViewById(R.id.addvahed_btn).performClick();
		f.get(0).setText("Piece");
		v.findViewById(R.id.addvahed_btn).performClick();
		v.onBackPressed();
		View grid = list.getWindow().getDecorView();
		row(grid, "Box", 0);
		v = open(par_addvahed.class, shadowOf(list).getNextStartedActivity());
		f = edits(v.getWindow().getDecorView());
		assertEquals("12", f.get(1).getText().toString());
		f.get(1).setText("24");
		v.findViewById(R.id.addvahed_btn).performClick();
		String box = value("select id from vaheds_tbl where name='Box'");
		assertEquals("24", value("select count from vaheds_tbl where id=?", box));
		sql("insert into fakdetails_tbl(id,vahedid) values('1',?)", box);
		row(grid, "Box", 1);
		yes();
		assertEquals("این واحد در یکی  از فاکتور ها استفاده گردیده است و امکان حذف ندارد", message());
		row(grid, "Piece", 1);
		yes();
		assertEquals("Box", value("select group_concat(name) from vaheds_tbl"));
	}

	@Test
	public void listsPrintSortAndSwitchBetweenTableAndRows() throws Exception {
		Par_Main main = main();
		sql("insert into vaheds_tbl(id,name,count) values('1000001-1','Box',12),('1000002-1','Piece',1)");
		Par_Aval_list list = open(Par_Aval_list.class, menu(main, R.id.main_enterdatabtn, 3));
		shadowOf(list).clickMenuItem(R.id.item1);
		File page = new File(Environment.getExternalStorageDirectory(), "parminprint/repa4.htm");
		for (int i = 0; i < 50 && shadowOf(list).peekNextStartedActivity() == null; i++) { Thread.sleep(50); idle(); }
		String html = new String(java.nio.file.Files.readAllBytes(page.toPath()), "UTF-8");
		assertTrue(html.contains("<h3 style=\"text-align:center\">لیست واحدها</h3>"));
		assertTrue(html.contains(">Piece<") && html.contains(">Box<"));
		assertTrue(new File(page.getParentFile(), "BNazanin.ttf").exists());
		assertEquals("com.sec.print.mobileprint.action.PRINT", shadowOf(list).getNextStartedActivity().getAction());

		shadowOf(list).clickMenuItem(R.id.item2);
		find(dialogView(), RadioButton.class).get(2).setChecked(true);
		dialogView().findViewById(R.id.par_sortdialog_sortbutton_desc).performClick();
		assertEquals("Piece", Par_Aval_list.Gview.GetFieldValH("name", 0));
		shadowOf(list).clickMenuItem(R.id.item4);
		View rows = list.findViewById(R.id.par_kharjecheck_content);
		assertEquals(0, find(rows, ListView.class).size());
		assertEquals(2 * 2, find(rows, Button.class).size());
		shadowOf(list).clickMenuItem(R.id.item3);
		assertEquals(2, rows(rows));
	}

	@Test
	public void bankAccountsGetTheirLedgerAccountAndAreDeletedUnlessUsed() throws Exception {
		Par_Aval_list list = open(Par_Aval_list.class, menu(main(), R.id.main_enterdatabtn, 6));
		list.findViewById(R.id.par_kharjecjeck_addbtn).performClick();
		Par_AddAccounts2 a = open(Par_AddAccounts2.class, shadowOf(list).getNextStartedActivity());
		a.objs.GetCombo("bankid").Setvalue("3");
		a.objs.GetInputText("branchname").setText("Azadi");
		a.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		assertEquals("خواهشمند است شماره حساب را وارد نمایید", message());
		a.objs.GetInputText("account_num").setText("111");
		a.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		a.objs.GetCombo("bankid").Setvalue("5");
		a.objs.GetInputText("account_num").setText("222");
		a.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		a.onBackPressed();
		String first = value("select id from accounts_tbl where account_num='111'");
		String bank3 = value("select bankname from banks_tbl where id=3");
		assertEquals(bank3 + " 111", value("select name from daftarmoyin_tbl where codek='102' and codem=?", "102" + first));

		View grid = list.getWindow().getDecorView();
		row(grid, "111", 0);
		a = open(Par_AddAccounts2.class, shadowOf(list).getNextStartedActivity());
		assertEquals("Azadi", a.objs.GetInputText("branchname").getText().toString());
		a.objs.GetInputText("account_num").setText("333");
		a.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		assertEquals(bank3 + " 333", value("select name from daftarmoyin_tbl where codem=?", "102" + first));

		Par_GlobalData.AddRoozNameh("1-1", "14020101", "102", first, "", "test", "100", "0", "0");
		row(grid, "333", 1);
		yes();
		assertTrue(message().startsWith("عملیات حسابداری بر روی این حساب ثبت گردیده است"));
		row(grid, "222", 1);
		yes();
		assertEquals("333", value("select group_concat(account_num) from accounts_tbl"));
		assertEquals("1", value("select count(*) from daftarmoyin_tbl where codek='102' and codem like '102%-%'"));
	}

	/** Adds or edits through the name dialog of the groups and banks lists. */
	private static void nameDialog(String name) {
		edits(dialogView()).get(0).setText(name);
		dialogView().findViewById(R.id.par_dial_editadd_btn).performClick();
	}

	@Test
	public void productGroupsAndBanksAreAddedRenamedAndDeleted() throws Exception {
		Par_Main main = main();
		par_grouplist groups = open(par_grouplist.class, menu(main, R.id.main_enterdatabtn, 1));
		View grid = groups.getWindow().getDecorView();
		groups.findViewById(R.id.par_grouplist_addbtn).performClick();
		nameDialog("Drinks");
		groups.findViewById(R.id.par_grouplist_addbtn).performClick();
		nameDialog("Food");
		assertEquals(2, rows(grid));
		row(grid, "Food", 0);
		assertEquals("Food", edits(dialogView()).get(0).getText().toString());
		nameDialog("Foods");
		row(grid, "Drinks", 1);
		yes();
		assertEquals("Foods|0", value("select group_concat(groupname||'|'||pid) from groups_tbl"));
		assertEquals(1, rows(grid));

		bankslist banks = open(bankslist.class, menu(main, R.id.main_enterdatabtn, 5));
		grid = banks.getWindow().getDecorView();
		banks.findViewById(R.id.par_bankslist_addbtn).performClick();
		nameDialog("Bank X");
		row(grid, "Bank X", 0);
		nameDialog("Bank Y");
		String bank1 = value("select bankname from banks_tbl where id=1");
		row(grid, bank1, 1);
		yes();
		assertEquals("این بانک امکان حذف ندارد تنها می توانید آن را ویرایش نمایید.", message());
		row(grid, "Bank Y", 1);
		yes();
		assertEquals("24", value("select count(*) from banks_tbl"));
	}
}
