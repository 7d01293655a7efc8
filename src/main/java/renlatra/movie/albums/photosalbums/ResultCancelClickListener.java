/*
 * Closes the studio picker with a cancelled result, so the caller receives no chosen frame.
 */
package renlatra.movie.albums.photosalbums;

import android.app.Activity;
import android.view.View;

/**
 * Leaves the studio picker without a result.
 */
class ResultCancelClickListener implements View.OnClickListener {
  final ThemeStudioActivity activity;

  ResultCancelClickListener(ThemeStudioActivity themeStudioActivity) {
    activity = themeStudioActivity;
  }

  @Override
  public void onClick(View v) {
    // No intent is passed, so the caller's onActivityResult gets null data along with
    // RESULT_CANCELED.
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }
}
