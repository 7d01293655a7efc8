/*
 * Builds a square frame with a blurred background from the photo at the activity's current
 * progress index and stores it in activity.currentBitmap. doInBackground resolves the photo's file
 * path, decodes it downsampled and fixes its orientation. It then blurs a scaled copy and draws
 * the fitted original over it. A true result queues the activity's save task, while a false
 * result, an error or a cancellation finishes the activity.
 */
package renlatra.tovideo.containphotos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import com.renlatra.createdservice.StackBlur;
import com.renlatra.taskscheduler.ScheduledTask;
import com.renlatra.taskscheduler.TaskScheduler;

import image.blur.BitmapPostProcessor;

import renlatra.tovideo.containphotos.session.PathResolver;
import renlatra.tovideo.containphotos.session.PhotoStore;

import java.io.File;

class PrepareImageTask extends ScheduledTask<Boolean> {
    final Imageactivity activity;

    PrepareImageTask(Imageactivity _activity) {
        activity = _activity;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            TaskScheduler.execute(activity.saveTask);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onError(Throwable er) {
        super.onError(er);
        activity.finish();
    }

    @Override
    public Boolean doInBackground() {

        Log.e("Task :-", "preparetask");

        // Frees the previous frame before building a new one, because every run reuses the same
        // activity field.
        if (activity.currentBitmap != null) {
            activity.currentBitmap.recycle();
        }
        activity.currentBitmap = null;

        String path;
        String selectedPhoto;

        if (PhotoStore.photos.get(activity.progress).groupIndex > 0) {
            // use the first path stored for the photo's group
            int groupIndex = PhotoStore.photos.get(activity.progress).groupIndex;
            selectedPhoto = PhotoStore.photoGroups.get(groupIndex).iterator().next();

        } else {
            selectedPhoto = PhotoStore.photos.get(activity.progress).path;
        }

        if (selectedPhoto.startsWith("content://")) {
            path = PathResolver.resolve(activity, Uri.parse(selectedPhoto));

        } else {
            path = selectedPhoto.replace("file://", "");
        }

        Log.e("path","="+path);

       BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, and decodeFile returns null here. The sample
        // size is then chosen from that size and photoLimit before the real decode.
        options.inJustDecodeBounds = true;

        activity.currentBitmap = BitmapFactory.decodeFile(path, options);
        options.inSampleSize = BitmapPostProcessor.calculateInSampleSize(options, activity.photoLimit, activity.photoLimit);
        options.inJustDecodeBounds = false;

        activity.currentBitmap = BitmapFactory.decodeFile(path, options);
        activity.currentBitmap = BitmapPostProcessor.correctOrientation(new File(path), activity.currentBitmap);

        Canvas canvas = new Canvas();
        Paint paint = new Paint();

        Rect rect = new Rect(0, 0, PhotoStore.getScreenWidth(), PhotoStore.getScreenWidth());
        Bitmap bitmap = com.renlatra.createdservice.BitmapLoader.scaleBitmap(activity.currentBitmap, activity.photoLimit, activity.photoLimit);

        Bitmap original = activity.currentBitmap;

        // Canvas needs a mutable bitmap, so the scaled image is copied as mutable before the
        // radius-25 blur. The original, fitted into photoLimit by photoLimit, is then drawn over
        // it.
        Bitmap blurbitmap = bitmap.copy(bitmap.getConfig(), true);

        Canvas canvasblur = new Canvas(StackBlur.stackBlur(blurbitmap, 25, true));
        paint = new Paint();
        rect = new Rect(0, 0, activity.photoLimit, activity.photoLimit);
        canvasblur.drawBitmap(Imageactivity.fitToCanvas(original, activity.photoLimit, activity.photoLimit, 1f, 0), 0, 0, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        activity.currentBitmap = blurbitmap;

        // onResult receives false when the copied bitmap is null.
        return (activity.currentBitmap != null);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        activity.finish();
    }
}
