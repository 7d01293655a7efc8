/*
 * Back button handler: shows the activity's interstitial if it has loaded, then finishes the
 * activity whether or not the ad was shown.
 */
package com.renlatra.supportedaudio;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {

    final AudioFileActivity activity;

    BackButtonClickListener(AudioFileActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.interstitialAd.isLoaded()) {
            this.activity.interstitialAd.show();
        }
        this.activity.finish();
    }
}
