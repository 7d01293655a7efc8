/*
 * Background task that collects the image files of the selected theme folder into the shared
 * themeFramePaths list. It then shows the first one in the theme overlay, or hides the overlay
 * when none were found. The folder path is rebuilt from movie.themeFolderName, so that name must
 * be set before the task runs. onResult also checks and may dismiss movie.progressDialog, so the
 * dialog must exist by then; AnimationStyleSelectListener creates and shows it before scheduling
 * the scan.
 */
package com.renlatra.musicvideo.musically;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.renlatra.taskscheduler.ScheduledTask;

import java.io.File;

class ThemeScanTask extends ScheduledTask<Boolean> {
    final SupportedMakerMovie movie;

    ThemeScanTask(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            this.movie.themeOverlay.setVisibility(View.VISIBLE);
            this.movie.themeOverlay.setAdjustViewBounds(true);
            RequestBuilder<Bitmap> requestBuilder = Glide.with(this.movie).asBitmap();
            requestBuilder.load(SupportedMakerMovie.themeFramePaths.get(0));
            // A signature built from the current time gives each load a new cache key, so a theme
            // whose first file has the same path still reloads.
            requestBuilder.apply(RequestOptions.signatureOf(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(new ThemeImageTarget(this));
        } else {
            // false covers an empty folder, a missing folder and any exception during the scan.
            this.movie.themeOverlay.setVisibility(View.GONE);
        }
        if (this.movie.progressDialog.isShowing()) {
            // The dialog's context is unwrapped to reach its activity, and the dismiss is skipped
            // while that activity is finishing.
            Context baseContext = ((ContextWrapper) this.movie.progressDialog.getContext()).getBaseContext();
            if (!(baseContext instanceof Activity) || !((Activity) baseContext).isFinishing()) {
                this.movie.progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
    }

    @Override
    public Boolean doInBackground() {
        // Same layout as the path AnimationStyleSelectListener builds, but taken from
        // themeFolderName; the static field is overwritten here.
        SupportedMakerMovie.themeFolderPath = Environment.getExternalStorageDirectory().getPath() + "/" + this.movie.getResources().getString(R.string.app_folder_name) + "/.Themes/" + this.movie.themeFolderName;
        Log.e("animated_background", "==" + SupportedMakerMovie.themeFolderPath);
        File folder = new File(SupportedMakerMovie.themeFolderPath);
        try {
            // Old paths are cleared so a new theme does not mix with the previous theme's frames,
            // also when its folder is gone.
            if ((SupportedMakerMovie.themeFramePaths != null) && (SupportedMakerMovie.themeFramePaths.size() > 0)) {
                SupportedMakerMovie.themeFramePaths.clear();
            }
            if (folder.isDirectory()) {
                if (folder.exists()) {
                    // Only files accepted by ImageFileFilter are listed. listFiles returns null on
                    // an I/O error, which leaves the list empty.
                    File[] files = folder.listFiles(new SupportedMakerMovie.ImageFileFilter());
                    if (files != null) {
                        int count = files.length;
                        if (count > 0) {
                            for (int j = 0; j < count; j++) {
                                // Only the header is decoded. Each file is added in listFiles
                                // order, which is not guaranteed to be sorted, so the frame shown
                                // first follows that order.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(files[j].getAbsolutePath(), options);
                                SupportedMakerMovie.themeFramePaths.add(files[j].getAbsolutePath());
                            }
                        }
                    }
                }
            }
            // A missing folder or one without images leaves no frame to show.
            return !SupportedMakerMovie.themeFramePaths.isEmpty();
        } catch (Exception e) {
            // Any exception, for example a null themeFramePaths list, ends the scan with false, so
            // the overlay is hidden.
            return false;
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }
}
