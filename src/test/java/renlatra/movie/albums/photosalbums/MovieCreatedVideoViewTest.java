/*
 * Checks the finished-movie player screen against a generated video that the assertions expect to
 * last 3 seconds. setUp registers MediaStoreProvider under the "media" authority, writes the video
 * into the app's musicvideofx folder, and starts MovieCreatedVideoView with the path in "videourl"
 * and "main" in "fromactivity". The first test moves the main looper's clock forward, and the
 * video view's position follows that clock. The play/pause button, the time labels and the seek
 * bar can therefore be checked at exact points, up to the end of playback. The second test follows
 * the delete confirmation through to the next screen.
 */
package renlatra.movie.albums.photosalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.renlatra.musicvideo.musically.R;
import com.renlatra.musicvideo.musically.StackMyMovie;
import com.renlatra.musicvideo.musically.StackMyMovieTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import host.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MovieCreatedVideoViewTest {
    private File video;
    private MovieCreatedVideoView player;

    @Before
    public void setUp() throws Exception {
        // The provider is registered before the activity is built because the media player in
        // these runs reads the file's duration through MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File folder = new File(Environment.getExternalStorageDirectory(), "musicvideofx");
        folder.mkdirs();
        video = StackMyMovieTest.video(folder, "Movie_1.mp4", 0, Color.RED, 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieCreatedVideoView.class)
                .putExtra("videourl", video.getAbsolutePath()).putExtra("fromactivity", "main");
        player = Robolectric.buildActivity(MovieCreatedVideoView.class, intent).setup().get();
    }

    /**
     * Returns the drawable resource id the view's background was made from, so the button's icon
     * is compared by resource rather than by pixels.
     */
    private int artOf(android.view.View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void playsPausesShowsTimeAndResetsOnCompletion() {
        // Runs the prepared callback posted by the video view; only after it do the duration
        // label, the seek bar maximum and isPrepared hold their values.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:03", player.durationView.getText().toString());
        assertEquals(3_000, player.seekBar.getMax());
        assertTrue(player.isPrepared);

        player.playPauseButton.performClick();
        assertTrue(player.videoView.isPlaying());
        assertEquals(R.mipmap.btn_music_pause, artOf(player.playPauseButton));
        // 1,200 ms of clock moves the position past one second: the label shows whole seconds
        // ("00:01") while the seek bar counts milliseconds (at least 1,000).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_200));
        assertEquals("00:01", player.currentTimeView.getText().toString());
        assertTrue(player.seekBar.getProgress() >= 1_000);

        player.playPauseButton.performClick();
        assertFalse(player.videoView.isPlaying());
        assertEquals(R.mipmap.btn_music_play, artOf(player.playPauseButton));

        // Resumes from about 1.2 s, so 2 more seconds pass the 3 s end; the completion listener
        // then stops playback and resets the label, the progress and the icon.
        player.playPauseButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(player.videoView.isPlaying());
        assertEquals("00:00", player.currentTimeView.getText().toString());
        assertEquals(0, player.seekBar.getProgress());
        assertEquals(R.mipmap.btn_music_play, artOf(player.playPauseButton));
    }

    @Test
    public void deleteRemovesTheVideoAndOpensMyMovies() {
        player.findViewById(R.id.ivBtnDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());

        // The jump to StackMyMovie is checked only after 2 s of clock, so a delayed start after
        // the delete still shows up here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent started = shadowOf(player).getNextStartedActivity();
        assertEquals(StackMyMovie.class.getName(), started.getComponent().getClassName());
        assertTrue(player.isFinishing());
    }
}
