/*
 * Shows rows of daftarRooznameh_tbl in a MygridView and prints them as an HTML file. onCreate
 * calls SetContent, which binds the layout views and calls refresh; refresh rebuilds the static
 * grid either through FillMoyin, which builds rows for one person with a running balance when
 * ftype is 1, or straight from the table with the static Filters. Printing starts in the options
 * menu and goes through showPrintOptions to one of three Print methods, each running
 * GenerateHtmlCode on a worker thread. That method fills asset templates, and the detail generator
 * it calls sets the total fields that the footer reads afterwards.
 */
package belbenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.hessabType;
import classes.makeObjects;

import dialogs.par_sortdialog;

import enums.gridtype;
import enums.searchTextType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.Faktor.bixolonprint;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_daftarrooznameh extends Activity {
    /**
     * Static, so each refresh replaces the one grid that the print and total methods read row by
     * row.
     */
    public static MygridView Gview;
    static LinearLayout Mlist;
    static Context contex;
    /**
     * Read by FillMoyin, GenerateDetail2 and the ftype 1 header of GenerateHtmlCode; static fields
     * like this one are read during onCreate, so they must be set before the activity is created.
     */
    public static String personid;
    Button AddBtn;
    AlertDialog AlertD;
    /**
     * Switches the screen and printout between the FillMoyin rows with per-person header and
     * balance (1) and the plain table rows (any other value).
     */
    public static int ftype;//moyin=1
    static EditText searchTXT;
    /**
     * Set from the yes/no dialog in onOptionsItemSelected before printing; only GenerateDetail2
     * reads it.
     */
    public boolean showdetail =false;
    /**
     * When true, myfindViewById looks views up in AlertD instead of in the activity layout.
     */
    public Boolean Isdialog = false;
    /**
     * These three hold formatted totals that the detail generators write and GenerateHtmlCode
     * reads into the footer, so a generator must run before the footer is built.
     */
    public String Bedehkar;
    public String Bestankar;
    public String mandeh;

    /**
     * When true, FillMoyin puts an opening row built from GetTotalmoyin at Fdate ahead of the
     * table rows.
     */
    public static boolean manghoolazghabl=false;
    public static  String Fdate="";
    /**
     * Criteria combined with AND, used both by FillMoyin and by the plain table load in refresh.
     */
    public static Vector<Criteria> Filters=new Vector<Criteria>();

    /**
     * Writes one copy of the Middle template per grid row for the ftype 1 printout, filling its
     * placeholders from the grid, and then sets Bedehkar, Bestankar and mandeh from the summed
     * debit and credit columns.
     */
    public  void   GenerateDetail2(String Middle,FileWriter writer) throws IOException {

        long bedeh=0;
        long bestan=0;
        long mand=0;

        for (int i = 0; i < Gview.Records.size(); i++) {

            // String.replace swaps every occurrence, so a placeholder that appears twice in the
            // template is filled in both places.
            String Temp=Middle.replace("<radif>",String.valueOf(i+1));
            Temp=Temp.replace("<sanadnumber>",Gview.GetFieldValH("sanadnumber", i));
            Temp=Temp.replace("<date>",Gview.GetFieldValH("date",i));
            // The else further down belongs to this if, so without showdetail the row text goes in
            // unchanged; with it, the try block fills the row text itself.
            if (showdetail)
                try {
                    String sharh=Gview.GetFieldValH("sharh",i);
                    String kaladetail="";
                    // invoice rows get their item lines appended
                    if (sharh.contains("فاکتور")){
                        // The invoice is matched by both the row's sanadnumber and the current
                        // personid, and only the first match (index 0) is used to find its item
                        // lines.
                        DataTable fakdatatb= Par_GlobalData.LoadTable("faktor_tbl",true);
                        Vector<Criteria> Fakselectct=new Vector<Criteria>();
                        Criteria  fkct=new Criteria();
                        fkct.FieldName="sanadnum";
                        fkct.Value=Gview.GetFieldValH("sanadnumber",i);
                        fkct.type= CriteriaType.same;
                        Fakselectct.add(fkct);

                        Criteria  fkct1=new Criteria();
                        fkct1.FieldName="PersonId";
                        String PPid=par_daftarrooznameh.personid;
                        fkct1.Value=PPid;
                        fkct1.type= CriteriaType.same;
                        Fakselectct.add(fkct1);

                         fakdatatb=fakdatatb.GetFilter(Fakselectct,"AND");

                        String faktorid=fakdatatb.GetRecValue("id",0);

                        DataTable dt3= Par_GlobalData.LoadTable("fakdetails_tbl",true);
                        Criteria ct3=new Criteria();
                        ct3.FieldName="fakid";
                        ct3.type=CriteriaType. same;
                        ct3.isNumber=false;
                        ct3.Value=faktorid;
                        dt3=dt3.GetFilter(ct3);

                        // Each item line becomes one "<br>" line with the item name looked up in
                        // kala_tbl by kalaid, its count and its sumkol, added after the row's own
                        // text.
                        for (int z=0;z<dt3.getCount();z++){
                            dt3.GetRecValue("kalaid",z);
                            String kalaname= Par_GlobalData.GetLookupField("kala_tbl","id","name",dt3.GetRecValue("kalaid",z));
                            kaladetail+="<br>"+kalaname+" تعداد:"+dt3.GetRecValue("count",z)+"| مبلغ:"+dt3.GetRecValue("sumkol",z);
                        }
                    }
                    Temp=Temp.replace("<sharh>",Gview.GetFieldValH("sharh",i)+kaladetail);
                }catch ( Exception ex){

                }else
            Temp=Temp.replace("<sharh>",Gview.GetFieldValH("sharh",i));
            // Getcleanst runs before parseLong, and a value it leaves unparsable throws
            // NumberFormatException, which ends the whole printout through the catch in
            // GenerateHtmlCode.
            bedeh+=Long.parseLong(GlobalVar.Getcleanst(Gview.GetFieldValH("bedehkar",i)));
            bestan+=Long.parseLong(GlobalVar.Getcleanst(Gview.GetFieldValH("bestankar",i)));
            long mnd=Long.parseLong(GlobalVar.Getcleanst(Gview.GetFieldValH("mande",i)));
            mand+=mnd;

            Temp=Temp.replace("<bedehkar>",Gview.GetFieldValH("bedehkar",i).replace(',','/'));
            Temp=Temp.replace("<bestankar>",Gview.GetFieldValH("bestankar",i).replace(',','/'));
            // The balance is passed through GetPositive, and the label chosen below from the sign
            // of mnd tells the reader which side it is on; any commas in these values become
            // slashes.
            Temp=Temp.replace("<mandeh>",GlobalVar.StrTopart(String.valueOf(GlobalVar.GetPositive(mnd))).replace(',','/'));
            // A positive balance gets the first label, a negative one the second, and zero gets
            // "--"; for example mnd = -300 gets the second label.
            if (mnd>0)
                Temp=Temp.replace("<tashkhis>","بدهکار");
            else if (mnd<0)
                Temp=Temp.replace("<tashkhis>","بستانکار");
            else if (mnd==0)
                Temp=Temp.replace("<tashkhis>","--");
            writer.append(Temp);
        }

        Bedehkar=GlobalVar.StrTopart(String.valueOf(bedeh));
        Bestankar=GlobalVar.StrTopart(String.valueOf(bestan));
        // The footer balance is debit total minus credit total, e.g. 1000 - 400 = 600, worked out
        // from the sums rather than taken from the last row.
        mandeh=GlobalVar.StrTopart(String.valueOf(bedeh-bestan));
    }
    /**
     * Plain-table version of the row writer for ftype other than 1: it also fills the names looked
     * up from codeM and codeK, and sets only Bedehkar and Bestankar.
     */
    public  void   GenerateDetail(String Middle,FileWriter writer) throws IOException {

        long bedeh=0;
        long bestan=0;

        for (int i = 0; i < Gview.Records.size(); i++) {

            String Temp=Middle.replace("<radif>",String.valueOf(i+1));
            Temp=Temp.replace("<sanadnumber>",Gview.GetFieldVal("sanadnumber", i));
            // Unlike GenerateDetail2, the date goes through getPartDate and the amounts through
            // StrTopart before being written.
            Temp=Temp.replace("<date>", GlobalVar.getPartDate(Gview.GetFieldVal("date",i)));
            Temp=Temp.replace("<moyin>",Par_GlobalData.GetLookupField("daftarmoyin_tbl","codem","name",Gview.GetFieldVal("codeM",i)));
            Temp=Temp.replace("<kol>",Par_GlobalData.GetLookupField("daftarkol_tbl","code","name",Gview.GetFieldVal("codeK",i)));
            Temp=Temp.replace("<sharh>",Gview.GetFieldVal("sharh",i));
            bedeh+=Long.parseLong(GlobalVar.Getcleanst(Gview.GetFieldVal("bedehkar",i)));
            bestan+=Long.parseLong(GlobalVar.Getcleanst(Gview.GetFieldVal("bestankar",i)));

            Temp=Temp.replace("<bedehkar>",GlobalVar.StrTopart(Gview.GetFieldVal("bedehkar",i)));
            Temp=Temp.replace("<bestankar>",GlobalVar.StrTopart(Gview.GetFieldVal("bestankar",i)));
            writer.append(Temp);
        }

        Bedehkar=GlobalVar.StrTopart(String.valueOf(bedeh));
        Bestankar=GlobalVar.StrTopart(String.valueOf(bestan));
    }

    /**
     * Written by GenerateHtmlCode on the worker thread and read right after it on the same thread,
     * so printing is skipped when generation failed.
     */
    private boolean htmlGenerated=false;

    /**
     * type 0 uses the A4 templates (one set per ftype); any other type uses the roll templates
     * sized for that type. The file under FolderName in external storage is deleted and made
     * again, so the append-mode writer always starts on an empty file.
     */
    public void GenerateHtmlCode(int type ,String FolderName,String sFileName){
        htmlGenerated=false;
        try{
            String Header="";
            String footer="";
            String Middle="";

            File root = new File(Environment.getExternalStorageDirectory(), FolderName);
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, sFileName);
            if (gpxfile.exists()) gpxfile.delete();
            gpxfile.createNewFile();
            FileWriter writer = new FileWriter(gpxfile,true);
            try {
            // Every branch loads its Header, Middle and footer before any placeholder is replaced.
            if (type==0){
                if (ftype != 1) {
                     Header=Par_GlobalData.ReadassetFile("roozA41.php",this);
                    footer=Par_GlobalData.ReadassetFile("roozA43.php",this);
                    Middle=Par_GlobalData.ReadassetFile("roozA42.php",this);
                }
                else{
                     Header=Par_GlobalData.ReadassetFile("moyinA41.php",this);
                    Middle=Par_GlobalData.ReadassetFile("moyinA42.php",this);
                    footer=Par_GlobalData.ReadassetFile("moyinA43.php",this);
                }
            }
            else{
                 Header=Par_GlobalData.ReadassetFile("moyinroll581.php",this);
                 Middle=Par_GlobalData.ReadassetFile("moyinroll582.php",this);
                 footer=Par_GlobalData.ReadassetFile("moyinroll583.php",this);
                int printfontsize;
                // The zoom factor and font size depend on whether a particular printer package is
                // installed (3 and 12 if so, else 1 and 14); width, font and border strings then
                // come from GlobalParmeters keyed by type.
                if (GlobalParmeters.isAppInstalled("com.bixolon.printersample",this)){
                    GlobalParmeters.Zoomzarib=3;
                    printfontsize=12;}
                else {GlobalParmeters.Zoomzarib=1;
                    printfontsize=14;
                }
                Header=Header.replace("<mainwidth>",GlobalParmeters.GetRollWidth(type));
                Header=Header.replace("<fontsize>",GlobalParmeters.GetRollfontsize(type,printfontsize));
                Header=Header.replace("<bsize>",GlobalParmeters.GetRollbordersize(type));
            }

            // Only the ftype 1 header gets the person fields, each looked up in Persons_tbl by
            // personid.
            if (ftype==1){
            Header=Header.replace("<faktitle>","دفتر معین");
            Header=Header.replace("<date>",GlobalVar.getPartDate(GlobalVar.GetDate()));
            Header=Header.replace("<pid>",par_daftarrooznameh.personid);
            Header=Header.replace("<pname>",Par_GlobalData.GetLookupField("Persons_tbl","id","name",par_daftarrooznameh.personid));
            Header=Header.replace("<phone>",Par_GlobalData.GetLookupField("Persons_tbl","id","callnumber",par_daftarrooznameh.personid));
            Header=Header.replace("<adress>",Par_GlobalData.GetLookupField("Persons_tbl","id","adress",par_daftarrooznameh.personid));
                writer.append(Header);
            }
            else {
                Header=Header.replace("<faktitle>","دفتر روزنامه");
                Header=Header.replace("<date>",GlobalVar.getPartDate(GlobalVar.GetDate()));
                writer.append(Header);
            }
            // Must run before the footer code below, because it fills the total fields the footer
            // reads.
            if (ftype==1) GenerateDetail2(Middle,writer);else GenerateDetail(Middle,writer);

            if (ftype==1){
                // mandeh, set by GenerateDetail2, is cleaned and parsed again so its sign can
                // choose the footer label in the same way as each row's label.
                long mdn=Long.parseLong(GlobalVar.Getcleanst(mandeh));
                footer=footer.replace("<summandeh>",GlobalVar.StrTopart(String.valueOf(GlobalVar.GetPositive(mdn))).replace(',','/'));
                if (mdn>0)
                    footer=footer.replace("<sumtashkis>","بدهکار");
                else if (mdn==0)
                    footer=footer.replace("<sumtashkis>","--");
                else if (mdn<0)
                    footer=footer.replace("<sumtashkis>","بستانکار");
            }

            // Reached for both ftype paths; in the plain path only these two totals are filled.
            footer=footer.replace("<sumbedehkar>",Bedehkar.replace(',','/'));
            footer=footer.replace("<sumbestankar>",Bestankar.replace(',','/'));
            writer.append(footer);
            writer.flush();
            } finally {
                // The writer closes even when a step fails; the exception then passes over the
                // htmlGenerated line, so the flag stays false.
                writer.close();
            }
            htmlGenerated=true;
        }
        catch (Exception ex){
        }
    }
    /**
     * Shows a progress dialog, then on a worker thread writes rooznamea4.htm into parminprint,
     * copies a font file into the same folder and prints if generation worked; a failed font copy
     * is only logged and does not stop printing.
     */
    public void PrintA4() {

        final ProgressDialog pd = ProgressDialog.show(this, "", "در حال آماده سازی نسخه چاپی...", true);
        pd.show();
        Thread th = new Thread(new Runnable() {
            public void run() {
                GenerateHtmlCode(0, "parminprint", "rooznamea4.htm");
                try {
                    GlobalVar.copyFileFromAssets(par_daftarrooznameh.this, "BNazanin.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BNazanin.ttf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(htmlGenerated)
                    GlobalParmeters.Printing("rooznamea4.htm",par_daftarrooznameh.this);
                pd.dismiss();
            }
        });
        th.start();
    }

    /**
     * Same steps as PrintA4 with the type 1 roll templates and printroll.htm; WidthPix is set by
     * showPrintOptions before this is called.
     */
    public void Printroll80() {
        final ProgressDialog pd = ProgressDialog.show(this, "", "در حال آماده سازی نسخه چاپی...", true);
        pd.show();
        Thread th = new Thread(new Runnable() {
            public void run() {
                GenerateHtmlCode(1, "parminprint", "printroll.htm");
                try {
                    GlobalVar.copyFileFromAssets(par_daftarrooznameh.this, "BKoodak.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BKoodak.ttf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(htmlGenerated)
                    GlobalParmeters.Printing("printroll.htm", par_daftarrooznameh.this);
                pd.dismiss();
            }
        });
        th.start();
    }
    /**
     * Type 2 roll version; it writes the same printroll.htm file name as Printroll80, so each run
     * replaces that file.
     */
    public void Printroll58() {
        final ProgressDialog pd = ProgressDialog.show(this, "", "در حال آماده سازی نسخه چاپی...", true);
        pd.show();
        Thread th = new Thread(new Runnable() {
            public void run() {
                GenerateHtmlCode(2, "parminprint", "printroll.htm");
                try {
                    GlobalVar.copyFileFromAssets(par_daftarrooznameh.this, "BKoodak.ttf", Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/BKoodak.ttf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(htmlGenerated)
                    GlobalParmeters.Printing("printroll.htm", par_daftarrooznameh.this);
                pd.dismiss();
            }
        }); th.start();
    }
    /**
     * Maps list position to print path: 0 prints A4; 1 sets WidthPix to 300 and 2 sets it to 240
     * before the matching roll print starts.
     */
    public void showPrintOptions(){


        final ArrayList<String> items = new ArrayList<String>();
        items.add("چاپ بر روی کاغذ A4");
        items.add("چاپ بر روی کاغذ رولی عرض 80");
        items.add("چاپ بر روی کاغذ رولی عرض 58");
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("نحوه چاپ");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    PrintA4();
                } else if (which == 1) {
                    bixolonprint.WidthPix=300;
                    Printroll80();

                } else if (which == 2) {
                    bixolonprint.WidthPix=240;
                    Printroll58();
                }
            }
        });
        builder.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.print, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.item1:

                // For ftype 1 a yes/no dialog first sets showdetail, and either answer leads on to
                // showPrintOptions; other types clear showdetail and go straight there.
                if (ftype == 1) {//moyin
                    DialogInterface.OnClickListener dialogClickListener1 = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    showdetail=true;
                                    showPrintOptions();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    showdetail=false;
                                    showPrintOptions();
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder =new AlertDialog.Builder(this);
                    builder.setMessage("آیا ریز اقلام فاکتورها نمایش داده شود؟").setPositiveButton("بله", dialogClickListener1)
                            .setNegativeButton("خیر", dialogClickListener1).show();
                    // Each branch ends in break, so the print case never runs on into the sort
                    // case.
                    break;
                }
                else {
                    showdetail=false;
                    showPrintOptions();
                    break;
                }

            case R.id.item2:
                par_sortdialog dial=new par_sortdialog();
                dial.ShowDialog(this,"مرتب سازی",Gview);
                break;
            // Changing GviewType has no effect until refresh rebuilds the grid.
            case R.id.item3: //table
                Gview.GviewType= gridtype.Table;
                refresh(this);
                break;
            case R.id.item4: //list
                Gview.GviewType=gridtype.multirow;
                refresh(this);
                break;

            default:
                break;
        }
        return true;
    }
    /**
     * Both lookups return null for an id that is not found, and SetContent casts the result
     * straight away.
     */
    public  View myfindViewById(int id){
        if (Isdialog)
            return AlertD.findViewById(id);
        else
            return  findViewById(id);
    }

    /**
     * Sums one column across all grid rows, e.g. 500 and 200 give 700, then formats the sum with
     * StrTopart; an unparsable value throws out to the caller.
     */
    public String GetTotal(String Fieldname){
        long sum=0;
        for (int i=0;i<Gview.Records.size();i++){
            sum+=Long.parseLong(GlobalVar.Getcleanst(Gview.GetFieldValH(Fieldname,i)));
        }
        return GlobalVar.StrTopart(String.valueOf(sum));

    }

    /**
     * Any exception from binding views or from refresh is shown as a dialog with its message, not
     * rethrown.
     */
    public void SetContent(Context cont)
    {
        try{
            Mlist= (LinearLayout) myfindViewById(R.id.par_kharjecheck_content);
            searchTXT= (EditText) myfindViewById(R.id.par_kharjecheck_ASearchTXT);
            refresh(cont);
        }catch (Exception ex){
            GlobalVar.ShowDialogm(cont,"",ex.getMessage());
        }

    }

    /**
     * Adds the columns and then one row per table record, each holding a running balance: with
     * opening totals 1000 and 400 the first row has 600, and a later row with debit 0 and credit
     * 200 has 400.
     */
    public void FillMoyin(){

        Gview.AddColumn("radif", "ردیف", TextTypes.number);
        Gview.AddColumn("id", "شماره سند", TextTypes.text);
        Gview.AddColumn("sanadnumber", "شماره سند", TextTypes.number);
        Gview.AddColumn("date", "تاریخ", TextTypes.date);
        Gview.AddColumn("sharh", "شرح", TextTypes.text);
        Gview.AddColumn("bedehkar", "بدهکار", TextTypes.currency);
        Gview.AddColumn("bestankar", "بستانکار", TextTypes.currency);
        Gview.AddColumn("mande", "باقیمانده", TextTypes.currency);

        // Column 1 is the id column, kept in the record but hidden from view.
        Gview.Columns.get(1).isView=false;
        DataTable dt= Par_GlobalData.LoadTable("daftarRooznameh_tbl",true);
        dt=dt.GetFilter(Filters,"AND");
        long temp=0;
        int k=0;
        if (manghoolazghabl){
            // The first argument is "103" joined in front of personid; the returned totals are
            // parsed as plain longs.
            hessabType hs=Par_GlobalData.GetTotalmoyin("103"+par_daftarrooznameh.personid,Fdate);
            k++;
            Vector<String> Rec = new Vector<String>();
            Rec.add(String.valueOf(k));
            Rec.add("-");
            Rec.add("-");
            Rec.add(par_daftarrooznameh.Fdate);
            Rec.add("منقول از قبل");
            // These are local variables that hide the fields of the same name; the fields are not
            // changed here.
            String Bedehkar=hs.Bedehkar;
            String Bestankar=hs.Bestankar;

            Rec.add(Bedehkar);
            Rec.add(Bestankar);

            temp=(temp + Long.parseLong(Bedehkar)-Long.parseLong(Bestankar));
            Rec.add(String.valueOf(temp));

            Gview.AddRecord(Rec);
        }
        // Records are read from the last index down to 0, so the running balance builds in reverse
        // table order while radif k keeps counting up after the opening row.
        for (int i= dt.getCount()-1;i>-1;i--){
            k++;
            Vector<String> Rec = new Vector<String>();
            Rec.add(String.valueOf(k));
            Rec.add(dt.GetRecValue("id",i));
            Rec.add(dt.GetRecValue("sanadnumber",i));
            Rec.add(dt.GetRecValue("date",i));
            Rec.add(dt.GetRecValue("sharh",i));
            String Bedehkar=dt.GetRecValue("bedehkar",i);
            String Bestankar=dt.GetRecValue("bestankar",i);

            Rec.add(Bedehkar);
            Rec.add(Bestankar);

            temp=(temp + Long.parseLong(Bedehkar)-Long.parseLong(Bestankar));
            Rec.add(String.valueOf(temp));
            Gview.AddRecord(Rec);
        }

    }
    /**
     * Clears Mlist, makes a new grid sorted by sanadnumber ascending and fills it, adds search,
     * edit and delete controls, then shows a label with the debit and credit totals; Mlist and
     * searchTXT must already be bound by SetContent.
     */
    public void refresh(Context cont)
    {
        Mlist.removeAllViews();
        makeObjects obj=new makeObjects();
        contex=cont;
        Gview=new MygridView();

        Gview.addSort("sanadnumber","asc");
        if (ftype == 1){
            // For ftype 1 the rows come from FillMoyin; otherwise the grid loads
            // daftarRooznameh_tbl directly with the same Filters.
            FillMoyin();
        }
        else
            Gview.LoadDataTable("daftarRooznameh_tbl",Filters);
        Gview.AddSearchText((Activity) cont,"",searchTXT, searchTextType.list);
        Gview.Addnew(true, true, false, true, false ,"daftarRooznameh_tbl", "ویرایش", "حذف", "انتخاب", 0, contex);
        Mlist.addView(Gview.GetTable());
        obj.SetMainLayout(Mlist);

        obj.AddLable((Activity) cont,"total","مجموع بدهکار:"+GetTotal("bedehkar")+" مجموع بستانکار:"+GetTotal("bestankar"));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.par_daftarrooznameh);
        // Stores this activity in a global field before the content is built.
        GlobalParmeters.selectedrooznameh=this;
        // Clearing Isdialog makes myfindViewById use this activity's own layout during SetContent.
        Isdialog=false;
        SetContent(this);
    }
}
