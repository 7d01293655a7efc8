/*
 * Gesture callbacks behind ThemeStudioActivity's item touch listener. A single tap up returns
 * true, so GestureDetector.onTouchEvent reports the tap and the touch listener fires onItemClick.
 * A long press finds the grid item under the touch point and passes its adapter position to
 * onItemLongClick.
 */
package renlatra.movie.albums.photosalbums;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ThemeStudioGestureListener extends GestureDetector.SimpleOnGestureListener {
  final ThemeStudioActivity.ThemeItemTouchListener touchListener;
  final ThemeStudioActivity activity;
  final RecyclerView recyclerView;
  final ThemeStudioActivity.OnThemeClickListener clickListener;

  ThemeStudioGestureListener(ThemeStudioActivity.ThemeItemTouchListener themeItemTouchListener, ThemeStudioActivity themeStudioActivity, RecyclerView recyclerView, ThemeStudioActivity.OnThemeClickListener onThemeClickListener) {
    touchListener = themeItemTouchListener;
    activity = themeStudioActivity;
    this.recyclerView = recyclerView;
    clickListener = onThemeClickListener;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    // This true value is what makes the detector report a completed tap to its caller.
    return true;
  }

  @Override
  public void onLongPress(MotionEvent e) {
    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
    // A press between or outside grid items finds no child and is ignored.
    if (child != null && clickListener != null) {
      clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
    }
  }
}
