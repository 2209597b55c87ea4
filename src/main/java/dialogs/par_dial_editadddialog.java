/*
 * Shows an add-or-edit form dialog whose input fields are placed in its content layout by a
 * makeObjects instance. On the button press it saves either a new row or an update, shows a toast,
 * refreshes a caller's list by reflection and closes. ShowDialog must run first, because it
 * creates mk and sets cont and the edit fields that makedataforroozanmeh and SetDatas read.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.TextTypes;
import classes.makeObjects;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.R;

public class par_dial_editadddialog {
	public makeObjects mk;
	LinearLayout mln;

	Context cont;
	/**
	 * Needs mk and cont from ShowDialog; points mk at daftarRooznameh_tbl and adds one text input
	 * bound to the sharh field.
	 */
	public void makedataforroozanmeh() {
		mk.TableName="daftarRooznameh_tbl";
		mk.AddInputText((Activity) cont, "sharh", "شرح سند", "sharh", TextTypes.text);

	}

	String idname1, idval1;
	boolean isedit1;

	public void SaveData() {
	}

	public void ShowDialog(final Context Contx, String listname, String Title, final boolean isedit, final String idname,final String idval, String buttontitle, final String refreshmethodname,final Object Mainlist) {

		LayoutInflater li = LayoutInflater.from(Contx);
		View viewDial = li.inflate(R.layout.par_dial_editadddialog, null);
    
		AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
		builder.setTitle(Title);
		final AlertDialog AlertD = builder.setView(viewDial).create();
		AlertD.show();
    	cont = Contx;
    			
		// The views are looked up on the dialog after show(), so the inflated layout is already in
		// place.
		mln = (LinearLayout) AlertD.findViewById(R.id.par_dial_editadd_maincontent);

		Button SelectBTN = (Button) AlertD.findViewById(R.id.par_dial_editadd_btn);
		SelectBTN.setTypeface(GlobalVar.GetFont(Contx));
		SelectBTN.setText(buttontitle);
		// A new makeObjects is made on every ShowDialog call, so fields added for an earlier
		// dialog are not carried over.
		mk=new makeObjects();
		mk.SetMainLayout(mln);        

		// Copied to fields so that SetDatas, called later, knows whether and which row to load;
		// the click handler uses the final parameters instead.
		isedit1 = isedit;
		idval1 = idval;
		idname1 = idname;

		SelectBTN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isedit == false) {
					
					mk.SaveAndNew(idname);

					GlobalVar.Showtoast((Activity)cont, 1000, "اطلاعات اضافه شد");
					refreshList(Mainlist, refreshmethodname);
					AlertD.dismiss();
				} else {
					
					mk.SaveAndUpdate(idname,idval);

					

					GlobalVar.Showtoast((Activity)cont, 1000, "اطلاعات ویرایش گردید");
					refreshList(Mainlist, refreshmethodname);
					AlertD.dismiss();
				}

			}
		});

	}

	/**
	 * Scans every public method of lobj's class and invokes each one whose name contains
	 * refreshmethod, passing cont as the only argument; with "Refresh", both RefreshData and
	 * RefreshList would run. A failed call, such as one to a method that does not take a single
	 * Context, shows the exception message in a dialog, and the scan continues.
	 */
	public void refreshList(Object lobj, String refreshmethod) {
		for (int i = 0; i < lobj.getClass().getMethods().length; i++) {
			if (lobj.getClass().getMethods()[i].getName().contains(refreshmethod)) {
				try {
					lobj.getClass().getMethods()[i].invoke(lobj, cont);
				} catch (Exception e) {
					GlobalVar.ShowDialogm(cont, "", e.getMessage());
				}
			}
		}
	}

	/**
	 * Loads the row where idname equals idval into the form only in edit mode; call it after
	 * ShowDialog and after the input fields exist.
	 */
	public void SetDatas() {

		if (isedit1 == true) {
			
			mk.SetEditData(idname1, idval1);
		}

	}

}
