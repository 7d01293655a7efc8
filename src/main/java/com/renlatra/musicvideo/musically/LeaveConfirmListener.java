package com.renlatra.musicvideo.musically;

import android.content.DialogInterface;

import com.renlatra.createdservice.SupportedCreatorService;
import com.renlatra.taskscheduler.TaskScheduler;

/**
 * "Yes" of the leave dialog: the rendering stops, the work folders and lists are cleaned up and
 * the screen closes.
 */
class LeaveConfirmListener implements DialogInterface.OnClickListener {
    final SupportedMakerMovie movie;

    LeaveConfirmListener(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The service stops rendering into the folders the cleanup deletes.
        SupportedCreatorService.cancelled = true;
        TaskScheduler.execute(new CleanupTask(this.movie));
    }
}
