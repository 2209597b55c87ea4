/*
 * Serves a fixed list of prebuilt LinearLayout rows to a list or grid: the count, the item and the
 * view for a position all come straight from Lviews, and the item id is the position itself.
 * addColumns fills a row layout with one centered TextView per visible column, taking the text
 * from the matching Records entry and formatting currency and date columns through GlobalVar.
 * getBitmapFromAsset is a standalone helper that decodes an image from the app's assets.
 */
package objects;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import classes.ColumnT;
import classes.TextTypes;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import rsys.menueditor.GlobalVar;

public class GridViewAdaptor extends BaseAdapter {

    ArrayList<LinearLayout> Lviews;
    public Vector<Vector<String>> Records = new Vector<Vector<String>>();
    public ArrayList<ColumnT> Columns = new ArrayList<ColumnT>();
    private LayoutInflater mInflater;
    private Context MainContext;
    int width;

    public GridViewAdaptor(Context context, ArrayList<LinearLayout> Lvs) {
        this.MainContext = context;
        this.Lviews = Lvs;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns null when the asset cannot be opened; the stream is closed in finally whether
     * decoding succeeds or not.
     */
    public Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = MainContext.getAssets();
        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            System.out.println(e.getMessage());
            return null;
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
        return bitmap;
    }

    public int getCount() {
        return Lviews.size();
    }

    public Object getItem(int position) {
        return Lviews.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    int count = 0;

    public void addColumns(LinearLayout lv, int position) {
        // Walks the columns from last to first, so the last visible column is added to the row
        // first. Records.get(position) is indexed by the column index i, so each record needs an
        // entry for every column, visible or not.
        for (int i = Columns.size() - 1; i > -1; i--) {
            if (Columns.get(i).isView) {
                int itemWidth;
                // Integer division comes first, then the result is scaled by the column's rowwidth
                // and floored: width 1000 over count 4 gives 250, and a rowwidth of 1.5 gives 375
                // pixels.
                itemWidth = width / count;

                int w = (int) Math.floor(Columns.get(i).rowwidth * itemWidth);

                TextView txview = new TextView(MainContext);
                LinearLayout.LayoutParams lptext = new LinearLayout.LayoutParams(
                        w, LinearLayout.LayoutParams.MATCH_PARENT);
                txview.setLayoutParams(lptext);
                txview.setGravity(Gravity.CENTER);

                String showtxt;
                if (Columns.get(i).Tp == TextTypes.currency) {
                    showtxt = GlobalVar.StrTopart(Records.get(position).get(i));
                } else if (Columns.get(i).Tp == TextTypes.date) {
                    showtxt = GlobalVar
                            .getPartDate(Records.get(position).get(i));
                } else {
                    showtxt = Records.get(position).get(i);
                }
                txview.setText(showtxt);
                txview.setTypeface(GlobalVar.GetFont(MainContext));
                lv.addView(txview);
            }
        }
    }

    /**
     * convertView is ignored, so no view recycling happens; each position always gets its own
     * layout object back.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        view = Lviews.get(position);
        return view;
    }

    static class ViewHolder {
        LinearLayout layout;
    }
}
