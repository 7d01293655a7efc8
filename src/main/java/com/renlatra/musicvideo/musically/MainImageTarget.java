package com.renlatra.musicvideo.musically;

import android.graphics.Bitmap;

/**
 * Load target that shows each bitmap it receives in the movie's preview image.
 */
class MainImageTarget extends b.a.a.f.a.f_2<Bitmap> {
    final SupportedMakerMovie movie;

    MainImageTarget(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void a(Bitmap bitmap, b.a.a.f.b.b_2<? super Bitmap> transition) {
        this.movie.previewImage.setImageBitmap(bitmap);
    }
}
