/*
 * Hosts three tab activities that together edit one Persons_tbl record. The add button fetches
 * each tab activity by its tag, collects field and value items from the loaded tabs, and merges
 * them into one list. It then updates the row whose id is Par_GlobalData.Selectid, or inserts a
 * new row, and mirrors the person into daftarmoyin_tbl through SetMoyin. Static Isload flags on
 * the tab classes decide which tabs are read; onCreate clears them.
 */
package rsys.menueditor;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.Toast;

import java.util.Vector;

public class Par_AddDataMain extends TabActivity implements
		TabHost.OnTabChangeListener {

	TabHost tabHost;
	Button Addbt;
	Par_AddData_tab1 AddTab1;
	Par_AddData_tab2 AddTab2;
	Par_AddData_tab3 AddTab3;

	/**
	 * Returns the tab's items only if that tab has loaded, and an empty vector otherwise. The
	 * AddTab fields must be fetched before this is called.
	 */
	public Vector GetTabValue(int tabid) {

		Vector<InstDbItem> temp = new Vector<InstDbItem>();
		InstDbItem Itm = new InstDbItem();

		if (tabid == 1) {
			if (Par_AddData_tab1.Isload)
				temp = AddTab1.GetValues();

		}

		else if (tabid == 2) {
			if (Par_AddData_tab2.Isload)
				temp = AddTab2.GetValues();
		}

		else if (tabid == 3) {
			if (Par_AddData_tab3.Isload)
				temp = AddTab3.GetValues();
		}
		return temp;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.adddata_main);
		// A new form has no tab loaded yet; each tab sets its flag when it is opened.
		Par_AddData_tab1.Isload = Par_AddData_tab2.Isload = Par_AddData_tab3.Isload = false;

		Addbt = (Button) findViewById(R.id.AddP_AddBTN);

		tabHost = getTabHost();
		tabHost.setOnTabChangedListener(this);

		Intent intent = new Intent().setClass(this, Par_AddData_tab1.class);

		TabHost.TabSpec spec = tabHost
				.newTabSpec("First")
				.setIndicator(GlobalVar.FarsiConv("مشخصات شخصی"))
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, Par_AddData_tab2.class);
		spec = tabHost
				.newTabSpec("Second")
				.setIndicator(GlobalVar.FarsiConv("مشخصات مالی"))
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, Par_AddData_tab3.class);
		spec = tabHost
				.newTabSpec("Third")
				.setIndicator(GlobalVar.FarsiConv("تعریف نوع حساب"))
				.setContent(intent);
		tabHost.addTab(spec);
		tabHost.getTabWidget().setCurrentTab(0);

		Addbt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {
					// Get All Tabs Values....
					Vector Tmp = new Vector<InstDbItem>();

					// Looks up each tab by the tag given to newTabSpec. A tab never opened has no
					// activity, which is why GetTabValue checks Isload first.
					AddTab1 = (Par_AddData_tab1) getLocalActivityManager()
							.getActivity("First");
					AddTab2 = (Par_AddData_tab2) getLocalActivityManager()
							.getActivity("Second");
					AddTab3 = (Par_AddData_tab3) getLocalActivityManager()
							.getActivity("Third");

					// Combines the items of all three tabs into one field list for the insert or
					// update.
					Tmp = GlobalVar.MergVectors(GetTabValue(3), GlobalVar
							.MergVectors(GetTabValue(1), GetTabValue(2)));

					// Insert Or Update Record ?

					if (Par_GlobalData.IsEdit) {

						// In edit mode the record is updated, the list form is refreshed and this
						// form closes.
						Par_GlobalData.UpdateData(Tmp, "Persons_tbl", " id= '"
								+ Par_GlobalData.Selectid + "'");

						// Update For Moyin

						SetMoyin();

						Toast.makeText(Par_AddDataMain.this,
								"\ufe8d\ufec3\ufee0\ufe8e\ufecb\ufe8e\ufe95 \ufeed\ufef3\ufeae\ufe8d\ufef3\ufeb6 \ufb94\ufeae\ufea9\ufef3\ufeaa", 1000).show();
						Par_Listdata.refreshform();

						finish();
					}

					else {
						// After an insert the form stays open and each loaded tab is reset to its
						// defaults for the next entry.
						Par_GlobalData.InsertData(Tmp, "Persons_tbl");

						if(Par_AddData_tab1.Isload)
						{
							AddTab1.SetDefaultValues1();
						}
						
						if(Par_AddData_tab2.Isload)
						{
							AddTab2.SetDefaultValues2();
						}
						
						if(Par_AddData_tab3.Isload)
						{
							AddTab3.SetDefault();
						}												

						// Insert For Moyin

						SetMoyin();

						GlobalVar.ShowDialogm(Par_AddDataMain.this,
								GlobalVar.FarsiConv("پیام"),
								GlobalVar.FarsiConv("اطلاعات اضافه گردید"));

					}

				} catch (Exception ee) {
					String s1 = ee.getMessage();
					s1 = ee.getMessage();

					// Any failure while saving is shown as the exception message in a dialog.
					GlobalVar.ShowDialogm(Par_AddDataMain.this, "", ee.getMessage());

				}
			}
		});

	}

	/**
	 * An insert adds codek 103 and a codem of Mainid and uid joined by a dash, so Mainid 4 and uid
	 * 17 give "4-17". Both an insert and an update set name from Customername and type to 1. An
	 * update matches on codek 103 and codem equal to Selectid.
	 */
	public void SetMoyin() {

		Vector<InstDbItem> temp = new Vector<InstDbItem>();

		if (!Par_GlobalData.IsEdit) {

			InstDbItem TI = new InstDbItem();
			TI.FieldName = "codek";
			TI.FieldValue = "103";
			temp.add(TI);

			TI = new InstDbItem();
			TI.FieldName = "codem";
			TI.FieldValue = String.valueOf(Par_GlobalData.Mainid) + "-"
					+ Par_GlobalData.uid;
			temp.add(TI);
		}

		InstDbItem TI = new InstDbItem();
		TI.FieldName = "name";
		TI.FieldValue = Par_GlobalData.Customername;
		temp.add(TI);

		TI = new InstDbItem();
		TI.FieldName = "type";
		TI.FieldValue = "1";
		temp.add(TI);

		if (!Par_GlobalData.IsEdit)
			Par_GlobalData.InsertData(temp, "daftarmoyin_tbl");
		else
			Par_GlobalData.UpdateData(temp, "daftarmoyin_tbl", " codek='103' AND codem='"
			+ Par_GlobalData.Selectid + "'");

	}

	@Override
	public void onTabChanged(String arg0) {
		// Only logs the new tab index.
		Log.i("tabs", "CurrentTab: " + tabHost.getCurrentTab());
	}

}
