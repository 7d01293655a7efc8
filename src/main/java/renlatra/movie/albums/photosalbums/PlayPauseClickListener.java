/*
 * Toggles playback of the movie view's video. Pausing shows the play image and removes pending
 * progressRunnable posts. Starting shows the pause image and posts progressRunnable to run after
 * 100 ms. Nothing happens while videoView is null.
 */
package renlatra.movie.albums.photosalbums;

import android.view.View;

import com.renlatra.musicvideo.musically.R;

class PlayPauseClickListener implements View.OnClickListener {
  final MovieCreatedVideoView movieView;

  PlayPauseClickListener(MovieCreatedVideoView movieCreatedVideoView) {
    movieView = movieCreatedVideoView;
  }

  @Override
  public void onClick(View v) {
    if (movieView.videoView != null) {
      if (movieView.videoView.isPlaying()) {
        movieView.videoView.pause();
        movieView.playPauseButton.setBackgroundResource(R.mipmap.btn_music_play);
        // Removing the callback stops seek bar updates while the video is paused.
        movieView.handler.removeCallbacks(movieView.progressRunnable);
      } else {
        movieView.videoView.start();
        movieView.playPauseButton.setBackgroundResource(R.mipmap.btn_music_pause);
        // A 100 ms first delay gives the player time to advance before the first progress read.
        movieView.handler.postDelayed(movieView.progressRunnable, 100);
      }
    }
  }
}
