/*
 * Pairs a TextView with a name; a plain holder without behavior.
 */
package objects;

import android.widget.TextView;

public class label {
    public TextView lbl;
    public String name;
}
