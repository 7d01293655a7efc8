/*
 * When a native ad loads, inflates the unified ad layout, fills it through the movie's
 * populateUnifiedNativeAdView, and places it in the dialog's ad placeholder.
 */
package com.renlatra.musicvideo.musically;

import android.app.Dialog;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final Dialog dialog;
    final SupportedMakerMovie movie;

    NativeAdLoadListener(SupportedMakerMovie movie, Dialog dialog) {
        this.movie = movie;
        this.dialog = dialog;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // The dialog's layout must contain fl_adplaceholder; otherwise findViewById returns null
        // and the calls below throw.
        FrameLayout adContainer = (FrameLayout) this.dialog.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.movie.getLayoutInflater().inflate(R.layout.ad_unified3, null);
        this.movie.populateUnifiedNativeAdView(nativeAd, adView);
        // Clearing first keeps only the newest ad when more than one loads into the same dialog.
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }
}
