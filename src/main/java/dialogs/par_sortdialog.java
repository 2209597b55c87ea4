/*
 * Lets the user pick a column of a grid and sort it. ShowDialog adds one option box per grid
 * column, keyed by the column's name and labelled with its title. The ascending and descending
 * buttons pass the selection to gview.Sort, then reset and reload the grid and close the dialog.
 * Any exception, for example with nothing selected, is shown and the dialog is still closed.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.makeObjects;

import objects.MygridView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

public class par_sortdialog {
	makeObjects mk=new makeObjects();
	LinearLayout mln;
	public void ShowDialog(final Context Contx,String Title,final MygridView gview){
		View viewDial = LayoutInflater.from(Contx).inflate(R.layout.par_sortdialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
		builder.setTitle(Title);
		final AlertDialog AlertD = builder.setView(viewDial).create();
		AlertD.show();
		mln=(LinearLayout)AlertD.findViewById(R.id.par_sortdialog_maincontent);
		Button SelectBTNAsc=(Button)AlertD.findViewById(R.id.par_sortdialog_sortbutton_asc);
		SelectBTNAsc.setText(GlobalVar.GetResourceString(Contx, R.string.ascsort));
		SelectBTNAsc.setTypeface(GlobalVar.GetFont(Contx));
		SelectBTNAsc.setTextSize(SysProp.textsize+1);
		
		Button SelectBTNDesc=(Button)AlertD.findViewById(R.id.par_sortdialog_sortbutton_desc);
		SelectBTNDesc.setText(GlobalVar.GetResourceString(Contx, R.string.dessort));
		SelectBTNDesc.setTypeface(GlobalVar.GetFont(Contx));
		SelectBTNDesc.setTextSize(SysProp.textsize+1);
		
		mk.SetMainLayout(mln);
		mk.AddLable((Activity) Contx, "title1", ":فیلدی را که می خواهید بر روی آن مرتب سازی انجام شود انتخاب کنید");
		for(int i=0;i<gview.Columns.size();i++){
			mk.AddOptionBox((Activity)Contx, gview.Columns.get(i).name, gview.Columns.get(i).Title);
		}
		SelectBTNAsc.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try{
				gview.Sort(mk.GetSelectedOptionBox().trim(), "asc");
				// loadednum goes back to 0 and old elements are cleared before GetTable, so the
				// grid reloads from the first row in the new order.
				gview.loadednum=0;
				gview.cleanElements();
				gview.GetTable();
				AlertD.dismiss();
				}catch(Exception ex){
					GlobalVar.ShowDialogm(Contx, "", ex.getMessage());
					AlertD.dismiss();
				}
			}
		});
		SelectBTNDesc.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try{
					gview.Sort(mk.GetSelectedOptionBox().trim(), "desc");
					gview.loadednum=0;
					gview.cleanElements();
					gview.GetTable();
					AlertD.dismiss();
					}catch(Exception ex){
						GlobalVar.ShowDialogm(Contx, "", ex.getMessage());
						AlertD.dismiss();
					}
			}
		});
		
	}
}
