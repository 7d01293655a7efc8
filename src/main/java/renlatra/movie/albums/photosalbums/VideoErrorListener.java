/*
 * On a player error, marks the movie view as not prepared, shows a short toast, and removes
 * pending progressRunnable posts. Exceptions from that removal are ignored.
 */
package renlatra.movie.albums.photosalbums;

import android.media.MediaPlayer;
import android.widget.Toast;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
  final MovieCreatedVideoView movieView;

  VideoErrorListener(MovieCreatedVideoView movieCreatedVideoView) {
    movieView = movieCreatedVideoView;
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    movieView.isPrepared = false;
    Toast.makeText(movieView.context, "Video Player Supporting issue.", Toast.LENGTH_SHORT).show();
    try {
      movieView.handler.removeCallbacks(movieView.progressRunnable);
    } catch (Exception ignored) {
    }
    // Returning true marks the error as handled, so the player does not go on to call its
    // completion listener.
    return true;
  }
}
