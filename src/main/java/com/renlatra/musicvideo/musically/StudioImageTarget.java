/*
 * Glide target created by ThemeStudioSelectListener. It reaches the movie through that listener
 * and shows the loaded bitmap in the studio overlay.
 */
package com.renlatra.musicvideo.musically;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class StudioImageTarget extends SimpleTarget<Bitmap> {
    final ThemeStudioSelectListener listener;

    StudioImageTarget(ThemeStudioSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        this.listener.movie.studioOverlay.setImageBitmap(bitmap);
    }
}
