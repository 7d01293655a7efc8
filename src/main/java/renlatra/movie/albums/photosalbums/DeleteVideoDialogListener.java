/*
 * Positive-button handler of a delete confirmation dialog. It removes the file at the view's
 * videoPath and its MediaStore row, matched on the DATA column. It then shows a non-cancelable
 * progress dialog and schedules the view's deleteRunnable two seconds later before closing this
 * dialog.
 */
package renlatra.movie.albums.photosalbums;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.renlatra.musicvideo.musically.R;

import java.io.File;

class DeleteVideoDialogListener implements DialogInterface.OnClickListener {
  final DeleteVideoClickListener owner;

  DeleteVideoDialogListener(DeleteVideoClickListener deleteVideoClickListener) {
    owner = deleteVideoClickListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    final File fdelete = new File(owner.movieView.videoPath);
    if (fdelete.exists()) {
      try {
        fdelete.delete();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Deleting the MediaStore entry keeps media queries from listing the removed file; any
        // failure in either delete is ignored.
        owner.movieView.getContentResolver()
            .delete(uri, MediaStore.MediaColumns.DATA + "=?",
                new String[]{owner.movieView.videoPath});
      } catch (Exception ignored) {
      }
    }
    // The progress dialog is shown even when no file existed, and it is cancelable only by code.
    owner.movieView.progressDialog = new ProgressDialog(owner.movieView.context, R.style.AppDialogTheme);
    owner.movieView.progressDialog.setMessage("Deleting Video...");
    owner.movieView.progressDialog.setCancelable(false);
    owner.movieView.progressDialog.show();

    // deleteRunnable runs 2000 ms later, so the progress dialog stays on screen at least that
    // long.
    owner.movieView.handler.postDelayed(owner.movieView.deleteRunnable, 2000);
    dialog.dismiss();
  }
}
