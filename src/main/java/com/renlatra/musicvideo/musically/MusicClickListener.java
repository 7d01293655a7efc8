/*
 * Starts the audio picker screen for a result, with 414 as the request code its answer comes back
 * under.
 */
package com.renlatra.musicvideo.musically;

import android.content.Intent;
import android.view.View;

import com.renlatra.supportedaudio.AudioFileActivity;

/**
 * Opens the music picker; its result comes back as request 414.
 */
class MusicClickListener implements View.OnClickListener {
    final SupportedMakerMovie movie;

    MusicClickListener(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onClick(View view) {
        this.movie.startActivityForResult(new Intent(this.movie, AudioFileActivity.class), 414);
    }
}
