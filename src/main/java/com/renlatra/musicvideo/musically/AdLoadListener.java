/*
 * Ad listener that keeps the movie screen; a failed ad load is ignored, so nothing follows an
 * error.
 */
package com.renlatra.musicvideo.musically;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener {
    final SupportedMakerMovie movie;

    AdLoadListener(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
