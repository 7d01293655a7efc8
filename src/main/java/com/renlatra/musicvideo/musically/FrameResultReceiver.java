package com.renlatra.musicvideo.musically;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

/**
 * Hears SupportedCreatorService: 0 when it starts rendering, when the preview starts playing the
 * frames as they come, and 1 when it ends.
 */
class FrameResultReceiver extends ResultReceiver {
    final SupportedMakerMovie movie;

    FrameResultReceiver(SupportedMakerMovie movie, Handler handler) {
        super(handler);
        this.movie = movie;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        Log.i("SupportedMakerMovie", "frames " + (resultCode == 0 ? "started" : "done"));
        if (resultCode == 0 && !movie.isFinishing()) {
            movie.player.start();
        }
    }
}
