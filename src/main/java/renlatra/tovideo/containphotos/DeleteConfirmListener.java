/*
 * OK button handler for the delete-photo confirmation.
 */
package renlatra.tovideo.containphotos;

import android.content.DialogInterface;

import com.renlatra.taskscheduler.TaskScheduler;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteDialogListener parent;

    DeleteConfirmListener(DeleteDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removes the item at the holder's current position from the adapter, then queues the
        // activity's delete task, and only then closes the dialog.
        parent.owner.onItemDismiss(parent.holder.getAdapterPosition());
        TaskScheduler.execute(parent.owner.activity.deleteTask);
        dialog.dismiss();
    }
}
