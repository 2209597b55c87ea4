/*
 * Builds a form for adding or editing one person row in Persons_tbl, with all input fields created
 * at runtime through makeObjects and looked up again by key. Which fields exist depends on
 * GlobalParmeters.VesionType and IsAvvalDore, and onCreate, CleanFields and Validate all test the
 * same flags so that they touch only fields that were added. Par_GlobalData.IsEdit and Selectid
 * choose between add mode, which saves and clears the form for another entry, and edit mode, which
 * updates the row, refreshes Par_Aval_list and closes. The GPS and map features run only when
 * ActiveType is above 3. They share the gpsposition text as latitude and longitude joined by "&".
 */
package rsys.menueditor.avaldore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.Criteria;
import classes.CriteriaType;
import classes.GlobalParmeters;
import classes.MyLocationListener;
import classes.TextTypes;
import classes.comboitem;
import classes.makeObjects;

import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

public class Par_AddPerson extends Activity implements LocationListener {

	Button AddBTN, GpsBTN,DriveToposition;
	LinearLayout Mly;
	/**
	 * Holds every dynamic field under the key given when it was added. Each GetInputText key used
	 * below must match a key added in onCreate under the same flags.
	 */
	public makeObjects objs = new makeObjects();
	TextView Titlelbl;

	
/**
 * Splits gpsposition on "&" and opens a maps intent with daddr=lat,lng. For example, "35.7&51.4"
 * gives daddr=35.7,51.4. Text without "&" does nothing and shows no message.
 */
public void Drivetopos(View V){
	if(GlobalParmeters.ActiveType>3){
		// gpsposition is stored as "latitude&longitude"
		if(objs.GetInputText("gpsposition").getText().toString().contains("&")){
			String address = "http://maps.google.com/maps?daddr="+objs.GetInputText("gpsposition").getText().toString().split("&")[0]+","+objs.GetInputText("gpsposition").getText().toString().split("&")[1];
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
			        Uri.parse(address));
			startActivity(intent);
		}
	}else{
		GlobalParmeters.ShowActivetypeErr(Par_AddPerson.this, "شما امکان دسترسی به این قسمت را ندارید" +
				" حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد " +
				"نسخه ی پلاتین است.آیا مایل به فعال سازی هستید؟");
	}
}
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.par_avaldore_person_add);
		Mly = (LinearLayout) findViewById(R.id.par_hessanautomatic_mainlayout);
		GpsBTN = (Button) findViewById(R.id.par_avaldore_person_GetGPSbtn);
		AddBTN = (Button) findViewById(R.id.par_hessanautomatic_addbtn);
		DriveToposition=(Button) findViewById(R.id.drivetoperson);
		Titlelbl = (TextView) findViewById(R.id.par_main_title_login);
		Titlelbl.setTypeface(GlobalVar.GetFont(this));
		Titlelbl.setTextSize(SysProp.btnsize + 4);
		AddBTN.setTypeface(GlobalVar.GetFont(this));
		AddBTN.setTextSize(SysProp.btnsize);
		GpsBTN.setTypeface(GlobalVar.GetFont(this));
		GpsBTN.setTextSize(SysProp.btnsize);
		GpsBTN.setText("دریافت موقعیت این مکان از طریق جی پی اس");
		DriveToposition.setTypeface(GlobalVar.GetFont(this));
		objs.TableName = "Persons_tbl";
		objs.SetMainLayout(Mly);

		// Version 2 adds a group combo filled from person_groups (groupname shown, id stored),
		// limited to rows whose id is not "--1".
		if (GlobalParmeters.VesionType == 2) {
			Criteria ct = new Criteria();
			ct.FieldName = "id";
			ct.Value = "--1";
			ct.type = CriteriaType.notsame;

			Vector<Criteria> vv = new Vector<Criteria>();
			vv.add(ct);

			objs.AddCombo(this, "Groupid", "گروه:", "person_groups",
					"groupname", "id", "groupid", 1, vv, "AND");
		}

		objs.AddInputText(this, "name", "نام شخص:", "name", TextTypes.text);
		objs.AddInputText(this, "callnumber", "شماره تماس:", "callnumber",
				TextTypes.number);
		objs.AddInputText(this, "adress", "آدرس:", "adress", TextTypes.text);
		objs.AddInputText(this, "mobile", "تلفن همراه:", "mobile",
				TextTypes.number);
		// Version 1 adds a person-type combo with values "0" to "3" and the currency fields
		// hoghoogh and hadeetebar. CleanFields clears the two currency fields only under this same
		// check.
		if (GlobalParmeters.VesionType == 1) {
			Vector<comboitem> pitems = new Vector<comboitem>();
			
			comboitem item = new comboitem();
			item.displaytext = "خریدار";
			item.value = "0";
			pitems.add(item);

			comboitem item1 = new comboitem();
			item1.displaytext = "فروشنده";
			item1.value = "1";
			pitems.add(item1);
			
			comboitem item2 = new comboitem();
			item2.displaytext = "کارمند";
			item2.value = "2";
			pitems.add(item2);
			
			comboitem item3 = new comboitem();
			item3.displaytext = "همکار";
			item3.value = "3";
			pitems.add(item3);

			objs.AddCombo(this, "isseller", "نوع شخص", 1, pitems);
			objs.AddInputText(this, "hoghoogh", "حقوق ماهیانه:", "hoghoogh",
					TextTypes.currency);
			objs.AddInputText(this, "hadeetebar", "حد اعتبار:", "hadeetebar",
					TextTypes.currency);
		}
		objs.AddInputText(this, "desc", "توضیحات:", "desc", TextTypes.text);

		if (GlobalParmeters.VesionType == 1) {
			objs.AddInputText(
					this,
					"uid",
					"ترتیب(از طریق این فیلد میتوانید ترتیب پیش فرض چینش اشخاص را تغییر دهید):",
					"uid", TextTypes.number);
		} else {
			// Outside version 1 the user cannot edit uid. It is filled from idinuserstbl with
			// every "-" removed, so "-12" becomes "12".
			objs.AddHiddenField("uid", GlobalParmeters.idinuserstbl.replace("-",
					""));
		}
		// The debt fields exist only under IsAvvalDore. If this flag changed while the form was
		// open, Validate and CleanFields would look up keys that were never added.
		if (GlobalParmeters.IsAvvalDore) {
			objs.AddInputText(this, "bedehakar", "مبلغ بدهی:", "bedehakar",
					TextTypes.currency);

			objs.AddInputText(this, "bestankar", "مبلغ بستانکاری:",
					"bestankar", TextTypes.currency);

		}

		objs.AddInputText(this, "gpsposition", "موقیعت جی پی اس:",
				"gpsposition", TextTypes.text);

		// Runs before SetEditData, so in edit mode the stored values replace the blanks. In add
		// mode the debt fields start at "0".
		CleanFields();

		if (Par_GlobalData.IsEdit == false) {
			AddBTN.setText("افزودن شخص جدید");
			Titlelbl.setText("افزودن شخص");
		} else {
			objs.SetEditData("id", Par_GlobalData.Selectid);
			AddBTN.setText("ویرایش شخص");
			Titlelbl.setText("ویرایش شخص");
		}

		// Uses the same ActiveType gate as Drivetopos.
		GpsBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				if(GlobalParmeters.ActiveType>3){
				SetGPSData();
				}else{
					GlobalParmeters.ShowActivetypeErr(Par_AddPerson.this, "شما امکان دسترسی به این قسمت را ندارید" +
							" حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد " +
							"نسخه ی پلاتین است.آیا مایل به فعال سازی هستید؟");
				}
				
			}
		});

		AddBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Add mode saves a new row and a matching entry under "103" with the person's
				// name, then clears the form and stays open for the next person. Edit mode updates
				// the row for Selectid and closes.
				if (Validate()) {

					if (Par_GlobalData.IsEdit == false) {
						objs.SaveAndNew("id");
						objs.SaveNewMoyin("103", objs.GetInputText("name")
								.getText().toString());
						GlobalVar.ShowDialogm(Par_AddPerson.this, "پیام",
								"اطلاعات افزوده شده");
						CleanFields();
					} else {
						try {
							objs.SaveAndUpdate("id", Par_GlobalData.Selectid);
							objs.SaveUpdateMoyin("103", objs.GetInputText(
									"name").getText().toString(),
									Par_GlobalData.Selectid);
							// A duration of 0 equals Toast.LENGTH_SHORT.
							Toast.makeText(
									Par_AddPerson.this,
									"\ufe8d\ufec3\ufee0\ufe8e\ufecb\ufe8e\ufe95 \ufeed\ufef3\ufeae\ufe8d\ufef3\ufeb6 \ufb94\ufeae\ufea9\ufef3\ufeaa",
									0).show();
							// Refreshes the list before finish so that it shows the edit.
							// onBackPressed does the same.
							Par_Aval_list.RefreshForm();
							finish();

						} catch (Exception e) {
							// Shows the exception message, or toString() when the message is null,
							// so the dialog always has text.
							GlobalVar.ShowDialogm(Par_AddPerson.this, "",
									e.getMessage() != null ? e.getMessage() : e.toString());
						}
					}
				}
			}
		});

	}

	/**
	 * Rejects an entry where both amounts are nonzero. For example, 500 and 200 warn and return
	 * false, while 0 and 200 return true. It depends on Validate having already turned blanks into
	 * "0" and checked both with IsNumber.
	 */
	public boolean CheckBestankarBedehkar() {
		if (Integer.parseInt(GlobalVar.Getcleanst(objs.GetInputText("bedehakar")
				.getText().toString())) != 0
				&& Integer.parseInt(GlobalVar.Getcleanst(objs.GetInputText("bestankar")
						.getText().toString())) != 0) {
			GlobalVar.ShowDialogm(this, "هشدار",
					"یکی از مبالغ بدهی یا بستانکاری می بایست صفر باشد");
			return false;
		} else {
			return true;
		}

	}

	/**
	 * A name made only of spaces counts as empty. Under IsAvvalDore, blank amounts are written
	 * back into the form as "0" before IsNumber runs, so an empty field passes instead of failing.
	 * The exclusivity check runs last.
	 */
	public boolean Validate() {
		if (objs.GetInputText("name").getText().toString().trim().equals("")) {
			GlobalVar.ShowDialogm(this, "هشدار",
					"خواهشمند است نام شخص را وارد نمایید");
			return false;
		} else {
			if (GlobalParmeters.IsAvvalDore) {
				if (objs.GetInputText("bedehakar").getText().toString().trim()
						.equals("")) {
					objs.GetInputText("bedehakar").setText("0");
				}
				if (objs.GetInputText("bestankar").getText().toString().trim()
						.equals("")) {
					objs.GetInputText("bestankar").setText("0");
				}
				if (!GlobalParmeters.IsNumber(objs.GetInputText("bedehakar")
						.getText().toString())) {
					GlobalVar.ShowDialogm(this, "پیام",
							"مبلغ بدهی معتبر نمی باشد");
					return false;
				} else if (!GlobalParmeters.IsNumber(objs.GetInputText("bestankar")
						.getText().toString())) {
					GlobalVar.ShowDialogm(this, "پیام",
							"مبلغ بستانکاری معتبر نمی باشد");
					return false;
				}else if (!CheckBestankarBedehkar()) {
					return false;
				}

			}
		}
		return true;
	}

	/**
	 * Clears only the fields that onCreate added under the same flags, and resets the debt amounts
	 * to "0", not blank.
	 */
	public void CleanFields() {
		objs.GetInputText("name").setText("");
		objs.GetInputText("callnumber").setText("");
		objs.GetInputText("adress").setText("");
		objs.GetInputText("mobile").setText("");
		if (GlobalParmeters.VesionType == 1) {
			objs.GetInputText("hoghoogh").setText("");
			objs.GetInputText("hadeetebar").setText("");
		}
		objs.GetInputText("desc").setText("");
		if (GlobalParmeters.IsAvvalDore) {
			objs.GetInputText("bedehakar").setText("0");
			objs.GetInputText("bestankar").setText("0");
		}
		objs.GetInputText("gpsposition").setText("");
	}

	@Override
	public void onBackPressed() {
		Par_Aval_list.RefreshForm();
		finish();
	}

	/**
	 * Registers a MyLocationListener only once per process, using the isLoadGps flag, for updates
	 * every 5000 ms or 10 m. It then reads the latest coordinates from GlobalParmeters right away,
	 * so a press just after registration may find no fix yet. Any exception is shown as
	 * String.valueOf(e).
	 */
	public void SetGPSData() {
		try {

			LocationManager locationManager = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);

			if (locationManager

			.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

				if (GlobalParmeters.isLoadGps == false) {
					LocationListener locationListener = new MyLocationListener();

					locationManager.requestLocationUpdates(

					LocationManager.GPS_PROVIDER, 5000, 10, locationListener);
					GlobalParmeters.isLoadGps = true;
				}

				// a longitude of -1 means no fix has been received yet
				if (GlobalParmeters.Longitude != -1) {
					objs.GetInputText("gpsposition").setText(
							String.valueOf(GlobalParmeters.Latitude) + "&"
									+ String.valueOf(GlobalParmeters.Longitude));
				} else {
					GlobalVar.ShowDialogm(this, "پیام",
							"هنوز امواج جی پی اس دریافت نگردیده است "
									+ "لطفا پس از مشاهده "
									+ " ی پیام دریافت امواح جی پی اس مجددا سعی نمایید");

				}

			} else {

				showGPSDisabledAlertToUser();

			}
		} catch (Exception e) {
			GlobalVar.ShowDialogm(this, "پیام", String.valueOf(e));
		}
	}

	/**
	 * The dialog cannot be dismissed by touching outside it. The positive button opens the
	 * location settings screen, but nothing rechecks the provider on return, so the user has to
	 * press the GPS button again.
	 */
	private void showGPSDisabledAlertToUser() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder
				.setMessage(
						"جی پی اس بر روی دستگاه شما غیر فعال است آیا مایلید آن را فعال نمایید؟")
				.setCancelable(false)
				.setPositiveButton("ورود به پنجره ی تنظیمات جهت فعال سازی جی پی اس",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Intent callGPSSettingIntent = new Intent(

								android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(callGPSSettingIntent);
							}

						});

		alertDialogBuilder.setNegativeButton("انصراف",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();

					}

				});

		AlertDialog alert = alertDialogBuilder.create();

		alert.show();

	}

	/**
	 * Writes the coordinates as latitude&longitude, the same order that Drivetopos splits.
	 */
	@Override
	public void onLocationChanged(Location location) {

		String Longitude = String.valueOf(location.getLongitude());
		String Latitude = String.valueOf(location.getLatitude());

		objs.GetInputText("gpsposition").setText(
				Latitude + "&" + Longitude);

	}

	/**
	 * Provider changes are ignored here. SetGPSData calls isProviderEnabled again on every press.
	 */
	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
