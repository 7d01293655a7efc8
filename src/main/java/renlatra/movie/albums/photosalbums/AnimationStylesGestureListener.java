/*
 * Gesture callbacks behind the animation style list's touch listener. A single tap up is reported
 * as handled, so GestureDetector.onTouchEvent returns true for taps. A long press finds the row
 * under the touch point and forwards its adapter position to the click listener's onItemLongClick.
 */
package renlatra.movie.albums.photosalbums;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class AnimationStylesGestureListener extends GestureDetector.SimpleOnGestureListener {
  final AnimationStylesActivity.RecyclerTouchListener touchListener;
  final AnimationStylesActivity activity;
  final RecyclerView recyclerView;
  final AnimationStylesActivity.ItemClickListener clickListener;

  AnimationStylesGestureListener(AnimationStylesActivity.RecyclerTouchListener recyclerTouchListener,
      AnimationStylesActivity animationStylesActivity, RecyclerView recyclerView,
      AnimationStylesActivity.ItemClickListener itemClickListener) {
    touchListener = recyclerTouchListener;
    activity = animationStylesActivity;
    this.recyclerView = recyclerView;
    clickListener = itemClickListener;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    // Returning true is what makes the detector report a completed tap to its caller.
    return true;
  }

  @Override
  public void onLongPress(MotionEvent e) {
    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
    // No child is found when the press lands between or outside the items, and the long press is
    // then ignored.
    if (child != null && clickListener != null) {
      clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
    }
  }
}
