/*
 * Chains two animations on the centre mark: when the animation this listener is attached to ends,
 * the fade animation given at construction starts on the centre view.
 */
package renlatra.tovideo.containphotos;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * The arrows have shaken: the centre mark zooms out again, and its end restarts the hand.
 */
class CenterFadeListener implements Animation.AnimationListener {
    final Imageactivity activity;
    final ImageView centerView;
    final Animation fadeAnimation;

    CenterFadeListener(Imageactivity imageactivity, ImageView centerView, Animation fadeAnimation) {
        this.activity = imageactivity;
        this.centerView = centerView;
        this.fadeAnimation = fadeAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Starting the next animation from onAnimationEnd makes it run strictly after the one
        // being listened to.
        this.centerView.startAnimation(this.fadeAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
