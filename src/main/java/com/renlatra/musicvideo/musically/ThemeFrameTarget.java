/*
 * Glide target that puts a loaded bitmap into the movie's theme overlay, replacing any theme frame
 * shown there before.
 */
package com.renlatra.musicvideo.musically;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class ThemeFrameTarget extends SimpleTarget<Bitmap> {
    final SupportedMakerMovie movie;

    ThemeFrameTarget(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        this.movie.themeOverlay.setImageBitmap(bitmap);
    }
}
