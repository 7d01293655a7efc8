/*
 * Routes a click to the activity's onBackPressed, which clears the photo session and closes the
 * screen.
 */
package renlatra.tovideo.containphotos;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final Imageactivity activity;

    BackClickListener(Imageactivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
