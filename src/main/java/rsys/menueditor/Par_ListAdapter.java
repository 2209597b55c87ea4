/*
 * Supplies one list row per Par_ListClass item. Each row shows the item's content, passed through
 * GlobalVar.FarsiConv and then Html.fromHtml, in the font from GlobalVar.GetFont and at the item's
 * own font size. Rows are recycled, with a ViewHolder kept in each row's tag.
 */
package rsys.menueditor;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Par_ListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Static, so every adapter instance shares it and the most recently constructed adapter's
     * application context is the one in use.
     */
    private static Context MainContext;
    private ArrayList<Par_ListClass> searchArrayList;

    public int getCount() {
        return searchArrayList.size();
    }


    /**
     * Stores the caller's list itself, so later edits to that list change what getCount and
     * getView report.
     */
    public Par_ListAdapter(Context context, ArrayList<Par_ListClass> results) {
        MainContext = context.getApplicationContext();
        searchArrayList = results;
        this.mInflater = LayoutInflater.from(context);
    }


    public Object getItem(int position) {
        return searchArrayList.get(position);
    }

    /**
     * The id is just the row position, so ids shift when items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and looked up; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listtemplate, null);
            holder = new ViewHolder();
            holder.Content = (TextView) convertView.findViewById(R.id.Listtem_Content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Typeface, text and size are reset on every bind, because a recycled row still carries
        // another item's values.
        holder.Content.setTypeface(GlobalVar.GetFont(MainContext));

        holder.Content.setText(Html.fromHtml(GlobalVar.FarsiConv(searchArrayList.get(position).GetContent())));
        holder.Content.setTextSize(searchArrayList.get(position).GetFonsize());
        return convertView;
    }


    static class ViewHolder {
        TextView Content;
    }
}
