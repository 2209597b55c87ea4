/*
 * Builds and shows a settings dialog for invoice printing, SMS templates and defaults, with every
 * input created through one makeObjects builder (mk) inside the par_dial_options layout. The
 * free-text and printer fields plus combo f6 belong to the single fakdetail row with id 1, while
 * the three option combos are stored as options through Par_GlobalData. Each control's starting
 * value comes from the stored data, and a few empty or zero values are then replaced with
 * defaults. Pressing save writes the row, the options and f6, in that order, and then closes the
 * dialog.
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
import classes.comboitem;
import classes.makeObjects;

import java.util.Vector;

import queries.publicQueries;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

public class par_option
{
	/**
	 * Container that receives the generated input rows; it is assigned only after the dialog is
	 * shown.
	 */
	LinearLayout mln;
	/**
	 * Keeps every created control by key, so the save listener can read the values after the user
	 * edits them.
	 */
	makeObjects mk=new makeObjects();

	/**
	 * Contx is cast to Activity in many calls, so it must be an Activity or a ClassCastException
	 * is thrown.
	 */
	public void ShowDialog(final Context Contx,String Title)
	{

		LayoutInflater li = LayoutInflater.from(Contx);
		View viewDial = li.inflate(R.layout.par_dial_options,null);
								
	    AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
		builder.setTitle(Title);
		final AlertDialog AlertD=builder.setView(viewDial).create();		
		// The dialog is shown before findViewById is called, so its inflated content is in place
		// when the lookups run.
		AlertD.show();
		
		mln=(LinearLayout)AlertD.findViewById(R.id.par_dial_option_maincontent);
		final Button SaveBTN=(Button)AlertD.findViewById(R.id.par_dial_option_savebtn);
		SaveBTN.setTypeface(GlobalVar.GetFont(Contx));
		SaveBTN.setTextSize(SysProp.textsize+1);
		mk.SetMainLayout(mln);

		// The input texts added next are bound to columns f1 to f5, f7 and f8 of this table.
		mk.TableName="fakdetail";
		mk.AddInputText((Activity)Contx, "header", "عنوان سربرگ فاکتور:", "f4", TextTypes.text);
		mk.AddInputText((Activity)Contx, "footer", "عنوان ته برگ فاکتور:", "f5", TextTypes.text);
		mk.AddInputText((Activity)Contx, "smsget", "نمونه متن پیامک برای فاکتور:", "f1", TextTypes.text);
		mk.AddInputText((Activity)Contx, "smspay", "نمونه متن پیامک برای پرداخت به طرف حساب:", "f2", TextTypes.text);
        mk.AddInputText((Activity)Contx, "smsfak", "نمونه متن پیامک برای دریافت از طرف حساب:", "f3", TextTypes.text);

        //لیست مقدار پیش فرض دلخواه کانتکست
        Vector<comboitem> elements=new Vector<comboitem>();
        comboitem i1=new comboitem();
        i1.value="0";
        i1.displaytext= GlobalVar.GetResourceString(Contx,R.string.naghd);
        comboitem i2=new comboitem();
        i2.value="1";
        i2.displaytext= GlobalVar.GetResourceString(Contx,R.string.nesiyeh);
        comboitem i3=new comboitem();
        i3.value="2";
        i3.displaytext= GlobalVar.GetResourceString(Contx,R.string.nothing);
        elements.add(i1);
        elements.add(i2);
        elements.add(i3);
        // The item values 0, 1 and 2 match their positions, so a selection index is the same as
        // the stored value.
        mk.AddCombo((Activity)Contx,"f6","مقدار پیش فرض در زمان ثبت فاکتور چه باشد؟",1,elements);

		mk.AddInputText((Activity)Contx, "zaribquality", "ضریب کیفیت برای فیش پرینتر:", "f7", TextTypes.number);
        mk.AddInputText((Activity)Contx, "fontsize", "سایز فونت برای فیش پرینتر:", "f8", TextTypes.number);

		// This comes after the fakdetail fields and before the option combos, which carry the
		// extra false argument and take their selection from Par_GlobalData further down.
		mk.SetEditData("id","1");


        Vector<comboitem> elements2=new Vector<comboitem>();
        comboitem l1=new comboitem();
        l1.value="0";
        l1.displaytext="قیمت بانک اطلاعاتی در نظر گرفته شود";
        comboitem l2=new comboitem();
        l2.value="1";
        l2.displaytext="آخرین قیمت مراوده با طرف حساب";
        elements2.add(l1);
        elements2.add(l2);

        mk.AddCombo((Activity)Contx,"showCostType","مقدار قیمت پیش فرض در زمان افزودن کالا چه باشد؟",1,elements2,false);

        Vector<comboitem> elements3=new Vector<comboitem>();
        comboitem ll1=new comboitem();
        ll1.value="0";
        ll1.displaytext="نمایش ستون ها کنار هم";
        comboitem ll2=new comboitem();
        ll2.value="1";
        ll2.displaytext="نمایش ستون ها زیر هم";
        elements3.add(ll1);
        elements3.add(ll2);
        mk.AddCombo((Activity)Contx,"showListType","نحوه نمایش ستون ها در لیست ها:",1,elements3,false);

        Vector<comboitem> elements4=new Vector<comboitem>();
        comboitem lt1=new comboitem();
        lt1.value="0";
        lt1.displaytext="محاسبه میانگین قیمت خرید خودکار";
        comboitem lt2=new comboitem();
        lt2.value="1";
        lt2.displaytext="میانگین قیمت خرید مقدار تعریف شده باشد";
        elements4.add(lt1);
        elements4.add(lt2);

        mk.AddCombo((Activity)Contx,"CalcAverageType","نحوه محاسبه میانگین قیمت خرید:",1,elements4,false);

        // Only a stored value of exactly "0" or "1" after trimming moves the selection; any other
        // value keeps the combo's default. The next two blocks follow the same rule.
        if(Par_GlobalData.GetValueOption("showCostType").trim().equals("0")){
            mk.GetCombo2("showCostType").Cmb.setSelection(0);
        }else if(Par_GlobalData.GetValueOption("showCostType").trim().equals("1")){
            mk.GetCombo2("showCostType").Cmb.setSelection(1);
        }

        if(Par_GlobalData.GetValueOption("showListType").trim().equals("0")){
            mk.GetCombo2("showListType").Cmb.setSelection(0);
        }else if(Par_GlobalData.GetValueOption("showListType").trim().equals("1")){
            mk.GetCombo2("showListType").Cmb.setSelection(1);
        }

        //تنظیم میانگین قیمت خرید و فروش بطور خودکار از بانک اطلاعاتی یا طرف صوصرت دلخواه
        if(Par_GlobalData.GetValueOption("CalcAverageType").trim().equals("0")){
            mk.GetCombo2("CalcAverageType").Cmb.setSelection(0);
        }else if(Par_GlobalData.GetValueOption("CalcAverageType").trim().equals("1")){
            mk.GetCombo2("CalcAverageType").Cmb.setSelection(1);
        }


        //تنظیم لیست نوع نقدی یا نسیه بودن فاکتور
        if(publicQueries.getsavecosttype()==1){
            mk.GetCombo2("f6").Cmb.setSelection(1);
        }else if(publicQueries.getsavecosttype()==2){
            mk.GetCombo2("f6").Cmb.setSelection(2);
        }else{
            mk.GetCombo2("f6").Cmb.setSelection(0);
        }


		// A header that trims to a single "0", such as "0" or " 0", is cleared. "10" is kept
		// because its trimmed length is 2.
		if (mk.GetInputText("header").getText().toString().trim().length() < 2 && mk.GetInputText("header").getText().toString().contains("0")) {
			mk.GetInputText("header").setText("");
        }
		
		if(mk.GetInputText("footer").getText().toString().trim().length()<2 && mk.GetInputText("footer").getText().toString().contains("0")){
			mk.GetInputText("footer").setText("");
		}
		// An empty value or "0" is replaced by 3. The font size below falls back to 16 under the
		// same rule.
		if(mk.GetInputText("zaribquality").getText().toString().trim().length()<1 || mk.GetInputText("zaribquality").getText().toString().trim().equals("0")){
			mk.GetInputText("zaribquality").setText("3");
		}
        if(mk.GetInputText("fontsize").getText().toString().trim().length()<1 || mk.GetInputText("fontsize").getText().toString().trim().equals("0")){
            mk.GetInputText("fontsize").setText("16");
        }
        SaveBTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{

				try
				{
					// Writes the bound fields back to the fakdetail row with id 1.
					mk.SaveAndUpdate("id", "1");

                    Par_GlobalData.AddvalueOption("showCostType", mk.GetCombo2("showCostType").getValue());
                    Par_GlobalData.AddvalueOption("showListType", mk.GetCombo2("showListType").getValue());
					Par_GlobalData.AddvalueOption("CalcAverageType", mk.GetCombo2("CalcAverageType").getValue());

        			// f6 is written again in its own update of the same row, with the combo's
        			// current value.
        			Vector<InstDbItem> saveitems;
   					saveitems=new Vector<InstDbItem>();
					InstDbItem is1=new InstDbItem();
					is1.FieldName="f6";
					is1.FieldValue =mk.GetCombo2("f6").getValue();
					saveitems.add(is1);
   					Par_GlobalData.UpdateData(saveitems,"fakdetail", " id='1'");

					
					GlobalVar.Showtoast((Activity)Contx, 1000, "اطلاعات ذخیره گردید");
					AlertD.dismiss();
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
