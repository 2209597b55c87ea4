/*
 * Computes a loan's monthly installment from the amount, yearly profit and number of months, and
 * stores the loan for a chosen person. onCreate builds the input form in part1 through mk1 and a
 * result label in part2 through mk2. calcloan parses the inputs, updates the label and keeps the
 * result in loanperM, or sets loanperM to null when the input is invalid. finalreg runs calcloan
 * again and, if the result is valid, inserts one row into loans and closes.
 */
package payroll;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.TextTypes;
import classes.makeObjects;

import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_loan extends Activity {

	LinearLayout part1,part2;
	Button SelectBTN;
	makeObjects mk1,mk2;
	AlertDialog  AlertD;
	/**
	 * Holds the last computed monthly installment as text. It is null after invalid input, and
	 * finalreg checks that.
	 */
	String loanperM="0";
	public void calcloan(View view)
	{
		// Empty or non-numeric input makes Long.parseLong throw NumberFormatException, which is
		// caught below.
		try {
		long totalcount=Long.parseLong(GlobalVar.Getcleanst(mk1.GetInputText("totalcount").getText().toString()));
		
		long profit=Long.parseLong(GlobalVar.Getcleanst(mk1.GetInputText("profit").getText().toString()));
		
		long totalamount=Long.parseLong(GlobalVar.Getcleanst(mk1.GetInputText("totalamount").getText().toString()));
		
		// profit is the yearly amount (the percent button turns a rate into it), counted per month.
		// For example, 6 months, profit 216000 and amount 1200000 give (108000+1200000)/6 = 218000.
		// A totalcount of 0 throws ArithmeticException.
		long result= (((totalcount*profit)/12)+totalamount)/totalcount;
		loanperM=String.valueOf(result);
		mk2.GetLable("countpermounth").setText("مقدار قسط در هر ماه:"+GlobalVar.StrTopart(String.valueOf(result)));
		} catch (NumberFormatException | ArithmeticException e) {
			// The null tells finalreg not to save.
			loanperM=null;
			GlobalVar.Showtoast(this, 3000, "مقادیر وارد شده معتبر نیست.");
		}
		
	}
	public void finalreg(View view)
	{
		// Recomputing here makes partamount match the current inputs even if the calculate button
		// was not pressed after an edit.
		calcloan(view);
		if(loanperM==null) return;
		Vector<InstDbItem> datas=new Vector<InstDbItem>();
		//------id--------------------
		InstDbItem ins=new InstDbItem();
		ins.FieldName="id";
		ins.FieldValue=Par_GlobalData.GetNextId("loans", "id");
		datas.add(ins);
		//-----totalamount-----------------------
		InstDbItem ins1=new InstDbItem();
		ins1.FieldName="totalamount";
		ins1.FieldValue=GlobalVar.Getcleanst(mk1.GetInputText("totalamount").getText().toString());
		datas.add(ins1);
		//------pid---------------------------------
		InstDbItem ins2=new InstDbItem();
		ins2.FieldName="pid";
		// The combo's value is the id column of Persons_tbl, as set up in onCreate.
		ins2.FieldValue=mk1.GetCombo("personid").getValue();
		datas.add(ins2);
		//------desc-------------------------
		InstDbItem ins3=new InstDbItem();
		ins3.FieldName="desc";
		ins3.FieldValue=GlobalVar.Getcleanst(mk1.GetInputText("desc").getText().toString());
		datas.add(ins3);
		//------profit---------------------------
		InstDbItem ins4=new InstDbItem();
		ins4.FieldName="profit";
		ins4.FieldValue=GlobalVar.Getcleanst(mk1.GetInputText("profit").getText().toString());
		datas.add(ins4);
		//-----totalcount-----------------------
		InstDbItem ins5=new InstDbItem();
		ins5.FieldName="totalcount";
		ins5.FieldValue=GlobalVar.Getcleanst(mk1.GetInputText("totalcount").getText().toString());
		datas.add(ins5);
		//-----partamount-----------------------
		InstDbItem ins6=new InstDbItem();
		ins6.FieldName="partamount";
		// The computed installment is stored as given, next to the inputs it came from.
		ins6.FieldValue=loanperM;
		datas.add(ins6);
		//----- save-----------------------------
		Par_GlobalData.InsertData(datas, "loans", true);
		this.finish();
		GlobalVar.Showtoast(this, 3000, "وام برای طرف حساب افزوده شد.");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.par_loan);
		part1=(LinearLayout)findViewById(R.id.part1_loan);
		part2=(LinearLayout)findViewById(R.id.part2_loan);
		mk1=new makeObjects();
		mk1.SetMainLayout(part1);
		mk1.AddInputText(this, "totalamount", "مبلغ وام:", "totalamount", TextTypes.currency);
		mk1.GetInputText("totalamount").setText("0");
		
		// The person combo lists Persons_tbl names, with id as the value, only for rows whose
		// isseller equals 2 as a number.
		Vector<Criteria> Vec=new Vector<Criteria>();
		Criteria ct=new Criteria();
		ct.FieldName="isseller";
		ct.Value="2";
		ct.type=CriteriaType.same;
		ct.isNumber=true;
		Vec.add(ct);
		mk1.AddCombo(this, "personid", "نام شخص:", "Persons_tbl", "name", "id","id", 1,Vec,"AND");
		mk1.AddInputText(this, "desc", "شرح وام:", "desc", TextTypes.text);
		mk1.AddInputText(this, "profit", "سود وام سالیانه:", "totalamount", TextTypes.percent);
		mk1.GetInputTextMainObj("profit").isMainEdittext=true;
		// Ties the profit field to the loan amount field, which the percent entry uses.
		mk1.GetInputTextMainObj("profit").SetMainEditText(mk1.GetInputText("totalamount"));
		mk1.AddInputText(this, "totalcount", "تعداد اقساط بر حسب ماه:", "totalamount", TextTypes.number);
		// Defaults to 12 months.
		mk1.GetInputText("totalcount").setText("12");
		mk2=new makeObjects();
		mk2.SetMainLayout(part2);
		// Shows 0 until calcloan replaces it.
		mk2.AddLable(this, "countpermounth", "مقدار قسط در هر ماه:0");
	}

}
