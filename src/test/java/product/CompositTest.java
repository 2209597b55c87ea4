package product;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;

import rsys.menueditor.BaseDataSteps;
import rsys.menueditor.Par_Main;
import rsys.menueditor.R;
import rsys.menueditor.avaldore.Par_Aval_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompositTest extends BaseDataSteps {

	private static void component(compositadd c, String name, String count) {
		for (Button b : find(c.findViewById(R.id.par_compositadd_kalabtns), Button.class))
			if (b.getText().toString().equals(name)) b.performClick();
		edits(dialogView()).get(0).setText(count);
		dialogView().findViewById(R.id.par_dial_sood_btn).performClick();
	}

	@Test
	public void compositeItemsAreBuiltProducedAndConsumed() throws Exception {
		Par_Main main = main();
		sql("insert into kala_tbl(id,name,buyAverage,sellcost,count,fcount,iscomposit) values"
				+ "('1000001-1','Tea',100,150,'10',0,0),('1000002-1','Sugar',20,30,'50',0,0),('1000003-1','Milk',40,50,'5',0,0)");
		compositlist list = open(compositlist.class, menu(main, R.id.main_enterdatabtn, 4));
		list.findViewById(R.id.par_kharjecjeck_addbtn).performClick();
		compositadd c = open(compositadd.class, shadowOf(list).getNextStartedActivity());
		c.objs.GetInputText("name").setText("Chai");
		c.findViewById(R.id.par_compositad_savebtn).performClick();
		assertEquals("خواهشمند است حداقل یک کالای زیر مجموعه انتخاب نمایید.", message());
		component(c, "Tea", "2");
		component(c, "Sugar", "3");
		component(c, "Milk", "1");
		c.findViewById(R.id.par_compositad_savebtn).performClick();
		String chai = value("select id from kala_tbl where name='Chai'");
		assertEquals("1|300|0.0", value("select iscomposit||'|'||sellcost||'|'||fcount from kala_tbl where id=?", chai));
		assertEquals("3|3", value("select count(distinct id)||'|'||count(*) from kala_detail_tbl where mainkalaid=?", chai));
		View grid = list.getWindow().getDecorView();
		row(grid, "Chai", 0);

		// edit: Milk leaves the recipe, reloaded at sell prices
		c = open(compositadd.class, shadowOf(list).getNextStartedActivity());
		assertEquals("Chai", c.objs.GetInputText("name").getText().toString());
		row(c.findViewById(R.id.par_compositadd_detailList), "Milk", 0);
		yes();
		c.findViewById(R.id.par_compositad_savebtn).performClick();
		assertEquals("2|390", value("select count(*)||'|'||(select sellcost from kala_tbl where id=?) from kala_detail_tbl where mainkalaid=?", chai, chai));

		// Sugar leaves the item list after the warning about the recipe
		Par_Aval_list items = open(Par_Aval_list.class, menu(main, R.id.main_enterdatabtn, 2));
		row(items.getWindow().getDecorView(), "Sugar", 2);
		yes();
		assertTrue(message().startsWith("این کالا در یک کالای ترکیبی استفاده گردیده است"));
		yes();
		assertEquals("1000001-1", value("select group_concat(Did) from kala_detail_tbl"));

		// produce 2 Chai: Tea goes out, Chai comes in, then the cost dialog with its cheque list
		sql("insert into accounts_tbl(id,account_num,bankid) values('1000001-1','111','3')");
		sql("insert into Persons_tbl(id,name) values('1000001-1','Ali')");
		row(grid, "Chai", 1);
		List<EditText> f = edits(dialogView());
		f.get(f.size() - 1).setText("2");
		dialogView().findViewById(R.id.tolid_btn).performClick();
		assertEquals("-1,-2", value("select group_concat(faktype) from (select faktype from faktor_tbl order by id)"));
		assertEquals("4.0|0|2|1", value("select group_concat(count||'|'||faktype,'|') from (select * from kalatransaction_tbl order by id)"));
		assertEquals("6.0|2.0", value("select (select count from kala_tbl where name='Tea')||'|'||(select count from kala_tbl where name='Chai')"));
		View cost = dialogView();
		cost.findViewById(R.id.regfak_dial_addcheck).performClick();
		View checks = dialogView();
		checks.findViewById(R.id.par_kharjecjeck_addbtn).performClick();
		f = edits(dialogView());
		f.get(6).setText("500");
		f.get(7).setText("77");
		for (Spinner account_person : find(dialogView(), Spinner.class)) account_person.setSelection(1);
		dialogView().findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		assertEquals("1|500|3|77|0", value("select Type||'|'||checkcost||'|'||bankid||'|'||checknum||'|'||vosooltype from checks_tbl where fakid=?", Par_Aval_list.FakId));
		assertEquals(1, rows(checks));
		boolean shown = false;
		for (TextView t : find(cost, TextView.class)) shown |= t.getText().toString().equals("چك:500");
		assertTrue(shown);

		// Tea's price check counts no production row as a purchase
		row(items.getWindow().getDecorView(), "Tea", 1);
		assertEquals("کمترین قیمت خرید:0", ((TextView) find(dialogView(), TextView.class).get(1)).getText().toString());

		// consume 1 Chai; a traded composite item stays
		row(grid, "Chai", 1);
		f = edits(dialogView());
		f.get(f.size() - 1).setText("1");
		dialogView().findViewById(R.id.masraf_btn).performClick();
		assertEquals("1.0", value("select count from kala_tbl where name='Chai'"));
		assertEquals("-3", value("select faktype from fakdetails_tbl where kalaid=? order by id desc", chai));
		row(grid, "Chai", 2);
		yes();
		assertTrue(message().startsWith("یک مبادله بر روی این کالا ثبت شده است"));
	}
}
