/*
 * Asks the system for image content with multiple selection allowed; the chosen photos return to
 * the start screen under its PICK_PHOTOS request code.
 */
package com.renlatra.musicvideo.musically;

import android.content.Intent;
import android.view.View;

/**
 * "Create movie": the system picker, for several photos.
 */
class PickPhotosClickListener implements View.OnClickListener {
    final StartActivity activity;

    PickPhotosClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Without this extra the picker returns one image; with it, several can come back as a
        // clip list.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        this.activity.startActivityForResult(intent, StartActivity.PICK_PHOTOS);
    }
}
