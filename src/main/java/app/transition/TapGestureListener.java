/*
 * Answers true when a single tap's finger lifts, so the owning listener's detector reports that
 * event as handled.
 */
package app.transition;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    final RecyclerTouchListener owner;

    TapGestureListener(RecyclerTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
