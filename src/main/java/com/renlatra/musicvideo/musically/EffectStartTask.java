/*
 * Background task that starts the rendering service for the current transition and prepares
 * frames. On success it sets up the video seek bar, the total time label and the first preview
 * image.
 */
package com.renlatra.musicvideo.musically;

import android.content.Intent;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renlatra.createdservice.SupportedCreatorService;
import com.renlatra.taskscheduler.ScheduledTask;

class EffectStartTask extends ScheduledTask<Boolean> {
    final SupportedMakerMovie movie;

    EffectStartTask(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            // The seek bar has 30 steps per gap between images: 5 images give (5 - 1) * 30 = 120.
            this.movie.videoSeekBar.setMax((-1 + SupportedMakerMovie.imagePaths.size()) * 30);
            // Total time counts gaps, not images: 5 images at 3 seconds each give 12 seconds,
            // shown as 00:12.
            int totalSeconds = (int) ((-1 + SupportedMakerMovie.imagePaths.size()) * this.movie.secondsPerImage);
            this.movie.totalTimeText.setText(String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60));
            // Both the disk cache and the memory cache are skipped, so the first image is read
            // from its file each time.
            Glide.with(this.movie).load(SupportedMakerMovie.imagePaths.get(0))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(this.movie.previewImage);
        }
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
    }

    @Override
    public Boolean doInBackground() {
        // Frame paths from an earlier run are dropped before rendering starts.
        if ((SupportedMakerMovie.framePaths != null) && (SupportedMakerMovie.framePaths.size() > 0)) {
            SupportedMakerMovie.framePaths.clear();
        }
        Log.e("==Original Effect==", "==ss" + SupportedMakerMovie.imagePaths.size());

        if (SupportedMakerMovie.imagePaths.size() != 0) {
            Log.e("=service started==", "== true ===");
            // A movie left earlier cancelled its rendering; this movie renders its own.
            SupportedCreatorService.cancelled = false;
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this.movie, SupportedCreatorService.class);
            intent.putExtra("theme", this.movie.transitionName);
            intent.putExtra("receiver", this.movie.resultReceiver);
            this.movie.startService(intent);
        }
        // prepareFrames runs even when no image is selected.
        this.movie.prepareFrames();
        // Without images there is no time to show and no first image to preview.
        return SupportedMakerMovie.imagePaths.size() != 0;
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }
}
