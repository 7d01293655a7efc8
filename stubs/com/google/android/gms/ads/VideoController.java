/*
 * Stand-in for Google Mobile Ads' VideoController (the ad service is not rebuilt here): no native
 * ad loads, so no controller is handed out and these callbacks never fire.
 */
package com.google.android.gms.ads;

public final class VideoController {
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
