/*
 * Cancel button handler for the delete-photo confirmation: it only dismisses the dialog and leaves
 * the photo list untouched.
 */
package renlatra.tovideo.containphotos;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeleteDialogListener parent;

    DeleteCancelListener(DeleteDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
