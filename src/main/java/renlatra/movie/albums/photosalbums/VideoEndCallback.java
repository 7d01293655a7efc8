/*
 * Ad video lifecycle callback whose end handler only calls the base implementation. It holds the
 * movie view but does nothing else with it.
 */
package renlatra.movie.albums.photosalbums;

import com.google.android.gms.ads.VideoController;

class VideoEndCallback extends VideoController.VideoLifecycleCallbacks {
  final MovieCreatedVideoView movieView;

  VideoEndCallback(MovieCreatedVideoView movieCreatedVideoView) {
    movieView = movieCreatedVideoView;
  }

  @Override
  public void onVideoEnd() {
    super.onVideoEnd();
  }
}
