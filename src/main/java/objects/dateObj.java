/*
 * Builds a titled date input from three numeric boxes for year, month and day, separated by "/"
 * labels and stacked under a title. Setvalue splits an eight-character string into the boxes and
 * getValue joins them back, padding month and day to two digits, so values in that shape
 * round-trip. IsValidDate checks numeric ranges only, not whether a day exists in a given month.
 */
package objects;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.SysProp;

public class dateObj {
    public EditText EdYear;
    public EditText EdMounth;
    public EditText EdDay;
    public EditText Ed;
    public String FieldName;
    public TextView s1;
    public TextView s2;
    public TextView TV;
    public String name;
    public LinearLayout LLMain;
    public LinearLayout LDateCont;

    /**
     * Accepts month 1 to 12, day 1 to 31 and year 1001 to 2999; empty or non-numeric text makes
     * parseInt throw, which yields false.
     */
    public boolean IsValidDate() {
        try {
            int mm = Integer.parseInt(EdMounth.getText().toString());
            int dd = Integer.parseInt(EdDay.getText().toString());
            int yy = Integer.parseInt(EdYear.getText().toString());
            if (mm > 0 && mm < 13 && dd > 0 && dd < 32 && yy > 1000
                    && yy < 3000) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Expects at least eight characters: four for the year, then two each for month and day; a
     * shorter string throws StringIndexOutOfBoundsException.
     */
    public void Setvalue(String Ent) {
        EdYear.setText(Ent.substring(0, 4));
        EdMounth.setText(Ent.substring(4, 6));
        EdDay.setText(Ent.substring(6, 8));
    }

    /**
     * Pads only one-character text: "7" becomes "07", "12" stays as it is, and an empty string
     * becomes "0".
     */
    public String GetValidDay(String day) {
        {
            String newval = day;
            if (newval.length() < 2) {
                newval = "0" + newval;
            }
            return newval;
        }
    }

    /**
     * The year is used as typed while month and day are padded, so year "2001", month "7" and day
     * "15" join to "20010715" before Getcleanst.
     */
    public String getValue() {
        return GlobalVar.Getcleanst(EdYear.getText().toString()
                + GetValidDay(EdMounth.getText().toString())
                + GetValidDay(EdDay.getText().toString()));
    }

    public LinearLayout MakeNew(final Activity Act, String tname, String Title,
                                String fieldname, int id) {
        FieldName = fieldname;
        LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        name = tname;
        LLMain = new LinearLayout(Act);
        LLMain.setId(id);

        LDateCont = new LinearLayout(Act);
        LDateCont.setId(id);

        EdYear = new EditText(Act);
        // Every view built here shares the same id.
        EdYear.setId(id);
        EdYear.setLayoutParams(pr);
        EdYear.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        LDateCont.addView(EdYear);

        s1 = new TextView(Act);
        s1.setId(id);
        s1.setText("/");
        s1.setMaxEms(1);
        s1.setLayoutParams(pr);
        LDateCont.addView(s1);

        EdMounth = new EditText(Act);
        EdMounth.setId(id);
        EdMounth.setLayoutParams(pr);
        EdMounth.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        LDateCont.addView(EdMounth);

        s2 = new TextView(Act);
        s2.setId(id);
        s2.setText("/");
        s2.setLayoutParams(pr);
        LDateCont.addView(s2);

        EdDay = new EditText(Act);
        EdDay.setId(id);
        EdDay.setLayoutParams(pr);
        EdDay.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        LDateCont.addView(EdDay);
        LDateCont.setOrientation(LinearLayout.HORIZONTAL);

        TV = new TextView(Act);
        TV.setId(id);
        TV.setText(Title);
        TV.setLayoutParams(pr);
        TV.setTypeface(GlobalVar.GetFont(Act));
        // Only the title uses SysProp.textsize; the date boxes keep the default size.
        TV.setTextSize(SysProp.textsize);

        LLMain.addView(TV);
        LLMain.addView(LDateCont);

        LLMain.setOrientation(LinearLayout.VERTICAL);
        LLMain.setLayoutParams(pr);

        return LLMain;
    }
}
