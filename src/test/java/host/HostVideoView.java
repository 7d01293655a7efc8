/*
 * Stand-in for the device's video view (a part of the host): Robolectric's never prepares its
 * file. This one prepares the file it is given through the media player (HostMediaPlayer), hands
 * the prepared player to the prepared listener, and plays, pauses and seeks on it, its position
 * following the host's clock; the player's end reaches the completion listener. It draws nothing.
 * Registered for every run in robolectric.properties.
 */
package host;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;

@Implements(VideoView.class)
public class HostVideoView extends ShadowVideoView {
    private MediaPlayer player;

    @Implementation
    @Override
    protected void setVideoPath(String path) {
        super.setVideoPath(path);
        Handler main = new Handler(Looper.getMainLooper());
        MediaPlayer prepared = new MediaPlayer();
        prepared.setOnCompletionListener(mp -> {
            if (getOnCompletionListener() != null) {
                getOnCompletionListener().onCompletion(mp);
            }
        });
        try {
            prepared.setDataSource(path);
            prepared.prepare();
            player = prepared;
            main.post(() -> {
                if (getOnPreparedListener() != null) {
                    getOnPreparedListener().onPrepared(prepared);
                }
            });
        } catch (IOException e) {
            main.post(() -> {
                if (getOnErrorListener() != null) {
                    getOnErrorListener().onError(prepared, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }

    @Implementation
    @Override
    protected void start() {
        if (player != null) {
            player.start();
        }
    }

    @Implementation
    @Override
    protected void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Implementation
    @Override
    protected boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Implementation
    @Override
    protected void seekTo(int millis) {
        if (player != null) {
            player.seekTo(millis);
        }
    }

    @Implementation
    @Override
    protected int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Implementation
    @Override
    protected int getDuration() {
        return player == null ? -1 : player.getDuration();
    }
}
