/*
 * Drives the preview from a main-thread Handler: start posts this Runnable, each run shows one
 * frame and posts itself again after one frame's time, and pause or a destroyed screen breaks the
 * chain. position is the next frame to show. When that frame is not rendered yet, run waits in
 * place; past the last transition it wraps to 0 and rewinds the music to musicPosition.
 */
package com.renlatra.musicvideo.musically;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renlatra.createdservice.TransitionEffects;

import java.util.Locale;

/**
 * The movie maker's preview playback: steps through the rendered frames at frameCount frames per
 * secondsPerImage seconds, with the theme's frames and the studio frame over them and the music
 * alongside. Its button toggles play and pause.
 */
class PreviewPlayer implements Runnable, View.OnClickListener {
    final SupportedMakerMovie movie;
    final ImageView playButton;
    final TextView timeText;
    final Handler handler = new Handler(Looper.getMainLooper());
    // Frames are rewritten under the same names when the transition changes, so none is cached.
    final RequestOptions noCache = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).skipMemoryCache(true);
    volatile int position = 0;
    private boolean playing = false;

    PreviewPlayer(SupportedMakerMovie movie, ImageView playButton, TextView timeText) {
        this.movie = movie;
        this.playButton = playButton;
        this.timeText = timeText;
        playButton.setOnClickListener(this);
    }

    boolean isPlaying() {
        return playing;
    }

    void start() {
        // A second start would post a second run chain and double the pace.
        if (playing) {
            return;
        }
        playing = true;
        playButton.setImageResource(R.drawable.btn_pause);
        if (SupportedMakerMovie.studioEnabled == 1 && SupportedMakerMovie.studioFramePath != null) {
            Glide.with(movie).asBitmap().load(SupportedMakerMovie.studioFramePath).into(new StudioFrameTarget(movie));
        }
        if (movie.mediaPlayer != null) {
            movie.mediaPlayer.start();
        }
        handler.post(this);
    }

    void pause() {
        playing = false;
        // Drops a run already queued, so no frame shows after pausing.
        handler.removeCallbacks(this);
        playButton.setImageResource(R.drawable.btn_play);
        if (movie.mediaPlayer != null && movie.mediaPlayer.isPlaying()) {
            movie.mediaPlayer.pause();
        }
    }

    void seekTo(int frame) {
        position = frame;
        movie.videoSeekBar.setProgress(frame);
        // A frame that is not rendered yet is not loaded; run shows it once it exists.
        if (frame < SupportedMakerMovie.framePaths.size()) {
            show(frame);
        }
    }

    private void show(int frame) {
        Glide.with(movie).asBitmap().load(SupportedMakerMovie.framePaths.get(frame)).apply(noCache).into(new PreviewFrameTarget(movie));
        if (SupportedMakerMovie.animationEnabled == 1 && !SupportedMakerMovie.themeFramePaths.isEmpty()) {
            String themeFrame = SupportedMakerMovie.themeFramePaths.get(frame % SupportedMakerMovie.themeFramePaths.size());
            Glide.with(movie).asBitmap().load(themeFrame).into(new ThemeFrameTarget(movie));
        }
        movie.videoSeekBar.setProgress(frame);
        // With secondsPerImage 2, frame 95 is 95*2/30 = 6.33 s, shown as 00:06.
        int seconds = (int) (frame * movie.secondsPerImage / TransitionEffects.frameCount);
        timeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void run() {
        // Ends the post chain once paused or once the screen is destroyed.
        if (!playing || movie.isDestroyed()) {
            return;
        }
        // One transition per pair of pictures: 5 pictures give 4*30 = 120 frames.
        int total = (SupportedMakerMovie.imagePaths.size() - 1) * TransitionEffects.frameCount;
        if (position >= total) {
            position = 0;
            if (movie.mediaPlayer != null) {
                movie.mediaPlayer.seekTo(movie.musicPosition);
            }
        }
        // Frames still being rendered are waited for.
        if (position < SupportedMakerMovie.framePaths.size()) {
            show(position);
            position++;
        }
        // One frame's time: with secondsPerImage 3, 3000/30 = 100 ms.
        handler.postDelayed(this, (long) (movie.secondsPerImage * 1000 / TransitionEffects.frameCount));
    }

    @Override
    public void onClick(View view) {
        if (playing) {
            pause();
        } else {
            start();
        }
    }
}
