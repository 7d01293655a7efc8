/*
 * When playback ends, seeks the video to 100 ms, shows the play image, and resets the seek bar and
 * elapsed time to zero. It also removes pending progressRunnable posts so the seek bar stops
 * updating.
 */
package renlatra.movie.albums.photosalbums;

import android.media.MediaPlayer;

import com.renlatra.musicvideo.musically.R;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
  final MovieCreatedVideoView movieView;

  VideoCompletionListener(MovieCreatedVideoView movieCreatedVideoView) {
    movieView = movieCreatedVideoView;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    movieView.videoView.seekTo(100);
    movieView.playPauseButton.setBackgroundResource(R.mipmap.btn_music_play);
    movieView.seekBar.setProgress(0);
    movieView.currentTimeView.setText("00:00");
    movieView.handler.removeCallbacks(movieView.progressRunnable);
  }
}
