/*
 * Binds a list of SearchResults to persontemplate rows, each showing a name, a phone and the text
 * from GetCommnet. Fonts come from each item, and colours and size come from SysProp. Rows reuse
 * inflated views through ViewHolder. The static context is overwritten by each new adapter, so
 * getBitmapFromAsset reads assets through whichever adapter was constructed last. ReadFile opens
 * an asset and reads one line only.
 */
package rsys.menueditor;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Adapter for SearchResults rows using the persontemplate layout. The context is static; each
 * adapter keeps its own list.
 */
public class PersonsAdapter extends BaseAdapter {
	private static Context MainContext;
	private LayoutInflater mInflater;
	 
	

	private ArrayList<SearchResults> searchArrayList;

	/**
	 * Returns null when the asset cannot be opened, after printing the error, and also when
	 * BitmapFactory cannot decode the data; the stream is closed in finally even if decoding
	 * throws.
	 */
	public Bitmap getBitmapFromAsset(final String strName)
	{
	    AssetManager assetManager = MainContext.getAssets();
	 
	    InputStream istr;
	    Bitmap bitmap = null;
	    try {
	        istr = assetManager.open(strName);
	        try {
	            bitmap = BitmapFactory.decodeStream(istr);
	        } finally {
	            istr.close();
	        }
	    } catch (IOException e) {
	    	System.out.println(e.getMessage());
	    }
	 
	    return bitmap;
	}

			
	public PersonsAdapter(Context context, ArrayList<SearchResults> results) {
		// The application context is stored because the field is static and outlives any one
		// activity, while the inflater uses the given context.
		MainContext=context.getApplicationContext();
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
		// Ids are positions, so they do not follow an item if the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A layout is inflated and its views are looked up only when no recycled view is passed
		// in; otherwise the cached holder is taken from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.persontemplate, null);
			holder = new ViewHolder();
		
		
			
		            holder.txtName = (TextView) convertView.findViewById(R.id.Personnamelbl);
		            holder.phone = (TextView) convertView.findViewById(R.id.Prphonelbl);
		            holder.Adress = (TextView) convertView.findViewById(R.id.PrAdrlbl);
		            convertView.setTag(holder);       
		       
		       
		
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Font, text and colour are set on every call because a recycled row still shows the
		// previous item's values; Color.parseColor throws IllegalArgumentException if the SysProp
		// colour strings cannot be parsed.
		holder.txtName.setTypeface(searchArrayList.get(position).getFont());
		holder.txtName.setText(searchArrayList.get(position).getName());
		holder.txtName.setTextColor(Color.parseColor(SysProp.FontColor));
		holder.txtName.setTextSize(SysProp.FontSize);
		holder.txtName.setShadowLayer(2.75f, 3.0f, 3.0f, Color.parseColor(SysProp.shadowColor));
		
		holder.phone.setTypeface(searchArrayList.get(position).getFont());
		holder.phone.setText(searchArrayList.get(position).getPhone());
		holder.phone.setTextColor(Color.parseColor(SysProp.FontColor));
		
		holder.Adress.setTypeface(searchArrayList.get(position).getFont());
		holder.Adress.setText(searchArrayList.get(position).GetCommnet());
		holder.Adress.setTextColor(Color.parseColor(SysProp.FontColor));
		
		return convertView;
	}
	
	public void ReadFile(Activity activity) throws UnsupportedEncodingException, IOException{
		 
		  // Reads and discards the first UTF-8 line of castle1.tmx; closing the reader closes the
		  // asset stream, and errors from opening the asset go to the caller.
		  InputStreamReader inputStreamReader =  new InputStreamReader(activity.getAssets().open("castle1.tmx"), "UTF-8");
		 
		   BufferedReader reader = new BufferedReader(inputStreamReader);
		   try {
		      reader.readLine();
		   } finally {
		      reader.close();
		   }
	}
	
	/**
	 * Caches the three row TextViews so getView finds them without repeated findViewById calls.
	 */
	static class ViewHolder {
		TextView phone;
		TextView Adress;
		TextView txtName;
	}
}
