/*
 * In its background step, removes the entry at the activity's deleteIndex from both
 * PhotoStore.paths and PhotoStore.photos, so the two lists keep matching positions. On success it
 * refreshes the count label with the new photo total; failure and cancellation are only logged.
 */
package renlatra.tovideo.containphotos;

import android.util.Log;

import com.renlatra.taskscheduler.ScheduledTask;

import renlatra.tovideo.containphotos.session.PhotoStore;

class DeleteTask extends ScheduledTask<Boolean> {

    final Imageactivity activity;

    DeleteTask(Imageactivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        if (aBoolean)
            activity.updateCount(PhotoStore.photos.size());
    }

    @Override
    public void onFail(Throwable th) {
        super.onFail(th);
        Log.e("Error ", "=" + th.getMessage());
    }

    @Override
    public Boolean doInBackground() {
        PhotoStore.paths.remove(activity.deleteIndex);
        PhotoStore.photos.remove(activity.deleteIndex);

        return true;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        Log.e("Error ", "= cancel");
    }
}
