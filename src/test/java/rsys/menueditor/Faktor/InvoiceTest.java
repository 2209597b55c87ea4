package rsys.menueditor.Faktor;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import forms.printpreview;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvoiceTest extends InvoiceTestBase {

	@Test
	public void saleWithPercentDiscountChequeAndCreditIsSavedPrintedAndSent() throws Exception {
		start();
		par_addFaktor fak = issue(0);
		// No party chosen yet: the save stops with a warning.
		fak.findViewById(R.id.par_moyinedit_addmoyin).performClick();
		assertEquals("لطفا یک طرف حساب انتخاب فرمایید", message());
		click(root(fak), "رضا");
		// 10 - 2 falls below the minimum of 9: the stock warning asks first.
		addItem(fak, "چای", "2", "100");
		assertTrue(message().contains("حداقل موجودی"));
		yes();
		addItem(fak, "قند", "3", "0");
		assertEquals("4,600 تعداد ردیف:2 تعداد اقلام:5", ((TextView) fak.findViewById(R.id.par_newfak_sumTXT)).getText().toString());

		fak.findViewById(R.id.par_moyinedit_addmoyin).performClick();
		idle();
		View pay = dialog();
		// 10% of 4,800 through the percent helper, taken off the cash.
		click(pay, "...");
		((EditText) dialog().findViewById(R.id.percenttxt)).setText("10");
		dialog().findViewById(R.id.percentbtn).performClick();
		idle();
		yes();
		// A received cheque of 1,000 through the cheque list.
		pay.findViewById(R.id.regfak_dial_addcheck).performClick();
		idle();
		dialog().findViewById(R.id.par_kharjecjeck_addbtn).performClick();
		idle();
		View chk = dialog();
		type(chk, "مبلغ چك:", "1000");
		type(chk, "شماره چك:", "5566");
		type(chk, "شماره حساب:", "123");
		near(chk, "نام بانك:", Spinner.class).setSelection(1);
		chk.findViewById(R.id.par_hessanautomatic_addbtn).performClick();
		idle();
		type(pay, "نقد:", "2000");
		// 2,000 + 480 + 1,000 leave 1,320: the user puts the rest on credit.
		pay.findViewById(R.id.regfak_dial_SelectBTN).performClick();
		idle();
		assertTrue(message() + "|" + shadowOf(latest()).getTitle(), String.valueOf(shadowOf(latest()).getTitle()).contains("ما بقی"));
		item(0);
		assertEquals("1,320", near(pay, "نسیه:", EditText.class).getText().toString());
		pay.findViewById(R.id.regfak_dial_SelectBTN).performClick();
		idle();

		String id = sql("SELECT id FROM faktor_tbl");
		String sanad = sql("SELECT sanadnum FROM faktor_tbl");
		assertEquals("0|1000001-1|4800|2000|1320", sql("SELECT faktype||'|'||PersonId||'|'||totalcost||'|'||naghd||'|'||nesiye FROM faktor_tbl"));
		assertEquals("2", sql("SELECT count(*) FROM fakdetails_tbl WHERE fakid=? AND faktype=0", id));
		assertEquals("8.0|17.0", sql("SELECT (SELECT count FROM kala_tbl WHERE id='1000001-1')||'|'||(SELECT count FROM kala_tbl WHERE id='1000002-1')"));
		assertEquals("5", sql("SELECT sum(count) FROM kalatransaction_tbl WHERE fakid=?", id));
		assertEquals(sanad, sql("SELECT fakid FROM checks_tbl WHERE checkcost=1000"));
		// The sanad balances and leaves the party owing the credit part.
		assertEquals("0", sql("SELECT sum(bedehkar)-sum(bestankar) FROM daftarRooznameh_tbl WHERE sanadnumber=?", sanad));
		assertEquals("1320", sql("SELECT sum(bedehkar)-sum(bestankar) FROM daftarRooznameh_tbl WHERE codeM='1031000001-1'"));

		// Print A4 from the final menu; with no printer app it ends in the preview.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		item(1);
		String html = GlobalVar.ReadDataFromSd("printa4.htm", "parminprint");
		assertTrue(html.contains("فاکتور فروش") && html.contains(id) && html.contains("چای") && html.contains("1/320"));
		assertEquals(printpreview.class.getName(), shadowOf(fak).getNextStartedActivity().getComponent().getClassName());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		item(0);
		Intent sms = shadowOf(fak).getNextStartedActivity();
		assertEquals("smsto:09120000001", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains(id));
	}
}
