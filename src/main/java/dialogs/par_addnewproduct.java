/*
 * Shows a form for an item row in kala_tbl and, on a valid click, inserts it or updates the row
 * Par_GlobalData.Selectid, as Par_GlobalData.IsEdit decides. The makeObjects instance mk binds
 * each input to its column. Validateform gates the save, and afterwards par_addFaktor.LoadKalas is
 * called with the entered name. Failures are shown as a message and close the dialog.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import classes.TextTypes;
import classes.makeObjects;

import rsys.menueditor.Faktor.par_addFaktor;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_addnewproduct
{
	/**
	 * Shared by ShowDialog, Validateform and the click handler; Validateform reads the "name"
	 * input that ShowDialog adds, so ShowDialog must run first.
	 */
	makeObjects mk = new makeObjects();
	LinearLayout mln;
	public par_addnewproduct() {
	}
	
	/**
	 * Trims before the check, so a name made only of spaces is rejected too; on failure it shows a
	 * message and returns false, and the click handler then leaves the dialog open for correction.
	 */
	public boolean Validateform(Context cont)
	{
		 boolean Isvalid = true;
		 
		 if (mk.GetInputText("name").getText().toString().trim().equals(""))
		 {
			 GlobalVar.ShowDialogm(cont, "پیام", "نام کالا نمی تواند خالی باشد");
		     Isvalid = false;		 
		  }
		 
		 return  Isvalid;
	}
	
	public void ShowDialog(final Context Contx,String Title)
	{
		
		View viewDial= LayoutInflater.from(Contx).inflate(R.layout.addfastkala_dial, null);
		
        AlertDialog.Builder	builder = new AlertDialog.Builder(Contx);
        
        builder.setTitle(Title);
      
        final AlertDialog AlertD = builder.setView(viewDial).create();
          
          AlertD.show();
          
          mln = (LinearLayout)AlertD.findViewById(R.id.fastkalafields);
          
          final Button Addnewproduct = (Button)AlertD.findViewById(R.id.addkalafast_btn);
          Addnewproduct.setTypeface(GlobalVar.GetFont(Contx));
          
          mk.SetMainLayout(mln);
          mk.TableName="kala_tbl";
          
        mk.AddInputText((Activity) Contx, "name", "نام کالا:", "name",TextTypes.text);
        mk.AddInputText((Activity) Contx, "barcode", "بارکد کالا:", "barcode",TextTypes.text);
        mk.AddInputText((Activity) Contx, "buyAverage", "میانگین قیمت خرید:", "buyAverage",TextTypes.currency);
        mk.AddInputText((Activity) Contx, "sellcost", " قیمت فروش:", "sellcost",TextTypes.currency);
        
        mk.AddInputText((Activity) Contx, "minimum", " حداقل موجودی:", "minimum",TextTypes.number);
        mk.AddInputText((Activity) Contx, "maximum", " حداکثر موجودی:", "maximum",TextTypes.number);
        
        if (!Par_GlobalData.IsEdit)
        {
        // Stock counters, the composite flag and the unit are set only on insert, so editing
        // never resets them.
        mk.AddHiddenField("count", "0");
        mk.AddHiddenField("fcount", "0");
        mk.AddHiddenField("iscomposit", "0");
        // No default unit ("000"), which the unit combos of the item dialogs select.
        mk.AddHiddenField("subG", "000");
        }
        
        // These defaults are set in both modes; in edit mode they come before the SetEditData call
        // below.
        mk.GetInputText("buyAverage").setText("0");
        mk.GetInputText("sellcost").setText("0");
        mk.GetInputText("minimum").setText("0");
        mk.GetInputText("maximum").setText("10000");
        
        if (!Par_GlobalData.IsEdit)
        {
        	Addnewproduct.setText("افزودن کالا جدید");
        }
        else
        {
        	// Keyed by the id column with the selected row's id, the same pair SaveAndUpdate uses
        	// on save.
        	mk.SetEditData("id", Par_GlobalData.Selectid);
        	Addnewproduct.setText("ویرایش کالا");
        }
        
        Addnewproduct.setOnClickListener(new View.OnClickListener() {
				@Override
			public void onClick(View v) {
					try
					{	if (Validateform(Contx))
					 {
						if (!Par_GlobalData.IsEdit)
						 {
							mk.SaveAndNew("id");
							// The trimmed name, the same value Validateform checked, is passed to
							// LoadKalas in both branches.
							par_addFaktor.LoadKalas(Contx,mk.GetInputText("name").getText().toString().trim());
						 }
						 else
						{
						mk.SaveAndUpdate("id", Par_GlobalData.Selectid); 
						par_addFaktor.LoadKalas(Contx,mk.GetInputText("name").getText().toString().trim());
						Toast.makeText(Contx, "\ufe8d\ufec3\ufee0\ufe8e\ufecb\ufe8e\ufe95 \ufeed\ufef3\ufeae\ufe8d\ufef3\ufeb6 \ufb94\ufeae\ufea9\ufef3\ufeaa", 1000).show();
						}
						// Reached only when validation passed; a failed check keeps the dialog
						// open.
						AlertD.dismiss();
					}
					}
				catch (Exception e)
					{
						GlobalVar.ShowDialogm(Contx, "", e.getMessage());
						AlertD.dismiss();
					}
					}
		});
  }

}
