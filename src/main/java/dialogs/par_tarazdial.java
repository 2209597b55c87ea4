/*
 * Builds a printable balance report for one chosen date, in two steps behind a dialog. ShowDialog
 * stores the context, inflates the layout, hands its date frame to a makeObjects helper and calls
 * doStep1, which adds a date field preset to GlobalVar.GetDate(). Pressing the button runs doStep2
 * on a worker thread. It reads that date, takes signed totals for fixed account codes through
 * Getvaluebytype, fills placeholders in the taraz.php asset, writes taraznameh.htm under
 * parminprint and passes it to GlobalParmeters.Printing. The context given to ShowDialog must be
 * an Activity, since both steps cast it.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.GlobalParmeters;
import classes.hessabType;
import classes.makeObjects;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_tarazdial
{ private Context MContx;
    LinearLayout mln;
     AlertDialog AlertD;
    /**
     * Shared by both steps: doStep1 creates the Tdate field here and doStep2 reads it back, so
     * they must run on the same instance.
     */
    makeObjects obj=new makeObjects();

    public  static  int Fromtype=0;
    private int Step=1;


    public void doStep1()
    {
        obj.ClearFields();
        obj.Adddate((Activity)MContx,"Tdate","گزارش ترازنامه تا تاریخ:","Tdate");
        obj.GetDateobj("Tdate").Setvalue(GlobalVar.GetDate());
    }

    /**
     * Returns hs.Tafazol, after GlobalVar.Getcleanst, as a signed long. With isbedehkar true, a
     * trimmed title equal to 'بدهکار' keeps the sign and any other title negates it; with false it
     * is the reverse. Example: Tafazol of 500 with title 'بدهکار' gives 500 for true and -500 for
     * false. A value that Long.parseLong cannot read throws NumberFormatException.
     */
    public long Getvaluebytype(boolean isbedehkar, hessabType hs)
    {
        if(isbedehkar)/// gerftan bedehkar
        {
             if(hs.title.trim().equals("بدهکار"))
                 return  Long.parseLong(GlobalVar.Getcleanst(hs.Tafazol));
            else  return  -Long.parseLong(GlobalVar.Getcleanst(hs.Tafazol));
        }
        else
        {
            if(hs.title.trim().equals("بدهکار"))
                return  -Long.parseLong(GlobalVar.Getcleanst(hs.Tafazol));
            else  return  Long.parseLong(GlobalVar.Getcleanst(hs.Tafazol));
        }
    }

    public void  doStep2()
    {
        String template= Par_GlobalData.ReadassetFile("taraz.php",(Activity)MContx);

        long totaldarayi=0;


        /// darayi ha
        String Date=obj.GetDateobj("Tdate").getValue().trim();

        // Each asset code (102, 101, 205, 106 and 104) is read with isbedehkar true, added to
        // totaldarayi and written into its own tag; String.replace swaps every occurrence of the
        // tag.
        long bank=Getvaluebytype(true, Par_GlobalData.GetTotalkol("102",Date));
        totaldarayi+=bank;
        template=template.replace("<bank>",GlobalVar.StrTopart(bank+""));

        long naghd=Getvaluebytype(true, Par_GlobalData.GetTotalkol("101",Date));
        totaldarayi+=naghd;
        template=template.replace("<naghd>",GlobalVar.StrTopart(naghd+""));

        long asasiye=Getvaluebytype(true, Par_GlobalData.GetTotalkol("205",Date));
        totaldarayi+=asasiye;
        template=template.replace("<asasiye>",GlobalVar.StrTopart(asasiye+""));

        long avaldore=Getvaluebytype(true, Par_GlobalData.GetTotalkol("106",Date));
        totaldarayi+=avaldore;
        template=template.replace("<avaldore>",GlobalVar.StrTopart(avaldore+""));

        long asnaddaryafti=Getvaluebytype(true, Par_GlobalData.GetTotalkol("104",Date));
        totaldarayi+=asnaddaryafti;
        template=template.replace("<asnaddaryafti>",GlobalVar.StrTopart(asnaddaryafti+""));



        //bedehkaran

        long bedehkaran=Getvaluebytype(true, Par_GlobalData.GetTotalkol("103",Date));
        // Code 103 counts toward totaldarayi only when it is positive. A zero or negative total is
        // shown as 0, and its magnitude moves into bestan, which is added to bedehiha below.
        // Example: -300 gives bedehkaran 0 and bestan 300.
        long bestan=0;
        if(bedehkaran>0) { totaldarayi += bedehkaran;  }
        else{   bestan=-bedehkaran; bedehkaran=0; }

        template=template.replace("<bedehkaran>",GlobalVar.StrTopart(bedehkaran+""));
        template=template.replace("<darayi>",GlobalVar.StrTopart(totaldarayi+""));

        long bedehiha=0;

        // Codes 401 and 402 are read with isbedehkar false, so a 'بدهکار' balance lowers bedehiha
        // instead of raising it.
        long bestankaran=Getvaluebytype(false,Par_GlobalData.GetTotalkol("401",Date));
        bedehiha+=bestankaran+bestan;
        template=template.replace("<bestankaran>",GlobalVar.StrTopart(bestankaran+""));

        long asnadpardakhti=Getvaluebytype(false, Par_GlobalData.GetTotalkol("402",Date));
        bedehiha+=asnadpardakhti;
        template=template.replace("<asnadpardakhti>",GlobalVar.StrTopart(asnadpardakhti+""));

        template=template.replace("<bedehiha>",GlobalVar.StrTopart(bedehiha+""));

        // Example: totaldarayi 1000 and bedehiha 400 give 600, which fills both the <sarmaye> and
        // <sarmayet> tags.
        long sarmayet=totaldarayi-bedehiha;/// sarmayet ba mande sud yaaa ziyan

        template=template.replace("<sarmaye>",GlobalVar.StrTopart(sarmayet+""));
        template=template.replace("<sarmayet>",GlobalVar.StrTopart(sarmayet+""));

        //// header
        template=template.replace("<faktitle>"," تا تاریخ"+GlobalVar.getPartDate(Date));
        // Page width, border size and font size are fixed literals written into the template
        // header.
        template=template.replace("<mainwidth>","15cm");
        template=template.replace("<bsize>","2px");
        template=template.replace("<fontsize>","22px");


        String Printhtml=template;
        // The HTML goes to taraznameh.htm in the parminprint folder, and the two fonts are copied
        // beside it. Each copy sits in its own try, so a failed copy is only logged and blocks
        // neither the other copy nor the print call.
        GlobalVar.generateNewNoteOnSD("taraznameh.htm", Printhtml, "parminprint");
        try {
            GlobalVar.copyFileFromAssets(MContx,"BKoodak.ttf", Environment.getExternalStorageDirectory().getAbsolutePath()+"/parminprint/BKoodak.ttf");
        } catch (Exception e) {        e.printStackTrace();        }
        try {
            GlobalVar.copyFileFromAssets(MContx, "BNazanin.ttf", Environment.getExternalStorageDirectory().getAbsolutePath()+"/parminprint/BNazanin.ttf");
        } catch (Exception e) {        e.printStackTrace();  }
        // Printing receives the same file name written above.
        GlobalParmeters.Printing("taraznameh.htm",(Activity) MContx);

    }

    public void ShowDialog(Context Contx, String Title)
    {
        // Stored before anything else because doStep1 and doStep2 cast it to Activity.
        MContx=Contx;
        View viewDial = LayoutInflater.from(Contx).inflate(R.layout.par_tarazname, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
        builder.setTitle(Title);
        AlertD= builder.setView(viewDial).create();
        AlertD.show();

          // Looked up on the dialog itself, whose content exists once it is shown, so these
          // lookups follow AlertD.show().
          mln=(LinearLayout) AlertD.findViewById(R.id.tarazdateframe) ;

        Button SelectBTN=(Button) AlertD.findViewById(R.id.taraz_btn) ;



         // The frame must be set before doStep1 so the date field is placed inside it.
         obj.SetMainLayout(mln);


        SelectBTN.setTypeface(GlobalVar.GetFont(Contx));
        SelectBTN.setText("ادامه");


        doStep1();


        SelectBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An indeterminate progress dialog stays up while doStep2 works, and the worker
                // dismisses it once doStep2 returns.
                final ProgressDialog pd = ProgressDialog.show(MContx, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...", true);
                pd.show();
                // doStep2 reads assets and writes files, so it runs on a new thread instead of the
                // UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        doStep2();
                        pd.dismiss();
                    }
                }).start();
            }
        });


    }



}
