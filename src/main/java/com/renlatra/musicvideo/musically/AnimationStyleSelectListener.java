/*
 * Handles a tap on an animation style. It marks the item selected, keeps the player running, and
 * then either turns the theme overlay off for the first entry or loads the chosen theme. If the
 * theme's folder exists under the app folder's .Themes directory, the movie's themeScanTask scans
 * it behind a modal spinner. If not, the styles screen opens with request code 412. The selection
 * lives in static fields of SupportedMakerMovie and in movie.themeFolderName, which ThemeScanTask
 * reads to rebuild the folder path.
 */
package com.renlatra.musicvideo.musically;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;

import app.transition.RecyclerTouchListener;
import com.renlatra.taskscheduler.TaskScheduler;
import renlatra.movie.albums.photosalbums.AnimationStylesActivity;

class AnimationStyleSelectListener implements RecyclerTouchListener.OnItemClickListener {
    final SupportedMakerMovie movie;

    AnimationStyleSelectListener(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            Log.e("===animation ==", "" + position);
            this.movie.animationAdapter.setSelection(position);
            this.movie.themeFolderName = this.movie.animationList.get(position).getTitle();
            // Every tap, including the no-animation entry, resumes playback if it was paused.
            if (!this.movie.player.isPlaying()) {
                this.movie.player.start();
            }
            // Position 0 is the no-animation entry: both static flags go to 0 and the overlay is
            // hidden.
            if (position == 0) {
                SupportedMakerMovie.animationEnabled = 0;
                SupportedMakerMovie.selectedAnimation = 0;
                this.movie.themeOverlay.setVisibility(View.GONE);
            } else {
                SupportedMakerMovie.animationEnabled = 1;
                Log.e("slected", "=" + SupportedMakerMovie.selectedAnimation);
                Log.e("position", "=" + position);
                // A second tap on the already selected style does nothing, so neither the scan nor
                // the styles screen runs twice.
                if (SupportedMakerMovie.selectedAnimation != position) {
                    SupportedMakerMovie.selectedAnimation = position;
                    // Example: title X gives <external storage>/<app_folder_name>/.Themes/X.
                    SupportedMakerMovie.themeFolderPath = Environment.getExternalStorageDirectory().getPath() + "/" + this.movie.getResources().getString(R.string.app_folder_name) + "/.Themes/" + this.movie.animationList.get(position).getTitle();
                    if (new File(SupportedMakerMovie.themeFolderPath).isDirectory()) {
                        this.movie.themeFolderName = this.movie.animationList.get(position).getTitle();
                        // The dialog is built once and reused for later selections;
                        // ThemeScanTask.onResult dismisses it.
                        if (this.movie.progressDialog == null) {
                            this.movie.progressDialog = new ProgressDialog(this.movie, R.style.AppDialogTheme);
                            this.movie.progressDialog.setMessage("Please wait....");
                            this.movie.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            this.movie.progressDialog.setCancelable(false);
                        }
                        this.movie.progressDialog.show();

                        TaskScheduler.execute(this.movie.themeScanTask);
                    } else {
                        this.movie.themeOverlay.setVisibility(View.GONE);
                        // selectedAnimation is already set to this position here, so a second tap
                        // on the same item will not open the screen again.
                        Intent intent = new Intent(this.movie, AnimationStylesActivity.class);
                        this.movie.startActivityForResult(intent, 412);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
