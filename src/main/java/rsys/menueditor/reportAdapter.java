/*
 * Reuses the parent's list and inflater, but binds each entry to the reptemplate row: the name,
 * the date passed through GlobalVar.getPartDate followed by a space and the time, and the price
 * passed through GlobalVar.StrTopart, all in the entry's typeface. The nested ViewHolder hides the
 * parent's one, so the tag cast in getView refers to this three-field holder.
 */
package rsys.menueditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the order report rows (name, date and time, price) using the reptemplate layout.
 */
public class reportAdapter extends MyCustomBaseAdapter {

	public reportAdapter(Context context, ArrayList<SearchResults> results) {
		super(context, results);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.reptemplate, null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.RepTem_nametxt);
			holder.txtDate = (TextView) convertView.findViewById(R.id.RepTem_datetxt);
			holder.txtCost = (TextView) convertView.findViewById(R.id.RepTem_costtxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// No text colour is set here, unlike the parent, so these rows keep the colours from the
		// layout.
		SearchResults sr = searchArrayList.get(position);
		holder.txtName.setTypeface(sr.getFont());
		holder.txtName.setText(sr.getName());
		holder.txtDate.setTypeface(sr.getFont());
		holder.txtDate.setText(GlobalVar.getPartDate(sr.Getdate()) + " " + sr.Gettime());
		holder.txtCost.setTypeface(sr.getFont());
		holder.txtCost.setText(GlobalVar.StrTopart(sr.GetPrice()));
		return convertView;
	}

	static class ViewHolder {
		TextView txtName;
		TextView txtDate;
		TextView txtCost;
	}
}
