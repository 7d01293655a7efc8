/*
 * Stand-in for Google Mobile Ads' AdListener (the ad service is not rebuilt here): no ad ever
 * loads, so none of these callbacks is fired.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
