/*
 * Holds a name and views for a text box with up and down buttons; AddNew returns null without
 * creating any view.
 */
package objects;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PlusText {
    EditText Etext;
    public String Name;
    Button downBtn;
    LinearLayout ml;
    Button upBtn;

    public LinearLayout AddNew(Activity act, String name, String Val) {
        return null;
    }

}
