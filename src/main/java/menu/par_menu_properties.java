/*
 * Settings screen with three buttons. One opens the program options dialog. One sets two global
 * flags and starts Par_AvalDore. One replaces the working database with the copy bundled in the
 * app's assets. The replace button first compares CountRooznameh with GlobalParmeters.sanadlimits
 * and checks activation. Over the limit without activation, it only closes the database and the
 * screen; otherwise a yes/no dialog guards the copy.
 */
package menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import classes.GlobalParmeters;

import dialogs.par_option;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_AvalDore;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_menu_properties extends Activity{
	   @Override
		public void onCreate(Bundle icicle) {
	         super.onCreate(icicle);
	         setContentView(R.layout.par_menu_properties);
	         optionbtn = (Button)this.findViewById(R.id.par_prop_option);
	         optionbtn.setTypeface(GlobalVar.GetFont(this));
	         eslaheavvaldore=(Button)this.findViewById(R.id.par_prop_eslaheavval);
	         eslaheavvaldore.setTypeface(GlobalVar.GetFont(this));
	         
	         Button replace=(Button)this.findViewById(R.id.ParMain_system);
	         replace.setTypeface(GlobalVar.GetFont(this));
	         
	         optionbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 par_option pop=new par_option();
					 pop.ShowDialog(par_menu_properties.this, "تنظیمات برنامه");
					
				}
			});
	         
	      eslaheavvaldore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Both flags are set before startActivity, so they already hold when
					// Par_AvalDore is created.
					GlobalParmeters.IsAvvalDore=true;
					GlobalParmeters.eslaheavvaldore=true;
					Intent ind=new Intent(par_menu_properties.this,Par_AvalDore.class);
					par_menu_properties.this.startActivity(ind);
					
					
				}
			});
	         
	         replace.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// over the document limit without activation: just close
						if(Par_GlobalData.CountRooznameh()>GlobalParmeters.sanadlimits && !GlobalVar.Isact(par_menu_properties.this))
						{
							// On this path the shared database is closed before finishing and no
							// dialog is shown.
							Par_GlobalData.MainDatabase.close();
							par_menu_properties.this.finish();
							
						}
						else
						{
							
						
						// One listener serves both dialog buttons and tells them apart by the
						// which code.
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						    @Override
						    public void onClick(DialogInterface dialog, int which) {
						        switch (which){
						        case DialogInterface.BUTTON_POSITIVE:
						            // replace the database with the default one from assets
						        	try
						        	{
						            // The open database is closed before the asset copy overwrites
						            // its file at parmindata/parmin.db on external storage.
						            Par_GlobalData.MainDatabase.close();
						        	GlobalVar.copyFileFromAssets(par_menu_properties.this, "parmin.db", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parmindata/parmin.db");
						            // StoredTables is emptied, so nothing stored while the
						            // replaced file was open is kept.
						            Par_GlobalData.StoredTables.clear();
						            par_menu_properties.this.finish();
						        	}
						        	catch(Exception e)
						        	{
						        		// On failure the database is opened again and the user is told.
						        		e.printStackTrace();
						        		Par_GlobalData.opendatabse();
						        		GlobalVar.ShowDialogm(par_menu_properties.this, "خطا", "جایگزینی بانک اطلاعاتی انجام نشد");
						        	}
						            break;

						        // Choosing no leaves the database and the screen as they are.
						        case DialogInterface.BUTTON_NEGATIVE:
						            //No button clicked
						            break;
						        }
						    }
						};

						AlertDialog.Builder builder = new AlertDialog.Builder(par_menu_properties.this);
						builder.setMessage("\ufea9\ufead \ufebb\ufeee\ufead\ufe97\ufef2 \ufe9f\ufe8e\ufef3\ufb95\ufeb0\ufef3\ufee8\ufef2 \ufe91\ufe8e\ufee7\ufeda \ufe9f\ufeaa\ufef3\ufeaa \ufe97\ufee4\ufe8e\ufee3\ufef2 \ufe8d\ufec3\ufee0\ufe8e\ufecb\ufe8e\ufe95 \ufeb7\ufee4\ufe8e \ufb58\ufe8e\ufed9 \ufee3\ufef2 \ufb94\ufeae\ufea9\ufea9 \ufe81\ufef3\ufe8e \ufe8d\ufea9\ufe8d\ufee3\ufeea \ufee3\ufef2 \ufea9\ufeeb\ufef4\ufeaa\u061f").setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
						    .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
						}
					}
				});
	   }
	  
	   /**
	    * Assigned from the layout in onCreate before their listeners are attached.
	    */
	   private Button eslaheavvaldore;
		   private Button optionbtn;
}
