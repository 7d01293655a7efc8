package com.renlatra.musicvideo.musically;

import android.graphics.Bitmap;

/**
 * Load target for ThemeStudioSelectListener; shows the loaded studio frame in the movie's studio
 * overlay.
 */
class StudioImageTarget extends b.a.a.f.a.f_2<Bitmap> {
    final ThemeStudioSelectListener listener;

    StudioImageTarget(ThemeStudioSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(Bitmap bitmap, b.a.a.f.b.b_2<? super Bitmap> transition) {
        this.listener.movie.studioOverlay.setImageBitmap(bitmap);
    }
}
