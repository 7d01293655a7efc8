package com.renlatra.stackphotoeditor.stackmaker;

/**
 * Swaps the red and blue channels, for a cold cast over warm pictures and the reverse. Alpha is
 * kept.
 */
public class ColorTransform extends PixelFilter {
    @Override
    public int mapPixel(int x, int y, int argb) {
        return (argb & 0xff00ff00) | ((argb >> 16) & 0xff) | ((argb & 0xff) << 16);
    }
}
