package rsys.menueditor.avaldore;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import classes.GlobalParmeters;

import rsys.menueditor.BaseDataSteps;
import rsys.menueditor.Par_AvalDore;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.Par_Main;
import rsys.menueditor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OpeningPeriodTest extends BaseDataSteps {

	private static Par_Aval_list list(Par_AvalDore menu, int button) throws Exception {
		menu.findViewById(button).performClick();
		return open(Par_Aval_list.class, next(menu));
	}

	private static <T extends Activity> T add(Par_Aval_list list, Class<T> form) {
		list.findViewById(R.id.par_kharjecjeck_addbtn).performClick();
		return open(form, shadowOf(list).getNextStartedActivity());
	}

	private static String end(Par_AvalDore menu, String cash) {
		menu.findViewById(R.id.Par_Aval_enddore).performClick();
		List<EditText> f = edits(dialogView());
		String shown = f.get(0).getText().toString();
		f.get(0).setText(cash);
		dialogView().findViewById(R.id.par_moyinoption_okbtn).performClick();
		return shown;
	}

	private static String documents() {
		return value("select group_concat(sanadnumber||'|'||codeM||'|'||bedehkar||'|'||bestankar, ', ') from (select * from daftarRooznameh_tbl order by rowid)");
	}

	@Test
	public void openingBalancesCorrectedFromTheSettingsBecomeTheOpeningDocuments() throws Exception {
		Par_Main main = main();
		Par_AvalDore menu = open(Par_AvalDore.class, menu(main, R.id.syncing, 0));
		assertEquals("اصلاح اطلاعات اول دوره", ((TextView) menu.findViewById(R.id.Par_Aval_Title)).getText().toString());

		Par_AddPerson p = add(list(menu, R.id.ParAval_ashkhas), Par_AddPerson.class);
		p.objs.GetInputText("name").setText("Ali");
		p.objs.GetInputText("bedehakar").setText("5000");
		p.objs.GetInputText("bestankar").setText("");
		p.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		p.objs.GetInputText("name").setText("Reza");
		p.objs.GetInputText("bedehakar").setText("100");
		p.objs.GetInputText("bestankar").setText("3000");
		p.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		assertEquals("یکی از مبالغ بدهی یا بستانکاری می بایست صفر باشد", message());
		p.objs.GetInputText("bedehakar").setText("0");
		p.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		assertEquals("5000|0,0|3000", value("select group_concat(bedehakar||'|'||bestankar) from (select * from Persons_tbl order by id)"));

		Par_AddKala2 k = add(list(menu, R.id.ParAval_anbar), Par_AddKala2.class);
		k.objs.GetInputText("name").setText("Tea");
		k.objs.GetInputText("buyAverage").setText("100");
		k.objs.GetInputText("sellcost").setText("150");
		k.objs.GetInputText("fcount").setText("10");
		k.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		assertEquals("10.0|10.0", value("select fcount||'|'||count from kala_tbl"));

		Par_AddAccounts2 a = add(list(menu, R.id.ParAval_accounts), Par_AddAccounts2.class);
		a.objs.GetInputText("account_num").setText("111");
		a.objs.GetInputText("mojoodi").setText("20000");
		a.findViewById(R.id.par_hessanautomatic_addbtn).performClick();

		assertEquals("0", end(menu, "1000"));
		assertEquals("عملیات پایان اول دوره با موفقیت انجام شد", message());
		String ali = value("select id from Persons_tbl where name='Ali'");
		String reza = value("select id from Persons_tbl where name='Reza'");
		String account = value("select id from accounts_tbl");
		String docs = "1000001-1|1010001|1000|0, 1000001-1|102" + account + "|20000|0, 1000001-1|103" + ali
				+ "|5000|0, 1000001-1|1060000|1000|0, 1000001-1|0050000|0|27000, 1000002-1|103" + reza
				+ "|0|3000, 1000002-1|5060000|0|24000, 1000002-1|0050000|27000|0";
		assertEquals(docs, documents());
		assertEquals("1", value("select isenddore from Options_tbl"));

		// a second correction starts from the stored cash and replaces the documents
		assertEquals("1,000", end(menu, "1000"));
		assertEquals(docs, documents());
	}

	@Test
	public void aPeriodNotEndedOpensAtStartWithItsChequesAndEndsForGood() throws Exception {
		startApp(1);
		sql("update Options_tbl set isenddore='0'");
		Par_Main main = Robolectric.buildActivity(Par_Main.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Par_AvalDore menu = open(Par_AvalDore.class, next(main));
		assertEquals("ورود اطلاعات اول دوره", ((TextView) menu.findViewById(R.id.Par_Aval_Title)).getText().toString());
		sql("insert into Persons_tbl(id,name) values('1000001-1','Ali')");
		sql("insert into accounts_tbl(id,account_num,bankid,mojoodi) values('1000001-1','111','3',0),('1000002-1','222','5',0)");

		Par_AddChecks2 c = add(list(menu, R.id.Par_Aval_Checks), Par_AddChecks2.class);
		c.objs.GetCombo("bankid").Setvalue("4");
		c.objs.GetCombo("personid").Setvalue("1000001-1");
		c.objs.GetInputText("checkcost").setText("7000");
		c.objs.GetInputText("checknum").setText("1");
		c.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		assertEquals("لطفا  شماره حساب را وارد نمایید", message());
		c.objs.GetInputText("accountnumber").setText("999");
		c.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		Par_Aval_list paid = list(menu, R.id.Par_Aval_ChecksGive);
		c = add(paid, Par_AddChecks2.class);
		for (String[] check : new String[][] { { "111", "2000" }, { "222", "500" } }) {
			c.objs.GetCombo("accountnumber").Setvalue(check[0]);
			c.objs.GetCombo("personid").Setvalue("1000001-1");
			c.objs.GetInputText("checkcost").setText(check[1]);
			c.objs.GetInputText("checknum").setText(check[0]);
			c.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		}
		assertEquals("0|4|7000,1|3|2000,1|5|500", value("select group_concat(Type||'|'||bankid||'|'||checkcost) from (select * from checks_tbl order by Type, checkcost desc)"));
		c.onBackPressed();
		assertEquals(2, rows(paid.getWindow().getDecorView()));

		end(menu, "0");
		assertEquals("عملیات پایان اول دوره با موفقیت انجام شد لطفا برنامه را بسته و مجددا اجرا کنید", message());
		assertEquals("1000001-1|1040000|7000|0, 1000001-1|0050000|0|7000, 1000002-1|4020000|0|2500, "
				+ "1000002-1|5060000|0|4500, 1000002-1|0050000|7000|0", documents());
		menu.onBackPressed();
		assertFalse(Par_GlobalData.MainDatabase.isOpen());

		// the next start leaves the opening period behind
		main = main();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(next(main));
		assertFalse(GlobalParmeters.IsAvvalDore);
	}
}
