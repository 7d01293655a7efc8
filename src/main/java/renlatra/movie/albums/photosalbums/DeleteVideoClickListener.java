/*
 * Handles the player's delete control: a playing video is paused first, then a dialog asks for
 * confirmation, with OK going to DeleteVideoDialogListener and Cancel to
 * PlayButtonResetDialogListener.
 */
package renlatra.movie.albums.photosalbums;

import android.app.AlertDialog;
import android.view.View;

import com.renlatra.musicvideo.musically.R;

/**
 * The player's delete control: pauses the video and asks before the file is deleted.
 */
class DeleteVideoClickListener implements View.OnClickListener {
  final MovieCreatedVideoView movieView;

  DeleteVideoClickListener(MovieCreatedVideoView movieCreatedVideoView) {
    movieView = movieCreatedVideoView;
  }

  @Override
  public void onClick(View v) {
    // Pausing goes through the play/pause button's own click, so that button's state stays in step
    // with the video.
    if (movieView.videoView.isPlaying()) {
      movieView.playPauseButton.performClick();
    }
    new AlertDialog.Builder(movieView.context, R.style.AppDialogTheme)
        .setMessage("Are you sure to delete this video?")
        .setPositiveButton("OK", new DeleteVideoDialogListener(this))
        .setNegativeButton("Cancel", new PlayButtonResetDialogListener(this))
        .show();
  }
}
