/*
 * Shows a dialog that computes a percentage of an amount, writes it into the caller's EditText,
 * and can offer to subtract it from a second field. ShowDialog saves the context and amount in
 * fields and builds the dialog with a currency input prefilled with the amount. Its button
 * computes total × percent / 100. When isnaghdtxt is true, naghdtxt must be set beforehand, and if
 * its value exceeds the result, Showdiffnaghd asks a yes/no question. Showdiffnaghd uses
 * mainContext, so ShowDialog must run first.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import classes.TextTypes;
import classes.makeObjects;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

public class Par_precent_dial {

    Context mainContext;
    /**
     * Holds the amount passed to ShowDialog, used only to prefill the total field.
     */
    long mainval=0;
    public EditText naghdtxt;
    /**
     * Only when true does the save button read naghdtxt, which must then be non-null.
     */
    public boolean isnaghdtxt=false;


    /**
     * val is the truncated percentage amount, and AlertD is the percentage dialog, which closes on
     * a successful yes or on no.
     */
    public void Showdiffnaghd(final AlertDialog AlertD, final long val)
    {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        try {
                            // Example: naghdtxt "5000" and val 1250 give "3750"; if parsing fails,
                            // the stack trace is printed and the percentage dialog stays open.
                            long result = Long.parseLong(GlobalVar.Getcleanst(naghdtxt.getText().toString())) - val;
                            naghdtxt.setText(String.valueOf(result));
                            AlertD.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        AlertD.dismiss();
                        break;
                }
            }

        };

        // Relies on the context saved by ShowDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mainContext);
        builder.setMessage("آیا مایلید مبلغ تخفیف از مقدار نقد کسر شود؟").setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
                .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
    }

    public void ShowDialog(Context Contx, String Title, long MainVal, final EditText PerTXT)
    {
        mainContext=Contx;

        View viewDial =  LayoutInflater.from(Contx).inflate(R.layout.par_precent_dial,null);

        AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
        builder.setTitle(Title);
        final AlertDialog AlertD = builder.setView(viewDial).create();
        AlertD.show();

        mainval=MainVal;

        Button SaveBTN=(Button)AlertD.findViewById(R.id.percentbtn);
        SaveBTN.setTypeface(GlobalVar.GetFont(Contx));
        SaveBTN.setTextSize(SysProp.textsize+1);

        LinearLayout mln=(LinearLayout)AlertD.findViewById(R.id.mainlayer_parpercent);
        final makeObjects obj=new makeObjects();
        obj.SetMainLayout(mln);
        // The total field is added to the layout at runtime under the key "totaltxt", which later
        // lookups must match; the user may edit the prefilled amount.
        obj.AddInputText((Activity) Contx,"totaltxt","کل مبلغ:","totaltxt", TextTypes.currency);

        final EditText percentTXT=(EditText)AlertD.findViewById(R.id.percenttxt);
        obj.GetInputText("totaltxt").setText(String.valueOf(mainval));

        SaveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    double mainDouble = mainval;
                    // validates the percent input before the calculation
                    double zarib = Double.parseDouble(percentTXT.getText().toString());
                    // Uses the possibly edited total field, not mainval; example: total 5000 and
                    // percent 12.5 give 625.0.
                    double ips = Double.parseDouble(GlobalVar.Getcleanst(obj.GetInputText("totaltxt").getText().toString())) * Double.parseDouble(percentTXT.getText().toString()) / 100;

                    PerTXT.setText(String.valueOf(ips));

                    if(isnaghdtxt==true){
                        try {
                            // The cast truncates toward zero, so 625.9 becomes 625 for the
                            // subtraction.
                            long nval=(long)ips;
                            double nnaghd = Double.parseDouble(GlobalVar.Getcleanst(naghdtxt.getText().toString()));
                            // Subtraction is offered only when naghdtxt would stay above zero;
                            // otherwise the dialog just closes.
                            if((nnaghd-ips)>0)
                            {
                                Showdiffnaghd(AlertD,nval);
                            }else{
                                AlertD.dismiss();
                            }
                        } catch (Exception e) {
                            AlertD.dismiss();
                        }
                    }else{
                        AlertD.dismiss();
                    }

                }catch (Exception e){

                    // A non-numeric total or percent closes the dialog without writing to PerTXT.
                    AlertD.dismiss();

                }
            }
        });

    }
}
