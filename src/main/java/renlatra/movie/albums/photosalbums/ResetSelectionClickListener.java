/*
 * Click handler that ends any Activity with RESULT_OK and an intent holding an empty foldername
 * and pos 0. This is the same result ExitWithoutSelectionListener gives, but it is not tied to one
 * activity type.
 */
package renlatra.movie.albums.photosalbums;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ResetSelectionClickListener implements View.OnClickListener {
  final Activity activity;

  ResetSelectionClickListener(Activity animationStylesActivity) {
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
