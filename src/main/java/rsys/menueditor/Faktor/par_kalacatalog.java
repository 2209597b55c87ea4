/*
 * Shows a product grid with images from kala_tbl, optionally filtered by a product group picked in
 * a combo. The combo lists groups_tbl rows whose pid is 0, and choosing one rebuilds the grid
 * through RefreshDatas. RefreshDatas is also called once when the screen is created.
 */
package rsys.menueditor.Faktor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import enums.searchTextType;

import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_kalacatalog extends Activity
{

    makeObjects obj=new makeObjects();
    LinearLayout MainLayout,SelectLayout;
    EditText searchtxt;
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);setContentView(R.layout.par_kalacatalog);
        searchtxt=(EditText)findViewById(R.id.par_catalog_search);
        MainLayout=(LinearLayout)this.findViewById(R.id.par_catalog_mainlayout);
        SelectLayout=(LinearLayout)findViewById(R.id.par_selectgrouplayout);
        obj.SetMainLayout(SelectLayout);
        Criteria ct=new Criteria();
        // Limits the combo to groups whose numeric pid equals 0.
        ct.FieldName="pid";ct.isNumber=true;ct.type=CriteriaType.same;ct.Value="0";
        Vector<Criteria> Vecc=new Vector<Criteria>();
        Vecc.add(ct);
        // A global flag set before AddCombo builds the combo.
        GlobalParmeters.showselectitem=true;
        obj.AddCombo(this,"mainG","گروه کالا:","groups_tbl","groupname","id","mainG",1,Vecc,"AND");
        AdapterView.OnItemSelectedListener ois=new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                RefreshDatas();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };try {
            // Any failure while attaching the listener is shown in a dialog, and the screen still
            // loads.
            obj.GetCombo("mainG").Cmb.setOnItemSelectedListener(ois);
        } catch (Exception e) {
            GlobalVar.ShowDialogm(this, "یام", e.getMessage());
        }
        RefreshDatas();
    }
    /**
     * Rebuilds the whole grid from kala_tbl on each call. Each record's values follow the same
     * order as the columns added above.
     */
    public void RefreshDatas()
    {
        MygridView gv=new MygridView();
        gv.Addnew(false, false, true, true, true, "kalacatalog", "", "", "انتخاب", 0, this);
        gv.isimageshow=true;
        gv.AddSearchText(this, "name", searchtxt, searchTextType.list);
        gv.AddColumn("mainindex", "ردیف", TextTypes.number);
        gv.AddColumn("id", "شناسه", TextTypes.text);
        gv.AddColumn("name", "نام کالا", TextTypes.text);
        gv.AddColumn("barcode", "بارکد کالا", TextTypes.text);
        gv.AddColumn("sellcost", "قیمت فروش", TextTypes.currency);
        gv.AddColumn("count", "موجودی", TextTypes.number);
        DataTable dt= Par_GlobalData.LoadTable("kala_tbl",true);

        Criteria ct=new Criteria();
        String Ggid=obj.GetCombo("mainG").getValue();
        // "-1" or an empty value means no group is chosen, so all products are shown. Otherwise
        // only rows whose mainG equals the group id are kept.
        if(!Ggid.trim().equals("-1")&&!Ggid.trim().equals(""))
        {
            ct.FieldName="mainG";ct.Value=Ggid;ct.type=CriteriaType.same;
            dt=dt.GetFilter(ct);
        }

        for(int i=0;i<dt.getCount();i++)
        {
            Vector<String> rec=new Vector<String>();
            // The first cell is a 1-based running index over the filtered rows.
            rec.add(String.valueOf(i+1));
            rec.add(dt.GetRecValue("id", i));
            rec.add(dt.GetRecValue("name", i));
            rec.add(dt.GetRecValue("barcode", i));
            rec.add(dt.GetRecValue("sellcost", i));
            rec.add(dt.GetRecValue("count", i));
            gv.AddRecord(rec);
        }
        // Old grid views are removed first so the grids don't stack on each refresh.
        MainLayout.removeAllViews();
        MainLayout.addView(gv.GetTablewithimage());
    }

}
