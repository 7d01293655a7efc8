/*
 * Turns taps on RecyclerView rows into item-click callbacks by passing intercepted touch events to
 * a GestureDetector whose listener accepts single taps.
 */
package app.transition;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, final OnItemClickListener listener) {
        this.listener = listener;

        gestureDetector = new GestureDetector(context, new TapGestureListener(this));
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector only sees events that land on a row; when it reports a completed tap, the
        // row and its layout position go to the callback and returning true consumes the event.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.getChildLayoutPosition(child));
                return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }
}
