/*
 * Base for filters that change each packed ARGB pixel on its own. Subclasses supply mapPixel, and
 * filterRows applies it row by row to a copy of the source array.
 */
package com.renlatra.stackphotoeditor.stackmaker;

public abstract class PixelFilter {

    protected boolean dirty = false;

    private int width;
    private int height;

    /**
     * Receives the pixel's position and packed ARGB value and returns its replacement.
     */
    public abstract int mapPixel(int x, int y, int argb);

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // Applies mapPixel to every pixel, one row at a time
    public int[] filterRows(int[] src, int width, int height) {
        this.width = width;
        this.height = height;

        setSize(this.width, this.height);
        int size = this.width;
        int[] buffer = new int[size];
        int[] outbuffer = new int[this.width * this.height ];

        // Row y reads src[y*width] through src[y*width+width-1]. For example, width 4 and y 2 use
        // indices 8 to 11, so src needs at least width*height entries.
        for (int y = 0; y < this.height; y++) {
            int index = this.width * y;
            for (int i = 0, j = index; j < index + this.width; i++, j++) {
                buffer[i] = src[j];
            }
            for (int x = 0; x < this.width; x++) {
                buffer[x] = mapPixel(x, y, buffer[x]);
            }
            index = this.width * y;
            for (int i = 0, j = index; j < index + this.width; i++, j++) {
                outbuffer[j] = buffer[i];
            }
        }

        return outbuffer;
    }

}
