/*
 * Shows a dialog for adding a service item to a receipt, along with any extra works the user
 * ticks. SetData stores the item and person and works out the unit cost. The cost is a
 * group-specific price from khadamatcosts when one exists; otherwise it is the item's sellcost in
 * kala_tbl. ShowDialog must run after SetData, because it shows Cost and reads Kalaid, Kname,
 * Personid and gid. When the add button is pressed, it sends one row for the main item to
 * gh_reciept.AddRow2, then one more row for each ticked work. Those rows all share the barcode
 * field, which is static so other code can write a scan result into it.
 */
package tellalio.driver.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import tellalio.driver.gh_reciept;

import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

public class gh_addwork_reciept {
	/**
	 * Group id of the person, filled by SetData and read again by the add button's checks, so
	 * SetData has to be called before the dialog's button is pressed.
	 */
	String gid;
	public void SetData(
			String Kalaid, String Pid,
			String kalaName,String KalaMojoodi) {
		Kname = kalaName;
		Kmojoodi = KalaMojoodi ;
		Personid = Pid;
		this.Kalaid = Kalaid;

		boolean iscustomCost = false;

		// get person gid
		Criteria ct1 = new Criteria();
		ct1.FieldName = "id";
		ct1.Value = Pid;
		ct1.type = CriteriaType.same;
		// Looks up the groupid column of the Persons_tbl row whose id equals Pid.
		gid = Par_GlobalData.DlookUp("groupid",
				"Persons_tbl", ct1);
		// get sanad cost
		if (gid.trim().length() > 2) {
			Vector<Criteria> costCts = new Vector<Criteria>();
			Criteria kidCt = new Criteria();
			kidCt.FieldName = "kid";
			kidCt.Value = Kalaid;
			kidCt.type = CriteriaType.same;
			costCts.add(kidCt);

			Criteria gidCt = new Criteria();
			gidCt.FieldName = "gid";
			gidCt.Value = gid;
			gidCt.type = CriteriaType.same;
			costCts.add(gidCt);

			DataTable costDt = Par_GlobalData.LoadTable("khadamatcosts", true);
			// Combined with AND, so a cost row must match both this item and this group; only the
			// first match is used.
			costDt = costDt.GetFilter(costCts, "AND");
			String TempCost = "";
			if (costDt.getCount() > 0) {
				TempCost = costDt.GetRecValue("cost", 0);
			}
			// A matched row with a null or empty cost does not count as a group price, so the
			// sellcost fallback below still runs.
			if (TempCost != null && TempCost.length() > 0) {
				Cost = TempCost;
				iscustomCost = true;
			}
		}
		if (!iscustomCost) {
			DataTable dt = Par_GlobalData.LoadTable("kala_tbl", true);
			Criteria ct = new Criteria();
			ct.FieldName = "id";
			ct.type = CriteriaType.same;
			ct.Value = Kalaid;
			// Takes sellcost from the first kala_tbl row whose id equals Kalaid.
			this.Cost = dt.GetFilter(ct).GetRecValue("sellcost", 0);
		}

	}

	private static final int REQUEST_CODE_ACTION_PICK = 1;
	
	/**
	 * Offers to open a market search for the scanner app. If no market app can handle the intent,
	 * the exception is swallowed and nothing happens. The negative button only closes the dialog.
	 */
	private static AlertDialog showDialog(final Activity act,
			CharSequence title, CharSequence message, CharSequence buttonYes,
			CharSequence buttonNo) {
		AlertDialog.Builder downloadDialog = new AlertDialog.Builder(act);
		downloadDialog.setTitle(title);
		downloadDialog.setMessage(message);
		downloadDialog.setPositiveButton(buttonYes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Uri uri = Uri
								.parse("market://search?q=pname:com.google.zxing.client.android");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							act.startActivity(intent);
						} catch (ActivityNotFoundException anfe) {
							// market is not installed
						}
					}
				});
		downloadDialog.setNegativeButton(buttonNo,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				});
		return downloadDialog.show();
	}
	/**
	 * The dialog is shown before the findViewById calls so that its inflated layout can be
	 * searched for the child views.
	 */
	public void ShowDialog(Context Contx, String Title) {
		MainContext=Contx;
		LayoutInflater li = LayoutInflater.from(Contx);
		View viewDial = li.inflate(R.layout.gh_reciept_workdialog, null);
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				Contx);
		builder.setTitle(Title);

		final android.app.AlertDialog AlertD = builder.setView(viewDial)
				.create();

		AlertD.show();

		costslayout = (LinearLayout) AlertD
				.findViewById(R.id.par_kaladialog_objects);
		TextView kalaname = (TextView) AlertD
				.findViewById(R.id.par_kaladialog_kalaname);
		TextView costtitle = (TextView) AlertD
				.findViewById(R.id.par_kaladialog_costtitle);
		TextView counttitle = (TextView) AlertD
				.findViewById(R.id.par_kaladialog_counttitle);
		Button costplus = (Button) AlertD
				.findViewById(R.id.par_kaladialog_costplus);
		Button costmines = (Button) AlertD
				.findViewById(R.id.par_kaladialog_costmines);
		Button countplus = (Button) AlertD
				.findViewById(R.id.par_kaladialog_countplus);
		Button countmines = (Button) AlertD
				.findViewById(R.id.par_kaladialog_countmines);
		
		gh_barcode_btn = (Button) AlertD
				.findViewById(R.id.gh_barcode_btn);
		
		gh_barcode_txt = (EditText) AlertD
				.findViewById(R.id.gh_barcode_txt);

		Button SelectBTN = (Button) AlertD
				.findViewById(R.id.par_kaladialog_SelectBTN);
		EditText costedittext = (EditText) AlertD
				.findViewById(R.id.par_kaladialog_costedittext);
		EditText countedittext = (EditText) AlertD
				.findViewById(R.id.par_kaladialog_countedittext);

		// obj places the generated checkboxes and the discount input inside costslayout. Each
		// checkbox is keyed by item id, and the add button later looks them up by that same id.
		obj = new makeObjects();
		obj.SetMainLayout(costslayout);
		workslist = Par_GlobalData.LoadTable("kala_tbl", true);
		Criteria ct = new Criteria();
		ct.FieldName = "type";

		ct.Value = "1";
		ct.type = CriteriaType.same;
		// Only kala_tbl rows with type "1" become tickable works. The filtered table is kept in
		// workslist so the add button can walk the same rows.
		workslist = workslist.GetFilter(ct);
		for (int i = 0; i < workslist.getCount(); i++) {

			obj.AddcheckBox(
					(Activity) Contx,
					workslist.GetRecValue("id",i),
					workslist.GetRecValue("name",
							i));

		}
		
		// Discount input of percent type. Its main value is set to the cost parsed from
		// costedittext, and the watcher below keeps it in step with edits. Long.parseLong throws
		// if the cleaned cost is not a whole number.
		obj.AddInputText((Activity) Contx, "discount",
				"تخفیف هر متر/عدد:", "discount", TextTypes.percent);
		obj.GetInputText("discount").setText("0");
		GlobalVar.SetpartEvent(costedittext);
		costedittext.setText(Cost);
		obj.GetInputTextMainObj("discount").SetMainval(
				Long.parseLong(GlobalVar
						.Getcleanst((costedittext.getText().toString()))));

		countedittext.setText("1");

		kalaname.setText(Kname);
		kalaname.setTypeface(GlobalVar.GetFont(Contx));
		kalaname.setTextSize(SysProp.textsize);

		costtitle.setText("هزینه هر متر/عدد");
		costtitle.setTypeface(GlobalVar.GetFont(Contx));
		costtitle.setTextSize(SysProp.btnsize);

		counttitle.setText("متراژ/تعداد");
		counttitle.setTypeface(GlobalVar.GetFont(Contx));
		counttitle.setTextSize(SysProp.textsize);

		SelectBTN.setText("افزودن به رسید");
		SelectBTN.setTypeface(GlobalVar.GetFont(Contx));
		SelectBTN.setTextSize(SysProp.btnsize);

		costedittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				// An empty field is skipped so that clearing the cost does not throw while typing.
				if (!costedittext.getText().toString().trim().equals("")) {
					obj.GetInputTextMainObj("discount")
							.SetMainval(
									Long.parseLong(GlobalVar
											.Getcleanst(costedittext.getText()
													.toString())));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});

		// Focuses the barcode field so typed or scanner-entered codes land there first.
		gh_barcode_txt.requestFocus();
		
		gh_barcode_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Asks the ZXing scan action for a QR code. The result goes to the hosting
					// activity's onActivityResult with request code 0, not to this class.
					Intent intent = new Intent(ACTION_SCAN);
					intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
					((Activity) Contx).startActivityForResult(intent, 0);
				} catch (ActivityNotFoundException anfe) {
					showDialog((Activity) Contx, "اسکنر بارکد یافت نشد",
							"آیا مایل به دانلود اسکنر بارکد هستید؟", "بله",
							"خیر").show();
				}

			}
		});

		countplus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Adds one to the cleaned count, for example "3" becomes "4". Text that cannot
					// be parsed resets the field to "0".
					countedittext.setText(String.valueOf(Long.parseLong(GlobalVar
							.Getcleanst((countedittext.getText().toString())))+1));

				} catch (Exception ex) {
					countedittext.setText("0");
				}

			}
		});

		countmines.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Subtracts one the same way; nothing stops the count going below zero, for
					// example "0" becomes "-1".
					countedittext.setText(String.valueOf(Long.parseLong(GlobalVar
							.Getcleanst((countedittext.getText().toString())))-1));
				} catch (Exception ex) {
					countedittext.setText("0");
				}

			}
		});

		costplus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Steps the cost by 50, for example "1200" becomes "1250". Unparsable text
					// resets it to "0".
					costedittext
							.setText(String.valueOf(Long.parseLong(GlobalVar
									.Getcleanst((costedittext.getText()
											.toString()))) + 50));

				} catch (Exception ex) {
					costedittext.setText("0");
				}

			}
		});

		costmines.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					costedittext
							.setText(String.valueOf(Long.parseLong(GlobalVar
									.Getcleanst((costedittext.getText()
											.toString()))) - 50));
				} catch (Exception ex) {
					costedittext.setText("0");
				}

			}
		});
		SelectBTN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					
					boolean checkAddCarpet = true;
					
					// When faktype is 6, adding is allowed only if the first fakdetails_tbl row
					// for this item and person with faktype "10" has a count at least equal to the
					// entered count. For example, a stored 3 against an entered 5 gives 3 - 5 < 0,
					// which blocks the add. No matching row also blocks it.
					if (GlobalParmeters.faktype == 6) {
						Vector<Criteria> cts = new Vector<Criteria>();
						Criteria ct = new Criteria();
						ct.FieldName = "kalaid";
						ct.Value = Kalaid;
						ct.type = CriteriaType.same;
						cts.add(ct);

						Criteria ct1 = new Criteria();
						ct1.FieldName = "personid";
						ct1.Value = Personid;
						ct1.type = CriteriaType.same;
						cts.add(ct1);

						Criteria ct2 = new Criteria();
						ct2.FieldName = "faktype";
						ct2.Value = "10";
						ct2.type = CriteriaType.same;
						cts.add(ct2);
						DataTable dt = Par_GlobalData.LoadTable(
								"fakdetails_tbl", true);

						dt = dt.GetFilter(cts, "AND");
						if (dt.getCount() > 0) {
							if (Double.parseDouble(dt
									.GetRecValue("count", 0)) - Double.parseDouble(countedittext.getText().toString())
									< 0) {
								checkAddCarpet = false;
							} else {
								checkAddCarpet = true;
							}
						} else {
							checkAddCarpet = false;
						}
					}
					// Reads the item's subG from kala_tbl; a missing or unparsable value falls
					// back to 1.0.
					Double mkCount = 1.0;
					
					// check kala subG
					Criteria ct1 = new Criteria();
					ct1.FieldName = "id";
					ct1.Value = Kalaid;
					ct1.type = CriteriaType.same;
					try {
						mkCount = Double.parseDouble(Par_GlobalData
								.DlookUp("subG", "kala_tbl", ct1));	
					}catch (Exception ex) {
						mkCount = 1.0;
					}
					
					// For user level "1" with an empty barcode, a warning is shown instead of
					// adding anything. This does not apply when gid is "1000002-1" or when the
					// item's subG is 0.01.
					if (GlobalParmeters.Ulevel.trim().equals("1")
							&& gh_barcode_txt.getText().toString().trim().equals("") 
							 && GlobalParmeters.Ulevel.trim().equals("1") && !gid.trim().equals("1000002-1") && mkCount.doubleValue()!=0.01) {
						GlobalVar.ShowDialogm(Contx, "هشدار",
								"شناسه فرش را وارد نمایید");
					} else {
						if (checkAddCarpet == true) {

							// Main row: the entered count, cost and discount, plus the trimmed
							// barcode.
							gh_reciept.AddRow2(
									Kalaid,// KalaId
									Kname,// KalaName
									countedittext.getText().toString(),// Count
									costedittext.getText().toString(),// Cost
									obj.GetInputText("discount").getText()
											.toString(),// discount
									gh_barcode_txt.getText().toString().trim());

							// Each ticked work adds its own row with discount "0" and the same
							// barcode as the main row.
							for (int i = 0; i < workslist.getCount(); i++) {
								if (obj.GetCheckBox(
										workslist.GetRecValue(
												"id",
												i)).isChecked()) {
									
									
									Criteria ct = new Criteria();
									ct.FieldName = "id";
									ct.Value = workslist
											.GetRecValue(
													"id",
													i);
									ct.type = CriteriaType.same;
									Double kCount = 1.0;
									try {
										kCount	= Double.parseDouble(Par_GlobalData
											.DlookUp("subG", "kala_tbl", ct));
									}catch (Exception ex) {
										kCount = 1.0;
									}
									
									// A work whose subG is 0.01 is added once, with count "1" and
									// its plain sellcost. Any other work copies the main count and
									// uses sellcost × subG; for example, subG 2 and sellcost 500
									// give 1000.0 before GetcleanStrwithoutdot.
									if (kCount.doubleValue()==0.01){
										gh_reciept.AddRow2(
												workslist
														.GetRecValue(
																"id",
																i),
												workslist
														.GetRecValue(
																"name",
																i), 
																"1",
																GlobalVar
																.GetcleanStrwithoutdot(String.valueOf(1.0 * Double.parseDouble(workslist
																		.GetRecValue(
																				"sellcost",
																				i)))),																
																"0",
																gh_barcode_txt
																.getText().toString().trim());
										
									}
									else{
									gh_reciept.AddRow2(
											workslist
													.GetRecValue(
															"id",
															i),
											workslist
													.GetRecValue(
															"name",
															i), 
															countedittext.getText().toString(),
															GlobalVar
															.GetcleanStrwithoutdot(String.valueOf(kCount.doubleValue() * Double.parseDouble(workslist
																	.GetRecValue(
																			"sellcost",
																			i)))),																
															"0",
															gh_barcode_txt
															.getText().toString().trim());
									}
								}
							}
							// The dialog closes only after every row is added. After a warning or
							// an error it stays open so the user can correct the input.
							AlertD.dismiss();
						} else {
							GlobalVar
									.ShowDialogm(
											Contx,
											"هشدار",
											"این تعداد فرش از این نوع برای این مشتری موجود نمی باشد");
						}
					}
				} catch (Exception ex) {
					// Any exception in the handler, such as a non-numeric count in the faktype 6
					// check, is shown as a message, and no dismiss happens.
					GlobalVar.ShowDialogm(Contx, "", ex.getMessage());
				}

			}

		});

	}

	static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
	/**
	 * Static, so it always refers to the field of the most recently shown dialog.
	 */
	public  static EditText gh_barcode_txt;
	
	public Button gh_barcode_btn;
	public Context MainContext;

	public makeObjects obj;
	public String Kalaid;
	public String Personid;
	public String Kname;
	public String Kmojoodi;
	/**
	 * Stays "0" until SetData assigns a price.
	 */
	public String Cost = "0";

	public LinearLayout costslayout;
	DataTable workslist;
}
