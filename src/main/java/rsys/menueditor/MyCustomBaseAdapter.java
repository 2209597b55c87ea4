/*
 * Shows each SearchResults entry of the given list as a row with its name and its cityState text,
 * both in the entry's typeface and in the colour parsed from SysProp.FontColor. getView inflates
 * custom_row_view only when no recycled view is passed in. It keeps the two TextViews in a
 * ViewHolder stored as the view's tag and reads them back from that tag on later calls.
 */
package rsys.menueditor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for one level of the menu items (name and the Subtitle1 line) using the custom_row_view
 * layout.
 */
public class MyCustomBaseAdapter extends BaseAdapter {
	/**
	 * The list is held by reference, so changes the caller makes show on the next getCount or
	 * getView; reportAdapter reads this field directly.
	 */
	protected ArrayList<SearchResults> searchArrayList;
	protected LayoutInflater mInflater;

	public MyCustomBaseAdapter(Context context, ArrayList<SearchResults> results) {
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id follows its row only while the list is not
		// reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_ parameters are not resolved
			// against the list.
			convertView = mInflater.inflate(R.layout.custom_row_view, null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.name);
			holder.txtCityState = (TextView) convertView.findViewById(R.id.cityState);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchResults sr = searchArrayList.get(position);
		holder.txtName.setTypeface(sr.getFont());
		holder.txtName.setText(sr.getName());
		// Color.parseColor throws IllegalArgumentException when SysProp.FontColor is not a valid
		// colour string, and then the row cannot be built.
		holder.txtName.setTextColor(Color.parseColor(SysProp.FontColor));
		holder.txtCityState.setTypeface(sr.getFont());
		holder.txtCityState.setText(sr.getCityState());
		holder.txtCityState.setTextColor(Color.parseColor(SysProp.FontColor));
		return convertView;
	}

	static class ViewHolder {
		TextView txtName;
		TextView txtCityState;
	}
}
