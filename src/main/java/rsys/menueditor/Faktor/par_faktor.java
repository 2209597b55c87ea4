/*
 * Builds a new invoice for the current invoice type. The header takes a date from three text boxes
 * and a chosen person, and the list below shows the detail rows stored in fakdetails_tbl under the
 * invoice number maxid+1. Static fields let other screens reach in: SetPerson fills the person,
 * and refreshform rebuilds the list. On save the header goes into faktor_tbl, then each count in
 * Par_GlobalData.FakKalas is written back to kala_tbl. The person and product pickers hand their
 * target table to Par_Listdata through the shared Par_GlobalData.ListTableName.
 */
package rsys.menueditor.Faktor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.Par_ListAdapter;
import rsys.menueditor.Par_ListClass;
import rsys.menueditor.Par_Listdata;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

public class par_faktor extends Activity {

    Button SabtBTN;
    /**
     * An empty string means no person is chosen, and CheckValidate then refuses to save. It is
     * static, so a value set through SetPerson survives into the click handlers; it is cleared
     * after a successful insert and on back.
     */
    static String SelectedPerson="";
    public static ListView listdata;
    public static TextView Sumlbl;
    public static TextView SelectPersonlbl;
    Button personBtn;
    Button Addbt;
    EditText YearTXT,MounthTXT,DayTXT;
    EditText SearchTXT;
    TextView Title;
    static Context MainCont;
    /**
     * Static, so it keeps its value between instances of this screen. Detail rows are listed for
     * invoice number maxid+1, which matches the id the header is saved with.
     */
    public static int maxid=0;
    /**
     * Static so code outside this instance can rebuild the list. It uses MainCont, the instance
     * created most recently, and always searches with an empty filter.
     */
    public static void refreshform() {
        listdata.setAdapter(new Par_ListAdapter(MainCont, GetSearchResults("")));
    }
    /**
     * Stores the person id and shows that person's name, looked up by id in Persons_tbl, in the
     * header label.
     */
    public static void  SetPerson(String id){
        SelectedPerson = id;
        SelectPersonlbl.setText(Par_GlobalData.DlookUp("name", "Persons_tbl", " id='" + id + "'"));
    }

    /**
     * Returns true only when a person is set and GetDate gives exactly 8 characters after
     * trimming. In every other case it shows a dialog and returns false, checking the person
     * first.
     */
    public boolean CheckValidate()
    {
        boolean Bol=false;
        if(SelectedPerson.length()==0)
        {
            GlobalVar.ShowDialogm(this, "\ufeeb\ufeb8\ufeaa\ufe8d\ufead", "\ufedf\ufec4\ufed4\ufe8e \ufef3\ufeda \ufec3\ufeae\ufed1 \ufea3\ufeb4\ufe8e\ufe8f \ufead\ufe8d \ufe8d\ufee7\ufe98\ufea8\ufe8e\ufe8f \ufed3\ufeae\ufee3\ufe8e\ufef3\ufef4\ufeaa");
        }
        else if(GetDate().trim().length()!=8)
        {
            GlobalVar.ShowDialogm(this, "\ufeeb\ufeb8\ufeaa\ufe8d\ufead", "تاریخ فاکتو صحیح نمی باشد");
        }
        else
        {
            Bol=true;
        }
        return Bol;
    }
    /**
     * Pads a one-digit month or day with a leading zero. For example, year "1402", month "5" and
     * day "9" give "1402"+"05"+"09" = "14020509", which is 8 characters and passes CheckValidate.
     */
    public String GetDate()
    {
        String M,D;
        if(MounthTXT.getText().toString().length()==1)
        {
            M="0"+MounthTXT.getText().toString();
        }
        else
        {
            M=MounthTXT.getText().toString();
        }
        if(DayTXT.getText().toString().length()==1)
        {
            D="0"+DayTXT.getText().toString();
        }
        else
        {
            D=DayTXT.getText().toString();
        }
        // The year is not padded, so a two-digit year gives 6 characters and validation fails.
        return YearTXT.getText().toString()+M+D;
    }
    /**
     * Saves the header as field/value pairs through Par_GlobalData.InsertData. Any exception is
     * shown in a dialog, and the state reset below is then skipped.
     */
    public void InsertFak()
    {
        try
        {
            Vector<InstDbItem> Dts=new Vector<InstDbItem>();
            InstDbItem dt=new InstDbItem();
            // Uses fakid from onCreate, the same number GetSearchResults filters detail rows by,
            // so the header and its rows share one id.
            dt.FieldName="id";dt.FieldValue=String.valueOf(Par_GlobalData.fakid);
            Dts.add(dt);
            dt=new InstDbItem();
            dt.FieldName="fakdate";dt.FieldValue=GetDate();
            Dts.add(dt);
            dt=new InstDbItem();
            dt.FieldName="faktype";dt.FieldValue=String.valueOf(Par_GlobalData.FakType);
            Dts.add(dt);
            dt=new InstDbItem();
            dt.FieldName="discount";dt.FieldValue="0";
            Dts.add(dt);
            dt=new InstDbItem();
            dt.FieldName="PersonId";dt.FieldValue=SelectedPerson;
            Dts.add(dt);

            Par_GlobalData.InsertData(Dts, "faktor_tbl");
            // These resets run only after InsertData returns. The save handler reads the emptied
            // SelectedPerson as the sign that the insert worked.
            SelectedPerson="";
            Par_GlobalData.Ifaktor=false;
        } catch (Exception ex) {
            GlobalVar.ShowDialogm(this,"",ex.getMessage());
        }
    }
    /**
     * Writes each pending count in FakKalas to its kala_tbl row, matched by id, one update per
     * item. An empty list writes nothing.
     */
    public void SaveMojoodis()
    {
        for(int i=0;i<Par_GlobalData.FakKalas.size();i++)
        {
            Vector<InstDbItem> Dts=new Vector<InstDbItem>();
            InstDbItem dt=new InstDbItem();
            dt.FieldName="count";dt.FieldValue=String.valueOf(Par_GlobalData.FakKalas.get(i).count);
            Dts.add(dt);
            Par_GlobalData.UpdateData(Dts,"kala_tbl"," id='"+Par_GlobalData.FakKalas.get(i).id+"'");
        }
    }
    @Override
    public void onCreate(Bundle icicle) {
        // Starts a fresh pending-count list so counts from an earlier invoice are not saved with
        // this one.
        super.onCreate(icicle);Par_GlobalData.FakKalas=new ArrayList<>();
        setContentView(R.layout.par_faktor);
        MainCont=this;
        // Passes the static maxid and the highest id in faktor_tbl to getMax. The new invoice id
        // is one past the result.
        maxid = Par_GlobalData.getMax(maxid,Integer.parseInt(Par_GlobalData.getMax("id", "faktor_tbl")));
        Par_GlobalData.fakid=maxid+1;
        // The shared table name is set to the detail table here. The picker buttons overwrite it
        // before opening Par_Listdata.
        Par_GlobalData.ListTableName = "fakdetails_tbl";
        SelectPersonlbl=(TextView)findViewById(R.id.parfak_personselectTXT);
        SelectPersonlbl.setTypeface(GlobalVar.GetFont((Activity) this));
        Title=(TextView)findViewById(R.id.parfak_title);
        Sumlbl=(TextView)findViewById(R.id.par_newfak_sumTXT);
        SabtBTN=(Button)findViewById(R.id.par_moyinedit_addmoyin);
        YearTXT=(EditText)findViewById(R.id.parfak_Year);
        MounthTXT=(EditText)findViewById(R.id.parfak_Mounth);
        DayTXT=(EditText)findViewById(R.id.parfak_Day);
        // Splits the date from GlobalVar.GetDate into year (characters 0 to 3), month (4 to 5) and
        // day (6 to 7), so it must be at least 8 characters long.
        String dt=GlobalVar.GetDate();
        YearTXT.setText(dt.substring(0, 4));
        MounthTXT.setText(dt.substring(4, 6));
        DayTXT.setText(dt.substring(6, 8));

        SabtBTN.setText("\ufe9b\ufe92\ufe96 \ufed3\ufe8e\ufedb\ufe98\ufeee\ufead");
        // Only FakType 0 and 1 set a title. Any other value leaves the title text from the layout.
        if(Par_GlobalData.FakType==0)
        {
            Title.setText("\ufed3\ufe8e\ufedb\ufe98\ufeee\ufead \ufed3\ufeae\ufeed\ufeb5");
        }
        else if(Par_GlobalData.FakType==1)
        {
            Title.setText("\ufed3\ufe8e\ufedb\ufe98\ufeee\ufead \ufea7\ufeae\ufef3\ufeaa");
        }
        SabtBTN.setTypeface(GlobalVar.GetFont((Activity) this));
        Title.setTypeface(GlobalVar.GetFont((Activity) this));
        listdata=(ListView)findViewById(R.id.parfak_list);
        personBtn=(Button)findViewById(R.id.parfak_SelectPersonBTN);
        personBtn.setText("\ufe8d\ufee7\ufe98\ufea8\ufe8e\ufe8f \ufec3\ufeae\ufed1 \ufea3\ufeb4\ufe8e\ufe8f");
        personBtn.setTypeface(GlobalVar.GetFont((Activity) this));
        Addbt=(Button)findViewById(R.id.parfak_SelectKala);
        Addbt.setText("\ufe8d\ufebf\ufe8e\ufed3\ufeea \ufedb\ufeae\ufea9\ufee5 \ufedb\ufe8e\ufedf\ufe8e \ufe91\ufeea \ufed3\ufe8e\ufedb\ufe98\ufeee\ufead");
        Addbt.setTypeface(GlobalVar.GetFont((Activity) this));
        listdata.setAdapter(new Par_ListAdapter(this, GetSearchResults("")));
        SabtBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The header is inserted first, then item counts are written, and the screen
                // closes only when validation passed and the header insert succeeded.
                if(CheckValidate())
                {
                    InsertFak();
                    // InsertFak clears SelectedPerson only after the insert returns. An empty
                    // value here therefore means the header was stored.
                    if(SelectedPerson.length()==0)
                    {
                        SaveMojoodis();
                        Toast.makeText(par_faktor.this,"\ufed3\ufe8e\ufedb\ufe98\ufeee\ufead \ufe91\ufe8e \ufee3\ufeee\ufed3\ufed8\ufef4\ufe96 \ufe9b\ufe92\ufe96 \ufb94\ufeae\ufea9\ufef3\ufeaa",1000).show();
                        finish();
                    }
                }
            }
        });
        personBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressDialog pd = ProgressDialog.show(par_faktor.this, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...", true);
                pd.show();
                new Thread(new Runnable() {
                    public void run() {
                        Intent i2;
                        i2 = new Intent();
                        // Tells Par_Listdata, through the shared static, to list persons. The
                        // progress dialog is dismissed once startActivity returns.
                        Par_GlobalData.ListTableName = "Persons_tbl";
                        Intent ind = new Intent(par_faktor.this, Par_Listdata.class);
                        startActivity(ind);
                        pd.dismiss();
                    }
                }).start();
            }
        });
        Addbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressDialog pd = ProgressDialog.show(par_faktor.this, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...", true);
                pd.show();
                new Thread(new Runnable() {
                    public void run() {
                        Intent i2;
                        i2 = new Intent();
                        // The same flow as the person picker, but it points Par_Listdata at
                        // kala_tbl.
                        Par_GlobalData.ListTableName = "kala_tbl";
                        Intent ind = new Intent(par_faktor.this, Par_Listdata.class);
                        startActivity(ind);
                        pd.dismiss();
                    }
                }).start();
            }
        });
        listdata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                Object o = listdata.getItemAtPosition(position);
                Par_ListClass fullObject = (Par_ListClass)o;
                // The row's id goes into the shared Selectid, which the dialog's delete button
                // reads.
                Par_GlobalData.Selectid = fullObject.Getid();
                ShowEditDialog(par_faktor.this, "\ufecb\ufee4\ufee0\ufef4\ufe8e\ufe95 \ufead\ufedb\ufeee\ufead\ufea9");
            }
        });
    }
    /**
     * Shows a dialog for the tapped detail row in which only delete is usable. Deleting removes
     * the row from fakdetails_tbl by Par_GlobalData.Selectid, then rebuilds the list and closes
     * the dialog.
     */
    public void ShowEditDialog(Context Contx,String Title)
    {
        LayoutInflater factory = LayoutInflater.from(Contx);
        final View viewDial = factory.inflate(
                R.layout.par_editdialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
        builder.setTitle(Title);
        final AlertDialog AlertD = builder.setView(viewDial).create();
        AlertD.show();
        Button EditBTN=(Button) AlertD.findViewById(R.id.ParDial_EditBTN);
        EditBTN.setVisibility(View.INVISIBLE);
        Button DeleteBTN=(Button) AlertD.findViewById(R.id.ParDial_DeleteBTN);
        DeleteBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Par_GlobalData.DelRec("fakdetails_tbl", " id='"+Par_GlobalData.Selectid+"'");

                refreshform();

                AlertD.dismiss();
            }
        });
        EditBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * Turns each detail row of the current invoice into an HTML list entry. It also writes the
     * running total into Sumlbl and may raise Par_GlobalData.Mainid.
     */
    private static ArrayList<Par_ListClass> GetSearchResults(String nam){
        ArrayList<Par_ListClass> results =new ArrayList<Par_ListClass>();
        String WhereCond = "";

        int sum=0;
        // Loads column metadata for fakdetails_tbl, one row per listed column, in id order. Each
        // entry is built by walking these rows again.
        Cursor cr1 = Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM TablesProp_Tbl WHERE islist='1' AND tbname='fakdetails_tbl' order by id asc, isstatic desc", null);
        if(nam!="") {
            cr1.moveToFirst();
            for (int j = 0; j < cr1.getCount(); j++)
            {
                WhereCond = GlobalVar.ConcatString(WhereCond, " OR ", Par_GlobalData.GetFieldValue(cr1, "tbfname") + " LIKE '%" + nam + "%'");
                cr1.moveToNext();
            }
            WhereCond=" WHERE "+WhereCond;
        }
        // Fetches only the detail rows whose fakid equals maxid+1, the invoice being built.
        Cursor cr2 = Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM " + "fakdetails_tbl WHERE fakid='"+String.valueOf(maxid+1)+"'", null);
        cr2.moveToFirst();
        Log.d("",String.valueOf(cr2.getCount()));
        for (int i = 0; i < cr2.getCount(); i++)
        {
            Par_ListClass Cont=new Par_ListClass();
            // Each entry opens with a fixed label and its 1-based row number, followed by a line
            // break.
            String s= new String();s="\ufead\ufea9\ufef3\ufed2:"+String.valueOf(i+1)+"<br>";
            cr1.moveToFirst();
            // Raises Mainid to at least this row's id.
            Par_GlobalData.Mainid=Par_GlobalData.getMax(Par_GlobalData.Mainid,Integer.parseInt(Par_GlobalData.GetFieldValue(cr2, "id")));
            for (int j = 0; j < cr1.getCount(); j++)
            {
                // Columns not marked as lookups show their stored value directly. Lookup columns
                // show text fetched from another table.
                if (Integer.parseInt(Par_GlobalData.GetFieldValue(cr1, "islookup")) != 1)
                {
                    // The first metadata row goes on its own line. Later columns follow on one
                    // line, separated by spaces.
                    if (j == 0)
                    {
                        s+=SysProp.SetTextColorHTML(Par_GlobalData.GetFieldValue(cr1, "ft1") + ":",SysProp.ListTitleColor) + SysProp.SetTextColorHTML(Par_GlobalData.GetFieldValue(cr2, Par_GlobalData.GetFieldValue(cr1, "tbfname")),SysProp.ListContentColor) + "<br>";
                    }
                    else
                    {
                        // Only non-first, non-lookup columns whose name contains "sumkol" add to
                        // the total. For example, two rows with sumkol 1500 and 2500 give 4000.
                        if (Par_GlobalData.GetFieldValue(cr1, "tbfname").contains("sumkol"))
                        {
                            sum+=GlobalVar.getval(Par_GlobalData.GetFieldValue(cr2, "sumkol"));
                        }
                        s+=" " + SysProp.SetTextColorHTML(Par_GlobalData.GetFieldValue(cr1, "ft1") + ":",SysProp.ListTitleColor) + SysProp.SetTextColorHTML(Par_GlobalData.GetFieldValue(cr2, Par_GlobalData.GetFieldValue(cr1, "tbfname")),SysProp.ListContentColor);
                    }

                }
                else
                {
                    // Lookup columns resolve the stored value by reading fieldtext from tablename
                    // where filedvalue equals the value.
                    String Val=Par_GlobalData.GetFieldValue(cr2, Par_GlobalData.GetFieldValue(cr1, "tbfname"));
                    if (j == 0)
                    {
                        s+= SysProp.SetTextColorHTML(Par_GlobalData.GetFieldValue(cr1, "ft1") + ":",SysProp.ListTitleColor) + SysProp.SetTextColorHTML(Par_GlobalData.DlookUp(Par_GlobalData.GetFieldValue(cr1, "fieldtext"), Par_GlobalData.GetFieldValue(cr1, "tablename"), Par_GlobalData.GetFieldValue(cr1, "filedvalue") + " = '" + Val + "'"),SysProp.ListContentColor) + "<br>";
                    }
                    else
                    {
                        s+=" " + SysProp.SetTextColorHTML(Par_GlobalData.GetFieldValue(cr1, "ft1") + ":",SysProp.ListTitleColor) + SysProp.SetTextColorHTML(Par_GlobalData.DlookUp(Par_GlobalData.GetFieldValue(cr1, "fieldtext"), Par_GlobalData.GetFieldValue(cr1, "tablename"), Par_GlobalData.GetFieldValue(cr1, "filedvalue") + " = '" + Val + "'"),SysProp.ListContentColor);
                    }
                }
                cr1.moveToNext();
            }
            Cont.SetContent(s);
            Cont.SetFonsize(14);
            Cont.Setid(Par_GlobalData.GetFieldValue(cr2, "id"));
            results.add(Cont);
            cr2.moveToNext();
        }
        // Both cursors are closed before the total label is updated.
        cr1.close();
        cr2.close();
        // Sumlbl is static, so this needs onCreate to have run first.
        Sumlbl.setText("\ufee3\ufea0\ufee4\ufeee\ufec9:"+String.valueOf(sum));
        return results;
    }
    @Override
    public void onBackPressed() {
        // Clears the chosen person and the Ifaktor flag so the next invoice starts empty, then
        // closes without saving.
        SelectedPerson="";Par_GlobalData.Ifaktor=false;finish();
    }
}
