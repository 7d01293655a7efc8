/*
 * Handles taps and long presses on the animation style grid of AnimationStylesActivity. Both paths
 * build the theme's folder path on external storage, store it in the activity's static
 * selectedThemePath, and check whether that folder exists. If it exists, the caller gets a
 * RESULT_OK intent with the theme name and position and the activity finishes. If not, the theme
 * is downloaded when a network is available, and a message dialog is shown otherwise. Only the tap
 * path shows a loaded interstitial ad before finishing.
 */
package renlatra.movie.albums.photosalbums;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.renlatra.musicvideo.musically.R;

import java.io.File;

import themes.list.animation.AnimationStyleItem;

class AnimationStyleItemListener implements AnimationStylesActivity.ItemClickListener {
  final AnimationStylesActivity activity;

  AnimationStyleItemListener(AnimationStylesActivity animationStylesActivity) {
    activity = animationStylesActivity;
  }

  @Override
  public void onItemClick(View view, int position) {
    // The position comes from the RecyclerView adapter, and the cast requires every entry of
    // themeItems to be an AnimationStyleItem.
    AnimationStyleItem theme = (AnimationStyleItem) activity.themeItems.get(position);
    // The path is the external storage root, the app folder name resource, the hidden .Themes
    // folder and the theme name, as in <root>/<app folder>/.Themes/<name>.
    AnimationStylesActivity.selectedThemePath = Environment
        .getExternalStorageDirectory().getPath() + "/" + activity.context
        .getResources()
        .getString(R.string.app_folder_name) + "/.Themes/" + theme.getName();

    File checkFile = new File(AnimationStylesActivity.selectedThemePath);

    // A directory at that path means the theme is already on the device, so it is selected at once
    // instead of downloaded.
    if (checkFile.isDirectory()) {
      Intent returnIntent = new Intent();
      // Concatenating with "" makes the extra a String; a null name would become the text "null".
      returnIntent.putExtra("foldername", "" + theme.getName());
      returnIntent.putExtra("pos", theme.getPosition());
      activity.setResult(Activity.RESULT_OK, returnIntent);

      // The ad is shown only once it has finished loading; finish runs right after whether or not
      // an ad appeared.
      if (activity.interstitialAd.isLoaded()) {
        activity.interstitialAd.show();
      }

      activity.finish();

      Log.e("==Exit ;", "===");
    } else {
      Log.e("==Download ;", "===");

      if (activity.isNetworkAvailable()) {
        // The theme name is passed for all three downloadTheme arguments.
        activity.downloadTheme(theme.getName(), theme.getName(), theme.getName());
      } else {
        activity.showMessageDialog(activity, "No Internet Connection",
            "You don't have internet connection.", false);
      }
    }
  }

  @Override
  public void onItemLongClick(View view, int position) {
    AnimationStyleItem theme = (AnimationStyleItem) activity.themeItems.get(position);
    AnimationStylesActivity.selectedThemePath = Environment
        .getExternalStorageDirectory().getPath() + "/" + activity.context
        .getResources()
        .getString(R.string.app_folder_name) + "/.Themes/" + theme.getName();

    File checkFile = new File(AnimationStylesActivity.selectedThemePath);

    // Same check as a tap, but this path finishes without showing the interstitial ad.
    if (checkFile.isDirectory()) {
      Intent returnIntent = new Intent();
      returnIntent.putExtra("foldername", "" + theme.getName());
      returnIntent.putExtra("pos", theme.getPosition());
      activity.setResult(Activity.RESULT_OK, returnIntent);
      activity.finish();

      Log.e("==Exit ;", "===");

    } else {
      Log.e("==Download ;", "===");

      if (activity.isNetworkAvailable()) {
        activity.downloadTheme(theme.getName(), theme.getName(), theme.getName());
      } else {
        activity.showMessageDialog(activity, "No Internet Connection",
            "You don't have internet connection.", false);
      }
    }
  }
}
