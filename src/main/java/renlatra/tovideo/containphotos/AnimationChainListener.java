/*
 * Starts the horizontal shake on the left and right views and the vertical shake on the top and
 * bottom views when the animation it listens to ends. Imageactivity attaches it to the second zoom
 * of the tutorial chain, so it is the step that fans the motion out to the four side views.
 */
package renlatra.tovideo.containphotos;

import android.view.animation.Animation;
import android.widget.ImageView;

class AnimationChainListener implements Animation.AnimationListener {
    final Imageactivity activity;
    final ImageView leftView;
    final Animation horizontalShake;
    final ImageView rightView;
    final ImageView topView;
    final Animation verticalShake;
    final ImageView bottomView;

    AnimationChainListener(Imageactivity imageactivity, ImageView leftView, Animation horizontalShake, ImageView rightView, ImageView topView, Animation verticalShake, ImageView bottomView) {
        this.activity = imageactivity;
        this.leftView = leftView;
        this.horizontalShake = horizontalShake;
        this.rightView = rightView;
        this.topView = topView;
        this.verticalShake = verticalShake;
        this.bottomView = bottomView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // One Animation object drives each pair, so both views of a pair move in step.
        this.leftView.startAnimation(this.horizontalShake);
        this.rightView.startAnimation(this.horizontalShake);
        this.topView.startAnimation(this.verticalShake);
        this.bottomView.startAnimation(this.verticalShake);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
