/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd (the ad service is not rebuilt here): no
 * instance is ever made, since no ad loads.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }
}
