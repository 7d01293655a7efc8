package renlatra.movie.albums.photosalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import com.renlatra.musicvideo.musically.R;
import com.renlatra.musicvideo.musically.StackMyMovie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import host.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MovieCreatedVideoViewTest {
    private File video;
    private MovieCreatedVideoView player;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File folder = new File(Environment.getExternalStorageDirectory(), "musicvideofx");
        folder.mkdirs();
        video = new File(folder, "Movie_1.mp4");
        new FileOutputStream(video).close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieCreatedVideoView.class)
                .putExtra("videourl", video.getAbsolutePath()).putExtra("fromactivity", "main");
        player = Robolectric.buildActivity(MovieCreatedVideoView.class, intent).setup().get();
    }

    private int artOf(android.view.View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void playsPausesShowsTimeAndResetsOnCompletion() throws Exception {
        ShadowVideoView video = shadowOf(player.videoView);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("length"), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource("length");
        mediaPlayer.prepare();
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals("01:05", player.durationView.getText().toString());
        assertTrue(player.isPrepared);

        player.playPauseButton.performClick();
        assertTrue(player.videoView.isPlaying());
        assertEquals(R.mipmap.btn_music_pause, artOf(player.playPauseButton));
        player.videoView.seekTo(3_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("00:03", player.currentTimeView.getText().toString());

        player.playPauseButton.performClick();
        assertFalse(player.videoView.isPlaying());
        assertEquals(R.mipmap.btn_music_play, artOf(player.playPauseButton));

        video.getOnCompletionListener().onCompletion(mediaPlayer);
        assertEquals("00:00", player.currentTimeView.getText().toString());
        assertEquals(0, player.seekBar.getProgress());
    }

    @Test
    public void deleteRemovesTheVideoAndOpensMyMovies() {
        player.findViewById(R.id.ivBtnDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent started = shadowOf(player).getNextStartedActivity();
        assertEquals(StackMyMovie.class.getName(), started.getComponent().getClassName());
        assertTrue(player.isFinishing());
    }
}
