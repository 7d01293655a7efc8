/*
 * On click, clears PhotoStore's paths, photos and groups and closes the activity that the owning
 * StartButtonListener holds.
 */
package renlatra.tovideo.containphotos;

import android.view.View;

import renlatra.tovideo.containphotos.session.PhotoStore;

class PanelExitListener implements View.OnClickListener {
    final StartButtonListener owner;

    PanelExitListener(StartButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PhotoStore.paths.clear();
        PhotoStore.photos.clear();
        PhotoStore.photoGroups.clear();
        owner.activity.finish();
    }
}
