/*
 * Applies one of several numbered preset looks to a bitmap given to the constructor and returns a
 * new bitmap. applyEffect picks the preset by number. Most presets build a ColorMatrix and render
 * through applyColorMatrix; others layer shaders with Porter-Duff modes or run RescaleFilter and
 * ColorTransform over a pixel array. applyVignette, applyGradientOverlay and some cases write
 * their intermediate into the shared filteredBitmap field, and applyColorMatrix reads that field
 * when given a non-null argument. Each such step must run before the applyColorMatrix call that
 * uses it.
 */
package com.renlatra.stackphotoeditor.stackmaker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import com.renlatra.musicvideo.musically.R;

public class PhotoEffects {
    Context context;


    /**
     * Taken from the image in the constructor; every output bitmap in this class is sized from
     * these, not from the bitmap actually drawn.
     */
    int height, width;
    /**
     * Holds the latest intermediate or result. The default case of applyEffect returns it
     * unchanged, so an unknown effect number yields the previous result, or null before any effect
     * has run.
     */
    Bitmap filteredBitmap = null;
    /**
     * Static, so every instance shares it: constructing another PhotoEffects replaces the image
     * that older instances filter, while their width and height stay as they were.
     */
    static Bitmap sourceImage;


    /**
     * Constructor to be used to apply the image filters
     * @param context Context of the application
     * @param sourceImage Image the filters are applied to
     */
    public PhotoEffects(Context context, Bitmap sourceImage){
        this.context = context;
        // Writing through this still assigns the static field.
        this.sourceImage = sourceImage;
        height = this.sourceImage.getHeight();
        width = this.sourceImage.getWidth();

    }


    /**Converts a percentage value into a fraction
     * @param n Percentage value to be converted
     * @return converted output
     */
    private float toFraction(int n) {
        // For example, 150 becomes 1.5f, the factor used by the rescale presets.
        return n / 100.0f;
    }

    /**
     * Starts from solid black. The source, multiplied by red, keeps only its red channel and is
     * screened onto the black, leaving that red unchanged. The noise, multiplied by green, is
     * screened on top. The result takes its red from the image, its green from the noise, and has
     * zero blue.
     */
    private Bitmap applyNoiseOverlay(Bitmap bitmap) {
        // load abd process images
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap noiseBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.noise_img, options);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap bmOverlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmOverlay.eraseColor(Color.BLACK);

        Paint srcPaint = new Paint();
        srcPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        srcPaint.setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY));
        srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        Paint ntPaint = new Paint();
        // With CLAMP, a noise resource smaller than w by h repeats its edge pixels across the rest
        // of the area.
        ntPaint.setShader(new BitmapShader(noiseBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        ntPaint.setColorFilter(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY));
        ntPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        Canvas c = new Canvas(bmOverlay);
        c.drawRect(0f, 0f, w, h, srcPaint);
        c.drawRect(0f, 0f, w, h, ntPaint);

        return bmOverlay;
    }

    /**
     * Screens the source onto a transparent bitmap, which reproduces it. It then overlays the
     * noise and the vignette resources, each recolored to one fixed color while keeping its own
     * alpha (SRC_ATOP), at partial opacity.
     */
    @SuppressLint("NewApi")
    private Bitmap applyVintageTint(Bitmap bitmap) {
        // load abd process images
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap noiseBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.noise_img, options);
        Bitmap vignette = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.vignetee, options);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // A new bitmap starts fully transparent, so the SCREEN draw below copies the source colors
        // as they are.
        Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Paint srcPaint = new Paint();
        srcPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        Paint ntPaint = new Paint();
        // 120 of 255, roughly 47 percent opacity for the noise layer.
        ntPaint.setAlpha(120);
        ntPaint.setShader(new BitmapShader(noiseBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        ntPaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#E53D37"), PorterDuff.Mode.SRC_ATOP));
        ntPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));


        Paint vigPaint = new Paint();
        vigPaint.setShader(new BitmapShader(vignette, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        vigPaint.setAlpha(120);
        vigPaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#E3DFC4"), PorterDuff.Mode.SRC_ATOP));
        vigPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));


        Canvas c = new Canvas(bmOverlay);
        c.drawRect(0f, 0f, w, h, srcPaint);
        c.drawRect(0f, 0f, w, h, ntPaint);
        c.drawRect(0f, 0f, w, h, vigPaint);

        return bmOverlay;
    }

    /**
     * Valid effect numbers are 0 to 14. Whatever a case produces is stored in filteredBitmap
     * before it is returned.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Bitmap applyEffect(int effect){

        Bitmap destImage;

        ColorMatrix cm = new ColorMatrix();

        int pixels[] = new int[width * height];

        switch (effect)
        {

            case 0: //Gray
                cm.setSaturation(0);
                // A null argument makes applyColorMatrix draw sourceImage.
                destImage = applyColorMatrix(cm, null);
                break;
            case 1:
                destImage = applyVintageTint(sourceImage);
                break;
            // The third matrix row sets the output blue to the input red. The recolored image goes
            // into filteredBitmap, and that bitmap, rather than the source, is passed to
            // applyVintageTint.
            case 2:
                //Replaces the blue component with the red one
                float[] matrixArray1 = new float[]{ 1, 0, 0, 0, 0,
                                                    0, 1, 0, 0, 0,
                                                    1, 0, 0, 0, 0,
                                                    0, 0, 0, 1, 0};
                cm.set(matrixArray1);

                filteredBitmap = applyColorMatrix(cm, null);
                destImage = applyVintageTint(filteredBitmap);
                break;
            // Output blue becomes R+G+B, capped at 255. For example, (100, 50, 20) gets blue 170.
            // applyVignette must run first because it fills filteredBitmap, which the non-null
            // argument selects.
            case 3:
                //Modifies the blue component of the pixels
                float[] matrixArray3 = new float[] {1, 0, 0, 0, 0,
                                                    0, 1, 0, 0, 0,
                                                    1, 1, 1, 0, 0,
                                                    0, 0, 0, 1, 0};
                cm.set(matrixArray3);

                applyVignette();
                destImage = applyColorMatrix(cm, filteredBitmap);
                break;
            // Output green becomes G+B. For example, (10, 100, 200) gives 300, which is capped to
            // 255.
            case 4:
                //Modifies the green component of the pixels
                float[] matrixArray4 = new float[] {1, 0, 0, 0, 0,
                                                    0, 1, 1, 0, 0,
                                                    0, 0, 1, 0, 0,
                                                    0, 0, 0, 1, 0};
                cm.set(matrixArray4);

                applyVignette();
                destImage = applyColorMatrix(cm, filteredBitmap);
                break;
            case 5: // Gradient
                // Draws the gradient onto a copy stored in filteredBitmap; no color matrix
                // follows.
                applyGradientOverlay();

                destImage = filteredBitmap;
                break;
            // Output red becomes R+B, drawn over the vignetted copy.
            case 6:
                //Modifies the red component of the pixels
                float[] matrixArray6 = new float[] {1, 0, 1, 0, 0,
                                                    0, 1, 0, 0, 0,
                                                    0, 0, 1, 0, 0,
                                                    0, 0, 0, 1, 0};
                cm.set(matrixArray6);

                applyVignette();
                destImage = applyColorMatrix(cm, filteredBitmap);
                break;


            case 7:
                destImage = applyNoiseOverlay(sourceImage);
                break;
            // Scales red by 0.8 and green and blue by 0.5, and keeps alpha: (200, 200, 200)
            // becomes (160, 100, 100). It draws into its own ARGB_8888 bitmap instead of the
            // RGB_565 one from applyColorMatrix, so transparency survives.
            case 8:
                float[] matrixArray8 = new float[] {0.8f, 0, 0, 0, 0,
                        0, 0.5f, 0, 0, 0,
                        0, 0, 0.5f, 0, 0,
                        0,      0,      0, 1.0f,      0};
                cm.set(matrixArray8);

                destImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvasResult = new Canvas(destImage);
                Paint paint = new Paint();
                ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                paint.setColorFilter(f);
                canvasResult.drawBitmap(sourceImage, 0, 0, paint);

                break;
            // Multiplies the pixel values by 1.5 through RescaleFilter, then adds blue into red.
            // filterRows returns exactly width*height pixels, which createBitmap needs.
            case 9:
                RescaleFilter rescale = new RescaleFilter();
                rescale.setScale(toFraction(150));
                filteredBitmap = Bitmap.createBitmap(rescale.filterRows(PixelReader.readPixels(sourceImage),
                        width, height), width, height, Bitmap.Config.ARGB_8888);
                float[] matrixArray9 = new float[] {1, 0, 1, 0, 0,
                        0, 1, 0, 0, 0,
                        0, 0, 1, 0, 0,
                        0, 0, 0, 1, 0};
                cm.set(matrixArray9);

                destImage = applyColorMatrix(cm, filteredBitmap);
                break;
            case 10:
                ColorTransform ct = new ColorTransform();
                // ColorTransform's filterRows is given the source pixels row by row, and its
                // output array is wrapped as the result.
                int[] resultPixels = ct.filterRows(PixelReader.readPixels(sourceImage), width, height);
                destImage = Bitmap.createBitmap(resultPixels, width, height, Bitmap.Config.ARGB_8888);
                break;


            case 11: //GLow
                destImage = applyGlow(true);
                break;

            // setSaturation(1) leaves colors as they are. The draw into an RGB_565 bitmap only
            // drops alpha before the 1.5 rescale. The final matrix then subtracts 2 from each
            // channel, clamped at 0: (100, 50, 1) becomes (98, 48, 0).
            case 12:

                cm.setSaturation(1);
                Bitmap bs = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas cv = new Canvas(bs);
                Paint paintst = new Paint();
                ColorMatrixColorFilter fs = new ColorMatrixColorFilter(cm);
                paintst.setColorFilter(fs);
                cv.drawBitmap(sourceImage, 0, 0, paintst);
                RescaleFilter resc = new RescaleFilter();
                resc.setScale(toFraction(150));
                filteredBitmap = Bitmap.createBitmap(resc.filterRows(PixelReader.readPixels(bs),
                        width, height), width, height, Bitmap.Config.ARGB_8888);
                float[] matrixArray12 = new float[] {1, 0,  0, 0, -2f,
                        0, 1,  0, 0, -2f,
                        0, 0,  1, 0, -2f,
                        0,      0,       0, 1.0f,      0};
                cm.set(matrixArray12);

                destImage = applyColorMatrix(cm, filteredBitmap);
                break;

            case 13:

                RescaleFilter r = new RescaleFilter();
                r.setScale(toFraction(180));
                // A scale of 1.8, stored as RGB_565, after which the matrix sets blue to R+G+B as
                // in case 3.
                filteredBitmap = Bitmap.createBitmap(r.filterRows(PixelReader.readPixels(sourceImage),
                        width, height), width, height, Bitmap.Config.RGB_565);
                float[] matrixArray13 = new float[] {1, 0, 0, 0, 0,
                        0, 1, 0, 0, 0,
                        1, 1, 1, 0, 0,
                        0, 0, 0, 1, 0};
                cm.set(matrixArray13);
               destImage = applyColorMatrix(cm, filteredBitmap);
                break;

            case 14:

                // Weighted mix of all three channels into each output. White (255, 255, 255) gives
                // red 344 and green 307, both capped to 255, and blue about 239.
                float[] matrixArray14 = new float[] {0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0,      0,       0, 1.0f,      0};
                cm.set(matrixArray14);


                applyVignette();
                destImage = applyColorMatrix(cm, filteredBitmap);
               break;

            default:
                destImage = filteredBitmap;
                break;
        }
        // Keeping the result lets a later default case or an applyColorMatrix call with a non-null
        // argument build on it.
        filteredBitmap = destImage;
        return filteredBitmap;
    }


        /**
        * Applies a color matrix on the source image or on the filtered image
        * @param colorMatrix ColorMatrix to be applied on the image
        * @param bitmap When not null, the filtered image is used instead of the source image
        * */
    public Bitmap applyColorMatrix(ColorMatrix colorMatrix, Bitmap bitmap){
        // RGB_565 has no alpha channel, and a new bitmap starts with all bits zero, so transparent
        // areas of the drawn image come out black.
        Bitmap resultImg = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas canvasResult = new Canvas(resultImg);
        Paint paint = new Paint();
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(f);

        // Determines the source image on which the matrix should be applied.
        if(bitmap != null) {

            // Any non-null argument selects the filteredBitmap field; the argument's own pixels
            // are not read, so callers pass filteredBitmap after the step that filled it.
            canvasResult.drawBitmap(filteredBitmap, 0, 0, paint);
        } else
            canvasResult.drawBitmap(sourceImage, 0, 0, paint);
        return resultImg;
    }

    /**
     * Draws the source, then overlays its alpha mask in black. Drawing an alpha-only bitmap paints
     * the Paint color shaped by that mask. With hasBlur, a second, blurred and fainter pass of the
     * same mask is added.
     */
    @SuppressLint("NewApi")
    public Bitmap applyGlow(boolean hasBlur){
        Bitmap result = Bitmap.createBitmap(width, height, sourceImage.getConfig());

        Paint paint = new Paint();
        Canvas canvasResult = new Canvas(result);
        Bitmap alpha = sourceImage.extractAlpha();
        //Default starting background
        canvasResult.drawBitmap(sourceImage, 0, 0, paint);
        //Overlay the inner glow
        Paint paint_inner = new Paint();
        paint_inner.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        paint_inner.setColor(Color.BLACK);
        canvasResult.drawBitmap(alpha,0,0,paint_inner);
        if(hasBlur) {
            // paint_inner is reused, so the OVERLAY mode and black color carry into this pass. The
            // blur radius is 15 pixels and the alpha is 100 of 255.
            paint_inner.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
            paint_inner.setAlpha(100);
            canvasResult.drawBitmap(alpha,0,0,paint_inner);
        }

        return result;

    }


    /**
     * Paints a five-color vertical gradient at alpha 110 over a mutable copy of the source, stored
     * in filteredBitmap. Since the first stop is at 0.2, the top fifth of the height shows only
     * the first color.
     */
    public void applyGradientOverlay(){

        int[] colour = new int[5];
        colour[0] = Color.parseColor("#FFD900");
        colour[1] = Color.parseColor("#FF5300");
        colour[2] = Color.parseColor("#FF0D00");
        colour[3] = Color.parseColor("#AD009F");
        colour[4] = Color.parseColor("#1924B1");

        float[] positions = {0.2f,
                0.4f,
                0.6f,
                0.8f,
                1};
        if(filteredBitmap != null)
        {
            filteredBitmap = null;
        }

        // The copy is mutable so the Canvas can draw on it, and sourceImage itself stays
        // unchanged.
        filteredBitmap = sourceImage.copy(Bitmap.Config.ARGB_8888, true);

        Canvas c = new Canvas(filteredBitmap);

        Shader shader =
                new LinearGradient(0, 0, 0,
                        c.getHeight(), colour, positions, Shader.TileMode.CLAMP);
        Paint paintShader = new Paint();
        paintShader.setStyle(Paint.Style.FILL);
        paintShader.setAlpha(110);
        paintShader.setShader(shader);
        c.drawRect(0, 0, c.getWidth(), c.getHeight(), paintShader);

    }

    /**
     * Darkens four edge bands of a mutable ARGB_8888 copy with black-to-transparent gradients and
     * leaves the copy in filteredBitmap. For width 1000 and height 500, the left band is 200 wide
     * but its gradient reaches transparent at x=100, and the top band is 100 tall.
     */
    public void applyVignette(){
        if(filteredBitmap != null)
        {
            filteredBitmap = null;
        }

        filteredBitmap = sourceImage.copy(Bitmap.Config.ARGB_8888, true);

        Canvas c = new Canvas(filteredBitmap);

        int outerRadius = this.width/5;
        int verticalRadius = this.height/5;

        LinearGradient lg0 = new LinearGradient(0, this.height/2, outerRadius/2, this.height/2, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        LinearGradient lg1 = new LinearGradient(this.width/2, 0, this.width/2, verticalRadius, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        LinearGradient lg2 = new LinearGradient(this.width, this.height/2, this.width - outerRadius, this.height/2, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        LinearGradient lg3 = new LinearGradient(this.width/2, this.height, this.width/2, this.height - verticalRadius, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);

        //Painting the left side gradient
        Paint p = new Paint();
        p.setShader(lg0);
        p.setAntiAlias(true);
        p.setDither(true);
        // One Paint serves all four bands, so this alpha of 125 and the antialias and dither
        // settings apply to each; only the shader changes between draws.
        p.setAlpha(125);
        Rect left = new Rect(0, 0, outerRadius, this.height);
        c.drawRect(new RectF(left), p);

        //Painting the top gradient

        p.setShader(lg1);
        Rect top = new Rect(0, 0, this.width, verticalRadius);
        c.drawRect(new RectF(top), p);

        //Painting the right side gradient
        p.setShader(lg2);

        Rect right = new Rect(this.width, 0, this.width - outerRadius, this.height);
        c.drawRect(new RectF(right), p);


        //Painting the bottom gradient side gradient
        p.setShader(lg3);

        Rect bottom = new Rect(0, this.height - verticalRadius, this.width, this.height);
        c.drawRect(new RectF(bottom), p);
    }
}
