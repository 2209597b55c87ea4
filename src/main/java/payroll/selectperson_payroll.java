/*
 * Shows a person-picker dialog and opens the next screen for the chosen person. ShowDialog
 * inflates the layout and builds a combo over Persons_tbl rows whose isseller equals 2. On the
 * button's click it copies the selection into static fields of the target activity before starting
 * it. nextpage picks the target and must be set before the click.
 */
package payroll;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.makeObjects;

import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.R;

public class selectperson_payroll 
{
	makeObjects mk1;
	public LinearLayout personlayout;
	Button SelectBTN;
	/**
	 * 0 opens par_decrease_person and 1 opens par_makepayroll; any other value makes the button do
	 * nothing and leaves the dialog open.
	 */
	public int nextpage=0;
	AlertDialog AlertD;
	
	public void ShowDialog(final Context Contx,String Title){
		    View viewDial = LayoutInflater.from(Contx).inflate(R.layout.selectperson_payroll, null);
	        AlertDialog.Builder builder=new AlertDialog.Builder(Contx);
	        builder.setTitle(Title);
	        AlertD = builder.setView(viewDial).create();
	        AlertD.show();
		// Views are looked up only after show(), because the dialog's content is set up when it is
		// shown.
		personlayout=(LinearLayout) AlertD.findViewById(R.id.selectpersonlayout);
		SelectBTN=(Button) AlertD.findViewById(R.id.nextselectperson_btn);
		mk1=new makeObjects();
        mk1.SetMainLayout(personlayout);
		Vector<Criteria> Vec=new Vector<Criteria>();
		Criteria ct=new Criteria();
		ct.FieldName="isseller";
		ct.Value="2";
		ct.type=CriteriaType.same;
		ct.isNumber=true;
		Vec.add(ct);
        mk1.AddCombo((Activity) Contx, "persons", "نام شخص:", "Persons_tbl", "name", "id", "id",1,Vec,"AND");
        SelectBTN.setOnClickListener(new View.OnClickListener() {

		public void onClick(View v) {
			try{
				if (nextpage==0){
					par_decrease_person.pid=mk1.GetCombo("persons").getValue();
				    Intent ind=new Intent(Contx,par_decrease_person.class);
				    Contx.startActivity(ind);
				    AlertD.dismiss();
				}else if (nextpage==1){
					// pid and pname are assigned before the activity starts because
					// par_makepayroll reads both in its onCreate.
					par_makepayroll.pid=mk1.GetCombo("persons").getValue();
					par_makepayroll.pname=mk1.GetCombo("persons").getSelectedText(); 
				    Intent ind=new Intent(Contx,par_makepayroll.class);
				    Contx.startActivity(ind);
				    AlertD.dismiss();
				}
			}catch(Exception ex){	
				GlobalVar.ShowDialogm(Contx,"",ex.getMessage());
				// The dialog is dismissed on error as well as after a successful start.
				AlertD.dismiss();
			}
		}
    	});
	}
	
    public void onCreate(Bundle savedInstanceState) {
    }

}
