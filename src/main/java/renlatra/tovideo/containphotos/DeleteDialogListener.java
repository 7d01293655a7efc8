/*
 * Opens a delete-photo confirmation dialog when a thumbnail's control is clicked, wiring OK and
 * Cancel to their own listeners. The holder's position is recorded before the dialog opens, so the
 * OK handler and the activity's delete task can find the photo. The dialog's width is adjusted
 * only after show() has been called.
 */
package renlatra.tovideo.containphotos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.renlatra.musicvideo.musically.R;

import renlatra.tovideo.containphotos.session.PhotoStore;
import renlatra.tovideo.containphotos.Imageactivity.ThumbnailAdapter;

class DeleteDialogListener implements View.OnClickListener {
    final ThumbnailAdapter owner;
    final ThumbnailAdapter.ThumbnailHolder holder;

    DeleteDialogListener(ThumbnailAdapter _parent, ThumbnailAdapter.ThumbnailHolder _holder) {
        owner = _parent;
        holder = _holder;
    }

    @Override
    public void onClick(View view) {
        // Both the shared store and the activity keep this position, while DeleteConfirmListener
        // reads it again from the holder when OK is pressed.
        PhotoStore.selectedPosition = holder.getAdapterPosition();
        owner.activity.deleteIndex = holder.getAdapterPosition();

        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity, R.style.AppDialogTheme);
        builder.setMessage("Delete this Photo?");
        builder.setPositiveButton("OK", new DeleteConfirmListener(this));
        builder.setNegativeButton("Cancel", new DeleteCancelListener(this));

        Dialog alertBox = builder.create();
        alertBox.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes means only width, height and margin change.
        // horizontalMargin is a fraction of the screen width: 8dp at density 2.0 is 16px, which is
        // 16/480 ≈ 0.033 on a 480px screen.
        lp.copyFrom(alertBox.getWindow().getAttributes());

        // Screens 720px or wider get a fixed 320dp width (640px at density 2.0); narrower screens
        // fill the width, less an 8dp margin given as a share of the screen width.
        if (PhotoStore.getScreenWidth() >= 720) {
            lp.width = PhotoStore.dpToPx(320);
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = PhotoStore.dpToPx(8) / (float) PhotoStore.getScreenWidth();
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        alertBox.getWindow().setAttributes(lp);
    }
}
