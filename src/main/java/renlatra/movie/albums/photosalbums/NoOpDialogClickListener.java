/*
 * Dialog button handler that does nothing. A standard AlertDialog button closes the dialog on its
 * own, so no dismiss call is needed.
 */
package renlatra.movie.albums.photosalbums;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
  final AnimationStylesActivity activity;

  NoOpDialogClickListener(AnimationStylesActivity animationStylesActivity) {
    activity = animationStylesActivity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {

  }
}
