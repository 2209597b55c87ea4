/*
 * Builds a screen that lists nine automatic finance operations as option boxes and, when the
 * continue button is pressed, opens a par_RegFak_dialog set up for the chosen one. onCreate
 * inflates the layout and calls AddContent, which finds views through myfindViewById, fills the
 * options through makeObjects and wires the button. The click handler resets the dialog's static
 * state, calls CheckingSeletedOption to set the GlobalParmeters flags and the operation key, and
 * then shows the dialog.
 */
package belbenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import classes.GlobalParmeters;
import classes.makeObjects;

import dialogs.par_RegFak_dialog;

import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

public class Par_hessabdariautomatic extends Activity {
	LinearLayout Mly;
	 Button AddBTN;
	 TextView Titlelbl;
	makeObjects objs=new  makeObjects();
	static Context contex;
	/**
	 * When true, view lookups go to AlertD instead of the activity. It starts false, so the
	 * lookups made from onCreate read the activity's own layout.
	 */
	public Boolean  Isdialog=false;
	AlertDialog AlertD;
	
	public void AddContent(Context cont)
	{

		
		Mly=(LinearLayout)myfindViewById(R.id.par_hessanautomatic_mainlayout);
		AddBTN=(Button)myfindViewById(R.id.par_hessanautomatic_addbtn);
		Titlelbl=(TextView)myfindViewById(R.id.par_main_title_login);
		Titlelbl.setText("امور مالی اتوماتیک");
		Titlelbl.setTypeface(GlobalVar.GetFont(cont));
		Titlelbl.setTextSize(SysProp.btnsize+4);
		AddBTN.setTypeface(GlobalVar.GetFont(cont));
		AddBTN.setTextSize(SysProp.btnsize);
		AddBTN.setText("ادامه");
		
		// The option boxes are added to Mly in this order. The first string of each AddOptionBox
		// is the key that CheckingSeletedOption tests, and the second is the label shown.
		objs.SetMainLayout(Mly);
		objs.AddOptionBox((Activity)cont,"banktobank", "بانك به بانك");
		objs.AddOptionBox((Activity)cont,"getfromperson", "دريافت از طرف حساب");
		objs.AddOptionBox((Activity)cont,"hazine", "هزينه");
		objs.AddOptionBox((Activity)cont,"banktosandoogh", "بانك به صندوق");
		objs.AddOptionBox((Activity)cont,"sandooghbebank", "صندوق به بانك");
		objs.AddOptionBox((Activity)cont,"pardakhttoperson", "پرداخت به طرف حساب");
		objs.AddOptionBox((Activity)cont,"daramad", "درآمد");
		objs.AddOptionBox((Activity)cont,"havaletoperson", "حواله طرف حساب");
		objs.AddOptionBox((Activity)cont,"ersalhavale", "ارسال حواله");
		
		
		AddBTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				par_RegFak_dialog prdial=new par_RegFak_dialog();
				// These static fields are reset before every show, so checks and a form type left
				// by an earlier run do not carry over into this one.
				par_RegFak_dialog.Kharjchecks=new Vector<>();
				par_RegFak_dialog.FormType=1;
				CheckingSeletedOption(prdial);
				prdial.ShowDialog(Par_hessabdariautomatic.this,"عملیات مالی اتوماتیک");
				
					
			}
		});
	  
	}
	
	/**
	 * Each branch compares the value from GetSelectedOptionBox with one key using ==, and the
	 * first hit stores that key in prdial.WhatFromhessab; if nothing hits, the field is not set.
	 * Only banktobank sets isVosool. sandooghbebank, havaletoperson and ersalhavale leave
	 * isGetCheck at whatever value an earlier run left in that static field.
	 */
	public void CheckingSeletedOption(par_RegFak_dialog prdial)
	{
		if(objs.GetSelectedOptionBox()=="banktobank")
		{
			GlobalParmeters.isGetCheck=false;
			GlobalParmeters.isVosool=true;
			prdial.WhatFromhessab="banktobank";	
			
		}
		else
		if(objs.GetSelectedOptionBox()=="getfromperson")
		{

			GlobalParmeters.isGetCheck=true;
			prdial.WhatFromhessab="getfromperson";	
							
		}
		else
		if(objs.GetSelectedOptionBox()=="hazine")
		{

			GlobalParmeters.isGetCheck=false;
			prdial.WhatFromhessab="hazine";	
			
		}
		else
		if(objs.GetSelectedOptionBox()=="banktosandoogh")
		{

			GlobalParmeters.isGetCheck=false;
			prdial.WhatFromhessab="banktosandoogh";	
			
		}
		else
		if(objs.GetSelectedOptionBox()=="sandooghbebank")
		{

			
			prdial.WhatFromhessab="sandooghbebank";	
			
		}
		else
		if(objs.GetSelectedOptionBox()=="pardakhttoperson")
		{

			GlobalParmeters.isGetCheck=false;
			prdial.WhatFromhessab="pardakhttoperson";	
			
		}
		else
		if(objs.GetSelectedOptionBox()=="daramad")
		{

			GlobalParmeters.isGetCheck=true;
			prdial.WhatFromhessab="daramad";	
			
		}
		else
		if(objs.GetSelectedOptionBox()=="havaletoperson")
		{

			
			prdial.WhatFromhessab="havaletoperson";	
			
		}
		else
		if(objs.GetSelectedOptionBox()=="ersalhavale")
		{

			
			prdial.WhatFromhessab="ersalhavale";	
			
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.par_hessabautomatic);
		AddContent(this);
	}

	public  View myfindViewById(int ID)
	{
		if(Isdialog)
		{
			return AlertD.findViewById(ID);
		}else
		{
			return this.findViewById(ID);
		}
			
		
		
	}
}
