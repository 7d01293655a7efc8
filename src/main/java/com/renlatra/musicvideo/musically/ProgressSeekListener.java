/*
 * Links the seconds-per-image slider to the movie. Each change shows the value and applies it
 * through setSecondsPerImage, whether it came from the user or from code.
 */
package com.renlatra.musicvideo.musically;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SupportedMakerMovie movie;

    ProgressSeekListener(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The slider starts at 2 seconds per image
        progress += 2;
        this.movie.secondsText.setText(String.valueOf(progress));
        // Example: progress 3 becomes 5 and is stored as 5.0f before it is applied.
        this.movie.secondsPerImage = Float.parseFloat(String.valueOf(progress));
        this.movie.setSecondsPerImage(this.movie.secondsPerImage);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
