/*
 * Edits two lists of payroll adjustment rows, salary increases and salary decreases, stored
 * together in decrease_tbl and told apart by type2 "0" or "1". Each row is a group of widgets (row
 * label, sort, description, type combo, amount) built at run time by one makeObjects builder per
 * layout. Every widget is keyed by a numeric row suffix from a counter, and the store vectors list
 * the suffixes still on screen in layout order. onCreate wires the views and builders, then
 * replays saved rows. SaveFinal wipes both row kinds in the table, rewrites them from the screen
 * and closes the activity.
 */
package payroll;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.TextTypes;
import classes.comboitem;
import classes.makeObjects;

import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_decrease  extends Activity {
	
	public LinearLayout increase_layout,decrease_layout;
	/**
	 * mk1 builds into increase_layout and mk2 into decrease_layout; widgets are fetched back by
	 * key plus suffix, such as "amount3".
	 */
	makeObjects mk1,mk2;
	public EditText delincrease_txt,deldecrease_txt;
	
	/**
	 * The counters only grow, so a suffix is never reused after a removal: add rows 1, 2 and 3,
	 * remove 2, and the next row is 4.
	 */
	int incid=0;
	int decid=0;
	/**
	 * Position i in a store matches the i-th widget group in its layout, which is what the removal
	 * methods rely on.
	 */
	Vector<Integer> IncreaseStore=new Vector<Integer>();
	Vector<Integer> DecreaseStore=new Vector<Integer>();
	
	public void RenderIncrease() {
		
		int i=0;
		for(i=0;i<IncreaseStore.size();i++) {
		}
		
	}
	

	
	
	public void SaveFinal(View v) {
		// Both row kinds are deleted before reinserting, so removed rows disappear and kept rows
		// are not stored twice.
		Par_GlobalData.DelRec("decrease_tbl", "[type2]='0'", true);
		Par_GlobalData.DelRec("decrease_tbl", "[type2]='1'", true);

		
		//increase rec
		int i=0;
		// The loop walks the store, not 1..incid, so suffixes of removed rows are skipped.
		for(i=0;i<IncreaseStore.size();i++) {
			String id=String.valueOf(IncreaseStore.get(i));
			Vector<InstDbItem> datas=new Vector<InstDbItem>();
			
			InstDbItem ins=new InstDbItem();
			ins.FieldName="id";
			// Each row gets a fresh id from GetNextId, so ids are not kept from one save to the
			// next.
			ins.FieldValue=Par_GlobalData.GetNextId("decrease_tbl", "id");
			datas.add(ins);
			
			
			InstDbItem ins1=new InstDbItem();
			ins1.FieldName="sharh";
			ins1.FieldValue=mk1.GetInputText("sharh"+id).getText().toString();
			datas.add(ins1);
			
			InstDbItem ins2=new InstDbItem();
			ins2.FieldName="type";
			ins2.FieldValue=mk1.GetCombo2("type"+id).getValue();
			datas.add(ins2);
			
			InstDbItem ins3=new InstDbItem();
			ins3.FieldName="amount";
			// Getcleanst is applied to the numeric amount and sort fields, but not to the
			// free-text sharh.
			ins3.FieldValue=GlobalVar.Getcleanst(mk1.GetInputText("amount"+id).getText().toString());
			datas.add(ins3);
			
			
			
			InstDbItem ins4=new InstDbItem();
			ins4.FieldName="sort";
			ins4.FieldValue=GlobalVar.Getcleanst(mk1.GetInputText("sort"+id).getText().toString());
			datas.add(ins4);
			
			
			InstDbItem ins5=new InstDbItem();
			ins5.FieldName="type2";
			// type2 "0" marks an increase row; loadddatas filters on the same value.
			ins5.FieldValue="0";
			datas.add(ins5);
			
			
			
			Par_GlobalData.InsertData(datas, "decrease_tbl", true);
		}
		
		//decrease rec
		for(i=0;i<DecreaseStore.size();i++) {
			String id=String.valueOf(DecreaseStore.get(i));
			Vector<InstDbItem> datas=new Vector<InstDbItem>();
			
			InstDbItem ins=new InstDbItem();
			ins.FieldName="id";
			ins.FieldValue=Par_GlobalData.GetNextId("decrease_tbl", "id");
			datas.add(ins);
			
			
			InstDbItem ins1=new InstDbItem();
			ins1.FieldName="sharh";
			ins1.FieldValue=mk2.GetInputText("sharh"+id).getText().toString();
			datas.add(ins1);
			
			InstDbItem ins2=new InstDbItem();
			ins2.FieldName="type";
			ins2.FieldValue=mk2.GetCombo2("type"+id).getValue();
			datas.add(ins2);
			
			InstDbItem ins3=new InstDbItem();
			ins3.FieldName="amount";
			ins3.FieldValue=GlobalVar.Getcleanst(mk2.GetInputText("amount"+id).getText().toString());
			datas.add(ins3);
			
			
			
			InstDbItem ins4=new InstDbItem();
			ins4.FieldName="sort";
			ins4.FieldValue=GlobalVar.Getcleanst(mk2.GetInputText("sort"+id).getText().toString());
			datas.add(ins4);
			
			InstDbItem ins5=new InstDbItem();
			ins5.FieldName="type2";
			ins5.FieldValue="1";
			datas.add(ins5);
			
			
			
			
			Par_GlobalData.InsertData(datas, "decrease_tbl", true);
		}
		
		finish();
	}
	
	/**
	 * For each stored record, increaseClick or decreaseClick first builds a new group and bumps
	 * the counter, and the fields are then filled by the new counter value. Example: the first
	 * increase record makes incid 1 and fills sort1, amount1, sharh1 and type1.
	 */
	public void loadddatas() {
		DataTable dt=Par_GlobalData.LoadTable("decrease_tbl", true);
		Criteria ct=new Criteria();
		ct.FieldName="type2";
		ct.Value="0";
		ct.type=CriteriaType.same;
		dt=dt.GetFilter(ct);
		int i=0;
		for(i=0;i<dt.getCount();i++) {
			//create
			View v=null;
			// A null View is passed because the click handlers only use it as the onClick
			// signature.
			increaseClick(v);
			
			String index=String.valueOf(incid);
			mk1.GetInputText("sort"+index).setText(dt.GetRecValue("sort", i));
			mk1.GetInputText("amount"+index).setText(dt.GetRecValue("amount", i));
			mk1.GetInputText("sharh"+index).setText(dt.GetRecValue("sharh", i));
			// The stored type is trimmed so that it matches the combo values "0" or "1".
			mk1.GetCombo2("type"+index).Setvalue(dt.GetRecValue("type", i).trim());
	
		}
		
		
		// The table is loaded again because dt now holds only the filtered increase rows.
		dt=Par_GlobalData.LoadTable("decrease_tbl", true);
		Criteria ct1=new Criteria();
		ct1.FieldName="type2";
		ct1.Value="1";
		ct1.type=CriteriaType.same;
		dt=dt.GetFilter(ct1);
		for(i=0;i<dt.getCount();i++) {
			//create
			View v=null;
			decreaseClick(v);
			
			String index=String.valueOf(decid);
			mk2.GetInputText("sort"+index).setText(dt.GetRecValue("sort", i));
			mk2.GetInputText("amount"+index).setText(dt.GetRecValue("amount", i));
			mk2.GetInputText("sharh"+index).setText(dt.GetRecValue("sharh", i));
			mk2.GetCombo2("type"+index).Setvalue(dt.GetRecValue("type", i).trim());
	
		}
		
	}
	
	/**
	 * Adds one increase row: it records the new suffix, builds the widgets, and defaults sort to
	 * the row number and amount to "0". Any exception is shown in a dialog.
	 */
	public void increaseClick(View v) {
		try {
			incid++;
			IncreaseStore.add(incid);			
			String index=String.valueOf(incid);
			//create
			mk1.AddLable(this, "id"+index, "ردیف:"+index);
			mk1.AddInputText(this, "sort"+index, "ترتیب:", "sort"+index, TextTypes.number);
			
			mk1.AddInputText(this, "sharh"+index, "شرح:", "sharh"+index, TextTypes.text);
			
			
					
			Vector<comboitem> Items=new Vector<comboitem>();
			
			comboitem item=new comboitem();
			item.displaytext="افزودن مبلغ به حقوق";
			item.value="0";
			Items.add(item);
						
			
			item=new comboitem();
			item.displaytext="افزودن درصد به حقوق";
			item.value="1";
			Items.add(item);
						
			mk1.AddCombo(this,"type"+ index,"نحوه عملکرد مقدار:", incid,Items);
			
			mk1.AddInputText(this, "amount"+index, "مقدار:", "amount"+index, TextTypes.number);
			
			mk1.GetInputText("sort"+index).setText(index);
			mk1.GetInputText("amount"+index).setText("0");
			
			mk1.GetLable("id"+index).setBackgroundColor(Color.YELLOW);
		} catch (Exception e) {
			GlobalVar.ShowDialogm(this, "", e.getMessage());
		}
		
	}
	
	
	public void RemoveViewinc(int id) {
		// An unknown row number gives -1 here; remove(-1) then throws, and the caller's catch
		// reports it.
		int mid=IncreaseStore.indexOf(id);
		
		// mid is an int, so Vector.remove takes it as a position, not as the stored value.
		IncreaseStore.remove(mid);
		//remove layout items
		increase_layout.removeViews(mid*5, 5);
		GlobalVar.Showtoast(this, 2000, "ردیف مورد نظر حذف گردید.");
	}
	
	public void RemoveViewdec(int id) {
		int mid=DecreaseStore.indexOf(id);
		
		DecreaseStore.remove(mid);
		//remove layout items
		decrease_layout.removeViews(mid*5, 5);
		GlobalVar.Showtoast(this, 2000, "ردیف مورد نظر حذف گردید.");
	}
	
	public void DelincreaseClick(View v) {
		try {
			// A non-numeric entry and a missing row both end in the same "row does not exist"
			// dialog.
			int id=Integer.parseInt(delincrease_txt.getText().toString().trim());
			RemoveViewinc(id);
		} catch (Exception e) {
			GlobalVar.ShowDialogm(this, "خطا", "ردیف مورد نظر وجود ندارد.");
		}
	}
	
	public void DeldecreaseClick(View v) {
		try {
			int id=Integer.parseInt(deldecrease_txt.getText().toString().trim());
			RemoveViewdec(id);
		} catch (Exception e) {
			GlobalVar.ShowDialogm(this, "خطا", "ردیف مورد نظر وجود ندارد.");
		}
	}
	
	/**
	 * Works like increaseClick, but uses mk2, decid and decrease wording, and has no try/catch, so
	 * errors reach the caller.
	 */
	public void decreaseClick(View v) {
		decid++;
		DecreaseStore.add(decid);			
		String index=String.valueOf(decid);
		//create
		mk2.AddLable(this, "id"+index, "ردیف:"+index);
		mk2.AddInputText(this, "sort"+index, "ترتیب:", "sort"+index, TextTypes.number);
		
		mk2.AddInputText(this, "sharh"+index, "شرح:", "sharh"+index, TextTypes.text);
		
		
				
		Vector<comboitem> Items=new Vector<comboitem>();
		
		comboitem item=new comboitem();
		item.displaytext="کاهش مبلغ از حقوق";
		item.value="0";
		Items.add(item);
					
		
		item=new comboitem();
		item.displaytext="کاهش درصد از حقوق";
		item.value="1";
		Items.add(item);
					
		mk2.AddCombo(this,"type"+ index,"نحوه عملکرد مقدار:", incid,Items);
		
		mk2.AddInputText(this, "amount"+index, "مقدار:", "amount"+index, TextTypes.number);
		
		mk2.GetInputText("sort"+index).setText(index);
		mk2.GetInputText("amount"+index).setText("0");
		
		mk2.GetLable("id"+index).setBackgroundColor(Color.YELLOW);
	}

	/**
	 * The builders must be bound to their layouts before loadddatas, because replaying records
	 * adds widgets through mk1 and mk2.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.par_decrease);
		
		increase_layout=(LinearLayout)findViewById(R.id.increase_layout);
		decrease_layout=(LinearLayout)findViewById(R.id.decrease_layout);
		delincrease_txt=(EditText)findViewById(R.id.delincrease_txt);
		deldecrease_txt=(EditText)findViewById(R.id.deldecrease_txt);
		
		mk1=new makeObjects();
		mk1.SetMainLayout(increase_layout);
		
		mk2=new makeObjects();
		mk2.SetMainLayout(decrease_layout);
		
		loadddatas();
		
	}
	
}
