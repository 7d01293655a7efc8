/*
 * Dialog button handler that sets the movie view's play/pause button back to the play image and
 * dismisses the dialog. It does not touch the video or its playback state.
 */
package renlatra.movie.albums.photosalbums;

import android.content.DialogInterface;

import com.renlatra.musicvideo.musically.R;

class PlayButtonResetDialogListener implements DialogInterface.OnClickListener {
  final DeleteVideoClickListener owner;

  PlayButtonResetDialogListener(DeleteVideoClickListener deleteVideoClickListener) {
    owner = deleteVideoClickListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.movieView.playPauseButton.setBackgroundResource(R.mipmap.btn_music_play);
    dialog.dismiss();
  }
}
