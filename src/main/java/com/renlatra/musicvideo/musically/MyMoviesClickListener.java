/*
 * Opens the saved-movies screen from the start screen, with no extras and no result expected.
 */
package com.renlatra.musicvideo.musically;

import android.content.Intent;
import android.view.View;

/**
 * "My movies".
 */
class MyMoviesClickListener implements View.OnClickListener {
    final StartActivity activity;

    MyMoviesClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, StackMyMovie.class));
    }
}
