/*
 * Builds a data-entry form for accounts_tbl through a makeObjects helper and saves new or edited
 * bank accounts. The form has an account number, a bank combo filled from banks_tbl, a branch name
 * and a branch code. An opening-balance field is added only when GlobalParmeters.IsAvvalDore is
 * set. Par_GlobalData.IsEdit picks the mode: add mode saves the row plus a companion record and
 * clears the form for the next entry. Edit mode loads the row whose id is Par_GlobalData.Selectid,
 * updates both records, refreshes Par_Aval_list and closes.
 */
package rsys.menueditor.avaldore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

public class Par_AddAccounts2 extends Activity {

	/**
	 * Container that makeObjects fills with the generated field rows.
	 */
	LinearLayout Mly;
	Button AddBTN;
	/**
	 * Holds every generated field. The click handler, ValidData and CleanFields all reach the
	 * fields through it by the names given when each field is added.
	 */
	makeObjects objs = new makeObjects();
	TextView Titlelbl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.par_avvaldore_adaccounts);
		Mly = (LinearLayout) findViewById(R.id.par_hessanautomatic_mainlayout);
		AddBTN = (Button) findViewById(R.id.par_hessanautomatic_addbtn);
		Titlelbl = (TextView) findViewById(R.id.par_main_title_login);
		Titlelbl.setTypeface(GlobalVar.GetFont(this));
		Titlelbl.setTextSize(SysProp.btnsize + 4);
		AddBTN.setTypeface(GlobalVar.GetFont(this));
		AddBTN.setTextSize(SysProp.btnsize);

		objs.TableName = "accounts_tbl";
		objs.SetMainLayout(Mly);
		objs.AddInputText(this, "account_num", "شماره حساب:", "account_num",
				TextTypes.number);
		// The combo's selected text is reused later to build the label of the companion record.
		objs.AddCombo(this, "bankid", "نام بانك:", "banks_tbl", "bankname",
				"id", "bankid", 1, null, "");
		objs.AddInputText(this, "branchname", "نام شعبه:", "branchname",
				TextTypes.text);
		objs.AddInputText(this, "branchnumber", "كد شعبه:", "branchnumber",
				TextTypes.number);
		// Only added under IsAvvalDore, so any GetInputText("mojoodi") call must check the same
		// flag, as ValidData and CleanFields do.
		if (GlobalParmeters.IsAvvalDore)
			objs.AddInputText(this, "mojoodi", "موجودي اوليه حساب:", "mojoodi",
					TextTypes.currency);

		// Runs before SetEditData, so in edit mode the stored values overwrite the blanks, while
		// add mode starts with empty text and a "0" balance.
		CleanFields();
		if (Par_GlobalData.IsEdit == false) {
			AddBTN.setText("افزودن حساب");
			Titlelbl.setText("افتتاح حساب");
		} else {
			objs.SetEditData("id", Par_GlobalData.Selectid);
			AddBTN.setText("\u0648\u06cc\u0631\u0627\u06cc\u0634 \u062d\u0633\u0627\u0628");
			Titlelbl.setText("\u0648\u06cc\u0631\u0627\u06cc\u0634 \u062d\u0633\u0627\u0628");
		}

		AddBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// On failure ValidData has already shown its own message, so nothing is saved.
					if (ValidData()) {
						if (Par_GlobalData.IsEdit == false) {
							// The row is saved first, then the companion record under "102" with a
							// label of the bank text, a space and the account number. For example,
							// bank "X" and account "123" give "X 123".
							objs.SaveAndNew("id");
							objs.SaveNewMoyin("102", objs.GetCombo("bankid")
									.getSelectedText()
									+ " "
									+ objs.GetInputText("account_num").getText()
											.toString());
							GlobalVar.ShowDialogm(Par_AddAccounts2.this,
									"\u067e\u06cc\u0627\u0645", "اطلاعات افزوده شده");
							// Add mode keeps the activity open and blanks the fields for the next
							// account.
							CleanFields();
						} else {
							objs.SaveAndUpdate("id",
									Par_GlobalData.Selectid);
							// The companion record is updated with the same Selectid used for the
							// row update above.
							objs.SaveUpdateMoyin("102", objs.GetCombo("bankid")
									.getSelectedText()
									+ " "
									+ objs.GetInputText("account_num").getText()
											.toString(),
									Par_GlobalData.Selectid);
							Toast.makeText(
									Par_AddAccounts2.this,
									"\ufe8d\ufec3\ufee0\ufe8e\ufecb\ufe8e\ufe95 \ufeed\ufef3\ufeae\ufe8d\ufef3\ufeb6 \ufb94\ufeae\ufea9\ufef3\ufeaa",
									1000).show();
							// The list is refreshed before finishing so it shows the edited
							// values.
							Par_Aval_list.RefreshForm();
							finish();
						}
					}
				} catch (Exception ex) {
					// Falls back to toString because getMessage can be null.
					GlobalVar.ShowDialogm(Par_AddAccounts2.this, "",
							ex.getMessage() != null ? ex.getMessage() : ex.toString());
				}
			}
		});
	}

	/**
	 * Returns false at the first failed check after showing a dialog. The account number must be
	 * non-blank after trimming, so "  " fails. Under IsAvvalDore, the balance must also be
	 * non-blank and accepted by IsNumber.
	 */
	public boolean ValidData() {
		if (objs.GetInputText("account_num").getText().toString().trim()
				.equals("")) {
			GlobalVar.ShowDialogm(Par_AddAccounts2.this, "\u067e\u06cc\u0627\u0645",
					"\u062e\u0648\u0627\u0647\u0634\u0645\u0646\u062f \u0627\u0633\u062a \u0634\u0645\u0627\u0631\u0647 \u062d\u0633\u0627\u0628 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f");
			return false;
		}
		if (GlobalParmeters.IsAvvalDore) {
			if (objs.GetInputText("mojoodi").getText().toString().trim()
					.equals("")) {
				GlobalVar.ShowDialogm(Par_AddAccounts2.this, "\u067e\u06cc\u0627\u0645",
						"\u062e\u0648\u0627\u0647\u0634\u0645\u0646\u062f \u0627\u0633\u062a \u0645\u0648\u062c\u0648\u062f\u06cc \u0627\u0648\u0644\u06cc\u0647 \u062d\u0633\u0627\u0628 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f");
				return false;
			}

			if (GlobalParmeters.IsNumber(
					objs.GetInputText("mojoodi").getText().toString()) == false) {
				GlobalVar.ShowDialogm(Par_AddAccounts2.this, "\u067e\u06cc\u0627\u0645",
						"\u0645\u0648\u062c\u0648\u062f\u064a \u0645\u0639\u062a\u0628\u0631 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f");
				return false;
			}
		}
		return true;
	}

	/**
	 * Resets the text fields. The balance is set to "0" rather than blank, so it passes the
	 * non-blank check unless the user clears it.
	 */
	public void CleanFields() {
		objs.GetInputText("account_num").setText("");
		objs.GetInputText("branchname").setText("");
		objs.GetInputText("branchnumber").setText("");
		if (GlobalParmeters.IsAvvalDore)
			objs.GetInputText("mojoodi").setText("0");
	}

	/**
	 * Back also refreshes Par_Aval_list, so the list reflects anything saved while this screen was
	 * open.
	 */
	@Override
	public void onBackPressed() {
		Par_Aval_list.RefreshForm();
		finish();
	}
}
