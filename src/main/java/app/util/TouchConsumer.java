/*
 * Consumes every touch event on its view, so the view's own click and touch handling never runs.
 */
package app.util;

import android.view.MotionEvent;
import android.view.View;

public class TouchConsumer implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
