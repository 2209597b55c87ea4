package classes;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import objects.MygridView;

/**
 * The grid's scroll view: reaching the bottom asks the grid for its next rows (MygridView.GetTable
 * appends up to shownum more).
 */
public class ScrollViewExt extends ScrollView {
	private MygridView Gview;

	public ScrollViewExt(Context context) {
		super(context);
	}

	public void SetGridView(MygridView gv) {
		Gview=gv;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (Gview==null || getChildCount()==0)
			return;
		View child=getChildAt(getChildCount()-1);
		if (t>oldt && child.getBottom()-(getHeight()+t)<=0) {
			Gview.GetTable();
		}
	}
}
