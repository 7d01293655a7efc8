/*
 * Dismisses the movie view's progress dialog if it is still showing and removes pending posts of
 * deleteRunnable from its handler. It then opens StackMyMovie and finishes the movie view.
 */
package renlatra.movie.albums.photosalbums;

import android.content.Intent;

import com.renlatra.musicvideo.musically.StackMyMovie;

class NavigateToMyMovieRunnable implements Runnable {
  final MovieCreatedVideoView movieView;

  NavigateToMyMovieRunnable(MovieCreatedVideoView movieCreatedVideoView) {
    movieView = movieCreatedVideoView;
  }

  @Override
  public void run() {
    // The null check covers the case where no progress dialog was ever created.
    if (movieView.progressDialog != null && movieView.progressDialog.isShowing()) {
      movieView.progressDialog.dismiss();
    }

    movieView.handler.removeCallbacks(movieView.deleteRunnable);

    Intent intent = new Intent(movieView, StackMyMovie.class);
    // CLEAR_TOP closes activities above an existing StackMyMovie in the task instead of stacking
    // another copy on top.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    movieView.startActivity(intent);
    movieView.finish();
  }
}
