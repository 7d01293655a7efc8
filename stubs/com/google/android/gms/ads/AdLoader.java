/*
 * Stand-in for Google Mobile Ads' AdLoader (the ad service is not rebuilt here): it keeps the
 * listeners it is handed, and a load never fires them, since no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {
    final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    final AdListener adListener;

    AdLoader(Builder builder) {
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "no native ad is loaded");
    }

    public static final class Builder {
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
