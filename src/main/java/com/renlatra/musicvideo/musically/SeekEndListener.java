/*
 * Applies a music seek only when the user releases the slider. It stores the position, syncs
 * musicSeekBar, updates the time label, then seeks the media player. Nothing happens while
 * dragging.
 */
package com.renlatra.musicvideo.musically;

import android.widget.SeekBar;

import java.text.ParseException;

class SeekEndListener implements SeekBar.OnSeekBarChangeListener {
    final SupportedMakerMovie movie;

    SeekEndListener(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.movie.musicPosition = seekBar.getProgress();
        this.movie.musicSeekBar.setProgress(seekBar.getProgress());
        try {
            this.movie.musicTimeText.setText(this.movie.formatDuration(seekBar.getProgress()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The player may not exist yet. A player in the wrong state throws IllegalStateException,
        // which is logged, and the seek is skipped.
        if (this.movie.mediaPlayer != null)
            try {
                this.movie.mediaPlayer.seekTo(this.movie.musicPosition);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
    }
}
