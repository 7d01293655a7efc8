/*
 * Glide target that puts a loaded bitmap into the movie's studio overlay, replacing any studio
 * frame shown there before.
 */
package com.renlatra.musicvideo.musically;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class StudioFrameTarget extends SimpleTarget<Bitmap> {
    final SupportedMakerMovie movie;

    StudioFrameTarget(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        this.movie.studioOverlay.setImageBitmap(bitmap);
    }
}
