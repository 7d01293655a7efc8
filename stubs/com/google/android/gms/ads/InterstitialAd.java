/*
 * Stand-in for Google Mobile Ads' InterstitialAd (the ad service is not rebuilt here): a load
 * request is taken and never answered, so isLoaded() stays false and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "no ad is loaded for " + adUnitId);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
