/*
 * Binds one input row per form field, taking each row's kind from Par_GlobalData.DataFields at the
 * same position: 1 is a text box, 2 a spinner, and 3 a date split into year, month and day boxes.
 * Titles come from the list given to the constructor, so it must line up index for index with
 * DataFields; Par_AddData passes DataFields itself. A recycled row is reused only when its holder
 * records the same kind. Typed text is written back into DataFields by a per-row TextWatcher, and
 * that is how the form's values reach the code that saves them.
 */
package rsys.menueditor;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class Par_AddAdapter extends BaseAdapter {
	private static final int DEFAULT_ID_VALUE = -1;
	private ArrayList<Par_ListClass> searchArrayList;

	private Context MainContext;

	private LayoutInflater mInflater;
	private int mNoteId = DEFAULT_ID_VALUE;
	

	public Par_AddAdapter(Context context, ArrayList<Par_ListClass> results) {
		
		MainContext = context;
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the inflater and context after construction, getting the inflater by the system
	 * service name.
	 */
	public void FirstTimesListAdapter(Context context) {		
		    mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
		    MainContext = context;
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	public long getItemId(int position) {
		// Row ids are simply positions.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		TexTViewHolder	ViewTxt = new TexTViewHolder();

		// A recycled view is reused only if the field kind stored in its holder equals this
		// field's kind; otherwise the layout for this kind is inflated fresh.
		if(convertView==null || ((TexTViewHolder)convertView.getTag()).Type != Par_GlobalData.DataFields.get(position).GetType())
		{
			if(Par_GlobalData.DataFields.get(position).GetType() == 1)
			{
				convertView = mInflater.inflate(R.layout.add_txtboxtheme, null);
				ViewTxt.Content =(EditText)convertView.findViewById(R.id.add_Texttxt);
				ViewTxt.Title =(TextView)convertView.findViewById(R.id.add_TextTiltlelbl);
			}
			
			else if(Par_GlobalData.DataFields.get(position).GetType() == 3)
			{
				convertView = mInflater.inflate(R.layout.datetemplate, null);
				ViewTxt.Title =(TextView)convertView.findViewById(R.id.DateTem_Title);
				ViewTxt.Day =(EditText)convertView.findViewById(R.id.DateTem_Day);
				ViewTxt.Mounth =(EditText)convertView.findViewById(R.id.DateTem_Mounth);
				ViewTxt.Year =(EditText)convertView.findViewById(R.id.DateTem_Year);
			}
			else if(Par_GlobalData.DataFields.get(position).GetType() == 2)
			{
				convertView = mInflater.inflate(R.layout.combotemplate, null);
				ViewTxt.Title =(TextView)convertView.findViewById(R.id.ComboTem_Title);
				ViewTxt.Combo =(Spinner)convertView.findViewById(R.id.ComboTem_Combo);
			}
			
			// Stored so the next recycling check can compare the kind.
			ViewTxt.Type = Par_GlobalData.DataFields.get(position).GetType();
			convertView.setTag(ViewTxt);
		}
		else 
		{
			ViewTxt=(TexTViewHolder)convertView.getTag();
		}
		
		if(Par_GlobalData.DataFields.get(position).GetType() == 1)
		{
			// Removing the previous watcher before setText keeps the text loaded for this position
			// from being written into the field the view showed before.
			if(ViewTxt.Watcher != null)
				ViewTxt.Content.removeTextChangedListener(ViewTxt.Watcher);
			ViewTxt.Content.setText(Par_GlobalData.DataFields.get(position).GetContent());
			ViewTxt.Title.setText(GlobalVar.FarsiConv(searchArrayList.get(position).GetTitle()));
			ViewTxt.Title.setTypeface(GlobalVar.GetFont(MainContext));
			ViewTxt.Content.setTypeface(GlobalVar.GetFont(MainContext));
							
			// Writes edited text back into DataFields at this position, which is how entered
			// values reach the caller. Each bind replaces the view's previous watcher.
			ViewTxt.Content.addTextChangedListener(ViewTxt.Watcher = new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				public void afterTextChanged(Editable s) {

					// The position is the one captured when the row was bound, so edits go to that
					// field even after the view scrolls away and is rebound.
					Par_ListClass	item = (Par_ListClass)getItem(position);
					Par_ListClass dt = Par_GlobalData.DataFields.get(position);
					dt.SetContent(s.toString());
					Par_GlobalData.DataFields.set(position, dt);
 
					
				}
			});
		
		
		}
		else if(Par_GlobalData.DataFields.get(position).GetType() == 3)
		{
			ViewTxt.Title.setTypeface(GlobalVar.GetFont(MainContext));
			ViewTxt.Title.setText(GlobalVar.FarsiConv(searchArrayList.get(position).GetTitle()));

			// content is stored as YYYYMMDD
			if(Par_GlobalData.DataFields.get(position).GetContent().length()==8)
			{
				ViewTxt.Year.setText(Par_GlobalData.DataFields.get(position).GetContent().substring(0, 4));
				ViewTxt.Mounth.setText(Par_GlobalData.DataFields.get(position).GetContent().substring(4, 6));
				ViewTxt.Day.setText(Par_GlobalData.DataFields.get(position).GetContent().substring(6, 8));
			}
		}
		else if(Par_GlobalData.DataFields.get(position).GetType() == 2)
		{
			ViewTxt.Title.setTypeface(GlobalVar.GetFont(MainContext));
			ViewTxt.Title.setText(GlobalVar.FarsiConv(searchArrayList.get(position).GetTitle()));	
			
			
			// The spinner shows only ComboTexts; the matching ComboValues ids are not used in this
			// binding.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainContext,
					android.R.layout.simple_spinner_item, Par_GlobalData.DataFields.get(position).GetComboTexts());

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			ViewTxt.Combo.setAdapter(adapter);
		}
		 
		return convertView;
	}

	/**
	 * Caches one row's views. Only the views for its Type are set, and Watcher holds the listener
	 * attached to Content so it can be removed on the next bind.
	 */
	static class TexTViewHolder {
		TextView	Title;
		EditText	Content;
		EditText 	Day;
		EditText	Mounth;
		EditText 	Year;
		Spinner		Combo;
		int			Type;
		TextWatcher	Watcher;
		}
	
	static class DateViewHolder {
	
		EditText 	Day;
		EditText	Mounth;
		EditText 	Year;
	}
}
