/*
 * Builds a form for checks_tbl that works either as a full activity (onCreate) or inside an
 * AlertDialog (ShowDialog). Both paths go through AddContent. GlobalParmeters.isGetCheck chooses
 * the layout. Received checks get a free bank combo, a typed account number and Type "0". Paid
 * checks get an account combo from accounts_tbl and Type "1", and their bank is derived by SetBank
 * at save time. Isdialog and AlertD decide where views are found and how a save ends. The activity
 * either clears the form or finishes. The dialog refreshes Par_Aval_list, recalculates the invoice
 * dialog's checks when Par_Aval_list.isfak is set, and dismisses itself.
 */
package rsys.menueditor.avaldore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import dialogs.par_RegFak_dialog;

import tellalio.driver.dialogs.gh_RegFak_dialog;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

public class Par_AddChecks2 extends Activity {

	LinearLayout Mly;
	Button AddBTN;
	makeObjects objs = new makeObjects();
	TextView Titlelbl;
	/**
	 * Context for validation and error dialogs: the activity itself, or the context passed to
	 * ShowDialog.
	 */
	Context MainContext;
	/**
	 * Only assigned in ShowDialog. myfindViewById reads it, and dialog-mode saves dismiss it.
	 */
	AlertDialog AlertD;
	/**
	 * True only after ShowDialog. It selects the view lookup and the end-of-save behaviour.
	 */
	public Boolean Isdialog = false;

	// Takes the bank of the selected account as a hidden field
	public void SetBank() {
		// Filters accounts_tbl to rows whose account_num equals the account combo's value and
		// takes bankid from the first match (row 0). It is only called for paid checks, where
		// "accountnumber" is a combo.
		DataTable filterdata = Par_GlobalData.LoadTable("accounts_tbl", true);

		Criteria crt1 = new Criteria();
		crt1.FieldName = "account_num";
		crt1.Value = objs.GetCombo("accountnumber").getValue();
		crt1.type = CriteriaType.same;

		filterdata = filterdata.GetFilter(crt1);

		// Reusing an existing hidden field keeps a single bankid entry when the form is saved
		// again after CleanFields in activity mode.
		if (objs.GetHiddenfield("bankid") != null)
			objs.GetHiddenfield("bankid").Val = filterdata.GetRecValue("bankid", 0);
		else
		objs.AddHiddenField("bankid", filterdata.GetRecValue("bankid", 0));

	}

	@Override
	public void onBackPressed() {
		// Back refreshes Par_Aval_list before closing, as the save paths do.
		Par_Aval_list.RefreshForm();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.par_addcheck2);
		// The onCreate path is always activity mode, so lookups go to the activity's own views.
		Isdialog = false;
		MainContext = this;

		AddContent(this);
	}

	public void AddContent(Context cont) {
		// Views are found through myfindViewById, so the same setup code fills either the activity
		// or the dialog.
		Mly = (LinearLayout) myfindViewById(R.id.par_hessanautomatic_mainlayout);

		AddBTN = (Button) myfindViewById(R.id.par_hessanautomatic_addbtn);
		Titlelbl = (TextView) myfindViewById(R.id.par_main_title_login);
		Titlelbl.setTypeface(GlobalVar.GetFont(cont));
		Titlelbl.setTextSize(SysProp.btnsize + 4);
		AddBTN.setTypeface(GlobalVar.GetFont(cont));
		AddBTN.setTextSize(SysProp.btnsize);

		objs.TableName = "checks_tbl";
		objs.SetMainLayout(Mly);

		// "accountnumber" is an input text for received checks but a combo for paid ones. Any
		// access to it must follow isGetCheck, as ValidData and CleanFields do.
		if (GlobalParmeters.isGetCheck) {
			objs.Adddate((Activity) cont, "datesodoor", "تاريخ صدور:",
					"datesodoor");
			objs.Adddate((Activity) cont, "checkdate", "تاريخ سررسيد:",
					"checkdate");
			objs.AddCombo((Activity) cont, "bankid", "نام بانك:", "banks_tbl",
					"bankname", "id", "bankid", 1, null, "");
			objs.AddInputText((Activity) cont, "checkcost", "مبلغ چك:",
					"checkcost", TextTypes.currency);
			objs.AddCombo((Activity) cont, "personid", "نام طرف حساب:",
					"Persons_tbl", "name", "id", "personid", 1, null, "");
			objs.AddInputText((Activity) cont, "checknum", "شماره چك:",
					"checknum", TextTypes.number);
			objs.AddInputText((Activity) cont, "accountnumber", "شماره حساب:",
					"accountnumber", TextTypes.number);
			objs.AddHiddenField("Type", "0");
		} else {
			objs.Adddate((Activity) cont, "datesodoor", "تاريخ صدور:",
					"datesodoor");
			objs.Adddate((Activity) cont, "checkdate", "تاريخ سررسيد:",
					"checkdate");
			objs.AddCombo((Activity) cont, "accountnumber", "شماره حساب:",
					"accounts_tbl", "account_num", "account_num",
					"accountnumber", 1, null, "");
			objs.AddInputText((Activity) cont, "checkcost", "مبلغ چك:",
					"checkcost", TextTypes.currency);
			objs.AddCombo((Activity) cont, "personid", "نام طرف حساب:",
					"Persons_tbl", "name", "id", "personid", 1, null, "");
			objs.AddInputText((Activity) cont, "checknum", "شماره چك:",
					"checknum", TextTypes.number);
			objs.AddHiddenField("Type", "1");
		}

		// Stored as "1" or "0" from GlobalParmeters.isVosool.
		if (GlobalParmeters.isVosool)
			objs.AddHiddenField("vosooltype", "1");
		else
			objs.AddHiddenField("vosooltype", "0");

		// Links the check to the invoice held in Par_Aval_list.FakId whenever that list is in
		// invoice mode.
		if (Par_Aval_list.isfak)
			objs.AddHiddenField("fakid", Par_Aval_list.FakId);

		// Both dates default to today. In edit mode, SetEditData below replaces them with the
		// stored values.
		objs.GetDateobj("datesodoor").Setvalue(GlobalVar.GetDate());
		objs.GetDateobj("checkdate").Setvalue(GlobalVar.GetDate());

		CleanFields();
		if (Par_GlobalData.IsEdit == false) {
			// Preselects the counterparty unless Personforcheck, after trimming, is "-1".
			if (GlobalParmeters.Personforcheck.trim().equals("-1") == false)
				objs.GetCombo("personid").Setvalue(
						GlobalParmeters.Personforcheck.trim());
			if (GlobalParmeters.isGetCheck) {
				AddBTN.setText("افزودن چك دريافتي");
				Titlelbl.setText("چك دريافتي جديد");
			} else {
				AddBTN.setText("افزودن چك پرداختي");
				Titlelbl.setText("چك پرداختي جديد");
			}
		} else {
			objs.SetEditData("id", Par_GlobalData.Selectid);
			if (GlobalParmeters.isGetCheck) {
				AddBTN.setText("\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0686\u0643 \u062f\u0631\u064a\u0627\u0641\u062a\u064a");
				Titlelbl.setText("\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0686\u0643 \u062f\u0631\u064a\u0627\u0641\u062a\u064a");
			} else {
				AddBTN.setText("\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0686\u0643 \u067e\u0631\u062f\u0627\u062e\u062a\u064a");
				Titlelbl.setText("\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0686\u0643 \u067e\u0631\u062f\u0627\u062e\u062a\u064a");
			}
		}

		AddBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if (ValidData()) {
						if (Par_GlobalData.IsEdit == false) {

							// For paid checks the bank hidden field must be set before SaveAndNew
							// so the bank is stored with the row.
							if (GlobalParmeters.isGetCheck == false)
								SetBank();

							objs.SaveAndNew("id");

							// Activity mode stays open for another check. Dialog mode closes after
							// updating the list and the invoice totals.
							if (Isdialog == false) {
								GlobalVar.ShowDialogm(Par_AddChecks2.this, "\u067e\u06cc\u0627\u0645",
										"اطلاعات افزوده شده");
								CleanFields();

							} else {
								Par_Aval_list.RefreshForm();
								if (Par_Aval_list.isfak) {
									// Recalculates checks in whichever invoice dialog matches
									// VesionType 1 or 2. For any other value no recalculation
									// runs.
									if (GlobalParmeters.VesionType == 1) {
										par_RegFak_dialog.calcChecks();
									}
									else if (GlobalParmeters.VesionType == 2) 
										gh_RegFak_dialog.calcChecks();
								}
								AlertD.dismiss();
							}
						} else {
							if (GlobalParmeters.isGetCheck == false)
								SetBank();

							// Both branches update the same row. They differ only in how the
							// screen closes.
							if (Isdialog == false) {
								objs.SaveAndUpdate("id",
										Par_GlobalData.Selectid);
								Toast.makeText(Par_AddChecks2.this,
										"\ufe8d\ufec3\ufee0\ufe8e\ufecb\ufe8e\ufe95 \ufeed\ufef3\ufeae\ufe8d\ufef3\ufeb6 \ufb94\ufeae\ufea9\ufef3\ufeaa", 1000)
										.show();
								Par_Aval_list.RefreshForm();
								finish();
							} else {
								objs.SaveAndUpdate("id",
										Par_GlobalData.Selectid);
								Par_Aval_list.RefreshForm();
								if (Par_Aval_list.isfak) {
									if (GlobalParmeters.VesionType == 1) {
										par_RegFak_dialog.calcChecks();
									}
									else if (GlobalParmeters.VesionType == 2) 
										gh_RegFak_dialog.calcChecks();
								}
								AlertD.dismiss();
							}
						}
					}
				} catch (Exception ex) {
					// String.valueOf turns a null message into "null" instead of throwing inside
					// the handler.
					GlobalVar.ShowDialogm(MainContext, "",
							String.valueOf(ex.getMessage()));
				}
			}
		});
	}

	/**
	 * Inflates the same layout into an AlertDialog and shows it before AddContent runs, so the
	 * dialog's views exist when AddContent looks them up. Isdialog and MainContext are set first
	 * for the same reason.
	 */
	public void ShowDialog(Context Contx, String Dialogtitle) {
		LayoutInflater linflater = LayoutInflater.from(Contx);
		View li = linflater.inflate(R.layout.par_addcheck2, null);

		AlertDialog.Builder Alertbuilder = new AlertDialog.Builder(Contx);
		Alertbuilder.setTitle(Dialogtitle);
		AlertD = Alertbuilder.setView(li).create();

		AlertD.show();
		Isdialog = true;
		MainContext = Contx;
		AddContent(Contx);

	}

	// Looks views up in the dialog when shown as one, otherwise in the activity
	public View myfindViewById(int id) {
		if (Isdialog)
			return AlertD.findViewById(id);
		else
			return this.findViewById(id);
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure, showing a warning on
	 * MainContext. Both dates must be valid. The cost must be non-blank and pass IsNumber, so
	 * "abc" passes the blank check but fails here. The check number must be non-blank and a
	 * counterparty must be chosen. Received checks also need a bank and a typed account number,
	 * while paid checks need a chosen account.
	 */
	public boolean ValidData() {
		if (objs.GetDateobj("datesodoor").IsValidDate() == false) {
			GlobalVar.ShowDialogm(MainContext, "هشدار",
					"\u062a\u0627\u0631\u06cc\u062e \u0635\u062f\u0648\u0631 \u0645\u0639\u062a\u0628\u0631 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f");
			return false;
		}
		if (objs.GetDateobj("checkdate").IsValidDate() == false) {
			GlobalVar.ShowDialogm(MainContext, "هشدار",
					"\u062a\u0627\u0631\u06cc\u062e \u0633\u0631 \u0631\u0633\u06cc\u062f \u0645\u0639\u062a\u0628\u0631 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f");
			return false;
		}
		if (objs.GetInputText("checkcost").getText().toString().trim()
				.equals("")) {
			GlobalVar.ShowDialogm(MainContext, "هشدار",
					"لطفا  مبلغ چک را وارد نمایید");
			return false;
		}
		if (GlobalParmeters.IsNumber(objs.GetInputText("checkcost").getText()
				.toString()) == false) {
			GlobalVar.ShowDialogm(MainContext, "\u067e\u06cc\u0627\u0645",
					"\u0645\u0628\u0644\u063a \u0686\u06a9 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0645\u0639\u062a\u0628\u0631 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f");
			return false;
		}
		if (objs.GetInputText("checknum").getText().toString().trim()
				.equals("")) {
			GlobalVar.ShowDialogm(MainContext, "هشدار",
					"لطفا  شماره چک را وارد نمایید");
			return false;
		}
		if (objs.GetCombo("personid").Ishasvalue() == false) {
			GlobalVar.ShowDialogm(MainContext, "هشدار",
					"لطفا طرف حساب را انتخاب کنید");
			return false;
		}
		if (GlobalParmeters.isGetCheck) {
			if (objs.GetCombo("bankid").Ishasvalue() == false) {
				GlobalVar.ShowDialogm(MainContext, "هشدار",
						"لطفا  بانک را انتخاب کنید");
				return false;
			}
			if (objs.GetInputText("accountnumber").getText().toString().trim()
					.equals("")) {
				GlobalVar.ShowDialogm(MainContext, "هشدار",
						"لطفا  شماره حساب را وارد نمایید");
				return false;
			}
		} else {
			if (objs.GetCombo("accountnumber").Ishasvalue() == false) {
				GlobalVar.ShowDialogm(MainContext, "هشدار",
						"لطفا  شماره حساب را انتخاب کنید");
				return false;
			}
		}
		return true;
	}

	/**
	 * The cost resets to "0" and the check number to blank. The account number is cleared only for
	 * received checks, because for paid checks it is a combo, not an input text.
	 */
	public void CleanFields() {
		objs.GetInputText("checkcost").setText("0");
		objs.GetInputText("checknum").setText("");
		if (GlobalParmeters.isGetCheck)
			objs.GetInputText("accountnumber").setText("");

	}

}
