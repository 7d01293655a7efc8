/*
 * Handles a tap on a studio frame. It marks the item selected, resumes playback, and then either
 * turns the studio overlay off at position 0 or shows the matching image file under the app
 * folder's .studio directory. If that file is missing, the studio screen opens with request code
 * 413. Unlike the animation list, a second tap on the same item repeats all of this.
 */
package com.renlatra.musicvideo.musically;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;

import java.io.File;

import app.transition.RecyclerTouchListener;
import renlatra.movie.albums.photosalbums.ThemeStudioActivity;

class ThemeStudioSelectListener implements RecyclerTouchListener.OnItemClickListener {
    final SupportedMakerMovie movie;

    ThemeStudioSelectListener(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            Log.e("==theme style ==", "" + position);
            this.movie.studioAdapter.setSelection(position);

            if (!this.movie.player.isPlaying()) {
                this.movie.player.start();
            }
            if (position == 0) {
                SupportedMakerMovie.studioEnabled = 0;
                this.movie.studioOverlay.setVisibility(View.GONE);
            } else {
                SupportedMakerMovie.studioEnabled = 1;
                // Example: title X gives <external storage>/<app_folder_name>/.studio/X, which is
                // loaded below as one image file.
                SupportedMakerMovie.studioFramePath = Environment.getExternalStorageDirectory().getPath() + "/" + this.movie.getResources().getString(R.string.app_folder_name)
                        + "/.studio/" + this.movie.studioList.get(position).getTitle();
                // selectedStudioPath is set before the existence check, so it holds the path even
                // when the file is missing.
                SupportedMakerMovie.selectedStudioPath = SupportedMakerMovie.studioFramePath;

                if (new File(SupportedMakerMovie.studioFramePath).exists()) {
                    this.movie.studioOverlay.setVisibility(View.VISIBLE);
                    this.movie.studioOverlay.setAdjustViewBounds(true);
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(this.movie).asBitmap();
                    requestBuilder.load(SupportedMakerMovie.studioFramePath);
                    // The time-based signature gives a new cache key on each tap, so the frame is
                    // loaded again instead of being taken from an old cache entry.
                    requestBuilder.apply(RequestOptions.signatureOf(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(new StudioImageTarget(this));
                } else {
                    this.movie.studioOverlay.setVisibility(View.GONE);
                    Intent intent = new Intent(this.movie, ThemeStudioActivity.class);
                    this.movie.startActivityForResult(intent, 413);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a position outside studioList, is only logged.
            e.printStackTrace();
        }
    }
}
