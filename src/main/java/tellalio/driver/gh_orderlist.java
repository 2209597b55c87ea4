/*
 * Lists the current driver's open orders from the gh_ordershow table in a MygridView. The grid,
 * layout, search box and context are kept in static fields so refresh can be called without an
 * instance. onCreate fills those fields through SetContent, and refresh returns at once while
 * Mlist is null. onDestroy clears them only when the instance being destroyed is the registered
 * one.
 */
package tellalio.driver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;

import enums.gridtype;
import enums.searchTextType;

import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class gh_orderlist extends Activity  {
Activity myact;
public static MygridView Gview;
    static LinearLayout Mlist;
    static Context contex;
    static EditText searchTXT;

public static gh_orderlist thisgrouplist;
  /**
   * Rebuilds the whole grid on each call. It adds the columns, then the rows whose driverid equals
   * idinuserstbl and whose state is not "1", then replaces Mlist's children with the new table.
   */
  public static void refresh() {
        if (Mlist == null) return;
        MygridView.GviewType= gridtype.multirow;
        Gview = new MygridView();
           Gview.AddColumn("id", "شناسه", TextTypes.text, false);
           Gview.AddColumn("pid", "شناسه شخص", TextTypes.text, false);
           Gview.AddColumn("name", "نام شخص", TextTypes.text);
           Gview.AddColumn("adress", "آدرس دریافت", TextTypes.text);
           Gview.AddColumn("callnumber", "شماره تماس", TextTypes.text);
           Gview.AddColumn("mobile", "تلفن همراه", TextTypes.text);
           Gview.AddColumn("bazeyehozoor", "بازه ی حضور", TextTypes.text);                  

        // Each record below adds its values in the same order as these columns.
        DataTable dt = Par_GlobalData.LoadTable("gh_ordershow", true);
        Vector<Criteria> Vecs = new Vector< Criteria>();
        Criteria ct = new Criteria();
        ct.FieldName = "driverid";
        ct.Value = GlobalParmeters.idinuserstbl;
        ct.type = CriteriaType.same;
        Vecs.add(ct);
        Criteria ct1 = new Criteria();
        ct1.FieldName = "state";
        ct1.Value = "1";
        ct1.type = CriteriaType.notsame;
        Vecs.add(ct1);
        // With "AND", a row must meet both criteria.
        dt = dt.GetFilter(Vecs, "AND");
        for (int i = 0; i < dt.getCount(); i++) {
            Vector<String> Vc = new Vector< String>();

            Vc.add(dt.GetRecValue("id", i));
            Vc.add(dt.GetRecValue("pid", i));
            Vc.add(dt.GetRecValue("name", i));
            // The adress column is filled from the daryaftadress field.
            Vc.add(dt.GetRecValue("daryaftadress", i));
            Vc.add(dt.GetRecValue("callnumber", i));
            Vc.add(dt.GetRecValue("mobile", i));
            Vc.add(dt.GetRecValue("bazeyehozoor", i));
            Gview.AddRecord(Vc);

        }
        Gview.Addnew(true, false, false, true, false, "gh_ordershow","دریافت","حذف","انتخاب",0,contex);
        Gview.AddSearchText((Activity) contex, "name", searchTXT, searchTextType.list);
        Mlist.removeAllViews();
        Mlist.addView(Gview.GetTable());
    }

    /**
     * Has to run after setContentView, because the view lookups need the gh_orderlist layout to be
     * in place.
     */
    public void SetContent( Context cont)
    {
        Mlist = (LinearLayout) findViewById(R.id.par_grouplist_content);
        searchTXT = (EditText) findViewById(R.id.par_grouplist_searchtxt);
        contex=cont;
        refresh();

    }
 @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gh_orderlist);
        thisgrouplist=this;
        SetContent(this);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the statics. Clearing them only when this
        // instance is registered keeps the newer one's state intact.
        if (thisgrouplist == this) {
            Mlist = null;
            searchTXT = null;
            contex = null;
            Gview = null;
            thisgrouplist = null;
        }
        super.onDestroy();
    }

}
