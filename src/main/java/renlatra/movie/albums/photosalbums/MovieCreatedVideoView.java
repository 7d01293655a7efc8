/*
 * Plays one created movie in a VideoView, with a play/pause button, a seek bar, current-time and
 * duration labels, and a delete button. onCreate reads the video path and the caller's tag from
 * the intent and binds the views. It then hands each video event and each button to a listener
 * class built with this activity, which gives those listeners, and the two runnables, access to
 * the views and playback fields held here.
 */
package renlatra.movie.albums.photosalbums;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.renlatra.musicvideo.musically.R;

import java.util.Locale;

/**
 * Plays a created movie ("videourl"; "fromactivity" says who opened it) with play/pause, its
 * position and length, and a delete that returns to My movies.
 */
public class MovieCreatedVideoView extends AppCompatActivity {
  String videoPath;
  String fromActivity;
  Context context;
  VideoView videoView;
  ImageButton playPauseButton;
  SeekBar seekBar;
  TextView currentTimeView;
  TextView durationView;
  int duration;
  boolean isPrepared;
  /**
   * Created along with the activity on the main thread, so anything posted to it runs where the
   * views may be touched.
   */
  final Handler handler = new Handler();
  final Runnable progressRunnable = new VideoProgressUpdater(this);
  final Runnable deleteRunnable = new NavigateToMyMovieRunnable(this);
  ProgressDialog progressDialog;

  /**
   * Milliseconds as "mm:ss".
   */
  static String formatTime(int millis) throws ParseException {
    // Integer division drops the leftover milliseconds and minutes are not capped: 75500 ms gives
    // 75 s and "01:15", while 3725000 ms gives "62:05".
    int seconds = millis / 1000;
    return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_created_video);
    context = this;
    videoPath = getIntent().getStringExtra("videourl");
    fromActivity = getIntent().getStringExtra("fromactivity");

    videoView = (VideoView) findViewById(R.id.videoView);
    playPauseButton = (ImageButton) findViewById(R.id.ivBtnPlayPause);
    seekBar = (SeekBar) findViewById(R.id.sbVideo);
    currentTimeView = (TextView) findViewById(R.id.tvCurrentTime);
    durationView = (TextView) findViewById(R.id.tvDuration);

    // The listeners are set before the path, so callbacks raised while the file loads already have
    // a receiver.
    videoView.setOnPreparedListener(new VideoPreparedListener(this));
    videoView.setOnCompletionListener(new VideoCompletionListener(this));
    videoView.setOnErrorListener(new VideoErrorListener(this));
    videoView.setVideoPath(videoPath);
    playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
    findViewById(R.id.ivBtnDelete).setOnClickListener(new DeleteVideoClickListener(this));
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pausing through the button runs its listener's pause handling; the isPlaying check keeps the
    // click from starting a movie that is already paused.
    if (videoView.isPlaying()) {
      playPauseButton.performClick();
    }
  }
}
