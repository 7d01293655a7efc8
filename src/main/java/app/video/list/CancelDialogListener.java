/*
 * Handles the delete dialog's Cancel button by closing the dialog; the adapter and its cursor are
 * left unchanged.
 */
package app.video.list;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final VideoListAdapter owner;

    CancelDialogListener(VideoListAdapter owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
