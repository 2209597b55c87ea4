/*
 * Builds an entry form, validates it and passes its values on as one row. onCreate lays out a date
 * field, two combos and three text inputs through a makeObjects helper and links the combos so
 * that choosing a hessabkol entry refills hessabmoyin. Addsanad runs ValidateForm, gathers the
 * field values in a fixed order, hands them to par_sanaddastilist.Addrow and closes the activity.
 * The fields are shared through obj, and the row id comes from Par_GlobalData.
 */
package belbenix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_addnewsanad extends Activity {
	LinearLayout newsanadfields;
	/**
	 * Created in onCreate; every other method finds its fields by key through it, so they rely on
	 * onCreate having run first.
	 */
	makeObjects obj;
	/**
	 * A row is built only when ValidateForm passes; an exception from any lookup or from Addrow is
	 * shown in a dialog and the activity stays open.
	 */
	public void Addsanad(View V)
	{
	  try{
		  if(ValidateForm())
		   {
			  // The position of each value is part of what Addrow receives: "1", hessabkol value,
			  // hessabmoyin value, label, id, date, sharh, bedehkar, bestankar.
			  Vector<String> Vec=new Vector<String>();
			  Vec.add("1");
			  Vec.add(obj.GetCombo("hessabkol").getValue());
			  Vec.add(obj.GetCombo("hessabmoyin").getValue());
			  // The label joins both selected texts, so the texts "A" and "B" give "A->B".
			  Vec.add(obj.GetCombo("hessabkol").getSelectedText()+"->"+obj.GetCombo("hessabmoyin").getSelectedText());
			  // In edit mode the existing Selectid is reused; otherwise the next sanadnumber of
			  // daftarRooznameh_tbl is requested.
			  if(Par_GlobalData.IsEdit)
				Vec.add(Par_GlobalData.Selectid);
			  else
			  Vec.add(Par_GlobalData.GetNextId("daftarRooznameh_tbl","sanadnumber"));
			  Vec.add(obj.GetDateobj("date").getValue());
			  Vec.add(obj.GetInputText("sharh").getText().toString().trim());
			  // Only the two amounts pass through Getcleanst; sharh is stored as trimmed text.
			  Vec.add(GlobalVar.Getcleanst(obj.GetInputText("bedehkar").getText().toString().trim()));
			  Vec.add(GlobalVar.Getcleanst(obj.GetInputText("bestankar").getText().toString().trim()));
			  
			  par_sanaddastilist.Addrow(Vec);
			  // Reached only after Addrow returns, so a failed validation or an exception leaves
			  // the form open.
			  finish();
		     
		   }
	     }catch(Exception e)
	     {
		  GlobalVar.ShowDialogm(this, "", e.getMessage());
	     }
	}
	/**
	 * Checks stop at the first failure and show exactly one dialog. A combo value of "-1" counts
	 * as no selection. The amounts are checked only for emptiness after trimming.
	 */
	public boolean ValidateForm()
	{
		boolean ok=false;
		  if(obj.GetCombo("hessabkol").getValue().trim().equals("-1"))
		  {
			  GlobalVar.ShowDialogm(this, "\u0647\u0634\u062f\u0627\u0631", "\u0644\u0637\u0641\u0627 \u062d\u0633\u0627\u0628 \u06a9\u0644 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
		  }
		  else
		  if(obj.GetCombo("hessabmoyin").getValue().trim().equals("-1"))
		  {
			  GlobalVar.ShowDialogm(this, "\u0647\u0634\u062f\u0627\u0631", "\u0644\u0637\u0641\u0627 \u062d\u0633\u0627\u0628 \u0645\u0639\u06cc\u0646 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
		  }
		  else
		  if(obj.GetInputText("bedehkar").getText().toString().trim().equals(""))
		  {
			  GlobalVar.ShowDialogm(this, "\u0647\u0634\u062f\u0627\u0631", "\u0645\u0642\u062f\u0627\u0631 \u0628\u062f\u0647\u06a9\u0627\u0631 \u0631\u0627 \u0628\u0647 \u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
		  }
		  else
		  if(obj.GetInputText("bestankar").getText().toString().trim().equals(""))
		  {
			  GlobalVar.ShowDialogm(this, "\u0647\u0634\u062f\u0627\u0631", "\u0645\u0642\u062f\u0627\u0631 \u0628\u0633\u062a\u0627\u0646\u06a9\u0627\u0631 \u0631\u0627 \u0628\u0647 \u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
		  }
		  else ok=true;
		  return ok;
	}
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.par_addnewsanad);
		GlobalParmeters.showselectitem=true;
		newsanadfields=(LinearLayout)findViewById(R.id.newsanadfields);
		obj=new makeObjects();
		obj.SetMainLayout(newsanadfields);
		obj.Adddate(this,"date","\u062a\u0627\u0631\u06cc\u062e \u062b\u0628\u062a \u0633\u0646\u062f:", "date");
		// The date field starts at the value returned by GlobalVar.GetDate().
		obj.GetDateobj("date").Setvalue(GlobalVar.GetDate());
		obj.AddCombo(this, "hessabkol", "\u0627\u0646\u062a\u062e\u0627\u0628 \u062d\u0633\u0627\u0628 \u06a9\u0644:", "daftarkol_tbl", "name", "code", "code", 1,null,"");
		obj.AddCombo(this, "hessabmoyin", "\u0627\u0646\u062a\u062e\u0627\u0628 \u062d\u0633\u0627\u0628 \u0645\u0639\u06cc\u0646:", "daftarmoyin_tbl", "name", "codem", "codem", 1,null,"");
		obj.AddInputText(this, "bedehkar", "\u0628\u062f\u0647\u06a9\u0627\u0631", "bedehkar", TextTypes.currency);
		obj.AddInputText(this, "bestankar", "\u0628\u0633\u062a\u0627\u0646\u06a9\u0627\u0631", "bestankar", TextTypes.currency);
		obj.AddInputText(this, "sharh", "\u0634\u0631\u062d", "sharh",TextTypes.text);
		// Both amounts start at "0", so the emptiness checks fail only if the user clears a field.
		obj.GetInputText("bedehkar").setText("0");
		obj.GetInputText("bestankar").setText("0");
		// Refill the sub-account combo with the entries of the selected main account
		obj.GetCombo("hessabkol").Cmb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
					int position, long id) {
				// The filter keeps hessabmoyin rows whose codek equals the selected code and whose
				// codem differs from that code followed by "0000". For example, code "12" excludes
				// codem "120000".
				Vector<Criteria> vc1=new Vector<Criteria>();
				Criteria c1=new Criteria();
				c1.FieldName="codek";
				c1.Value=obj.GetCombo("hessabkol").GetFieldVal(position);
				c1.type=CriteriaType.same;
				vc1.add(c1);
				Criteria cc2=new Criteria();
				cc2.FieldName="codem";
				cc2.Value=obj.GetCombo("hessabkol").GetFieldVal(position)+"0000";
				cc2.type=CriteriaType.notsame;
				vc1.add(cc2);
				// Clearing first stops entries from the previous selection from staying alongside
				// the new ones.
				obj.GetCombo("hessabmoyin").clearcombo();
				obj.GetCombo("hessabmoyin").FillCombo(vc1,"AND");
			}

			// With nothing selected, hessabmoyin keeps whatever it was last filled with.
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
    }
}
