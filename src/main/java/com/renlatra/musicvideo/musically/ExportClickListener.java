/*
 * Export button handler: it pauses the preview player, logs an analytics event naming the screen,
 * then calls the movie's exportVideo. The pause comes first, so playback has stopped before export
 * starts.
 */
package com.renlatra.musicvideo.musically;

import android.os.Bundle;
import android.view.View;

class ExportClickListener implements View.OnClickListener {
    final SupportedMakerMovie movie;

    ExportClickListener(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onClick(View view) {
        this.movie.player.pause();
        Bundle bundle = new Bundle();
        bundle.putString("videocreate_btn", "SupportedMakerMovie");
        this.movie.analytics.logEvent("MovieCreate_Export", bundle);
        this.movie.exportVideo();
    }
}
