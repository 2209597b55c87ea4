package rsys.menueditor.Report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.makeObjects;

import java.util.Vector;

import payroll.par_decrease_person;
import payroll.par_makepayroll;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.R;

//محاسبه ی سود اشخاص
public class personprofit {

	
	public int nextpage=0; //برای مشخص کردن اینکه به کدام صفحه میخواهم بروم 0 یعنی کاهش کروان 1 یعنی دریافت حقوق
	/**
	 * The caller must set this before ShowDialog, since mk1 builds the person combo inside it.
	 * Contx must be an Activity because of the cast in AddCombo.
	 */
	public LinearLayout personlayout;
	AlertDialog AlertD;
	makeObjects mk1;
	Button SelectBTN;
	//Title The title of the screen
	//Contx the parent window 
	public void ShowDialog(final Context Contx,String Title) {

		LayoutInflater li = LayoutInflater.from(Contx);
		View viewDial = li.inflate(R.layout.selectperson_payroll, null);

		AlertDialog.Builder  builder =new AlertDialog.Builder(Contx);
		builder.setTitle(Title);

		AlertD =builder.setView(viewDial).create();
		AlertD.show();
		
		// The button is looked up only after show(), once the dialog has its content view.
		SelectBTN=(Button) AlertD.findViewById(R.id.nextselectperson_btn);
		
		mk1=new makeObjects();
		mk1.SetMainLayout(personlayout);
		Vector<Criteria> Vec =new Vector<Criteria>();		
		Criteria ct;
		
		ct=new Criteria();
		ct.FieldName="isseller";
		ct.Value="2";
		ct.type=CriteriaType.same;
		ct.isNumber=true;
		Vec.add(ct);
		
		mk1.AddCombo((Activity) Contx, "persons", "نام شخص:", "Persons_tbl", "name",
				"id", "id",1,null,"");
		
		
		SelectBTN.setOnClickListener(new Button.OnClickListener() {//برای اعمال تغییرات

	        public void onClick(View v) {
	        	
	        	try{
	        		// The chosen id is handed over through a static field before the activity
	        		// starts. A nextpage other than 0 or 1 does nothing.
	        		if(nextpage==0){
			        	par_decrease_person.pid=mk1.GetCombo("persons").getValue();
						// start Activity
						Intent ind = new Intent(Contx, par_decrease_person.class);
						Contx.startActivity(ind);
						AlertD.dismiss();
	        		}else if(nextpage==1){
	        			par_makepayroll.pid=mk1.GetCombo("persons").getValue();
	        			par_makepayroll.pname=mk1.GetCombo("persons").getSelectedText();
	        			Intent ind = new Intent(Contx, par_makepayroll.class);
						Contx.startActivity(ind);
						AlertD.dismiss();
	        		}
					
	        	}
	        	catch( Exception e ) {
	        		// The dialog is dismissed on error as well as after a successful start.
	        		GlobalVar.ShowDialogm(Contx, "",e.getMessage());
	        		AlertD.dismiss();
				}
	            
	        }
	        });
		
		
	}
	
}
