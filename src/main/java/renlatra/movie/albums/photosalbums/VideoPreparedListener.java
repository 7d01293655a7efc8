/*
 * When the player is ready, seeks to 100 ms and resets the play image, seek bar and elapsed time.
 * It takes the duration in milliseconds as the seek bar's maximum, so it lines up with
 * getCurrentPosition, and writes the formatted duration. isPrepared is set last.
 */
package renlatra.movie.albums.photosalbums;

import android.media.MediaPlayer;

import com.renlatra.musicvideo.musically.R;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
  final MovieCreatedVideoView movieView;

  VideoPreparedListener(MovieCreatedVideoView movieCreatedVideoView) {
    movieView = movieCreatedVideoView;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    movieView.videoView.seekTo(100);
    movieView.playPauseButton.setBackgroundResource(R.mipmap.btn_music_play);
    movieView.seekBar.setProgress(0);
    movieView.currentTimeView.setText("00:00");

    movieView.duration = mp.getDuration();
    // The seek bar range is 0 to the duration in milliseconds; for a 90 s clip that is 0 to 90000.
    movieView.seekBar.setMax(movieView.duration);

    try {
      movieView.durationView.setText("" + MovieCreatedVideoView.formatTime(movieView.duration));
    } catch (Exception ignored) {

    }

    // Set only after the seek bar and labels are ready, so code checking isPrepared sees a
    // consistent view.
    movieView.isPrepared = true;
  }
}
