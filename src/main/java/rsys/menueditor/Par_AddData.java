/*
 * Builds a data-entry form for the table named in Par_GlobalData.ListTableName. GetSearchResults
 * reads the field definitions from TablesProp_Tbl and fills the shared Par_GlobalData.DataFields
 * with one Par_ListClass per field. That same list goes to Par_AddAdapter, which shows the rows
 * and writes edits back into it. When ADDType is 1, each field starts from the table's first row.
 * Selecting a text row moves focus into its box.
 */
package rsys.menueditor;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

public class Par_AddData extends Activity  {

	private Button AddDataBTN;

	/**
	 * GetSearchResults rebuilds DataFields only while this is 0.
	 */
	private int IsRunData = 0;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.adddata);
		
		AddDataBTN =(Button)findViewById(R.id.AddData_AddBTN);
		
		
		final ListView listdata = (ListView) findViewById(R.id.AddData_ListV);
		listdata.setAdapter(new Par_AddAdapter(this, GetSearchResults("")));

		listdata.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View v, int position,
					long arg3) {
				
				if(Par_GlobalData.DataFields.get(position).GetType()==1)
				{  
				
				EditText yourEditText= (EditText) v.findViewById(R.id.add_Texttxt);
				// FOCUS_AFTER_DESCENDANTS lets the selected row's text box take focus.
				// onNothingSelected restores FOCUS_BEFORE_DESCENDANTS so the list takes focus
				// first.
				listdata.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				yourEditText.requestFocus();
				
				}
				
				else if(Par_GlobalData.DataFields.get(position).GetType()==2)
				{
					
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				listdata.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			}

		});
		
	}



	private ArrayList<Par_ListClass> GetSearchResults(String nam) {

		if (IsRunData == 0) { 
			String s;

			Par_GlobalData.DataFields = new ArrayList<Par_ListClass>();

			// Construction of String data (Search condition)

			String WhereCond = "";

			// Each row defines one field: ft1 is its title, tbfname its column, fType its kind and
			// tablename the source of its choices. Sorting by id ascending, then isstatic
			// descending, sets the order of the rows on screen.
			Cursor cr1 = Par_GlobalData.MainDatabase.rawQuery(
					"SELECT * FROM TablesProp_Tbl WHERE tbname='"
							+ Par_GlobalData.ListTableName
							+ "' order by id asc, isstatic desc", null);

			Cursor cr2 = null;

			// WhereCond is empty, so every row is queried and only the first one supplies values
			// and the record id.
			if (Par_GlobalData.ADDType == 1) {
				cr2 = Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM "
						+ Par_GlobalData.ListTableName + WhereCond, null);
				cr2.moveToFirst();
			} 

			String s2;

			s = new String();
			s2 = new String();

			cr1.moveToFirst();
			for (int j = 0; j < cr1.getCount(); j++) {
				Par_ListClass Cont = new Par_ListClass();

				// The title is ft1 with a colon appended.
				s = Par_GlobalData.GetFieldValue(cr1, "ft1") + ":";
				
				if (Par_GlobalData.ADDType == 1) {
					s2 = Par_GlobalData.GetFieldValue(cr2,
							Par_GlobalData.GetFieldValue(cr1, "tbfname"));
					Cont.Setid(Par_GlobalData.GetFieldValue(cr2, "id"));
				}

				// parseInt throws NumberFormatException if fType is not an integer.
				Cont.SetType(Integer.parseInt(Par_GlobalData.GetFieldValue(cr1, "fType")));

				// The id and title columns of the lookup table go into two arrays by the same
				// index k, so the value at index k matches the label at index k.
				if (Cont.GetType()  == 2) {

					 Cursor cr3  = Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM "+Par_GlobalData.GetFieldValue(cr1, "tablename"), null);
					 cr3.moveToFirst();
					 
		                String[] t1= new String[cr3.getCount()];
		                String[] t2= new String[cr3.getCount()];

		                for(int k=0;k<cr3.getCount();k++)
						{	
		                	t1[k]=Par_GlobalData.GetFieldValue(cr3, "id");
		                	t2[k]=Par_GlobalData.GetFieldValue(cr3, "title");
  
		                	cr3.moveToNext();
						}
		                
		                cr3.close();
		                Cont.SetComboValues(t1);
		                Cont.SetComboTexts(t2);
				}

				Cont.SetTitle(s);
				Cont.SetFonsize(14);
				// s2 stays empty unless ADDType is 1, so a new record starts with blank fields.
				Cont.SetContent(s2);

			    Par_GlobalData.DataFields.add(Cont);
				cr1.moveToNext();
			}

			cr1.close();
			if (cr2 != null) {
				cr2.close();
			}

		
		}
	
		// Returns the shared list itself, so the adapter and DataFields hold the same object.
		return Par_GlobalData.DataFields;

	}

	}
