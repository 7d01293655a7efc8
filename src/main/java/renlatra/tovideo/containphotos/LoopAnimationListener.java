/*
 * When the closing zoom ends, replays the hand's zoom-out animation with a 2000 ms start offset,
 * which starts the whole tutorial chain over after a pause.
 */
package renlatra.tovideo.containphotos;

import android.view.animation.Animation;
import android.widget.ImageView;

class LoopAnimationListener implements Animation.AnimationListener {
    final Imageactivity activity;
    final Animation zoomOutAnimation;
    final ImageView handView;

    LoopAnimationListener(Imageactivity imageactivity, Animation animation, ImageView handView) {
        this.activity = imageactivity;
        this.zoomOutAnimation = animation;
        this.handView = handView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The offset is set on the shared object here, so the first run from onCreate starts at
        // once and every replay waits.
        this.zoomOutAnimation.setStartOffset(2000);
        this.handView.startAnimation(this.zoomOutAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
