package com.renlatra.stackphotoeditor.stackmaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import editor.core.common.util.EditorState;

/**
 * Each method builds a new bitmap of the source size from sourceBitmap and only reads the source,
 * so repeated adjustments all start from the same image.
 */
public class ImageAdjuster {

    /**
     * Source image to apply the effects
     */
    Bitmap sourceBitmap;

    /**
     * Context of the application
     */
    Context context;

    /**
     * Instantiates a new Image Adjuster
     * @param context Context of application
     */
    public ImageAdjuster(Context context){
        this.context = context;

        // Keeps the editor's current bitmap referenced at construction time. A bitmap assigned
        // to EditorState.currentBitmap later is not seen by this instance.
        sourceBitmap = EditorState.currentBitmap;
    }

    /**
     * Adjusts contrast of the source Image
     * @param value Contrast value
     * @return Enhanced image
     */
    public Bitmap adjustContrast(double value)
    {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());


        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);

        // set paint object.
        Paint paint = new Paint(Color.BLACK);

        // draw bitmap to mutable bitmap
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        // Maps value to a multiplier. 0 gives 1 (no change), 100 gives 2 squared = 4, -50 gives
        // 0.25, and -100 gives 0, which turns every channel into mid gray.
        value = (value + 100) / 100;
        value *= value;

        int A, R, G, B;

        int pixel;

        // scan through all pixels
        for(int x = 0; x < width; ++x)
        {
            for(int y = 0; y < height; ++y)
            {
                // get pixel color
                pixel = sourceBitmap.getPixel(x, y);
                // Alpha passes through unchanged; only R, G and B are stretched.
                A = Color.alpha(pixel);
                // apply filter contrast for every channel R, G, B
                R = Color.red(pixel);
                // Stretches the channel around mid gray (0.5). With a multiplier of 4, red 200
                // becomes ((0.784 - 0.5) * 4 + 0.5) * 255 ≈ 417, which the clamp cuts to 255.
                R = (int)(((((R / 255.0) - 0.5) * value) + 0.5) * 255.0);
                if (R < 0) { R = 0; }
                else if (R > 255) { R = 255; }

                G = Color.green(pixel);
                G = (int)(((((G / 255.0) - 0.5) * value) + 0.5) * 255.0);
                if (G < 0) { G = 0; }
                else if (G > 255) { G = 255; }

                B = Color.blue(pixel);
                B = (int)(((((B / 255.0) - 0.5) * value) + 0.5) * 255.0);
                if (B < 0) { B = 0; }
                else if (B > 255) { B = 255; }

                // set new pixel color to output bitmap
                bitmap.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }

        return bitmap;
    }


    /**
     * Adjust Saturation level of image
     * @param level Saturation level
     * @return Enahaced image with given saturation level
     */
    public Bitmap adjustSaturation(float level){

        // The output is always ARGB_8888, whatever the source config is.
        Bitmap bmpSaturation = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bmpSaturation);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        //0..1 minimum to maximum
        cm.setSaturation(level);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        canvasResult.drawBitmap(sourceBitmap, 0, 0, paint);
        return bmpSaturation;
    }

    /**
     * Adjusts the brightness of the source iamge
     * @param value Brightness value of the source image
     * @return Image with enhanced brightness
     */
    public Bitmap adjustBrightness(int value) {

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());

        // scan through all pixels
        int A, R, G, B;
        int pixel;
        for(int x = 0; x < width; ++x) {
            for(int y = 0; y < height; ++y) {
                // get pixel color
                pixel = sourceBitmap.getPixel(x, y);
                A = Color.alpha(pixel);
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);

                // increase/decrease each channel
                R += value;
                // Clamping keeps each channel within 0..255, as Color.argb expects. With value 50,
                // red 230 becomes 255.
                if(R > 255) { R = 255; }
                else if(R < 0) { R = 0; }

                G += value;
                if(G > 255) { G = 255; }
                else if(G < 0) { G = 0; }

                B += value;
                if(B > 255) { B = 255; }
                else if(B < 0) { B = 0; }

                // apply new pixel color to output bitmap
                bitmap.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }

        return bitmap;
    }


    /**
     * Changes the image into grayscale with specified colour values composition
     * @param depth Depth value of the image
     * @param red Amount of red components in the final image
     * @param green Amount of green components in the final image
     * @param blue Amount of blue components in the final image
     * @return Changed bitmap
     */
    public Bitmap tintGrayscale(int depth, double red, double green,
                                double blue)
    {
        // constant grayscale
        final double GS_RED = 0.3;
        final double GS_GREEN = 0.59;
        final double GS_BLUE = 0.11;

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());

        // scan through all pixels
        int A, R, G, B;
        int pixel;
        for(int x = 0; x < width; ++x)
        {
            for(int y = 0; y < height; ++y)
            {
                // get pixel color
                pixel = sourceBitmap.getPixel(x, y);
                A = Color.alpha(pixel);
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);
                // use 255 depth color scale
                int gs = (int) (GS_RED * R + GS_GREEN * G + GS_BLUE * B);

                // produce tint
                R = (int)(depth * red + gs);
                if(R > 255) { R = 255; }
                G = (int)(gs + depth * green);
                if(G > 255) { G = 255; }
                B = (int)(gs + depth * blue);
                if(B > 255) { B = 255; }

                // apply new pixel color to output image
                bitmap.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }
        return bitmap;
    }

    /**
     * Sharpens the source image
     * @param amount Weight of the center pixel in the sharpening kernel
     * @return Sharpened image
     */

    public Bitmap sharpen(double amount)
    {
        // The four neighbours weigh -2 each, so the kernel sums to amount - 8.
        double [][] SharpConfig = new double [][] {
                { 0 , -2    , 0  },
                { -2, amount, -2 },
                { 0 , -2    , 0  }
        };

        ConvolutionKernel convMatrix = new ConvolutionKernel(3);
        convMatrix.setMatrix(SharpConfig);
        // The factor equals the sum of the kernel weights. For example, amount 11 gives weights
        // summing to 3 and a factor of 3.
        convMatrix.factor = amount - 8;

        return ConvolutionKernel.convolve(sourceBitmap, convMatrix);
    }
}
