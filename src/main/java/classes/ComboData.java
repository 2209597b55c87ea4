package classes;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.avaldore.GroupType;

/**
 * What Par_GlobalData.Fillcombo put in a spinner: the table, the texts shown and one GroupType per
 * position holding the row's id.
 */
public class ComboData {
	public DataTable data;
	public String idName;
	public String pidName;
	public List<String> texts=new ArrayList<String>();
	public List<GroupType> Datas=new ArrayList<GroupType>();

	public String GetFieldVal(int pos) {
		return String.valueOf(Datas.get(pos).id);
	}

	/**
	 * Deletes the row of that position from its table and from the lists.
	 */
	public void DeleteItem(int pos) {
		String id=GetFieldVal(pos);
		if (data!=null && idName!=null) {
			Par_GlobalData.DelRec(data.TableName, "[" + idName + "]='" + id + "'");
		}
		Datas.remove(pos);
		texts.remove(pos);
	}

	/**
	 * Adds an entry at the end; pid may be null.
	 */
	public void InsertItem(String id, String pid, String text) {
		GroupType g1=new GroupType();
		g1.id=Long.parseLong(id.trim());
		if (pid!=null)
			g1.pid=Long.parseLong(pid.trim());
		g1.name=text;
		Datas.add(g1);
		texts.add(text);
	}

	public void RefillCombo(Context contx, Spinner combo) {
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(contx, android.R.layout.simple_spinner_item, texts);
		combo.setAdapter(adapter);
	}

	/**
	 * The position of the entry with that id, or -1.
	 */
	public int GetRowid(int id) {
		for (int i=0;i<Datas.size();i++)
			if (Datas.get(i).id==id)
				return i;
		return -1;
	}
}
