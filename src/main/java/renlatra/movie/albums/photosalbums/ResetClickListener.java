package renlatra.movie.albums.photosalbums;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Leaves the studio picker choosing no frame.
 */
class ResetClickListener implements View.OnClickListener {
  final ThemeStudioActivity activity;

  ResetClickListener(ThemeStudioActivity themeStudioActivity) {
    activity = themeStudioActivity;
  }

  @Override
  public void onClick(View v) {
    Intent returnIntent = new Intent();
    returnIntent.putExtra("foldername", "");
    returnIntent.putExtra("pos", 0);
    activity.setResult(Activity.RESULT_OK, returnIntent);
    activity.finish();
  }
}
