package com.renlatra.stackphotoeditor.stackmaker;

/**
 * A filter that maps each colour channel through scaleValue, looked up in a table built on first
 * use; a subclass that changes its mapping sets initialized to false. Alpha is kept.
 */
public abstract class ScaleFilterBase extends PixelFilter {
    protected boolean initialized = false;
    private final int[] table = new int[256];

    protected abstract float scaleValue(float value);

    @Override
    public int mapPixel(int x, int y, int argb) {
        if (!initialized) {
            for (int i = 0; i < 256; i++) {
                table[i] = Math.max(0, Math.min(255, Math.round(scaleValue(i))));
            }
            initialized = true;
        }
        return (argb & 0xff000000) | (table[(argb >> 16) & 0xff] << 16) | (table[(argb >> 8) & 0xff] << 8) | table[argb & 0xff];
    }
}
