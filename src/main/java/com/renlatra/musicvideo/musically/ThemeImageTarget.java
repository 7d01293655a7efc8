/*
 * Glide target that ThemeScanTask uses to show the first theme frame. It reaches the movie through
 * the task and sets the bitmap on the theme overlay.
 */
package com.renlatra.musicvideo.musically;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class ThemeImageTarget extends SimpleTarget<Bitmap> {
    final ThemeScanTask scanTask;

    ThemeImageTarget(ThemeScanTask scanTask) {
        this.scanTask = scanTask;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        Log.e("===", "==V");
        this.scanTask.movie.themeOverlay.setImageBitmap(bitmap);
    }
}
