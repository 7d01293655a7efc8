/*
 * Chains the centre mark's zoom onto another animation: when the listened animation ends, the zoom
 * animation supplied at construction starts on the centre view.
 */
package renlatra.tovideo.containphotos;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * The hand's zoom has ended: the centre mark zooms in.
 */
class CenterZoomListener implements Animation.AnimationListener {
    final Imageactivity activity;
    final ImageView centerView;
    final Animation zoomAnimation;

    CenterZoomListener(Imageactivity imageactivity, ImageView centerView, Animation zoomAnimation) {
        this.activity = imageactivity;
        this.centerView = centerView;
        this.zoomAnimation = zoomAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs only at the end of the listened animation, never at its start or on a repeat.
        this.centerView.startAnimation(this.zoomAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
