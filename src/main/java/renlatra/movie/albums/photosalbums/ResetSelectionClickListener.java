package renlatra.movie.albums.photosalbums;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ResetSelectionClickListener implements View.OnClickListener {
  final AnimationStylesActivity activity;

  ResetSelectionClickListener(AnimationStylesActivity animationStylesActivity) {
    activity = animationStylesActivity;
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
