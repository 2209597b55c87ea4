/*
 * Takes the composite item Chai through building, editing, losing a component, production and
 * consumption, using the BaseDataSteps steps, and checks kala_tbl, kala_detail_tbl, the invoice
 * tables and the cheque table after each step. component() adds one ingredient with its count
 * through the item buttons and the count dialog. make() opens Chai's row menu and confirms a
 * production or consumption count. The steps depend on each other's order, because later checks
 * read the counts and rows left by earlier ones.
 */
package product;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;

import rsys.menueditor.BaseDataSteps;
import rsys.menueditor.Par_Main;
import rsys.menueditor.R;
import rsys.menueditor.avaldore.Par_Aval_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CompositTest extends BaseDataSteps {

	private static void component(compositadd c, String name, String count) {
		// Every button whose text equals the name is clicked; the count then goes into the first
		// EditText of the dialog that was opened.
		for (Button b : views(c.findViewById(R.id.par_compositadd_kalabtns), Button.class))
			if (b.getText().toString().equals(name)) b.performClick();
		edits(dialog()).get(0).setText(count);
		tap(dialog(), R.id.par_dial_sood_btn);
	}

	/** Produce (tolid_btn) or consume (masraf_btn) `count` of the composite item in the list. */
	private static void make(compositlist list, int button, String count) {
		// Option 1 of Chai's row menu opens the dialog, and its last EditText holds the count.
		row(v(list), "Chai", 1);
		List<EditText> f = edits(dialog());
		f.get(f.size() - 1).setText(count);
		tap(dialog(), button);
	}

	@Test
	public void compositeItemsAreBuiltProducedAndConsumed() throws Exception {
		Par_Main main = main();
		sql("insert into kala_tbl(id,name,buyAverage,sellcost,count,fcount,iscomposit) values"
				+ "('1000001-1','Tea',100,150,'10',0,0),('1000002-1','Sugar',20,30,'50',0,0),('1000003-1','Milk',40,50,'5',0,0)");
		compositlist list = open(compositlist.class, menu(main, R.id.main_enterdatabtn, 4));
		compositadd c = add(list, compositadd.class);
		fill(c.objs, "name", "Chai");
		tap(c, R.id.par_compositad_savebtn);
		// A recipe without any component is refused with a message.
		says("خواهشمند است حداقل یک کالای زیر");
		component(c, "Tea", "2");
		component(c, "Sugar", "3");
		component(c, "Milk", "1");
		tap(c, R.id.par_compositad_savebtn);
		String chai = value("select id from kala_tbl where name='Chai'");
		// sellcost starts at buy averages: 2×100 + 3×20 + 1×40 = 300.
		assertEquals("1|300|0.0", value("select iscomposit||'|'||sellcost||'|'||fcount from kala_tbl where id=?", chai));
		// Three distinct component ids in three rows, so no component is stored twice.
		assertEquals("3|3", value("select count(distinct id)||'|'||count(*) from kala_detail_tbl where mainkalaid=?", chai));
		// CalcFinalCost uses sell prices: 2×150 + 3×30 + 1×50 = 440.
		assertEquals("440.0", compositlist.CalcFinalCost(chai));

		// edit: Milk leaves the recipe, which is priced again at sell prices
		row(v(list), "Chai", 0);
		c = form(list, compositadd.class);
		row(c.findViewById(R.id.par_compositadd_detailList), "Milk", 0);
		yes();
		tap(c, R.id.par_compositad_savebtn);
		// Two detail rows remain, and the price becomes 2×150 + 3×30 = 390.
		assertEquals("2|390", value("select count(*)||'|'||(select sellcost from kala_tbl where id=?) from kala_detail_tbl", chai));

		// Sugar leaves the item list after the warning about the recipe
		Par_Aval_list items = open(Par_Aval_list.class, menu(main, R.id.main_enterdatabtn, 2));
		// Item 2 of the data entry menu opens the item list; option 2 of Sugar's row asks for
		// confirmation and shows a warning, because Sugar is part of a recipe.
		del(v(items), "Sugar", 2);
		says("این کالا در یک کالای ترکیبی");
		yes();
		// Only Tea remains in the recipe.
		assertEquals("1000001-1", value("select group_concat(Did) from kala_detail_tbl"));

		// produce 2 Chai: Tea goes out, Chai comes in, then the cost dialog with its cheque list
		sql("insert into accounts_tbl(id,account_num,bankid) values('1000001-1','111','3')");
		sql("insert into Persons_tbl(id,name) values('1000001-1','Ali')");
		make(list, R.id.tolid_btn, "2");
		// Production makes two invoices, with faktype -1 and -2.
		assertEquals("-1,-2", value("select group_concat(faktype) from (select faktype from faktor_tbl order by id)"));
		// Pairs of count|faktype: 4 of Tea (2 for each Chai) with type 0, then 2 of Chai with type
		// 1.
		assertEquals("4.0|0|2|1", value("select group_concat(count||'|'||faktype,'|') from (select * from kalatransaction_tbl order by id)"));
		// Tea falls from 10 to 6 and Chai rises from 0 to 2.
		assertEquals("6.0|2.0", value("select (select count from kala_tbl where name='Tea')||'|'||(select count from kala_tbl where name='Chai')"));
		View cost = dialog();
		tap(cost, R.id.regfak_dial_addcheck);
		View checks = dialog();
		tap(checks, R.id.par_kharjecjeck_addbtn);
		List<EditText> f = edits(dialog());
		// Fields 6 and 7 of the cheque form hold the amount and the cheque number checked below.
		f.get(6).setText("500");
		f.get(7).setText("77");
		for (Spinner accountAndPerson : views(dialog(), Spinner.class)) accountAndPerson.setSelection(1);
		tap(dialog(), R.id.par_hessanautomatic_addbtn);
		// The cheque takes bankid 3 from the chosen account, and it is tied to the invoice id held
		// in Par_Aval_list.FakId.
		assertEquals("1|500|3|77", value("select Type||'|'||checkcost||'|'||bankid||'|'||checknum from checks_tbl where fakid=?", Par_Aval_list.FakId));
		assertEquals(1, rows(checks));
		assertTrue(shows(cost, "چك:500"));

		// Tea's price check counts no production row as a purchase
		row(v(items), "Tea", 1);
		// The lowest purchase price is 0, so the production rows are not counted as purchases.
		assertTrue(shows(dialog(), "کمترین قیمت خرید:0"));

		// Consuming 1 takes Chai from 2 to 1, and its latest invoice line has faktype -3.
		make(list, R.id.masraf_btn, "1");
		assertEquals("1.0|-3", value("select count||'|'||(select faktype from fakdetails_tbl where kalaid=? order by id desc) from kala_tbl where id=?", chai, chai));
		// Chai now has transactions, so its delete is refused with a message.
		del(v(list), "Chai", 2);
		says("یک مبادله");
	}
}
