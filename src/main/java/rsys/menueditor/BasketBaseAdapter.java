/*
 * Adapter that shows basket rows built from SearchResults, reusing row views through ViewHolder
 * tags. Each row loads its image from the assets folder "ImgDT/", and its delete button removes
 * the same index from GlobalVar.sellingBasket. It then asks the owning BuyBasketFrm to rebuild the
 * list and the total. The constructor sets the static MainContext that getBitmapFromAsset relies
 * on, so an adapter must exist before that method is called.
 */
package rsys.menueditor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BasketBaseAdapter extends BaseAdapter 
{
/**
 * Static, so it holds the context of the most recently constructed adapter.
 */
private static Context MainContext;
private BuyBasketFrm BuyBasket;
/**
 * Returns null when the asset can't be opened or read, after logging the message. The finally
 * block closes the stream on both paths.
 */
public static Bitmap getBitmapFromAsset( String strName) {
    AssetManager assetManager = MainContext.getAssets();
 
 Bitmap bitmap = null;
  InputStream istr = null;
  try {
      istr = assetManager.open(strName);
      bitmap = BitmapFactory.decodeStream(istr);
  } catch (IOException e) {
      System.out.println(e.getMessage());
  } finally {
      if (istr != null) {
          try { istr.close(); } catch (IOException e) { System.out.println(e.getMessage()); }
      }
  }
 
  return bitmap;
}
public BasketBaseAdapter(BuyBasketFrm Frm,Context context,
		ArrayList<SearchResults> results) 
{
	MainContext=context; 
	searchArrayList = results;
	BuyBasket =Frm;
	mInflater = LayoutInflater.from(context);
}
public int getCount() 
{
	return searchArrayList.size();
}

public Object getItem(int position) 
{
	return searchArrayList.get(position);
}

public long getItemId(int position) 
{
	// The row position serves as the id.
	return position;
}

private LayoutInflater mInflater;
private ArrayList<SearchResults> searchArrayList;



public View getView(final int position, View convertView, ViewGroup parent) 
{
	ViewHolder holder;
	// A row layout is inflated only when no recycled view is given; otherwise its ViewHolder is
	// taken back from the tag.
	if (convertView == null) 
	{
		convertView = mInflater.inflate(R.layout.buybasket_frm, null);
		holder = new ViewHolder();
		holder.txtName = (TextView) convertView.findViewById(R.id.Basketname);
		holder.txtPrice=(TextView) convertView.findViewById(R.id.BasketPrice);
		holder.txtCount=(TextView) convertView.findViewById(R.id.BasketCount);
		holder.txtItemSum=(TextView) convertView.findViewById(R.id.ItemSumTXT);
		holder.Img= (ImageView) convertView.findViewById(R.id.BasketImg);
		holder.DelItem=(ImageButton)convertView.findViewById(R.id.DelBasketItem);
		
		convertView.setTag(holder);
	} 
	else 
	{
		holder = (ViewHolder) convertView.getTag();
	}
	// The bitmap is decoded again from assets every time a row is bound.
	holder.Img.setImageBitmap(getBitmapFromAsset( "ImgDT/"+searchArrayList.get(position).GetImage()));
	holder.txtName.setTypeface(searchArrayList.get(position).getFont());
	holder.txtName.setText(searchArrayList.get(position).getName());
	holder.txtName.setTextColor(Color.parseColor(SysProp.FontColor));
	holder.txtName.setTextSize(SysProp.FontSize);
	holder.txtName.setShadowLayer(2.75f, 3.0f, 3.0f, Color.parseColor(SysProp.shadowColor));
	
	// A new listener is set on each bind, so the captured position always matches the row
	// currently shown.
	holder.DelItem.setOnClickListener(new View.OnClickListener() 
	{	
		public void onClick(View v) 
		{
			// Removing by position works because GetSearchResults builds the list in the same
			// order as sellingBasket.
			GlobalVar.sellingBasket.remove(position);
			GlobalVar.ShowDialogm(MainContext,GlobalVar.Messages[6],GlobalVar.Messages[11]);
			BuyBasket.RefreshDatas();
		}
	});
	// Rows that are not products get empty price and count fields, which also clears values left
	// over in a recycled view.
	if(searchArrayList.get(position).getIsmahsool())
	{
		holder.txtPrice.setTypeface(searchArrayList.get(position).getFont());
		holder.txtPrice.setText(SysProp.Vahed+" "+searchArrayList.get(position).GetPrice()+ GlobalVar.Messages[13]);
		holder.txtCount.setTypeface(searchArrayList.get(position).getFont());
		holder.txtCount.setText(searchArrayList.get(position).GetCount()+ GlobalVar.Messages[10]);
		holder.txtItemSum.setTypeface(searchArrayList.get(position).getFont());
		// Line total is count times price, for example count "3" and price "1500" give "4500". A
		// non-numeric field throws NumberFormatException.
		holder.txtItemSum.setText(String.valueOf(Long.parseLong(searchArrayList.get(position).GetCount())*Long.parseLong(searchArrayList.get(position).GetPrice()))+GlobalVar.Messages[14]);
	}
	else
	{
		holder.txtPrice.setText("");
		holder.txtCount.setText("");
		holder.txtItemSum.setText("");
	}
	return convertView;
}
static class ViewHolder 
{
	ImageView Img;
	TextView txtName;
	TextView txtPrice;
	TextView txtPhone;
	TextView txtCount;
	TextView txtItemSum;
	ImageButton DelItem;	
	
}
}
