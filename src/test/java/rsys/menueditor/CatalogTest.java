package rsys.menueditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.IInterface;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import rsys.menueditor.avaldore.Par_AddAccount;
import rsys.menueditor.avaldore.Par_AddKala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalog program, started from its launcher entry MenueditorActivity. */
public class CatalogTest extends AppTestBase {

	@Before
	public void fresh() {
		GlobalVar.ReadDataSet = false;
		GlobalVar.sellingBasket = new Vector<BuyItem>();
		Par_GlobalData.StoredTables.clear();
		Par_GlobalData.IsEdit = false;
	}

	/** The phone's SMS service, which Robolectric lacks (subscription 1, no IMS). */
	@SuppressWarnings("unchecked")
	static void smsService() throws Exception {
		// The interface is hidden from the SDK, so it is loaded by name.
		Class<?> isms = Class.forName("com.android.internal.telephony.ISms");
		// The proxy answers each call by its return type: 1 for int, false for boolean, a new
		// Binder for IBinder, and null otherwise.
		Object impl = Proxy.newProxyInstance(isms.getClassLoader(), new Class<?>[] { isms }, (p, m, a) ->
				m.getReturnType() == int.class ? 1 : m.getReturnType() == boolean.class ? false
						: m.getReturnType() == android.os.IBinder.class ? new android.os.Binder() : null);
		// Registered under "isms", where SmsManager looks up its service.
		ShadowServiceManager.addBinderService("isms", (Class<? extends IInterface>) isms, (IInterface) impl);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Row i's view is built through the adapter, so the list needs no layout pass.
	 */
	static String row(ListView lv, int i, int id) {
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	static void click(AlertDialog d, int id) {
		d.findViewById(id).performClick();
	}

	/**
	 * Returns "" for no rows; a null column is joined as "null".
	 */
	static String q(String sql) {
		Cursor c = Par_GlobalData.MainDatabase.rawQuery(sql, null);
		ArrayList<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			String[] r = new String[c.getColumnCount()];
			for (int i = 0; i < r.length; i++)
				r[i] = c.getString(i);
			rows.add(String.join("|", r));
		}
		c.close();
		return String.join(";", rows);
	}

	/** What the TabHost does when a tab is opened (Robolectric's TabHost starts no tab activity). */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T openTab(Par_AddDataMain m, String tag, Class<T> c) throws Exception {
		T a = open(c, null);
		// The record class and its two-argument constructor are private, so both are reached by
		// reflection.
		Class<?> rc = Class.forName("android.app.LocalActivityManager$LocalActivityRecord");
		java.lang.reflect.Constructor<?> k = rc.getDeclaredConstructor(String.class, Intent.class);
		k.setAccessible(true);
		Object r = k.newInstance(tag, new Intent(m, c));
		java.lang.reflect.Field f = rc.getDeclaredField("activity");
		f.setAccessible(true);
		// The record points at the activity built above, as it would after the TabHost started
		// that activity.
		f.set(r, a);
		f = android.app.LocalActivityManager.class.getDeclaredField("mActivities");
		f.setAccessible(true);
		((Map<String, Object>) f.get(m.getLocalActivityManager())).put(tag, r);
		return a;
	}

	@Test
	public void browseTheLevelsAndRefreshFromTheMakersSite() throws Exception {
		startApp(1); // the stand-in's address is a setting of the accounting database
		File site = Files.createTempDirectory("site").toFile();
		new File(site, "catalog").mkdirs();
		// Fields are separated by "~" and rows by newlines; the second row's second field is 7,
		// the first row's id, and the assertions at the end read that value as its Pid.
		Files.write(new File(site, "catalog/1001.tmx").toPath(),
				"7~0~نان~نان تازه~0~0~drinks.png~نان~-~\n8~7~بربری~8000~1~0~tea.png~نان بربری~-".getBytes("UTF-8"));
		startServer("--data", site.getPath());

		MenueditorActivity root = open(MenueditorActivity.class, null);
		ListView lv = (ListView) root.findViewById(R.id.ListView01);
		// The root level lists two rows that come from the bundled database.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("نوشیدنی گرم", row(lv, 0, R.id.name));
		assertEquals("کیک و کلوچه", row(lv, 1, R.id.cityState));
		// The root level's button reads exit; the deeper level below reads back.
		assertEquals("خروج", text(root, R.id.par_moyinoption_okbtn));
		assertEquals("09123456789", SysProp.Mobnumber); // the dashes written in SystemProp.tmx are dropped

		lv.performItemClick(null, 0, 0);
		// next() waits for the worker thread that opens the next level.
		MenueditorActivity drinks = open(MenueditorActivity.class, next(root));
		ListView lv2 = (ListView) drinks.findViewById(R.id.ListView01);
		assertEquals("چای", row(lv2, 0, R.id.name));
		// On this layout, the cityState view of a product row shows its price.
		assertEquals("60000", row(lv2, 1, R.id.cityState));
		assertEquals("بازگشت", text(drinks, R.id.par_moyinoption_okbtn));
		lv2.performItemClick(null, 1, 1);
		// A product row opens ShowproductFrm and sets GlobalVar.Pitem to that product.
		assertEquals(ShowproductFrm.class.getName(), next(drinks).getComponent().getClassName());
		assertEquals("قهوه", GlobalVar.Pitem.title);

		Vector<?> web = new ReadData().GetDatas(root, true);
		assertEquals(2, web.size());
		assertEquals("بربری", ((GItem) web.get(1)).title);
		assertEquals(7, ((GItem) web.get(1)).Pid);
	}

	@Test
	public void showAnItemWithItsPictureLinksAndNeighbours() throws Exception {
		MenueditorActivity root = open(MenueditorActivity.class, null);
		root.OpenProduct(2);
		ShowproductFrm tea = open(ShowproductFrm.class, next(root));
		assertEquals("چای", text(tea, R.id.TitleText));
		assertEquals("چای سیاه بسته‌ی ۵۰۰ گرمی", text(tea, R.id.ContentTXT));
		// The product's picture is set as the layout background, 320 pixels wide.
		assertEquals(320, ((BitmapDrawable) tea.findViewById(R.id.ProductLayout).getBackground()).getBitmap().getWidth());

		tea.findViewById(R.id.DownloadBTN).performClick();
		assertEquals("http://127.0.0.1:8765/video/tea.mp4", shadowOf(tea).getNextStartedActivity().getDataString());
		tea.findViewById(R.id.AddToBasketBTN).performClick();
		// The basket button starts an intent typed video/mp4.
		assertEquals("video/mp4", shadowOf(tea).getNextStartedActivity().getType());

		tea.findViewById(R.id.Product_next).performClick();
		// Next finishes the current product screen and starts the following product.
		assertTrue(tea.isFinishing());
		ShowproductFrm coffee = open(ShowproductFrm.class, next(tea));
		assertEquals("قهوه", text(coffee, R.id.TitleText));
		coffee.findViewById(R.id.Product_prev).performClick();
		// Prev sets Pitem back to the earlier product.
		assertEquals("چای", GlobalVar.Pitem.title);

		File db = new File(Environment.getExternalStorageDirectory(), "parmindata/parmin.db");
		// A folder is made at the database's path after the file is deleted.
		db.delete();
		db.mkdir(); // the bundled database cannot be copied: the catalog says so and closes
		assertTrue(open(MenueditorActivity.class, null).isFinishing());
		assertEquals("آماده سازی بانک اطلاعاتی انجام نشد", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void basketSendsTheOrderBySmsRecordsItAndReportsTheDay() throws Exception {
		smsService();
		MenueditorActivity root = open(MenueditorActivity.class, null);
		root.OpenProduct(2);
		ShowproductFrm tea = open(ShowproductFrm.class, next(root));
		tea.ShowDial(); // the basket count dialog (no button of the screen opens it)
		// Plus raises Tea's count to 2; the coffee dialog below keeps a count of 1.
		click(latest(), R.id.PlusBTN);
		click(latest(), R.id.DialOKBTN);
		tea.findViewById(R.id.Product_next).performClick();
		open(ShowproductFrm.class, next(tea)).ShowDial();
		click(latest(), R.id.DialOKBTN);

		BuyBasketFrm basket = open(BuyBasketFrm.class, null);
		// 2 × 25,000 + 60,000 = 110,000; row 0 is Tea's 50,000.
		assertEquals("110000", text(basket, R.id.TotalBasketTXT));
		assertEquals("50000 ریال", row((ListView) basket.findViewById(R.id.BuyBasketList), 0, R.id.ItemSumTXT));
		basket.findViewById(R.id.selectprbasket).performClick();
		personList persons = open(personList.class, next(basket));
		((EditText) persons.findViewById(R.id.PrSearchTXT)).setText("مریم");
		persons.findViewById(R.id.PrSearchBTN).performClick();
		// The search narrows the person list to one match.
		assertEquals(1, persons.listPersons.getAdapter().getCount());
		persons.listPersons.performItemClick(null, 0, 0);
		// Picking the person returns to the basket screen and shows the name there.
		assertEquals("مریم احمدی", text(basket, R.id.prnamebasket));

		basket.findViewById(R.id.SendInvoiceBTN).performClick();
		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		// The order goes to SysProp.Mobnumber, which was set from the catalog's settings.
		assertEquals("09123456789", sms.getDestinationAddress());
		assertEquals("[SPT01;2;2;3;1]", sms.getParts().toString());
		// The same text, followed by today's date, starts the stored record, and sending empties
		// the basket.
		assertTrue(GlobalVar.ReadDataFromSd("data.txt", "parmindata").startsWith("~SPT01;2;2;3;1;" + GlobalVar.GetDate() + ";"));
		assertEquals("0", text(basket, R.id.TotalBasketTXT));

		ReportsShow reports = open(ReportsShow.class, null);
		reports.findViewById(R.id.Rep_date).performClick();
		dayReport_Frm day = open(dayReport_Frm.class, next(reports));
		// GetDate's first four characters fill the year, the next two the month, and the rest the
		// day.
		day.yeartxt.setText(GlobalVar.GetDate().substring(0, 4));
		day.mounthtxt.setText(GlobalVar.GetDate().substring(4, 6));
		day.daytxt.setText(GlobalVar.GetDate().substring(6));
		day.findViewById(R.id.dayRep_datebtn).performClick();
		assertEquals(1, day.listB.getAdapter().getCount());
		// One report row joins both item names and shows the total with a separator.
		assertEquals("چای، قهوه", row(day.listB, 0, R.id.RepTem_nametxt));
		assertEquals("110,000", row(day.listB, 0, R.id.RepTem_costtxt));
		day.listB.performItemClick(null, 0, 0);
		// Opening the report row reopens the basket with that order's total.
		assertEquals("110000", text(open(BuyBasketFrm.class, next(day)), R.id.TotalBasketTXT));
	}

	@Test
	public void dataListsAddEditDeleteAndSearch() throws Exception {
		MenueditorActivity root = open(MenueditorActivity.class, null);
		// Main_test opens the person list.
		root.findViewById(R.id.Main_test).performClick();
		Par_Listdata list = open(Par_Listdata.class, next(root));
		list.findViewById(R.id.ListAddButton).performClick();
		Par_AddDataMain form = open(Par_AddDataMain.class, next(list));
		Par_AddData_tab1 tab1 = openTab(form, "First", Par_AddData_tab1.class);
		tab1.nametxt.setText("رضا کریمی");
		tab1.bornyeartxt.setText("1360");
		tab1.bornmounthtxt.setText("3");
		tab1.borndaytxt.setText("7");
		// The discount is on the second tab and the seller box on the third; the forms are opened
		// with openTab because Robolectric's TabHost starts none.
		openTab(form, "Second", Par_AddData_tab2.class).Discounttxt.setText("5");
		openTab(form, "Third", Par_AddData_tab3.class).sellercheck.setChecked(false);
		form.findViewById(R.id.AddP_AddBTN).performClick();
		// Year 1360, month 3 and day 7 are stored as 13600307, with the month and day padded;
		// isseller is 0 and isbuyer is 1.
		assertEquals("1-1|رضا کریمی|13600307|5|0|1", q("SELECT id,name,birthday,discount,isseller,isbuyer FROM Persons_tbl"));

		// Edit with only the first tab opened; the person's account row follows the name.
		Par_Listdata.refreshform();
		Par_Listdata.listdata.performItemClick(null, 0, 0);
		click(latest(), R.id.ParDial_EditBTN);
		Par_AddDataMain edit = open(Par_AddDataMain.class, next(list));
		Par_AddData_tab1 e1 = openTab(edit, "First", Par_AddData_tab1.class);
		// The stored month comes back padded as "03".
		assertEquals("03", e1.bornmounthtxt.getText().toString());
		e1.nametxt.setText("رضا کریم‌زاده");
		edit.findViewById(R.id.AddP_AddBTN).performClick();
		assertEquals("رضا کریم‌زاده|5", q("SELECT name,discount FROM Persons_tbl"));
		// The person's ledger row under codek 103 uses the person id as codem and takes the new
		// name.
		assertEquals("1-1|رضا کریم‌زاده", q("SELECT codem,name FROM daftarmoyin_tbl WHERE codek='103' AND codem<>'1030000'"));

		((EditText) list.findViewById(R.id.Parlist_SearchTXT)).setText("کریم");
		list.findViewById(R.id.Parlist_SearchBtn).performClick();
		assertEquals(1, Par_Listdata.listdata.getAdapter().getCount());
		Par_Listdata.listdata.performItemClick(null, 0, 0);
		click(latest(), R.id.ParDial_DeleteBTN);
		// Deleting removes both the person and its ledger row, so both queries are empty.
		assertEquals("", q("SELECT id FROM Persons_tbl") + q("SELECT id FROM daftarmoyin_tbl WHERE codem='1-1'"));

		// Products: a product needs its groups first (the mistake), then keeps its subgroup on edit.
		Par_GlobalData.ListTableName = "kala_tbl";
		Par_Listdata kalas = open(Par_Listdata.class, null);
		kalas.findViewById(R.id.ListAddButton).performClick();
		Par_AddKala kala = open(Par_AddKala.class, next(kalas));
		kala.NameKalaTXT.setText("دوغ");
		kala.AddBTN.performClick();
		assertEquals("\ufedf\ufec4\ufed4\ufe8e \ufb94\ufeae\ufeed\ufee9 \ufe8d\ufebb\ufee0\ufef2 \ufead\ufe8d \ufe8d\ufee7\ufe98\ufea8\ufe8e\ufe8f \ufed3\ufeae\ufee3\ufe8e\ufef3\ufef4\ufeaa",
				shadowOf(latest()).getMessage().toString());
		kala.GasliADDTXT.setText("نوشیدنی");
		kala.GasliBTN.performClick();
		// Runs the main looper's queued work after the main group is added and before the
		// subgroups are added.
		idle();
		for (String g : new String[] { "گرم", "سرد" }) {
			kala.GfariADDTXT.setText(g);
			kala.GfariiBTN.performClick();
		}
		kala.GfariCMB.setSelection(1);
		kala.NameKalaTXT.setText("دوغ");
		kala.forooshTXT.setText("15000");
		kala.AddBTN.performClick();
		// The second subgroup was saved as subG 3, under main group 1.
		assertEquals("1-1|دوغ|1|3|15000", q("SELECT id,name,mainG,subG,sellcost FROM kala_tbl"));
		Par_Listdata.refreshform();
		Par_Listdata.listdata.performItemClick(null, 0, 0);
		click(latest(), R.id.ParDial_EditBTN);
		Par_AddKala kedit = open(Par_AddKala.class, next(kalas));
		idle();
		// The edit form shows the same subgroup again.
		assertEquals("سرد", kedit.GfariCMB.getSelectedItem());

		// Bank accounts: the account's ledger row is renamed with it.
		Par_GlobalData.IsEdit = false;
		Par_GlobalData.ListTableName = "accounts_tbl";
		Par_Listdata accounts = open(Par_Listdata.class, null);
		accounts.findViewById(R.id.ListAddButton).performClick();
		Par_AddAccount acc = open(Par_AddAccount.class, next(accounts));
		acc.ac_accountnumberTXT.setText("1234");
		acc.ac_AddAccountBTN.performClick();
		Par_Listdata.refreshform();
		Par_Listdata.listdata.performItemClick(null, 0, 0);
		click(latest(), R.id.ParDial_EditBTN);
		Par_AddAccount aedit = open(Par_AddAccount.class, next(accounts));
		aedit.ac_accountnumberTXT.setText("5678");
		aedit.ac_AddAccountBTN.performClick();
		assertEquals("1-1|5678", q("SELECT id,account_num FROM accounts_tbl"));
		// The bank account's ledger row under 102 ends with the new number.
		assertTrue(q("SELECT name FROM daftarmoyin_tbl WHERE codek='102' AND codem='1-1'").endsWith(" 5678"));
		// In network mode a bank deleted here is queued for the other devices, like the app's other deletes.
		GlobalVar.generateNewNoteOnSD("isnetwork.ast", "1", "parmindata");
		// Isnetwork reads the file written above, and isNet is cleared afterwards so the following
		// steps run outside network mode.
		classes.GlobalParmeters.Isnetwork();
		// The last bank in the combo is the one deleted.
		aedit.ac_banknameCMB.setSelection(aedit.ac_banknameCMB.getCount() - 1);
		aedit.ac_delbankBTN.performClick();
		yes();
		classes.GlobalParmeters.isNet = false;
		// The delete is queued as exactly one DELETE statement for banks_tbl in storeSQL_tbl.
		assertEquals("1", q("SELECT count(*) FROM storeSQL_tbl WHERE sqlcode LIKE 'DELETE FROM banks_tbl%'"));
	}

	@Test
	public void activitiesNothingStartsOpenTheirLayouts() {
		// startApp prepares the database these screens read.
		startApp(1);
		// Each screen is built without an intent and must contain a view from its own layout.
		assertTrue(open(ReportsShow.class, null).findViewById(R.id.Rep_Person) != null);
		assertTrue(open(Par_AddData.class, null).findViewById(R.id.AddData_ListV) != null);
		assertTrue(open(showvideo.class, null).findViewById(R.id.surfaceView) != null);
		assertTrue(open(rsys.menueditor.Faktor.faktormenu.class, null).findViewById(R.id.fakmenu_buybtn) != null);
		assertTrue(open(menu.par_repmenu.class, null).findViewById(R.id.par_rep_personlist) != null);
		assertTrue(open(menu.par_menu_properties.class, null).findViewById(R.id.par_prop_option) != null);
		assertTrue(open(rsys.menueditor.Report.par_soodrep.class, null).findViewById(R.id.parsood_Title) != null);
	}
}
