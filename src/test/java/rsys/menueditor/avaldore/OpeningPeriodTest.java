/*
 * Tests Par_AvalDore, where opening balances for persons, items, accounts and cheques are entered
 * and the period is ended. list taps a menu button and opens the list it starts. end taps the
 * end-of-period button, returns what the cash field showed, replaces it and confirms. documents
 * reads the journal in insertion order as sanad|codeM|debit|credit. Closing the period turns the
 * balances into two opening documents: one for debits and one for credits, each balanced against
 * 0050000.
 */
package rsys.menueditor.avaldore;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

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

/** Par_AvalDore: opening balances of persons, items, accounts and cheques, and the end of the period. */
public class OpeningPeriodTest extends BaseDataSteps {

	private static final int SAVE = R.id.par_hessanautomatic_addbtn;

	/**
	 * Taps a list button on the period menu and opens the list it starts.
	 */
	private static Par_Aval_list list(Par_AvalDore menu, int button) throws Exception {
		tap(menu, button);
		return open(Par_Aval_list.class, next(menu));
	}

	/**
	 * Returns the cash value the dialog showed before it was replaced.
	 */
	private static String end(Par_AvalDore menu, String cash) {
		tap(menu, R.id.Par_Aval_enddore);
		EditText f = edits(dialog()).get(0);
		String shown = f.getText().toString();
		f.setText(cash);
		tap(dialog(), R.id.par_moyinoption_okbtn);
		return shown;
	}

	private static String documents() {
		return value("select group_concat(sanadnumber||'|'||codeM||'|'||bedehkar||'|'||bestankar, ', ') from (select * from daftarRooznameh_tbl order by rowid)");
	}

	@Test
	public void openingBalancesCorrectedFromTheSettingsBecomeTheOpeningDocuments() throws Exception {
		Par_AvalDore menu = open(Par_AvalDore.class, menu(main(), R.id.syncing, 0));
		assertEquals("اصلاح اطلاعات اول دوره", ((TextView) menu.findViewById(R.id.Par_Aval_Title)).getText().toString());

		Par_AddPerson p = add(list(menu, R.id.ParAval_ashkhas), Par_AddPerson.class);
		fill(p.objs, "name", "Ali", "bedehakar", "5000", "bestankar", "");
		tap(p, SAVE);
		fill(p.objs, "name", "Reza", "bedehakar", "100", "bestankar", "3000");
		tap(p, SAVE);
		// A person with both a debit and a credit balance is refused until one of them is zero.
		says("یکی از مبالغ بدهی یا بستانکاری");
		fill(p.objs, "bedehakar", "0");
		tap(p, SAVE);
		assertEquals("5000|0,0|3000", value("select group_concat(bedehakar||'|'||bestankar) from (select * from Persons_tbl order by id)"));

		Par_AddKala2 k = add(list(menu, R.id.ParAval_anbar), Par_AddKala2.class);
		fill(k.objs, "name", "Tea", "buyAverage", "100", "sellcost", "150", "fcount", "10");
		tap(k, SAVE);
		// The opening count 10 fills both fcount and the current count.
		assertEquals("10.0|10.0", value("select fcount||'|'||count from kala_tbl"));
		// the product form outside the period stores no opening count
		sql("insert into kala_tbl(id,name,buyAverage,count) values('9-1','Salt',50,'0')");

		Par_AddAccounts2 a = add(list(menu, R.id.ParAval_accounts), Par_AddAccounts2.class);
		fill(a.objs, "account_num", "111", "mojoodi", "20000");
		tap(a, SAVE);

		assertEquals("0", end(menu, "1000"));
		assertEquals("عملیات پایان اول دوره با موفقیت انجام شد", message());
		String ali = value("select id from Persons_tbl where name='Ali'");
		String reza = value("select id from Persons_tbl where name='Reza'");
		String account = value("select id from accounts_tbl");
		// The debits are cash 1000, account 20000, Ali 5000 and stock 10×100 = 1000. They sum to
		// 27000, credited to 0050000. The second document credits Reza 3000 and 5060000 24000,
		// which 0050000's 27000 debit balances.
		String docs = "1000001-1|1010001|1000|0, 1000001-1|102" + account + "|20000|0, 1000001-1|103" + ali
				+ "|5000|0, 1000001-1|1060000|1000|0, 1000001-1|0050000|0|27000, 1000002-1|103" + reza
				+ "|0|3000, 1000002-1|5060000|0|24000, 1000002-1|0050000|27000|0";
		assertEquals(docs, documents());
		assertEquals("1", value("select isenddore from Options_tbl"));

		// a second correction starts from the stored cash and replaces the documents
		assertEquals("1,000", end(menu, "1000"));
		assertEquals(docs, documents());
		// a cleared cash field keeps them
		end(menu, "");
		assertEquals(docs, documents());
	}

	@Test
	public void aPeriodNotEndedOpensAtStartWithItsChequesAndEndsForGood() throws Exception {
		// a fresh install: the bundled database has not ended its opening period
		Par_Main main = open(Par_Main.class, startApp(1));
		// Declining the dialog on a fresh start opens Par_AvalDore in its first-entry mode.
		button(DialogInterface.BUTTON_NEGATIVE);
		Par_AvalDore menu = open(Par_AvalDore.class, next(main));
		assertEquals("ورود اطلاعات اول دوره", ((TextView) menu.findViewById(R.id.Par_Aval_Title)).getText().toString());
		// a person added before, outside the period, has no opening balance
		sql("insert into Persons_tbl(id,name) values('1000001-1','Ali')");
		sql("insert into accounts_tbl(id,account_num,bankid,mojoodi) values('1000001-1','111','3',0),('1000002-1','222','5',0)");

		Par_AddChecks2 c = add(list(menu, R.id.Par_Aval_Checks), Par_AddChecks2.class);
		c.objs.GetCombo("bankid").Setvalue("4");
		c.objs.GetCombo("personid").Setvalue("1000001-1");
		fill(c.objs, "checkcost", "7000", "checknum", "1");
		tap(c, SAVE);
		// A received cheque needs an account number before it is saved.
		says("لطفا  شماره حساب");
		fill(c.objs, "accountnumber", "999");
		tap(c, SAVE);
		Par_Aval_list paid = list(menu, R.id.Par_Aval_ChecksGive);
		c = add(paid, Par_AddChecks2.class);
		for (String[] check : new String[][] { { "111", "2000" }, { "222", "500" } }) {
			c.objs.GetCombo("accountnumber").Setvalue(check[0]);
			c.objs.GetCombo("personid").Setvalue("1000001-1");
			fill(c.objs, "checkcost", check[1], "checknum", check[0]);
			tap(c, SAVE);
		}
		// Paid cheques take their bank from the chosen account: 111 is bank 3 and 222 is bank 5.
		assertEquals("0|4|7000,1|3|2000,1|5|500", value("select group_concat(Type||'|'||bankid||'|'||checkcost) from (select * from checks_tbl order by Type, checkcost desc)"));
		c.onBackPressed();
		assertEquals(2, rows(v(paid)));

		end(menu, "0");
		assertEquals("عملیات پایان اول دوره با موفقیت انجام شد لطفا برنامه را بسته و مجددا اجرا کنید", message());
		// The received cheque debits 1040000 with 7000. The paid ones credit 4020000 with 2000+500
		// = 2500, and 5060000 takes the remaining 4500 so the 7000 debit to 0050000 balances.
		assertEquals("1000001-1|1040000|7000|0, 1000001-1|0050000|0|7000, 1000002-1|4020000|0|2500, "
				+ "1000002-1|5060000|0|4500, 1000002-1|0050000|7000|0", documents());
		menu.onBackPressed();
		// Leaving the menu after ending the period closes the main database.
		assertFalse(Par_GlobalData.MainDatabase.isOpen());

		// the next start leaves the opening period behind
		main = main();
		button(DialogInterface.BUTTON_NEGATIVE);
		// On the next start no period screen opens, and IsAvvalDore is false.
		assertNull(next(main));
		assertFalse(GlobalParmeters.IsAvvalDore);
	}
}
