/*
 * Writes the activity's currentBitmap to appFolder/tmp as a numbered JPEG at quality 100, records
 * a copy of the bitmap and the file path in the static SupportedMakerMovie lists, then recycles
 * the working bitmap. On success it starts navigateTask, which decides whether another frame
 * follows. Any failure or cancellation closes the activity.
 */
package renlatra.tovideo.containphotos;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.renlatra.musicvideo.musically.R;
import com.renlatra.musicvideo.musically.SupportedMakerMovie;
import com.renlatra.taskscheduler.ScheduledTask;
import com.renlatra.taskscheduler.TaskScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

class SaveFrameTask extends ScheduledTask<Boolean> {
    final Imageactivity activity;

    SaveFrameTask(Imageactivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(Boolean aBoolean) {
        if (aBoolean)
            TaskScheduler.execute(activity.navigateTask);
    }

    @Override
    public void onFail(Throwable th) {
        super.onFail(th);
        activity.finish();
    }

    @Override
    public Boolean doInBackground() {
        Log.e("Task :-", "saveimage");

        // appFolder is static and set in onCreate; this rebuilds the same path from resources if
        // it is still null.
        if (Imageactivity.appFolder == null) {
            Imageactivity.appFolder = Environment.getExternalStorageDirectory().getPath() + "/" + activity.getResources().getString(R.string.app_folder_name);
        }
        File myDir = new File(Imageactivity.appFolder + "/" + "tmp");
        if (!myDir.exists())
            myDir.mkdirs();

        // Locale.US keeps the digits ASCII; frameIndex 7 gives frame_00007.jpg, so names sort in
        // frame order up to 99999.
        File file = new File(myDir, "frame_" + String.format(Locale.US, "%05d", activity.frameIndex) + ".jpg");
        // The index rises before the write, so a failed write still uses up its number.
        activity.frameIndex++;

        // The stream closes when the block exits, including on failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            activity.currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // The list keeps its own copy, since the working bitmap is recycled below.
            SupportedMakerMovie.frameBitmaps.add(activity.currentBitmap.copy(activity.currentBitmap.getConfig(), false));
            SupportedMakerMovie.framePaths.add(file.getAbsolutePath());
            SupportedMakerMovie.savedFramePaths.add(file.getAbsolutePath());
            Log.e("saved path", "=" + file.getAbsolutePath());
            if (activity.currentBitmap != null) {
                activity.currentBitmap.recycle();
                activity.currentBitmap = null;
            }

        } catch (Exception e) {
            // Without its frame the movie can't be made: the task fails, and onFail closes the
            // screen.
            throw new IllegalStateException("frame not saved: " + file, e);
        }
        return true;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        activity.finish();
    }
}
