/*
 * Advances the frame loop one step: the background step records progress against totalCount, and
 * onSuccess either opens SupportedMakerMovie after the last frame or runs restartTask for the next
 * one. Before opening the movie screen it resets progress and frameIndex and dismisses the
 * progress dialog. Failure or cancellation closes the activity.
 */
package renlatra.tovideo.containphotos;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import com.renlatra.musicvideo.musically.SupportedMakerMovie;
import com.renlatra.taskscheduler.ScheduledTask;
import com.renlatra.taskscheduler.TaskScheduler;

class NavigateTask extends ScheduledTask<Boolean> {
    final Imageactivity activity;

    NavigateTask(Imageactivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(Boolean aBoolean) {
        if (aBoolean) {
            activity.progress = 0;
            activity.frameIndex = 1;

            if (activity.progressDialog.isShowing()) {
                ContextWrapper contextWrapper = (ContextWrapper) activity.progressDialog.getContext();
                Context baseContext = contextWrapper.getBaseContext();
                // Dismisses only when the dialog's base context is not an Activity that is already
                // finishing.
                if (!(baseContext instanceof Activity) || !((Activity) baseContext).isFinishing()) {

                    activity.progressDialog.dismiss();

                }
            }
            Intent in = new Intent(activity, SupportedMakerMovie.class);
            activity.startActivity(in);

        } else {
            TaskScheduler.execute(activity.restartTask);
        }

    }

    @Override
    public void onFail(Throwable th) {
        super.onFail(th);
        activity.finish();
    }

    @Override
    public Boolean doInBackground() {
        Log.e("Task :-", "callintent");

        // The percentage is taken before the increment: with totalCount 5 and progress 2 the
        // dialog shows 40, progress becomes 3, and since 3 < 5 the task returns false.
        int progressP = (activity.progress * 100) / activity.totalCount;
        activity.progressDialog.setProgress(progressP);
        activity.progress = activity.progress + 1;
        if (activity.progress < activity.totalCount)
            return false;
        else
            return true;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        activity.finish();
    }
}
