/*
 * Pairs a name with a RadioButton; data only, no behavior.
 */
package objects;

import android.widget.RadioButton;

public class OptionBox {
    public String name;
    public RadioButton Optionbx;
}
