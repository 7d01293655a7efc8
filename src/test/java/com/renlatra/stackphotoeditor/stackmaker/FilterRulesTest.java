/*
 * Checks three pixel filters on tiny bitmaps against values worked out by hand: a 3x3 convolution
 * with clamping and an unchanged edge, contrast and saturation from ImageAdjuster, and per-channel
 * scaling in RescaleFilter.
 */
package com.renlatra.stackphotoeditor.stackmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import editor.core.common.util.EditorState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    @Test
    public void convolutionWeighsTheNeighbourhoodAndKeepsTheEdges() {
        Bitmap source = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(100, 100, 100));
        source.setPixel(1, 1, Color.rgb(120, 0, 255));
        ConvolutionKernel kernel = new ConvolutionKernel(3);
        // Centre weight 11 and four neighbours at -2; the weighted sum is divided by factor 3.
        kernel.setMatrix(new double[][]{{0, -2, 0}, {-2, 11, -2}, {0, -2, 0}});
        kernel.factor = 3;
        Bitmap result = ConvolutionKernel.convolve(source, kernel);
        // (11 * 120 - 8 * 100) / 3 = 173; 0 and 255 leave the 0..255 range and are clamped
        assertEquals(Color.rgb(173, 0, 255), result.getPixel(1, 1));
        // Border pixel (0,1) keeps the source colour unchanged.
        assertEquals(Color.rgb(100, 100, 100), result.getPixel(0, 1));
    }

    @Test
    public void contrastSpreadsAndSaturationDrainsTheChannels() {
        Bitmap source = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(160, 100, 60));
        // Set first, because the adjuster works from this shared static bitmap rather than from a
        // parameter.
        EditorState.currentBitmap = source;
        ImageAdjuster adjuster = new ImageAdjuster(RuntimeEnvironment.getApplication());
        // Contrast 50 must push red above 160 and blue below 60, spreading them away from the
        // middle.
        int contrasted = adjuster.adjustContrast(50).getPixel(0, 0);
        assertTrue(Color.red(contrasted) > 160 && Color.blue(contrasted) < 60);
        // Saturation 0 must make red and blue equal within 1, and 2 must widen their gap beyond
        // 100, the source's own gap.
        int gray = adjuster.adjustSaturation(0f).getPixel(0, 0);
        assertEquals(Color.red(gray), Color.blue(gray), 1);
        int vivid = adjuster.adjustSaturation(2f).getPixel(0, 0);
        assertTrue(Color.red(vivid) - Color.blue(vivid) > 100);
    }

    @Test
    public void rescaleMultipliesEachChannelUpTo255AndKeepsAlpha() {
        RescaleFilter rescale = new RescaleFilter();
        rescale.setScale(1.5f);
        // 100 × 1.5 = 150, 200 × 1.5 = 300 clamped to 255, and 20 × 1.5 = 30, while alpha 128 is
        // left as it is.
        int[] result = rescale.filterRows(new int[]{Color.argb(128, 100, 200, 20)}, 1, 1);
        assertEquals(Color.argb(128, 150, 255, 30), result[0]);
        rescale.setScale(0.5f);
        // Scale 0.5 halves each channel: 100, 200, 20 become 50, 100, 10.
        assertEquals(Color.argb(128, 50, 100, 10), rescale.filterRows(new int[]{Color.argb(128, 100, 200, 20)}, 1, 1)[0]);
    }
}
