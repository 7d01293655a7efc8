package com.renlatra.stackphotoeditor.stackmaker;

import android.graphics.Bitmap;

/**
 * A bitmap's ARGB pixels, row by row, as the pixel filters take them.
 */
public class PixelReader {
    public static int[] readPixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }
}
