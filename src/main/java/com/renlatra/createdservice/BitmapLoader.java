package com.renlatra.createdservice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Loads the prepared pictures and lays each one on a square of the video size.
 */
public class BitmapLoader {

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path.replace("file://", ""));
    }

    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * The picture stretched over the whole size and blurred, for the bands that fitting leaves.
     */
    public static Bitmap createBackground(Bitmap source, int width, int height) {
        Bitmap scaled = scaleBitmap(source, width, height);
        return StackBlur.stackBlur(scaled.copy(Bitmap.Config.ARGB_8888, true), 25, true);
    }

    /**
     * Draws the source on a copy of the background, scaled to fit and centred; the horizontal
     * offset is multiplied by alpha and start is added to the vertical one.
     */
    public static Bitmap fitOnBackground(Bitmap source, Bitmap background, int width, int height, float alpha, float start) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        float ratio = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        matrix.postTranslate((width - source.getWidth() * ratio) / 2 * alpha,
                start + (height - source.getHeight() * ratio) / 2);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        new Canvas(result).drawBitmap(source, matrix, paint);
        return result;
    }
}
