/*
 * Shows a list of strings in a searchable, selectable grid inside a dialog. The open dialog is
 * kept in the static GlobalMthods.AlertD field.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import classes.GlobalMthods;
import classes.TextTypes;

import enums.searchTextType;

import java.util.ArrayList;
import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.R;

public class par_listDialog {

	
	MygridView Gview;
	EditText searchTXT;
	LinearLayout mainLayout;
	

	/**
	 * Clears mainLayout and builds a fresh grid, so a second call replaces the list. Each row
	 * holds the string's list index in a hidden id column and the text in content; ["a", "b"]
	 * gives rows (0, a) and (1, b).
	 */
	public void fillGview(ArrayList<String> texts,Context cont){
		mainLayout.removeAllViews();
		Gview=new MygridView();
		Gview.Addnew(false, false, true, true, true, "combolist","ویرایش","حذف","انتخاب",0, cont);
		Gview.AddSearchText((Activity) cont, "", searchTXT, searchTextType.list);
		Gview.AddColumn("id", "ردیف", TextTypes.number);
		Gview.AddColumn("content", "گزینه", TextTypes.text);
		Gview.Columns.get(0).isView=false;
		
		for(int i=0;i<texts.size();i++){
			Vector<String> rec = new Vector<String>();
			rec.add(String.valueOf(i));
			rec.add(texts.get(i));
			Gview.AddRecord(rec);
		}
		
		mainLayout.addView(Gview.GetTable());
		
	}
	
	public void ShowDialog(Context Contx, String Title,ArrayList<String> texts)
	{

		LayoutInflater li = LayoutInflater.from(Contx);
		View viewDial = li.inflate(R.layout.par_dial_listview, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
		builder.setTitle(Title);
		final AlertDialog AlertD = builder.setView(viewDial).create();
		AlertD.show();
		
		mainLayout=(LinearLayout)AlertD.findViewById(R.id.par_dial_list_layout);
		searchTXT=(EditText)AlertD.findViewById(R.id.par_dial_list_searchTXT);
		
		// Replaces any dialog stored there earlier, so only the latest list dialog is held.
		GlobalMthods.AlertD = AlertD;
		
		fillGview(texts,Contx);
		

	}

}
