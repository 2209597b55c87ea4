/*
 * Lets the user edit two lists of rows for the person in the static pid, one list for additions to
 * pay and one for deductions, and saves both to person_decrease_tbl. Each list has its own row
 * counter, its own Vector of live row ids and its own makeObjects builder that adds widgets to one
 * layout. Widget names carry the row id, so "amount3" is the amount box of row 3. onCreate binds
 * the builders and then loadddatas replays the stored records as rows. SaveFinal reads every live
 * row back by name and stores it with type2 "0" for additions and "1" for deductions.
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

public class par_decrease_person extends Activity{
	
	/**
	 * mk1 adds its widgets to increase_layout and mk2 to decrease_layout, both bound in onCreate.
	 */
	public LinearLayout increase_layout,decrease_layout;
	makeObjects mk1,mk2;
	/**
	 * Row counters only grow and are never reused, so after a removal the remaining ids can have
	 * gaps, such as 1 and 3.
	 */
	int incid=0,decid=0;
	/**
	 * Holds the ids of live rows in screen order, so the position of an id is also the number of
	 * its row block in the layout. RemoveViewinc and RemoveViewdec rely on this.
	 */
	Vector<Integer> IncreaseStore=new Vector<Integer>();
	Vector<Integer> DecreaseStore=new Vector<Integer>();
	public EditText delincrease_txt,deldecrease_txt;
	/**
	 * Static, and read by loadddatas during onCreate and by SaveFinal, so its value at those
	 * points decides whose rows are shown, deleted and written.
	 */
	public static String pid;
	public void RenderIncrease()
	{
		for(int i=0;i<IncreaseStore.size();i++)
		{
			
		}
	}
	public void SaveFinal(View view)
	{
		
		// This person's stored rows of both kinds are deleted first and every row now on screen is
		// inserted again, so saving rewrites the set rather than updating rows in place.
		Par_GlobalData.DelRec("person_decrease_tbl", "[type2]='0' AND [pid]='"+pid+"'", true);
		Par_GlobalData.DelRec("person_decrease_tbl", "[type2]='1' AND [pid]='"+pid+"'", true);
		// Addition rows are stored with type2 "0" and deduction rows with "1", the same values
		// loadddatas filters on.
		for(int i=0;i<IncreaseStore.size();i++)
		{
			// This is the on-screen row key, used only to look up the row's widgets by name; the
			// stored id comes from GetNextId.
			String id=String.valueOf(IncreaseStore.get(i));
			//----increase save----------------------------------
			Vector<InstDbItem> datas=new Vector<InstDbItem>();
			//-----id----------------------
			InstDbItem ins=new InstDbItem();
			ins.FieldName="id";
			// A new id is fetched for each row after the previous row has been inserted.
			ins.FieldValue=Par_GlobalData.GetNextId("person_decrease_tbl", "id");
			datas.add(ins);
			//-----sharh--------------------------
			InstDbItem ins1=new InstDbItem();
			ins1.FieldName="sharh";
			ins1.FieldValue=mk1.GetInputText("sharh"+id).getText().toString();
			datas.add(ins1);
			//------type-------------------------
			InstDbItem ins2=new InstDbItem();
			ins2.FieldName="type";
			ins2.FieldValue=mk1.GetCombo2("type"+id).getValue();
			datas.add(ins2);
			//------amount-----------------------
			InstDbItem ins3=new InstDbItem();
			ins3.FieldName="amount";
			ins3.FieldValue=GlobalVar.Getcleanst(mk1.GetInputText("amount"+id).getText().toString());
			datas.add(ins3);
			//------sort-------------------------
			InstDbItem ins4=new InstDbItem();
			ins4.FieldName="sort";
			ins4.FieldValue=GlobalVar.Getcleanst(mk1.GetInputText("sort"+id).getText().toString());
			datas.add(ins4);
			//------type2------------------------
			InstDbItem ins5=new InstDbItem();
			ins5.FieldName="type2";
			ins5.FieldValue="0";
			datas.add(ins5);
			//------pid---------------------------
			InstDbItem ins6=new InstDbItem();
			ins6.FieldName="pid";
			ins6.FieldValue=pid;
			datas.add(ins6);
			//------save--------------------------
			Par_GlobalData.InsertData(datas, "person_decrease_tbl", true);
			//-----end increase save------------------------
		}
		for(int i=0;i<DecreaseStore.size();i++)
		{
			String id=String.valueOf(DecreaseStore.get(i));
			//----decrease save----------------------------------
			Vector<InstDbItem> datas=new Vector<InstDbItem>();
			//-----id----------------------
			InstDbItem ins=new InstDbItem();
			ins.FieldName="id";
			ins.FieldValue=Par_GlobalData.GetNextId("person_decrease_tbl", "id");
			datas.add(ins);
			//-----sharh--------------------------
			InstDbItem ins1=new InstDbItem();
			ins1.FieldName="sharh";
			ins1.FieldValue=mk2.GetInputText("sharh"+id).getText().toString();
			datas.add(ins1);
			//------type-------------------------
			InstDbItem ins2=new InstDbItem();
			ins2.FieldName="type";
			ins2.FieldValue=mk2.GetCombo2("type"+id).getValue();
			datas.add(ins2);
			//------amount-----------------------
			InstDbItem ins3=new InstDbItem();
			ins3.FieldName="amount";
			ins3.FieldValue=GlobalVar.Getcleanst(mk2.GetInputText("amount"+id).getText().toString());
			datas.add(ins3);
			//------sort-------------------------
			InstDbItem ins4=new InstDbItem();
			ins4.FieldName="sort";
			ins4.FieldValue=GlobalVar.Getcleanst(mk2.GetInputText("sort"+id).getText().toString());
			datas.add(ins4);
			//------type2------------------------
			InstDbItem ins5=new InstDbItem();
			ins5.FieldName="type2";
			ins5.FieldValue="1";
			datas.add(ins5);
			//------pid---------------------------
			InstDbItem ins6=new InstDbItem();
			ins6.FieldName="pid";
			ins6.FieldValue=pid;
			datas.add(ins6);
			//------save--------------------------
			Par_GlobalData.InsertData(datas, "person_decrease_tbl", true);
			//-----end decrease save------------------------
		}
		// The activity closes only after every row of both lists has been inserted.
		this.finish();
	}
	/**
	 * Rebuilds both lists from stored records for pid: each matching record adds a blank row and
	 * then fills its fields.
	 */
	public void loadddatas()
	{
		DataTable dt =Par_GlobalData.LoadTable("person_decrease_tbl", true);
		Vector<Criteria> Vec=new Vector<Criteria>();
		Criteria ct=new Criteria();
		ct.FieldName="type2";
		ct.Value="0";
		ct.type=CriteriaType.same;
		Vec.add(ct);
		
		ct=new Criteria();
		ct.FieldName="pid";
		ct.Value=pid;
		ct.type=CriteriaType.same;
		Vec.add(ct);

		// The filtered table replaces dt, which is why the full table is loaded again before the
		// deduction pass.
		dt=dt.GetFilter(Vec, "AND");
		for(int i=0;i<dt.getCount();i++)
		{
			android.view.View view=null;
			// increaseClick does not use its view argument, so null is passed; it raises incid,
			// and incid then names the row just added.
			increaseClick(view);
			String indx=String.valueOf(incid);
			mk1.GetInputText("sort"+indx).setText(dt.GetRecValue("sort", i));
			mk1.GetInputText("amount"+indx).setText(dt.GetRecValue("amount", i));
			mk1.GetInputText("sharh"+indx).setText(dt.GetRecValue("sharh", i));
			// The stored type is trimmed so it can match the combo values "0" and "1".
			mk1.GetCombo2("type"+indx).Setvalue(dt.GetRecValue("type", i).trim());
		}
		
		dt =Par_GlobalData.LoadTable("person_decrease_tbl", true);

		Vector<Criteria> Vec1=new Vector<Criteria>();
		Criteria ct1=new Criteria();
		ct1.FieldName="type2";
		ct1.Value="1";
		ct1.type=CriteriaType.same;
		Vec1.add(ct1);
		
		ct1=new Criteria();
		ct1.FieldName="pid";
		ct1.Value=pid;
		ct1.type=CriteriaType.same;
		Vec1.add(ct1);
		
		dt=dt.GetFilter(Vec1, "AND");
		for(int i=0;i<dt.getCount();i++)
		{
			android.view.View view=null;
			decreaseClick(view);
			String indx=String.valueOf(decid);
			mk2.GetInputText("sort"+indx).setText(dt.GetRecValue("sort", i));
			mk2.GetInputText("amount"+indx).setText(dt.GetRecValue("amount", i));
			mk2.GetInputText("sharh"+indx).setText(dt.GetRecValue("sharh", i));
			mk2.GetCombo2("type"+indx).Setvalue(dt.GetRecValue("type", i).trim());
		}
		
	}
	/**
	 * Adds one addition row: a label showing the row number, then sort, sharh, the type combo and
	 * amount, all named with the new id.
	 */
	@SuppressWarnings("unchecked")
	public void increaseClick(android.view.View v)
	{
		try{
			// The counter is raised before use, so the first row is 1.
			incid++;
			IncreaseStore.add(incid);
			String index=String.valueOf(incid);
			mk1.AddLable(this, "id"+index, "ردیف:"+index);
			mk1.AddInputText(this, "sort"+index, "ترتیب:", "sort"+index, TextTypes.number);
			mk1.AddInputText(this, "sharh"+index, "شرح:", "sharh"+index, TextTypes.text);
			Vector<comboitem> Items=new Vector<comboitem>();
			comboitem rec=new comboitem();
			rec.displaytext="افزودن مبلغ به حقوق";
			rec.value="0";
			Items.add(rec);
			comboitem rec1=new comboitem();
			rec1.displaytext="افزودن درصد به حقوق";
			rec1.value="1";
			Items.add(rec1);
			// The combo values "0" and "1" are what SaveFinal stores in the type field.
			mk1.AddCombo(this, "type"+index, "نحوه عملکرد مقدار:", incid, Items);
			mk1.AddInputText(this, "amount"+index, "مقدار:", "amount"+index, TextTypes.number);
			// A new row defaults its sort to its own row number and its amount to 0.
			mk1.GetInputText("sort"+index).setText(index);
			mk1.GetInputText("amount"+index).setText("0");
			mk1.GetLable("id"+index).setBackgroundColor(Color.YELLOW);
		}catch(Exception ex)
		{
			// Any failure while building the row is shown in a dialog with the exception message.
			GlobalVar.ShowDialogm(this, "", ex.getMessage());
		}
	
	}
	/**
	 * Removes the row with the given id by position. For example, with live ids 1, 2 and 3,
	 * removing 2 gives mid 1, and layout children 5 to 9 are removed. This relies on each row
	 * being five consecutive children of the layout.
	 */
	public void RemoveViewinc(int id)
	{
		// An unknown id gives -1 here, and remove(-1) then throws; DelincreaseClick catches that.
		int mid=IncreaseStore.indexOf(id);
		IncreaseStore.remove(mid);
		increase_layout.removeViews(mid*5, 5);
		GlobalVar.Showtoast(this, 2000, "ردیف مورد نظر حذف گردید.");
	}
	public void RemoveViewdec(int id)
	{
		int mid=DecreaseStore.indexOf(id);
		DecreaseStore.remove(mid);
		decrease_layout.removeViews(mid*5, 5);
		GlobalVar.Showtoast(this, 2000, "ردیف مورد نظر حذف گردید.");
	}
	/**
	 * Text that is not a number, or a row id that is not live, both end in the same error dialog.
	 */
	public void DelincreaseClick(View view)
	{
		try{
			int num=Integer.parseInt(delincrease_txt.getText().toString().trim());
			RemoveViewinc(num);
		}catch(Exception exp)
		{
			GlobalVar.ShowDialogm(this, "خطا", "ردیف مورد نظر وجود ندارد.");
		}
	}
	public void DeldecreaseClick(View view)
	{
		try{
			// Same path as DelincreaseClick, for the deduction list.
			int num=Integer.parseInt(deldecrease_txt.getText().toString().trim());
			RemoveViewdec(num);
		}catch(Exception exp)
		{
			GlobalVar.ShowDialogm(this, "خطا", "ردیف مورد نظر وجود ندارد.");
		}
	}
	/**
	 * Deduction counterpart of increaseClick, building the same five widgets through mk2, but
	 * without a try block, so a failure here propagates to the caller.
	 */
	@SuppressWarnings("unchecked")
	public void decreaseClick(View v)
	{
		decid++;
		DecreaseStore.add(decid);
		String index=String.valueOf(decid);
		mk2.AddLable(this, "id"+index, "ردیف:"+index);
		mk2.AddInputText(this, "sort"+index, "ترتیب:", "sort"+index, TextTypes.number);
		mk2.AddInputText(this, "sharh"+index, "شرح:", "sharh"+index, TextTypes.text);
		Vector<comboitem> Items=new Vector<comboitem>();
		comboitem rec=new comboitem();
		rec.displaytext="کاهش مبلغ از حقوق";
		rec.value="0";
		Items.add(rec);
		comboitem rec1=new comboitem();
		rec1.displaytext="کاهش درصد از حقوق";
		rec1.value="1";
		Items.add(rec1);
		mk2.AddCombo(this, "type"+index, "نحوه عملکرد مقدار:", incid, Items);
		mk2.AddInputText(this, "amount"+index, "مقدار:", "amount"+index, TextTypes.number);
		mk2.GetInputText("sort"+index).setText(index);
		mk2.GetInputText("amount"+index).setText("0");
		mk2.GetLable("id"+index).setBackgroundColor(Color.YELLOW);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.par_decrease);
		// The layouts and builders must be bound before loadddatas, because it adds rows through
		// mk1 and mk2.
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
