package image.blur;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Decoding helpers for the prepared pictures and the last step of every rendered frame.
 */
public class BitmapPostProcessor {

    /**
     * The largest power of two that keeps both sides at or above the requested size: a 4000x3000
     * photo asked for 1000x1000 gives 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Turns the decoded photo upright as its EXIF orientation says; without one it is returned as
     * it is.
     */
    public static Bitmap correctOrientation(File file, Bitmap bitmap) {
        int degrees = 0;
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            Log.e("BitmapPostProcessor", "no EXIF in " + file, e);
        }
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Flattens a frame onto black, as a JPEG keeps no transparency, so what is written is what the
     * preview shows.
     */
    public static Bitmap process(Bitmap frame) {
        Bitmap opaque = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(opaque);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(frame, 0f, 0f, null);
        return opaque;
    }
}
