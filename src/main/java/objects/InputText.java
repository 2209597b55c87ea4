/*
 * Builds a titled EditText whose keyboard and behavior depend on a TextTypes value, and getValue
 * returns its text passed through GlobalVar.Getcleanst. For the percent type the field sits beside
 * a "..." button that opens Par_precent_dial, handing it a base amount and the field Ed. That base
 * amount comes from the linked MainEditText when isMainEdittext is set, and from MainVal
 * otherwise.
 */
package objects;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import classes.TextTypes;

import dialogs.Par_precent_dial;

import rsys.menueditor.GlobalVar;

public class InputText {

    public EditText Ed;
    public String FieldName;
    public TextView TV;
    public String name;
    public LinearLayout LLMain;
    public LinearLayout Layouthorz;
    public Button PercentButton;

    /**
     * Both are copied into the percent dialog only when isnaghdtxt is true.
     */
    public boolean isnaghdtxt = false;
    public EditText NaghdEditText;

    public boolean isMainEdittext = false;
    public EditText MainEditText;

    /**
     * Base amount for the percent dialog when isMainEdittext is false.
     */
    public long MainVal = 0;

    public void SetMainval(long Ent) {
        this.MainVal = Ent;
    }

    public void SetMainEditText(EditText mainedit) {
        this.MainEditText = mainedit;
    }

    public void Setvalue(String Ent) {
        Ed.setText(Ent);
    }

    public String getValue() {
        return GlobalVar.Getcleanst(Ed.getText().toString());
    }

    public LinearLayout MakeNew(final Activity Act, String tname, String Title,
                                String fieldname, int id, TextTypes tp) {
        FieldName = fieldname;
        LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        name = tname;
        LLMain = new LinearLayout(Act);
        LLMain.setId(id);

        PercentButton = new Button(Act);
        PercentButton.setText("...");

        Layouthorz = new LinearLayout(Act);
        Layouthorz.setOrientation(LinearLayout.HORIZONTAL);

        Ed = new EditText(Act);
        Ed.setId(id);
        Ed.setLayoutParams(pr);
        Ed.setTypeface(GlobalVar.GetFont(Act));

        TV = new TextView(Act);
        TV.setId(id);
        TV.setText(Title);
        TV.setTypeface(GlobalVar.GetFont(Act));
        TV.setLayoutParams(pr);

        // Currency and percent get a numeric decimal keyboard plus the handler from SetpartEvent;
        // number gets the keyboard only. setRawInputType changes the keyboard without swapping the
        // text transformation, while password uses setInputType so that masking applies. Other
        // types keep the defaults.
        if (tp == TextTypes.currency || tp == TextTypes.percent) {
            Ed.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            GlobalVar.SetpartEvent(Ed);
            Ed.setSelectAllOnFocus(true);
        } else if (tp == TextTypes.number) {
            Ed.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            Ed.setSelectAllOnFocus(true);
        } else if (tp == TextTypes.password) {
            Ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        LLMain.addView(TV);
        if (tp == TextTypes.percent) {
            Ed.setText("1000000");
            // The field starts out showing "0".
            Ed.setText("0");
            // Percent places the button and the field side by side in Layouthorz; every other type
            // adds Ed directly under the title.
            Layouthorz.addView(PercentButton);
            Layouthorz.addView(Ed);
            LLMain.addView(Layouthorz);
            PercentButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Par_precent_dial pr = new Par_precent_dial();
                    long l= MainVal;
                    if (isnaghdtxt) {
                        pr.isnaghdtxt = isnaghdtxt;
                        pr.naghdtxt = NaghdEditText;
                    }
                    // Reads the base amount from the linked field at click time; empty or
                    // non-numeric text, or a MainEditText that was never set, makes this fail and
                    // the dialog gets 0.
                    if (isMainEdittext) {
                        try {
                            pr.ShowDialog(
                                    Act,
                                    "ورود درصد",
                                    Long.parseLong(GlobalVar.Getcleanst(MainEditText
                                            .getText().toString())), Ed);
                        } catch (Exception ex) {
                            pr.ShowDialog(Act, "ورود درصد", 0L, Ed);
                        }
                    } else {
                        pr.ShowDialog(Act, "ورود درصد", MainVal, Ed);
                    }
                }
            });
        } else {
            LLMain.addView(Ed);
        }

        LLMain.setOrientation(LinearLayout.VERTICAL);
        LLMain.setLayoutParams(pr);

        return LLMain;
    }
}
