/*
 * Convolves a bitmap with a square weight matrix. convolve reads every pixel once and computes
 * each inner pixel from the original neighbours. It writes the results into a copy, then builds a
 * new ARGB_8888 bitmap from that copy. setMatrix copies the weights in, and factor and offset are
 * public fields to set before convolve.
 */
package com.renlatra.stackphotoeditor.stackmaker;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A square convolution kernel; each result channel is the weighted sum of the neighbourhood
 * divided by factor, plus offset, clamped to 0..255. Edge pixels are left as they are.
 */
public class ConvolutionKernel {
    final int size;
    double[][] matrix;
    public double factor = 1;
    public double offset = 0;

    public ConvolutionKernel(int size) {
        this.size = size;
        matrix = new double[size][size];
    }

    /**
     * Only the first size × size values are copied; each row of values must have at least size
     * entries.
     */
    public void setMatrix(double[][] values) {
        for (int y = 0; y < size; y++) {
            System.arraycopy(values[y], 0, matrix[y], 0, size);
        }
    }

    public static Bitmap convolve(Bitmap source, ConvolutionKernel kernel) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A border half the kernel wide is skipped: with size 3, half is 1 and only x from 1 to
        // width - 2 is computed.
        int half = kernel.size / 2;
        int[] pixels = PixelReader.readPixels(source);
        // Writing to a copy keeps the edge pixels and makes every sum use unfiltered neighbours.
        int[] result = pixels.clone();
        for (int y = half; y < height - half; y++) {
            for (int x = half; x < width - half; x++) {
                double red = 0, green = 0, blue = 0;
                for (int ky = 0; ky < kernel.size; ky++) {
                    for (int kx = 0; kx < kernel.size; kx++) {
                        int pixel = pixels[(y + ky - half) * width + x + kx - half];
                        double weight = kernel.matrix[ky][kx];
                        red += Color.red(pixel) * weight;
                        green += Color.green(pixel) * weight;
                        blue += Color.blue(pixel) * weight;
                    }
                }
                result[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]), channel(red, kernel),
                        channel(green, kernel), channel(blue, kernel));
            }
        }
        return Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int channel(double sum, ConvolutionKernel kernel) {
        // Worked example: a sum of 600 with factor 9 and offset 0 gives 66.7, cut to 66, while a
        // negative sum gives 0.
        return (int) Math.max(0, Math.min(255, sum / kernel.factor + kernel.offset));
    }
}
