/*
 * Asks for a count for a chosen item and adds the item with that count as a row through
 * compositadd.AddRow. SetData must run before ShowDialog, because the label text is built from
 * kalname when the dialog is shown, and kid and kcost are read on click.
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

import product.compositadd;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.R;

public class par_dial_countcompos
{

	 /**
	  * Name, id and cost of the chosen item, set by SetData and passed unchanged to AddRow.
	  */
	 String kalname,kid,kcost;
	 
	LinearLayout mln;
	makeObjects mk = new makeObjects();
	public par_dial_countcompos() 
	{
	   
	}
	
	public void SetData(String kalaname,String kalaid,String cost)
	{
		   kalname = kalaname;
		   kid = kalaid;
		   kcost =cost;
	}
	  
	public void SaveData()
	{
		
	}
	
	
	
	public void ShowDialog(final Context Contx,String Title)
	{
		View viewDial= LayoutInflater.from(Contx).inflate(R.layout.par_dial_countcomposit, null);
		
        AlertDialog.Builder	builder = new AlertDialog.Builder(Contx);
        
        builder.setTitle(Title);
      
        final AlertDialog AlertD = builder.setView(viewDial).create();
          
          AlertD.show();
          
          mln = (LinearLayout)AlertD.findViewById(R.id.par_dial_editadd_maincontent);
          
          final Button SelectBTN = (Button)AlertD.findViewById(R.id.par_dial_sood_btn);
         
        mk.SetMainLayout(mln);
        mk.AddLable((Activity)Contx, "title", "کالای انتخابی:" + kalname);
        mk.AddInputText((Activity)Contx, "count", "تعداد کالای زیر مجموعه:", "", TextTypes.number);
        // Count defaults to 1; the text is handed to AddRow as entered, with no parsing or range
        // check here.
        mk.GetInputText("count").setText("1");
        
        
    	 	SelectBTN.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				try
				{
					
					compositadd.AddRow(kid,kalname,mk.GetInputText("count").getText().toString(),kcost);
					AlertD.dismiss();
				
				}
				catch (Exception e)
				{
					// Any exception from AddRow is shown as a message and still closes the dialog.
					GlobalVar.ShowDialogm(Contx, "", e.getMessage());
					AlertD.dismiss();
				}
			}
		});
        
        
	}

}
