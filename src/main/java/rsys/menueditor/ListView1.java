/*
 * ListView that, after each layout pass, gives focus back to an EditText stored as its tag. It
 * does this by posting a synthetic touch down and up on that field.
 */
package rsys.menueditor;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

public class ListView1 extends ListView {

     

    public ListView1(Context context) {
        super(context);
    }

    // After each layout pass, simulate a tap on the EditText stored as the tag so it keeps focus
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // The tag must be an EditText or null; any other type throws ClassCastException.
        final EditText tv = (EditText) getTag();
        if (tv != null) {
            // Posting defers the simulated tap until the current layout call has returned.
            post(new Runnable() {
                @Override
                public void run() {
                    tv.requestFocusFromTouch();
                    // Both events hit the field's bottom-right corner, given by its width and
                    // height in its own coordinates, with no meta keys pressed.
                    tv.dispatchTouchEvent(MotionEvent.
                            obtain(SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(),
                                    MotionEvent.ACTION_DOWN,
                                    tv.getWidth(),
                                    tv.getHeight(), 0));
                    tv.dispatchTouchEvent(MotionEvent.
                            obtain(SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(),
                                    MotionEvent.ACTION_UP,
                                    tv.getWidth(),
                                    tv.getHeight(),
                                    0));
                }
            });
        }
    }
}
