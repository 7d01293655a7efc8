/*
 * On click, empties PhotoStore's paths, photos and photo groups and then closes the activity,
 * discarding the selection just as onBackPressed does.
 */
package renlatra.tovideo.containphotos;

import android.view.View;

import renlatra.tovideo.containphotos.session.PhotoStore;

class ClearAndExitListener implements View.OnClickListener {
    final Imageactivity activity;

    ClearAndExitListener(Imageactivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PhotoStore.paths.clear();
        PhotoStore.photos.clear();
        PhotoStore.photoGroups.clear();

        activity.finish();
    }
}
