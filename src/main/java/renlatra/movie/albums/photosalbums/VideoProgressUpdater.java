/*
 * Updates the seek bar and elapsed-time text from the video's current position while it is
 * playing, then posts the view's progressRunnable again after 100 ms. When the video is not
 * playing, nothing is re-posted.
 */
package renlatra.movie.albums.photosalbums;

import android.net.ParseException;

class VideoProgressUpdater implements Runnable {
  final MovieCreatedVideoView movieView;

  VideoProgressUpdater(MovieCreatedVideoView movieCreatedVideoView) {
    movieView = movieCreatedVideoView;
  }

  @Override
  public void run() {
    if (movieView.videoView != null) {
      if (movieView.videoView.isPlaying()) {
        int current = movieView.videoView.getCurrentPosition();
        movieView.seekBar.setProgress(current);
        try {
          movieView.currentTimeView.setText("" + MovieCreatedVideoView.formatTime(current));
        } catch (ParseException e) {
          e.printStackTrace();
        }

        // Re-posting only while playing ends the update loop after a pause or completion without a
        // separate stop call.
        movieView.handler.postDelayed(movieView.progressRunnable, 100);
      }
    }
  }
}
