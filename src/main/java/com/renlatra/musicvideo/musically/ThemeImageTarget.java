package com.renlatra.musicvideo.musically;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Load target used by ThemeScanTask; shows the bitmap it loads in the movie's theme overlay.
 */
class ThemeImageTarget extends b.a.a.f.a.f_2<Bitmap> {
    final ThemeScanTask scanTask;

    ThemeImageTarget(ThemeScanTask scanTask) {
        this.scanTask = scanTask;
    }

    @Override
    public void a(Bitmap bitmap, b.a.a.f.b.b_2<? super Bitmap> transition) {
        Log.e("===", "==V");
        this.scanTask.movie.themeOverlay.setImageBitmap(bitmap);
    }
}
