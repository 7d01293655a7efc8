/*
 * Glide target that shows a loaded bitmap in the movie's preview image, replacing whatever the
 * preview showed before.
 */
package com.renlatra.musicvideo.musically;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class PreviewFrameTarget extends SimpleTarget<Bitmap> {
    final SupportedMakerMovie movie;

    PreviewFrameTarget(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        this.movie.previewImage.setImageBitmap(bitmap);
    }
}
