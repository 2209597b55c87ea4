/*
 * Adds a new moyin under Par_GlobalData.kolid or renames the selected one, depending on
 * Par_GlobalData.IsEdit. ShowDialog builds the form through setdata, and the button calls
 * saveData, which saves, calls par_moyinedit.GenerateCombos, closes the dialog and shows a toast.
 * Any exception is shown as a message and also closes the dialog.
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
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_addmoyin_dial 
{
	AlertDialog AlertD;
	LinearLayout Mly;
	makeObjects obj;
	private Context MContx;
	Button AddBTN,EditBTN,DelBTN;
	
	
	private String NowState;
	private int  Step = 1;
	
	public par_addmoyin_dial() {
	}
	
	/**
	 * In edit mode the first three characters of Par_GlobalData.moyinid are dropped before the
	 * update, the same trim getNextMoyinid applies to new codes.
	 */
	public void saveData()
	{
		if (!Par_GlobalData.IsEdit)
		{
			
			// Set before SaveNewMoyin runs, so the save sees the new code on obj.
			obj.moyinid= getNextMoyinid();
			obj.SaveNewMoyin(Par_GlobalData.kolid,obj.GetInputText("name").getText().toString());
			
			par_moyinedit.GenerateCombos();
			
			AlertD.dismiss();
			GlobalVar.Showtoast((Activity) MContx, 2000, "اطلاعات افزوده شد");	
		}
		else
		{
			obj.SaveUpdateMoyin(Par_GlobalData.kolid, obj.GetInputText("name").getText().toString(),Par_GlobalData.moyinid.substring(3, Par_GlobalData.moyinid.length()));  
			par_moyinedit.GenerateCombos();
			AlertD.dismiss();
			GlobalVar.Showtoast((Activity) MContx, 2000, "اطلاعات اصلاح گردید");
		}
	}
	
	
	/**
	 * Branches on the same IsEdit flag as saveData, so the two stay consistent only if it does not
	 * change while the dialog is open.
	 */
	public void setdata()
	{
		
		if (!Par_GlobalData.IsEdit)
		{
			obj.AddInputText((Activity) MContx, "name", "ورود نام حساب:", "name", TextTypes.text);
			
		}
		else
		{	
			obj.AddInputText((Activity) MContx, "name", "اصلاح نام حساب:", "name", TextTypes.text);
			obj.GetInputText("name").setText(Par_GlobalData.moyinname);
		}

	}


	/**
	 * Takes the largest codem under the current kolid, adds one and drops the first three digits;
	 * for example a maximum of 1020005 gives 1020006 and returns "0006". A value parseLong cannot
	 * read throws NumberFormatException, which the click handler reports.
	 */
	public String getNextMoyinid()
	{
		String id =Par_GlobalData.getMax("codem", "daftarmoyin_tbl", " codek='"+Par_GlobalData.kolid+"'");
		
	    long temp = Long.parseLong(id)+1;
	    return String.valueOf(temp).substring(3, String.valueOf(temp).length());
	}
	

	
	public void ShowDialog(final Context Contx,String Title)
	{
        MContx =Contx;
		
		View viewDial= LayoutInflater.from(Contx).inflate(R.layout.par_addmoyindial, null);
		
        AlertDialog.Builder	builder = new AlertDialog.Builder(Contx);
        
        builder.setTitle(Title);
      
          AlertD = builder.setView(viewDial).create();
          
          AlertD.show();
          
          Mly = (LinearLayout)AlertD.findViewById(R.id.par_kharjecheck_content);
          
          final Button EditBTN = (Button)AlertD.findViewById(R.id.par_addmoyindial_ok);
          
          EditBTN.setTypeface(GlobalVar.GetFont(Contx));
          
        obj = new makeObjects();
        obj.SetMainLayout(Mly);

        setdata();
        
        EditBTN.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				try
				{
					 saveData();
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
