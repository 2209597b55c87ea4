/*
 * Lets the user pick one status from a list of radio buttons, one per entry of
 * GH_Global.getStatus(), and opens gh_BulkStatusList with that status key and a driver ID. Each
 * radio button's view ID is its status key, so the checked ID is passed on as the key. Status key
 * 5 first opens a driver dialog, which sets Driver_ID before launching. Key 10 is refused with an
 * error dialog, and any other key launches at once.
 */
package tellalio.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import classes.Criteria;
import classes.CriteriaType;
import classes.GlobalParmeters;
import classes.makeObjects;

import tellalio.GH_Global;

import java.util.List;
import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.R;

public class gh_SelectBulkStatusWithDevice extends Activity {
	Button BTN_SetStatus;
	RadioGroup radioGroup;
	RadioButton radioButton;
	/**
	 * Status key of the checked radio button. It is set on each click of BTN_SetStatus and read
	 * again by the driver dialog's confirm listener.
	 */
	int selectedId;
	/**
	 * Stays null until the driver dialog stores a choice, and the direct launch path passes
	 * whatever value it holds at that moment.
	 */
	String Driver_ID = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gh_bulk_scan_status);
		// Must run after setContentView, because addRadioButtons looks up R.id.radiogroup in the
		// inflated layout.
		addRadioButtons();
		BTN_SetStatus = (Button) findViewById(R.id.BTN_SetStatus);

		BTN_SetStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// get selected radio button from radioGroup
				selectedId = radioGroup.getCheckedRadioButtonId();

				// getCheckedRadioButtonId returns -1 when no button is checked, which leads to the
				// "choose a status" error below.
				if (selectedId != -1) {
					// For key 5, launching happens only inside the driver dialog, after a driver
					// has been chosen.
					if (selectedId == 5)
						ShowDriverNameDialog(
								gh_SelectBulkStatusWithDevice.this,
								"انتخاب نام راننده تحویل گیرنده", selectedId);
					else if (selectedId == 10)
						GlobalVar
								.simpleDialog(
										gh_SelectBulkStatusWithDevice.this,
										"خطا",
										"برای تعیین وضعیت انبار از اسکن تکی استفاده نمایید");
					else {
						// Finding the button by the status key works because addRadioButtons used
						// each status key as the button's view ID.
						radioButton = (RadioButton) findViewById(selectedId);
						Toast.makeText(gh_SelectBulkStatusWithDevice.this,
								radioButton.getText(), Toast.LENGTH_SHORT)
								.show();

						Intent newActivity = new Intent(
								gh_SelectBulkStatusWithDevice.this,
								gh_BulkStatusList.class);
						newActivity.putExtra("CarpetStatusKey", selectedId);
						newActivity.putExtra("DriverID", Driver_ID);
						startActivity(newActivity);
					}
				} else {
					GlobalVar.simpleDialog(
							gh_SelectBulkStatusWithDevice.this, "خطا",
							"وضعیت را مشخص نمایید");
				}
			}
		});

	}

	/**
	 * Builds the driver dialog, which cannot be dismissed by touching outside it. On confirm, a
	 * chosen driver is stored in Driver_ID, the dialog is dismissed and gh_BulkStatusList is
	 * started with the selectedId field.
	 */
	public void ShowDriverNameDialog(final Context Contx, String Title,
			final int selectedID) {
		final makeObjects obj = new makeObjects();
		LayoutInflater li = LayoutInflater.from(Contx);
		View viewDial = li.inflate(R.layout.gh_select_driver, null);
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				Contx);
		builder.setTitle(Title);
        final android.app.AlertDialog  AlertD=builder.setView(viewDial).create();
		AlertD.setCanceledOnTouchOutside(false);
		// The dialog is shown before its views are looked up, because AlertDialog only installs
		// its custom view when it is first shown.
		AlertD.show();
        Button btnSelectDriver = (Button) AlertD
				.findViewById(R.id.btnSelectDriver);

		final LinearLayout LY_SelectDriver = (LinearLayout) AlertD
				.findViewById(R.id.LY_SelectDriver);
		obj.SetMainLayout(LY_SelectDriver);

		// Restricts the combo to rows of users_tbl whose numeric ulevel equals 1. Each row shows
		// its name and takes its id as the value.
		Criteria ct = new Criteria();
		ct.FieldName = "ulevel";
		ct.isNumber = true;
		ct.type = CriteriaType.same;
		ct.Value = "1";
		Vector<Criteria> Vecc = new Vector<Criteria>();
		Vecc.add(ct);
		GlobalParmeters.showselectitem = true;
		obj.AddCombo(this, "driverName", "نام راننده:"
				, "users_tbl", "name", "id",
				"driverName",
				1, Vecc, "AND");

		btnSelectDriver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String DriverID = obj.GetCombo("driverName")
							.getValue();
					// A value of "-1" is treated as no driver chosen, so the dialog stays open and
					// asks for a driver.
					if (!DriverID.equals("-1")) {
						Driver_ID = DriverID;
						radioButton = (RadioButton) findViewById(selectedId);
						Toast.makeText(gh_SelectBulkStatusWithDevice.this,
								radioButton.getText(), Toast.LENGTH_SHORT)
								.show();

						Intent newActivity = new Intent(
								gh_SelectBulkStatusWithDevice.this,
								gh_BulkStatusList.class);
						newActivity.putExtra("CarpetStatusKey", selectedId);
						newActivity.putExtra("DriverID", Driver_ID);
						// Dismissed before the next activity starts, so the dialog is not still
						// showing when the user returns.
						AlertD.dismiss();
						startActivity(newActivity);
					} else {
						GlobalVar
								.simpleDialog(Contx, "خطا",
										"لطفاً نام راننده تحویل گیرنده را انتخاب نمایید.");
					}
				} catch (Exception e) {
					GlobalVar.simpleDialog(Contx, "خطا",
							"لطفاً یک گزینه را انتخاب نمایید.");
				}
			}
		});

		
	}

	/**
	 * Builds a vertical RadioGroup with one styled button per status and adds it to the
	 * R.id.radiogroup container.
	 */
	public void addRadioButtons() {
		radioGroup = new RadioGroup(this);

		radioGroup.setOrientation(LinearLayout.VERTICAL);

		List<GH_Status> CarpetStatuses = GH_Global.getStatus();

		for (GH_Status carpetStatuse : CarpetStatuses) {
			RadioButton rdbtn = new RadioButton(this);
			rdbtn.setId(carpetStatuse.getStatusKey());
			rdbtn.setText(carpetStatuse.getStatusName().toString());
			// Removes the radio circle, so the background selector alone shows which button is
			// checked.
			rdbtn.setButtonDrawable(null);
			// Converts 150dp to pixels for the screen density. For example, at density 2.0 the
			// minimum width is 300 pixels.
			int width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 150, getResources()
							.getDisplayMetrics());

			rdbtn.setMinWidth(width);
			rdbtn.setPadding(10, 10, 10, 10);
			rdbtn.setGravity(Gravity.CENTER);
			rdbtn.setBackgroundResource(R.drawable.rbtn_selector);

			rdbtn.setTextColor(getResources().getColorStateList(
					R.drawable.rbtn_textcolor_selector));

			// Padding and margins are raw pixels (10), not dp, so they do not scale with density.
			RadioGroup.LayoutParams params_soiled = new RadioGroup.LayoutParams(
					getBaseContext(), null);
			params_soiled.setMargins(10, 10, 10, 10);

			rdbtn.setLayoutParams(params_soiled);
			radioGroup.addView(rdbtn);
		}
		((ViewGroup) findViewById(R.id.radiogroup)).addView(radioGroup);
	}
}
