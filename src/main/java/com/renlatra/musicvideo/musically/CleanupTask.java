/*
 * Background task that deletes the rendering service's three temporary directories and empties the
 * shared static bitmap, selected, image and frame lists. It then closes the movie screen. The
 * screen finishes whether the task returns, fails or is cancelled, so leaving never waits on
 * cleanup succeeding.
 */
package com.renlatra.musicvideo.musically;

import com.renlatra.createdservice.SupportedCreatorService;
import com.renlatra.taskscheduler.ScheduledTask;

class CleanupTask extends ScheduledTask<Boolean> {
    final SupportedMakerMovie movie;

    CleanupTask(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onResult(Boolean result) {
        this.movie.finish();
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        this.movie.finish();
    }

    @Override
    public Boolean doInBackground() {
        SupportedCreatorService.deletePath(SupportedCreatorService.tmpDir);
        SupportedCreatorService.deletePath(SupportedCreatorService.hiddenTempDir);
        SupportedCreatorService.deletePath(SupportedCreatorService.tempDir);
        // The null checks keep the task from failing when a list was never created; an empty list
        // is skipped because there is nothing to clear.
        if ((SupportedMakerMovie.bitmaps != null) && (SupportedMakerMovie.bitmaps.size() > 0)) {
            SupportedMakerMovie.bitmaps.clear();
        }
        if ((SupportedMakerMovie.selectedPaths != null) && (SupportedMakerMovie.selectedPaths.size() > 0)) {
            SupportedMakerMovie.selectedPaths.clear();
        }
        if ((SupportedMakerMovie.imagePaths != null) && (SupportedMakerMovie.imagePaths.size() > 0)) {
            SupportedMakerMovie.imagePaths.clear();
        }
        if ((SupportedMakerMovie.framePaths != null) && (SupportedMakerMovie.framePaths.size() > 0)) {
            SupportedMakerMovie.framePaths.clear();
        }

        // onResult ignores this value and finishes the screen either way.
        return true;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        this.movie.finish();
    }
}
