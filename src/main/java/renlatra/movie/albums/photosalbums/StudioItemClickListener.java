/*
 * Handles a tap or long press on a studio frame in the picker. A frame already in the .studio
 * folder is returned to the caller by name and list position. A frame not on the device is
 * downloaded when the network is available; otherwise an alert is shown.
 */
package renlatra.movie.albums.photosalbums;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.renlatra.musicvideo.musically.R;

import java.io.File;

import themes.list.studio.ThemeItem;

/**
 * A tapped studio frame: one on the device is handed back, a missing one is downloaded.
 */
class StudioItemClickListener implements ThemeStudioActivity.OnThemeClickListener {
  final ThemeStudioActivity activity;

  StudioItemClickListener(ThemeStudioActivity themeStudioActivity) {
    activity = themeStudioActivity;
  }

  @Override
  public void onItemClick(View view, int position) {
    // The position indexes the activity's themeItems list, and the file on the device is looked up
    // under that item's name.
    ThemeItem theme = activity.themeItems.get(position);
    File frame = new File(Environment.getExternalStorageDirectory().getPath() + "/"
        + activity.getString(R.string.app_folder_name) + "/.studio/" + theme.getName());
    if (frame.exists()) {
      Intent returnIntent = new Intent();
      returnIntent.putExtra("foldername", theme.getName());
      returnIntent.putExtra("pos", theme.getPosition());
      // The picker finishes only on this branch; a download or an alert leaves it open.
      activity.setResult(Activity.RESULT_OK, returnIntent);
      activity.finish();
    } else if (activity.isNetworkAvailable()) {
      activity.downloadTheme(theme.getName(), theme.getName(), theme.getName());
    } else {
      activity.showAlertDialog(activity, "No Internet Connection", "You don't have internet connection.", false);
    }
  }

  @Override
  public void onItemLongClick(View view, int position) {
    // A long press behaves exactly like a tap.
    onItemClick(view, position);
  }
}
