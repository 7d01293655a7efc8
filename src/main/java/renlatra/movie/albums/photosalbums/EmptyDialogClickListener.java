package renlatra.movie.albums.photosalbums;

import android.content.DialogInterface;

/**
 * OK of the studio picker's message dialog: the dialog just closes.
 */
class EmptyDialogClickListener implements DialogInterface.OnClickListener {
  final ThemeStudioActivity activity;

  EmptyDialogClickListener(ThemeStudioActivity themeStudioActivity) {
    activity = themeStudioActivity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
  }
}
