/*
 * Blurs a bitmap's red, green and blue channels in place, in two passes over one pixel array. The
 * row pass writes its horizontally blurred channels into three separate arrays, and the column
 * pass reads those arrays and writes the final colour back into the pixel array. Both passes share
 * a ring of kernel-size stack entries, a precomputed division table, and an array of clamped edge
 * offsets that each pass fills on its first row or column. The result is written back with
 * setPixels and the same bitmap is returned.
 */
package com.renlatra.createdservice;

import android.graphics.Bitmap;

public class StackBlur {

    // Blurs rows first, then columns, with a weighted sliding stack; returns null when the radius is below 1.
    public static Bitmap stackBlur(Bitmap source, int radius, boolean reuseSource) {
        Bitmap bitmap;
        if (reuseSource) {
            bitmap = source;
        } else {
            bitmap = source.copy(source.getConfig(), true);
        }
        if (radius < 1) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        int kernelSize = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] edgeOffsets = new int[Math.max(width, height)];
        // The weights run 1, 2, …, radius+1, …, 2, 1 and add up to (radius+1)², which is the
        // divisor. For radius 2 the kernel is 5 entries with weights 1,2,3,2,1, the divisor is 9,
        // and the table holds 2304 entries, enough for the largest sum 255*9 = 2295.
        int halfKernel = kernelSize + 1 >> 1;
        int divisor = halfKernel * halfKernel;
        int tableSize = divisor * 256;
        // Lookup table that divides a weighted sum by the total kernel weight.
        int[] divideTable = new int[tableSize];
        for (int value = 0; value < tableSize; value++) {
            divideTable[value] = value / divisor;
        }
        // Ring of kernelSize RGB triples, one per pixel currently in the window, reused by both
        // passes.
        int[][] stack = new int[kernelSize][3];
        int radiusPlusOne = radius + 1;
        int pixelIndex = 0;
        int rowOffset = 0;
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // Primes the window for a row; offsets left of the edge clamp to index 0, so the first
            // pixel repeats radius+1 times. Pixels at or left of the centre go into the out sums
            // and pixels to its right go into the in sums.
            for (int offset = -radius; offset <= radius; offset++) {
                int pixel = pixels[pixelIndex + Math.min(maxX, Math.max(offset, 0))];
                int[] entry = stack[offset + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                reds[pixelIndex] = divideTable[redSum];
                greens[pixelIndex] = divideTable[greenSum];
                blues[pixelIndex] = divideTable[blueSum];
                // Slides the window one pixel: subtracting the out sum lowers every left-side
                // weight by one before the leftmost entry is dropped.
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                // Picks the oldest entry in the ring. With radius 2 and stackPointer 2 this is
                // (2-2+5)%5 = 0, the leftmost slot, which is then overwritten with the incoming
                // pixel.
                int[] entry = stack[(stackPointer - radius + kernelSize) % kernelSize];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // The incoming column x+radius+1, clamped to the last column, is the same for
                // every row, so it is computed once on row 0 and reused.
                if (y == 0) {
                    edgeOffsets[x] = Math.min(x + radius + 1, maxX);
                }
                int pixel = pixels[rowOffset + edgeOffsets[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                // Adding the in sum raises each right-side weight by one, completing the shift
                // before the centre entry moves from the in side to the out side.
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % kernelSize;
                entry = stack[stackPointer];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                pixelIndex++;
            }
            rowOffset += width;
        }
        // Column pass over the row-blurred channels; it runs the same sliding-window steps
        // vertically.
        for (int x = 0; x < width; x++) {
            int offset = -radius;
            // Starts radius rows above the top; the max at the sample index clamps those rows to
            // row 0.
            int rowStart = offset * width;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            for (; offset <= radius; offset++) {
                int sampleIndex = Math.max(0, rowStart) + x;
                int[] entry = stack[offset + radius];
                entry[0] = reds[sampleIndex];
                entry[1] = greens[sampleIndex];
                entry[2] = blues[sampleIndex];
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += reds[sampleIndex] * weight;
                greenSum += greens[sampleIndex] * weight;
                blueSum += blues[sampleIndex] * weight;
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                // Stops advancing once the last row is reached, so on images shorter than the
                // kernel the lower samples repeat row maxY.
                if (offset < maxY) {
                    rowStart += width;
                }
            }
            int index = x;
            int stackPointer = radius;
            for (int y = 0; y < height; y++) {
                // Keeps the original alpha channel.
                pixels[index] = pixels[index] & ~0xffffff | divideTable[redSum] << 16 | divideTable[greenSum] << 8 | divideTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - radius + kernelSize) % kernelSize];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // Stores the incoming row as an index offset (row times width), filled once on
                // column 0 and reused by later columns. The array is sized to the larger dimension
                // so it fits both passes.
                if (x == 0) {
                    edgeOffsets[y] = Math.min(y + radiusPlusOne, maxY) * width;
                }
                int nextIndex = edgeOffsets[y] + x;
                entry[0] = reds[nextIndex];
                entry[1] = greens[nextIndex];
                entry[2] = blues[nextIndex];
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % kernelSize;
                entry = stack[stackPointer];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                index += width;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
