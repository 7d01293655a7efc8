/*
 * Start button handler that resets the temporary work folder. When at least two photos are chosen,
 * it shows a non-cancelable progress dialog and queues the activity's restart task.
 */
package renlatra.tovideo.containphotos;

import android.app.ProgressDialog;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.renlatra.createdservice.SupportedCreatorService;
import com.renlatra.musicvideo.musically.R;
import com.renlatra.taskscheduler.TaskScheduler;

import renlatra.tovideo.containphotos.session.PhotoStore;

import java.io.File;

class StartButtonListener implements View.OnClickListener {
    final Imageactivity activity;

    StartButtonListener(Imageactivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        // Wipes the shared temp folder before recreating activity.tmpPath; mkdir creates only the
        // last folder level.
        SupportedCreatorService.deletePath(SupportedCreatorService.tmpDir);
        File tmpDir = new File(activity.tmpPath);
        if (!tmpDir.isDirectory()) {
            tmpDir.mkdir();
        }

        activity.clearSupportedLists();

        // totalCount is taken from the shared photo list at click time.
        activity.totalCount = PhotoStore.photos.size();

        // Zero photos and one photo give the same warning; only the Snackbar action listener
        // differs, MenuExitListener versus PanelExitListener.
        if (activity.totalCount == 0) {
            Snackbar snackBar = Snackbar.make(activity.contentView, "Select at Least 2 images !", Snackbar.LENGTH_LONG).setAction("Ok", new MenuExitListener(this));

            snackBar.setActionTextColor(activity.getResources().getColor(android.R.color.holo_red_light));
            snackBar.show();

        } else if (activity.totalCount == 1) {
            Snackbar snackBar = Snackbar.make(activity.contentView, "Select at Least 2 images !", Snackbar.LENGTH_LONG).setAction("Ok", new PanelExitListener(this));

            snackBar.setActionTextColor(activity.getResources().getColor(android.R.color.holo_red_light));
            snackBar.show();

        } else {
            // Processing restarts at photo index 0, and PrepareImageTask reads its photo from
            // progress.
            activity.progress = 0;
            activity.progressDialog = new ProgressDialog(activity.appContext, R.style.AppDialogTheme);
            activity.progressDialog.setMessage("Preparing files. Please wait...");
            activity.progressDialog.setMax(100);
            activity.progressDialog.setProgress(0);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Because the dialog is not cancelable, the user cannot close it, so it stays up until
            // other code dismisses it.
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();

            TaskScheduler.execute(activity.restartTask);
        }
    }
}
