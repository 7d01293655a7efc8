package com.renlatra.musicvideo.musically;

import android.graphics.Bitmap;

/**
 * Load target that puts each bitmap it receives into the movie's studio overlay.
 */
class TertiaryImageTarget extends b.a.a.f.a.f_2<Bitmap> {
    final SupportedMakerMovie movie;

    TertiaryImageTarget(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void a(Bitmap bitmap, b.a.a.f.b.b_2<? super Bitmap> transition) {
        this.movie.studioOverlay.setImageBitmap(bitmap);
    }
}
