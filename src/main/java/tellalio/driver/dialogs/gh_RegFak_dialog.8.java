package tellalio.driver.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.checktem;
import classes.makeObjects;

import dialogs.par_kharjecheck;
import dialogs.par_persondetail_dial;
import tellalio.driver.gh_reciept;
import java.util.Vector;

import queries.publicQueries;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.avaldore.Par_Aval_list;

/**
 * Builds the invoice dialog. FormType 0 shows the invoice fields; FormType 1 shows the
 * automatic-entry fields. The static fields (Act, FormType, WhatFromhessab, Kharjchecks,
 * Checkcost, kharjcheck) are shared by every instance and keep their values between openings.
 */
public class gh_RegFak_dialog {

	public static Activity Act;
	public static String WhatFromhessab;

	static makeObjects obj;
	makeObjects obj2;
	AlertDialog AlertD;
	LinearLayout Mly, MlyButton;
	Button sabtBTN, addchecktBTN, PrintA4, Printroll,persondetailbtn,SendSmsBTN,KharjeCheck;
	static Par_Aval_list prchecks;

	String totalcost,discountdetail,naghddetail,khaml;
	String Mandeghabli = "", Mtotalcost = "0";
	String FinalSanadNum = "";
	long nesiye=0;
	boolean isbargashti = false;
	public boolean showcard = false;

	/**
	 * ShowDialog only appends to this vector and never clears it, so rows stay in it from one
	 * opening to the next.
	 */
	public static Vector<checktem> Kharjchecks = new Vector<checktem>();
	static String Checkcost = "0", kharjcheck = "0";

	public static int FormType = 0;

	/*
	 * FormType 0: registration factor 1: automatic
	 */
	public void ShowDialog(final Activity Contx, String Title) {
		try {

			if (FormType == 0) {
				GlobalParmeters.showselectitem = false;
			}

			Par_GlobalData.rooznamehDesc = null;

			if (GlobalParmeters.ispishfaktor) {

			}

			GlobalParmeters.isVosool = false;
			GlobalParmeters.showMess = false;

			DataTable dt3 = Par_GlobalData.LoadTable("accounts_tbl", true);
			if (dt3.getCount() > 0) {
				showcard = true;
			} else {
				showcard = false;
			}

			Act = Contx;

			// These are static, so they are reset on each opening. Otherwise check totals from the
			// previous dialog would carry over.
			Checkcost = "0";
			kharjcheck = "0";
			// this is the form generation
			LayoutInflater li = LayoutInflater.from(Contx);
			View viewDial = li.inflate(R.layout.par_regfaktor_dialog, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
			builder.setTitle(Title);

			AlertD = builder.setView(viewDial).create();
			AlertD.show();

			// Android calls this listener for both the key-down and key-up of one back press. The
			// method returns false so the key still reaches the dialog's default handling.
			AlertD.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									DeleteTempChecks();
									GlobalParmeters.showMess = false;

									Par_GlobalData.rooznamehDesc = null;

									AlertD.dismiss();
									break;

								case DialogInterface.BUTTON_NEGATIVE:
									// No button clicked
									GlobalParmeters.showMess = false;
									break;
								}
							}
						};

						// This runs before the user answers the prompt, so faktype becomes 6 even
						// if they then choose to stay.
						if (GlobalParmeters.ispishfaktor) {
							GlobalParmeters.faktype = 6;
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(
								Contx);
						// showMess lets only one prompt open per back press. The key-up event
						// finds it already true and skips. Both answers set it back to false. In
						// the FormType 0 branch there is no such guard, so DeleteTempChecks runs
						// for the down event and again for the up event.
						if (!GlobalParmeters.showMess && FormType == 1) {

							GlobalParmeters.showMess = true;
							builder.setMessage(
									"\u0633\u0646\u062f \u0645\u0631\u0628\u0648\u0637 \u0647\u0646\u0648\u0632 \u062b\u0628\u062a \u0646\u06af\u0631\u062f\u06cc\u062f\u0647 \u0627\u0633\u062a \u062c\u0647\u062a \u062b\u0628\u062a \u0633\u0646\u062f \u0645\u06cc \u0628\u0627\u06cc\u0633\u062a \u06a9\u0644\u06cc\u062f \u062b\u0628\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0631\u0627 \u0641\u0634\u0627\u0631 \u062f\u0647\u06cc\u062f \u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0647\u0633\u062a\u06cc\u062f \u0628\u062f\u0648\u0646 \u062b\u0628\u062a \u0633\u0646\u062f \u0628\u0627\u0632\u06af\u0631\u062f\u06cc\u062f\u061f")
									.setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
									.setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
						}else if(FormType == 0)
							DeleteTempChecks();


					}

					return false;
				}
			});
			// faktype 5 saves at once with the current totalcost, then closes the dialog and
			// finishes the activity. No return follows, so the setup below still runs.
			if (GlobalParmeters.faktype == 5) {
				SaveZayeat(totalcost);
				GlobalVar.Showtoast(Contx, 1000, "\u0633\u0646\u062f \u062b\u0628\u062a \u06af\u0631\u062f\u06cc\u062f");
				AlertD.dismiss();
				Contx.finish();
			}

			obj = new makeObjects();
			obj2 = new makeObjects();

			Mly = (LinearLayout) AlertD
					.findViewById(R.id.regfak_dial_FieldsLayout);
			MlyButton = (LinearLayout) AlertD
					.findViewById(R.id.regfak_dial_buttonlayout);

			sabtBTN = (Button) AlertD.findViewById(R.id.regfak_dial_SelectBTN);
			addchecktBTN = (Button) AlertD
					.findViewById(R.id.regfak_dial_addcheck);

			KharjeCheck = (Button) AlertD
					.findViewById(R.id.regfak_kharjecheck);

			SendSmsBTN = (Button) AlertD
					.findViewById(R.id.regfak_dial_sendsms);
			
			PrintA4 = (Button) AlertD.findViewById(R.id.regfak_printa4btn);
			Printroll = (Button) AlertD.findViewById(R.id.regfak_printrollbtn);
			persondetailbtn = (Button) AlertD.findViewById(R.id.par_regfak_persondetail);
			
			persondetailbtn.setTypeface(GlobalVar.GetFont(Contx));
			Printroll.setTypeface(GlobalVar.GetFont(Contx));
			PrintA4.setTypeface(GlobalVar.GetFont(Contx));
			sabtBTN.setTypeface(GlobalVar.GetFont(Contx));
			addchecktBTN.setTypeface(GlobalVar.GetFont(Contx));
			
			KharjeCheck.setTypeface(GlobalVar.GetFont(Contx));
			SendSmsBTN.setTypeface(GlobalVar.GetFont(Contx));

			obj.SetMainLayout(Mly);

			if (isSMSshow() && FormType==1) {
				SendSmsBTN.setVisibility(View.VISIBLE);
			} else {
				// Mandeghabli is kept only for a new receipt (Fakid "-1") on the invoice form.
				if (!gh_reciept.Fakid.trim().equals("-1") || FormType != 0) {
					Mandeghabli = "";
				}

				SendSmsBTN.setVisibility(View.INVISIBLE);
				// INVISIBLE alone still reserves the button's space. Zero-size layout params
				// collapse it out of the row. The same pattern is used for every hidden button
				// below.
				SendSmsBTN.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

			}

			if (FormType == 1) {
				obj.Adddate(Contx, "sdate", "\u062a\u0627\u0631\u06cc\u062e \u062b\u0628\u062a \u0633\u0646\u062f:", "sdate");
				obj.GetDateobj("sdate").Setvalue(GlobalVar.GetDate());
			}
			
			if (isSMSshow()) {
				persondetailbtn.setVisibility(View.VISIBLE);
			} else {
				persondetailbtn.setVisibility(View.INVISIBLE);
				persondetailbtn.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			}

			Printroll.setVisibility(View.INVISIBLE);
			Printroll.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

			PrintA4.setVisibility(View.INVISIBLE);
			PrintA4.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

			if (FormType == 1) {
				SomeComboshow(Contx);
			}

			// this is the total cost textbox
			if (FormType == 0) {
				obj.AddInputText(Contx, "total", "\u0645\u062c\u0645\u0648\u0639 \u0641\u0627\u06a9\u062a\u0648\u0631:", "total",
						TextTypes.currency);
			}

			// freight cost textbox, added to the total cost when changed
			if (GlobalParmeters.faktype != 0 || FormType == 1) {
				obj.AddInputText(Contx, "kerayeh_haml_txt", "\u06a9\u0631\u0627\u06cc\u0647 \u062d\u0645\u0644:", "",
						TextTypes.currency);
				obj.GetInputText("kerayeh_haml_txt").setText(
						GlobalVar.StrTopart(khaml));

				// The total is always rebuilt from Mtotalcost plus the freight text, so retyping
				// the freight does not add up repeatedly. For example, Mtotalcost "1,000" and
				// freight "250" give 1250. Any parse failure, such as an empty field mid-edit, is
				// swallowed, and total and totalcost keep their last values.
				obj.GetInputText("kerayeh_haml_txt").addTextChangedListener(
						new TextWatcher() {

							public void afterTextChanged(Editable s) {
								try {
									String Val = String.valueOf(Long
											.parseLong(GlobalVar
													.Getcleanst(Mtotalcost))
											+ Long.parseLong(GlobalVar
													.Getcleanst(s.toString())));

									obj.GetInputText("total").setText(
											GlobalVar.StrTopart(Val));
									totalcost = Val;

								} catch (Exception e) {

								}

							}

							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}
						});
			}

			// cash textbox
			if (GlobalParmeters.faktype != 0 || FormType == 1) {
				obj.AddInputText(Contx, "naghd", "\u0646\u0642\u062f:", "naghd",
						TextTypes.currency);
			}

			if (FormType == 0) {

				if (GlobalParmeters.faktype != 0)
					obj.AddInputText(Contx, "nesiye", "\u0646\u0633\u06cc\u0647:", "nesiye",
							TextTypes.currency);

			}

			// The card fields exist only when accounts_tbl has rows. The combo lists
			// daftarmoyin_tbl rows where codek is "102" AND codem is not "1020000".
			if (FormType == 0 && GlobalParmeters.faktype != 0) {
				if (showcard) {
					// cards, pos price, if card bank accounts exists
					Vector<Criteria> vc = new Vector<Criteria>();
					Criteria ct1 = new Criteria();
					ct1.FieldName = "codek";
					ct1.Value = "102";
					ct1.type = CriteriaType.same;
					ct1.isNumber = false;
					vc.add(ct1);
					Criteria ct2 = new Criteria();
					ct2.FieldName = "codem";
					ct2.Value = "1020000";
					ct2.type = CriteriaType.notsame;
					ct2.isNumber = false;
					vc.add(ct2);

					obj.AddCombo(Contx, "cardbank", "\u062d\u0633\u0627\u0628 \u0645\u0631\u0628\u0648\u0637 \u0628\u0647 \u06a9\u0627\u0631\u062a \u062e\u0648\u0627\u0646:",
							"daftarmoyin_tbl", "name", "codem", "codem", 1, vc,
							"AND");
					obj.AddInputText(Contx, "card", "\u0645\u0628\u0644\u063a \u06a9\u0627\u0631\u062a \u062e\u0648\u0627\u0646:", "card",
							TextTypes.currency);

				}
			}

			if (FormType == 0) {
				obj.AddInputText(Contx, "discount", "\u062a\u062e\u0641\u064a\u0641:", "discount",
						TextTypes.percent);
			} else {
				if (WhatFromhessab == "getfromperson"
						|| WhatFromhessab == "pardakhttoperson") {
					obj.AddInputText(Contx, "discount", "\u062a\u062e\u0641\u064a\u0641:", "discount",
							TextTypes.percent);
				}
			}

			// The "check" label exists only under this condition. Later code that sets its text
			// depends on it being there.
			if ((IsCheckShow() || FormType == 0)
					&& GlobalParmeters.faktype!=0) {
				obj.AddLable(Contx, "check", "\u0686\u0643:0");
			}

			if ((!GlobalParmeters.isSellFak || IskharjCheckShow())
					&& GlobalParmeters.faktype!=0) {
				obj.AddLable(Contx, "kharjcheck", "\u0686\u0643\u0647\u0627\u06cc \u062e\u0631\u062c \u0634\u062f\u0647:0");
			}

			// The add-check button is hidden for FormType 1 unless IsCheckShow(), and it is always
			// hidden when faktype is 0.
			if ((!IsCheckShow() && FormType != 0) || GlobalParmeters.faktype==0) {
				addchecktBTN.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				addchecktBTN.setVisibility(View.INVISIBLE);
			} else {
				addchecktBTN.setVisibility(View.VISIBLE);
			}

			if (!GlobalParmeters.isSellFak || IskharjCheckShow()) {
				KharjeCheck.setVisibility(View.VISIBLE);
			} else {
				KharjeCheck.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				KharjeCheck.setVisibility(View.INVISIBLE);
			}

			// The total must be in its field before the discount setup below, which parses that
			// text. A null or non-numeric total throws there. The outer catch then shows the
			// message and the rest of the setup is skipped.
			if (FormType == 0)
				obj.GetInputText("total").setText(totalcost);

			if (FormType == 0 && GlobalParmeters.faktype!=0) {
				if(!isbargashti) {
					// Save-cost type 1 puts naghddetail into nesiye. Type 0 puts it into naghd.
					// Any other value leaves both at zero. For a returned invoice (isbargashti),
					// the amount always goes into naghd.
					if (publicQueries.getsavecosttype() == 1) {
						obj.GetInputText("naghd").setText("0");
						obj.GetInputText("nesiye").setText(naghddetail);

						obj.GetInputText("nesiye").requestFocus();
					} else if (publicQueries.getsavecosttype() == 0) {
						obj.GetInputText("naghd").setText(naghddetail);
						obj.GetInputText("nesiye").setText("0");
						obj.GetInputText("naghd").requestFocus();
					} else {
						obj.GetInputText("naghd").setText("0");
						obj.GetInputText("nesiye").setText("0");
						obj.GetInputText("naghd").requestFocus();
					}
				}else{
					obj.GetInputText("naghd").setText(naghddetail);
					obj.GetInputText("nesiye").setText("0");
					obj.GetInputText("naghd").requestFocus();
				}
			} else if (FormType == 1) {
				// automatic entry starts with zero cash
				obj.GetInputText("naghd").setText("0");

			}

			if (showcard && FormType == 0 && GlobalParmeters.faktype!=0) {
				// the card pos price will be 0 as default
				obj.GetInputText("card").setText("0");
			}

			if (FormType == 0) {

				obj.GetInputText("discount").setText(discountdetail);
				// The discount input is linked to the naghd field and given the parsed total as
				// its base value. Both fields must already exist at this point.
				obj.GetInputTextMainObj("discount").isnaghdtxt = true;

				obj.GetInputTextMainObj("discount").NaghdEditText = obj
						.GetInputText("naghd");
				obj.GetInputTextMainObj("discount").SetMainval(
						Long.parseLong(GlobalVar.Getcleanst(obj
								.GetInputText("total").getText().toString())));

			} else {
				if (WhatFromhessab == "getfromperson"
						|| WhatFromhessab == "pardakhttoperson") {
					obj.GetInputText("discount").setText("0");

				}
			}

			obj2.SetMainLayout(MlyButton);

			if (FormType == 0) {
				obj2.AddcheckBox(
						Contx,
						"showhessab",
						"\u0622\u06cc\u0627 \u062d\u0633\u0627\u0628 \u0641\u0631\u062f \u062f\u0631 \u062a\u0648\u0636\u06cc\u062d\u0627\u062a \u0646\u0645\u0627\u06cc\u0634 \u062f\u0627\u062f\u0647 \u0634\u0648\u062f");
				obj2.GetCheckBox("showhessab").setChecked(true);
				
				if (GlobalParmeters.faktype == 2) {
					obj2.AddcheckBox(
							Contx,
							"SavegetPerson",
							"\u0622\u06cc\u0627  \u062f\u0631 \u0635\u0648\u0631\u062a \u0628\u06cc\u0634\u062a\u0631 \u0628\u0648\u062f\u0646 \u0645\u0628\u0644\u063a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc \u0627\u0632 \u0645\u0628\u0644\u063a \u0641\u0627\u06a9\u062a\u0648\u0631\u060c \u0641\u0627\u06a9\u062a\u0648\u0631 \u062b\u0628\u062a \u06af\u0631\u062f\u062f");
				}

			}

			if (GlobalParmeters.faktype == 4 && FormType == 0
					&& gh_reciept.Fakid == "-1") {
				obj2.AddcheckBox(
						Contx,
						"zayeat",
						"\u0622\u06cc\u0627 \u067e\u0633 \u0627\u0632 \u062b\u0628\u062a \u0627\u06cc\u0646 \u0641\u0627\u06a9\u062a\u0648\u0631 \u060c\u0641\u0627\u06a9\u062a\u0648\u0631 \u0636\u0627\u06cc\u0639\u0627\u062a \u0646\u06cc\u0632 \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u06a9\u0627\u0644\u0627\u0647\u0627 \u062b\u0628\u062a \u06af\u0631\u062f\u062f.");
			}

			obj2.AddInputText(Contx, "desc", "\u062a\u0648\u0636\u06cc\u062d\u0627\u062a:", "desc",
					TextTypes.text);

			// Editing a stored invoice: the values loaded here overwrite the defaults set above.
			if (FormType == 0 && gh_reciept.Fakid != "-1" && !GlobalParmeters.ispishfaktor) {
				obj.GetInputText("naghd").setText(
						Par_GlobalData.Getfakbyid(gh_reciept.Fakid, "naghd"));
				obj.GetInputText("nesiye").setText(
						Par_GlobalData.Getfakbyid(gh_reciept.Fakid, "nesiye"));
				// nesiye keeps the stored value as loaded, before the user edits the field.
				nesiye= Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText(
						"nesiye").getText().toString()));

				// set card price
				if (showcard) {

					obj.GetInputText("card").setText(
							Par_GlobalData.Getfakbyid(gh_reciept.Fakid,
									"cardprice"));
					obj.GetCombo("cardbank").Setvalue(
							Par_GlobalData.Getfakbyid(gh_reciept.Fakid,
									"cardbank"));

				}

				try {
					obj2.GetInputText("desc")
							.setText(
									Par_GlobalData.Getfakbyid(gh_reciept.Fakid,
											"fdesc"));
				} catch (Exception e) {

				}

				// Adds up checkcost for checks whose fakid equals this invoice's sanadnum. For
				// example, checks of 500000 and 250000 show 750000.
				long chcost = 0;
				// sum the checks registered for this invoice
				DataTable dt = Par_GlobalData.LoadTable("checks_tbl", true);
				Criteria ct = new Criteria();
				ct.FieldName = "fakid";
				ct.Value = Par_GlobalData.Getfakbyid(gh_reciept.Fakid, "sanadnum");
				ct.type = CriteriaType.same;
				dt = dt.GetFilter(ct);
				for (int i = 0; i < dt.getCount(); i++) {
					chcost += Long.parseLong(dt.GetRecValue("checkcost", i));

				}

				Checkcost = String.valueOf(chcost);
				obj.GetLable("check").setText(
						"\u0686\u0643:" + GlobalVar.StrTopart(Checkcost));

				// get the spent checks of a non-sell factor
				if (!GlobalParmeters.isSellFak) {
					DataTable dt1 = Par_GlobalData.LoadTable("checks_tbl",
							true);

					Criteria ct1 = new Criteria();
					ct1.FieldName = "sanadnumber";

					ct1.Value = Par_GlobalData.Getfakbyid(gh_reciept.Fakid,
							"sanadnum");
					FinalSanadNum = ct1.Value;

					ct1.type = CriteriaType.same;
					dt1 = dt1.GetFilter(ct1);

					for (int i = 0; i < dt1.getCount(); i++) {
						checktem ch = new checktem();
						ch.id = dt1.GetRecValue("id", i);
						ch.checkcost = Long.parseLong(dt1.GetRecValue(
								"checkcost", i));
						Kharjchecks.add(ch);
						CalcKharj();
					}
				}

				// get the discount from rooznameh

				DataTable dt1 = Par_GlobalData.LoadTable("daftarRooznameh_tbl",
						true);

				Vector<Criteria> crts = new Vector<Criteria>();

				Criteria ct1 = new Criteria();
				ct1.FieldName = "sanadnumber";

				ct1.Value = Par_GlobalData.Getfakbyid(gh_reciept.Fakid, "sanadnum");
				ct1.type = CriteriaType.same;
				crts.add(ct1);

				Criteria ct2 = new Criteria();
				ct2.FieldName = "codeM";
				// The discount row's codeM depends on the invoice side: "9030001" summed from
				// bedehkar for sell invoices, "8030001" summed from bestankar otherwise. The sum
				// replaces the discountdetail value set earlier.
				if (GlobalParmeters.isSellFak)
					ct2.Value = "9030001";
				else
					ct2.Value = "8030001";
				ct2.type = CriteriaType.same;
				crts.add(ct2);

				dt1 = dt1.GetFilter(crts, "AND");

				long discount = 0;
				for (int i = 0; i < dt1.getCount(); i++) {
					if (GlobalParmeters.isSellFak) {
						discount += Long.parseLong(dt1
								.GetRecValue("bedehkar", i));
					} else {
						discount += Long.parseLong(dt1.GetRecValue("bestankar",
								i));
					}
				}

				obj.GetInputText("discount").setText(String.valueOf(discount));
			}

			persondetailbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					par_persondetail_dial pr=new par_persondetail_dial();
					// The nesiye amount is passed positive for sell invoices and negated
					// otherwise. The automatic form passes 0.
					if(FormType==0) {
						if (GlobalParmeters.isSellFak)

							pr.ShowDialog(Contx,
									"\u0633\u0627\u0628\u0642\u0647 \u0645\u0627\u0644\u06cc \u0637\u0631\u0641 \u062d\u0633\u0627\u0628",
									GetPersonid(), Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())));
						else
							pr.ShowDialog(
									Contx,
									"\u0633\u0627\u0628\u0642\u0647 \u0645\u0627\u0644\u06cc \u0637\u0631\u0641 \u062d\u0633\u0627\u0628",
								GetPersonid(), -Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())));
					}else
						pr.ShowDialog(
								Contx,
								"\u0633\u0627\u0628\u0642\u0647 \u0645\u0627\u0644\u06cc \u0637\u0631\u0641 \u062d\u0633\u0627\u0628",
								GetPersonid(),0L);
				}
			});

			KharjeCheck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					par_kharjecheck dial = new par_kharjecheck();
					dial.ShowDialog(
							Contx,
							"\u0644\u06cc\u0633\u062a \u0686\u06a9\u0647\u0627\u06cc \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc \u062c\u0647\u062a \u062e\u0631\u062c");

				}
			});

			PrintA4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showOptions();

				}
			});

			Printroll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Validateform(Contx)) {
						String Printhtml = GenerateHtmlCode(2);
						// The fixed name printroll.htm is the file that gets printed. The second
						// write keeps a copy stamped with date and time, with ":" turned into "-"
						// so the name is valid on external storage.
						GlobalVar.generateNewNoteOnSD("printroll.htm",
								Printhtml, "parminprint");

						GlobalVar.generateNewNoteOnSD("printroll"
								+ GlobalVar.GetDate().trim()
								+ "-"
								+ GlobalVar.Gettime().replace(":", "-")
										.trim() + ".htm", Printhtml,
								"parminprint");

						// A failed font copy is only logged, so printing still goes ahead.
						try {
							GlobalVar
									.copyFileFromAssets(
											Contx,
											"BKoodak.ttf",
											Environment
													.getExternalStorageDirectory()
													.getAbsolutePath()
													+ "/parminprint/BKoodak.ttf");
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						try {
							GlobalVar
									.copyFileFromAssets(
											Contx,
											"BNazanin.ttf",
											Environment
													.getExternalStorageDirectory()
													.getAbsolutePath()
													+ "/parminprint/BNazanin.ttf");
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						GlobalParmeters.Printing("printroll.htm",
								Act);

					}

				}
			});

			sabtBTN.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// simply check if the information is validated

					try {

						Boolean b = true;
                        Boolean changeLock;
						// Lock rule: take Par_GlobalData.islock only if it is free. Only the code
						// that took it releases it and then calls SendSqlDatasInbackground. A save
						// that runs while someone else holds the lock leaves the lock alone.
						if (FormType == 1) {
							if (ValidateAutomatic(Contx)) {
								// take the lock only if nobody holds it
								if (Par_GlobalData.islock) {
									changeLock = false;
								} else {
									Par_GlobalData.islock = true;
									changeLock = true;
								}
								SaveRooznamehautomatic(Contx);
								if (changeLock) {
									Par_GlobalData.islock = false;
									Par_GlobalData.SendSqlDatasInbackground();
								}
								// Compared by reference with == as written, so WhatFromhessab must
								// hold these same string instances for the options to show.
								if (WhatFromhessab == "getfromperson"
										|| WhatFromhessab == "pardakhttoperson")
									showOptions();
								else {
									Par_GlobalData.rooznamehDesc = null;
									GlobalVar.Showtoast(Contx, 1000,
											"\u0633\u0646\u062f \u062b\u0628\u062a \u06af\u0631\u062f\u06cc\u062f");

									AlertD.dismiss();
								}

							}

						} else {
							if (Validateform(Contx)) {

								// The button is hidden before saving so a second tap cannot save
								// the same invoice twice. It stays hidden after the save.
								sabtBTN.setVisibility(View.INVISIBLE);
								if (GlobalParmeters.faktype != 0) {
									// save the factor itself in fak_tbl
									// and docs in rooznamehtbl
									if (Par_GlobalData.islock) {
										changeLock = false;
									} else {
										Par_GlobalData.islock = true;
										changeLock = true;
									}
									SaveFaktor();
									if (changeLock) {
										Par_GlobalData.islock = false;
										Par_GlobalData.SendSqlDatasInbackground();
									}


									// The "zayeat" checkbox is added only for faktype 4 on a new
									// invoice with FormType 0, matching the conditions checked
									// here. The extra save takes and releases the lock on its own.
									if (GlobalParmeters.faktype == 4) {
										if ((gh_reciept.Fakid == "-1")
												&& (obj2.GetCheckBox("zayeat")
														.isChecked())) {
											if (Par_GlobalData.islock) {
												changeLock = false;
											} else {
												Par_GlobalData.islock = true;
												changeLock = true;
											}
                                            SaveZayeat(totalcost);
											if (changeLock) {
												Par_GlobalData.islock = false;
												Par_GlobalData.SendSqlDatasInbackground();
											}

											GlobalVar
													.Showtoast(Contx, 1000,
															"\u0641\u0627\u06a9\u062a\u0648\u0631  \u0636\u0627\u06cc\u0639\u0627\u062a \u062b\u0628\u062a \u06af\u0631\u062f\u06cc\u062f");
										}
										showOptions();
									} else
										showOptions();
								} else {
									if (Par_GlobalData.islock) {
										changeLock = false;
									} else {
										Par_GlobalData.islock = true;
										changeLock = true;
									}
									SavePishfaktor();
									if (changeLock) {
										Par_GlobalData.islock = false;
										Par_GlobalData.SendSqlDatasInbackground();
									}
									showOptions();
								}

							}
						}
					} catch (Exception e) {
						GlobalVar.ShowDialogm(Contx, "", e.getMessage());
					}

				}
			});

			SendSmsBTN.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// send sms
					if(GlobalParmeters.ActiveType > 1) {
						try {
							SendSms(Contx);
						} catch (Exception e) {
							GlobalVar.ShowDialogm(Contx, "", e.getMessage());
						}
					}else{
						GlobalParmeters.ShowActivetypeErr(Act,"\u0634\u0645\u0627 \u0627\u0645\u06a9\u0627\u0646  \u0627\u0631\u0633\u0627\u0644 \u067e\u06cc\u0627\u0645\u06a9 \u0631\u0627 \u0646\u062f\u0627\u0631\u06cc\u062f \u062d\u062f\u0627\u0642\u0644 \u0646\u0633\u062e\u0647 \u0627\u06cc \u06a9\u0647 \u0627\u0645\u06a9\u0627\u0646 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u06cc\u0646 \u0642\u0633\u0645\u062a \u0631\u0627 \u0628\u0647 \u0634\u0645\u0627 \u0645\u06cc \u062f\u0647\u062f \u0646\u0633\u062e\u0647 \u06cc \u0646\u0642\u0631\u0647 \u0627\u06cc \u0627\u0633\u062a.\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0647\u0633\u062a\u06cc\u062f\u061f");
					}

				}
			});

			addchecktBTN.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						// The person and the get/spend direction are set on static globals before
						// the check list opens. The check list reads those globals, not arguments.
						GlobalParmeters.Personforcheck = GetPersonid();

						if (FormType == 0) {
							if (GlobalParmeters.isSellFak)
								GlobalParmeters.isGetCheck = true;
							else
								GlobalParmeters.isGetCheck = false;
						}

						Par_GlobalData.ListTableName = "checks_tbl";
						prchecks = new Par_Aval_list();

						Par_Aval_list.isfak = true;

						if (FormType == 0)
							GlobalParmeters.isVosool = false;

						// A new invoice uses the next sanadnumber from daftarRooznameh_tbl as the
						// check key. A stored invoice uses its sanadnum, the same key used above
						// to sum its checks.
						if (gh_reciept.Fakid == "-1")

							Par_Aval_list.FakId = Par_GlobalData.GetNextId(
									"daftarRooznameh_tbl", "sanadnumber");
						else
							Par_Aval_list.FakId = Par_GlobalData.Getfakbyid(
									gh_reciept.Fakid, "sanadnum");

						prchecks.ShowDialog(Contx,
								"\u0648\u0631\u0648\u062f \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0686\u0643 \u0647\u0627");

					} catch (Exception e) {
						GlobalVar.ShowDialogm(Contx, "", e.getMessage());
					}

				}
			});

		} catch (Exception ex) {
			GlobalVar.ShowDialogm(Contx, "", ex.getMessage());
		}

	}

}
