/*
 * Handler for the ripple back area, acting like the back button: shows the interstitial if it is
 * ready, then always finishes the activity.
 */
package com.renlatra.supportedaudio;

import android.view.View;

class ExitAdClickListener implements View.OnClickListener {
    final AudioFileActivity activity;

    ExitAdClickListener(AudioFileActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.interstitialAd.isLoaded()) {
            this.activity.interstitialAd.show();
        }
        this.activity.finish();
    }
}
