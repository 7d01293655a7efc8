/*
 * Tests the SupportedMakerMovie activity together with the real SupportedCreatorService. setUp
 * shrinks the static videoSize and fills savedFramePaths with two solid-colour JPEGs. Each test
 * builds the activity, catches the service start it requests with startedService, and runs that
 * service by hand with runService. It then checks rendered frames, preview playback, the tab
 * panels, the seconds and music controls, and leaving during a render. The activity's static path
 * lists and the service's static finished flag are shared by activity, service and test across
 * tests, so setUp clears the lists and some tests reset finished before running the service.
 */
package com.renlatra.musicvideo.musically;

import static host.Touch.tap;
import static host.Wait.settle;
import static host.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.renlatra.createdservice.SupportedCreatorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SupportedMakerMovieTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Small 48 px frames keep rendering quick; the leaving test raises this to 1080 so
        // rendering takes longer.
        SupportedMakerMovie.videoSize = 48;
        // Static lists outlive each test in the same JVM, so they are cleared to make counts start
        // from zero.
        SupportedMakerMovie.savedFramePaths.clear();
        SupportedMakerMovie.framePaths.clear();
        // One red and one blue photo; the activity is expected to turn these into two imagePaths.
        SupportedMakerMovie.savedFramePaths.add(picture("first", Color.RED));
        SupportedMakerMovie.savedFramePaths.add(picture("second", Color.BLUE));
    }

    private String picture(String name, int color) throws Exception {
        // Writes a 48x48 solid JPEG into the service's tmpDir, creating the folder, and returns
        // the file's absolute path.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(SupportedCreatorService.tmpDir, name + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The service start that EffectStartTask or a transition pick asked for. */
    static Intent startedService(SupportedMakerMovie movie) throws InterruptedException {
        // The one-element array lets the lambda keep the intent; once it is set, the ||
        // short-circuits, so a later start is not consumed by extra polls.
        Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null || (started[0] = shadowOf(movie).getNextStartedService()) != null);
        return started[0];
    }

    /** Runs the service as the host does. */
    static void runService(Intent intent) {
        // Under Robolectric, startService only records the intent, so the service is created and
        // onStartCommand is called directly with start id 1.
        SupportedCreatorService service = Robolectric.buildService(SupportedCreatorService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
    }

    @Test
    public void preparedPhotosAreRenderedAndPlayedInThePreview() throws Exception {
        SupportedMakerMovie movie = Robolectric.buildActivity(SupportedMakerMovie.class).setup().get();
        // The first start carries theme "Shine" and a ResultReceiver through which the service
        // reports back.
        Intent intent = startedService(movie);
        assertEquals("Shine", intent.getStringExtra("theme"));
        assertEquals(2, SupportedMakerMovie.imagePaths.size());
        assertTrue(intent.getParcelableExtra("receiver") instanceof ResultReceiver);

        runService(intent);
        // The render of the two photos must produce 30 frame paths; the same 30 becomes the seek
        // bar maximum.
        waitFor(() -> SupportedCreatorService.finished && SupportedMakerMovie.framePaths.size() == 30);
        waitFor(() -> movie.player.isPlaying());
        // Advances the main looper clock by one second so playback moves the preview and the seek
        // bar past 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> movie.previewImage.getDrawable() != null);
        assertTrue(movie.videoSeekBar.getProgress() > 0);
        assertEquals(30, movie.videoSeekBar.getMax());
    }

    @Test
    public void withoutPhotosNothingIsRenderedAndNoTimeIsShown() throws Exception {
        // No photos at all for this test.
        SupportedMakerMovie.savedFramePaths.clear();
        SupportedMakerMovie movie = Robolectric.buildActivity(SupportedMakerMovie.class).setup().get();
        // A log entry under this tag, followed by settle, marks that the activity's start-up work
        // has run before checking that no service was started.
        waitFor(() -> !ShadowLog.getLogsForTag("==Original Effect==").isEmpty());
        settle();
        assertNull(shadowOf(movie).getNextStartedService());
        assertEquals("00:00", movie.totalTimeText.getText().toString());
    }

    @Test
    public void pickingATransitionWithAStudioFrameRendersOnTheServiceThreadAndReportsOnTheMainThread() throws Exception {
        SupportedMakerMovie movie = Robolectric.buildActivity(SupportedMakerMovie.class).setup().get();
        startedService(movie);
        Bitmap frame = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // Writes a PNG frame into .studio under appDir, the studio frame used by the transition
        // render in this test.
        File studio = new File(SupportedCreatorService.appDir, ".studio/theme3.png");
        studio.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(studio)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Studio row 2 is picked first, then transition row 1; the second pick must start a
        // service with theme "CROSS_IN" and store position 1 in the "person" preferences.
        new ThemeStudioSelectListener(movie).onItemClick(null, 2);
        new EffectChangeListener(movie).onItemClick(null, 1);

        Intent intent = startedService(movie);
        assertEquals("CROSS_IN", intent.getStringExtra("theme"));
        assertEquals("CROSS_IN", SupportedManager.getCurrentTheme());
        assertEquals(1, context.getSharedPreferences("person", Context.MODE_PRIVATE).getInt("position", -1));
        // Reset so the loop below waits for this run and not an earlier one.
        SupportedCreatorService.finished = false;
        runService(intent);
        // Polls for at most 500 × 10 ms = 5 s without idling the main looper, so anything the
        // service posts to the main thread stays queued.
        for (int i = 0; i < 500 && !SupportedCreatorService.finished; i++) {
            Thread.sleep(10);
        }
        assertEquals(30, SupportedMakerMovie.framePaths.size());
        // Frames are done but the player has not started, because the start is posted to the main
        // thread; idling delivers it.
        assertFalse("0 waits for the main thread", movie.player.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(movie.player.isPlaying());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SupportedMakerMovie");
        assertEquals("frames done", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void everyPanelHasAHeightOnTheDefaultScreenAndATappedRowIsSelected() {
        SupportedMakerMovie movie = Robolectric.buildActivity(SupportedMakerMovie.class).setup().get();
        // One view per tab index 0 to 4, each expected to get a nonzero height once its tab is
        // shown and laid out.
        int[] panels = {R.id.rvTransition, R.id.rvAnimation, R.id.rvStudio, R.id.btnMusic, R.id.sbSeconds};
        for (int tab = 0; tab < panels.length; tab++) {
            movie.showTab(tab);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("panel " + tab, movie.findViewById(panels[tab]).getHeight() > 0);
        }
        movie.showTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 of the studio list is scrolled into view, then tapped with a touch, which must
        // mark studioList entry 1 selected.
        View row = ((RecyclerView) movie.findViewById(R.id.rvStudio)).getChildAt(1);
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        tap(row);
        assertTrue(movie.studioList.get(1).isSelected());
    }

    @Test
    public void secondsSliderChangesTheTotalTime() {
        SupportedMakerMovie movie = Robolectric.buildActivity(SupportedMakerMovie.class).setup().get();
        ((SeekBar) movie.findViewById(R.id.sbSeconds)).setProgress(3);
        // Slider progress 3 is shown as 5 seconds, and the total time becomes 00:05.
        assertEquals("5", movie.secondsText.getText().toString());
        assertEquals("00:05", movie.totalTimeText.getText().toString());
    }

    @Test
    public void pickedMusicPlaysWithThePreviewFromWhereTheSeekBarIsReleased() throws Exception {
        SupportedMakerMovie movie = Robolectric.buildActivity(SupportedMakerMovie.class).setup().get();
        movie.findViewById(R.id.btnMusic).performClick();
        // The music button starts the picker for a result; the picked tone lasts 4075 ms, which
        // becomes the music seek bar's maximum.
        Intent picker = shadowOf(movie).getNextStartedActivityForResult().intent;
        assertEquals("com.renlatra.supportedaudio.AudioFileActivity", picker.getComponent().getClassName());
        String track = MovieExportTaskTest.tone(new File(SupportedCreatorService.appDir, "music/tone.mp3")).getAbsolutePath();
        shadowOf(movie).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("audiopath", track).putExtra("audioname", "Tone"));
        assertEquals(4075, movie.musicSeekBar.getMax());

        // Starting the preview must also start the music player.
        movie.player.start();
        assertTrue(movie.mediaPlayer.isPlaying());
        movie.musicSeekBar.setProgress(3_000);
        // Releasing the music seek bar at 3000 ms moves the music player there; pausing the
        // preview then pauses the music, and the time text shows 00:03.
        new SeekEndListener(movie).onStopTrackingTouch(movie.musicSeekBar);
        movie.player.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3_000, movie.mediaPlayer.getCurrentPosition());
        assertEquals("00:03", movie.musicTimeText.getText().toString());
        assertFalse(movie.mediaPlayer.isPlaying());
    }

    @Test
    public void leavingDuringRenderingStopsTheServiceDeletesTheWorkFoldersAndFinishes() throws Exception {
        // frames as large as a phone screen's take long enough to leave in the middle
        SupportedMakerMovie.videoSize = 1080;
        // The service is started before the activity is left, and finished is reset so the final
        // wait tracks this run.
        SupportedMakerMovie movie = Robolectric.buildActivity(SupportedMakerMovie.class).setup().get();
        SupportedCreatorService.finished = false;
        runService(startedService(movie));
        // Waits until at least three frames exist, so the render is part-way through.
        waitFor(() -> SupportedMakerMovie.framePaths.size() >= 3);

        // Back shows a confirm dialog that holds an ad placeholder; confirming must stop the
        // service, delete both temp folders, empty framePaths and finish the activity.
        movie.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.fl_adplaceholder));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(movie::isFinishing);
        waitFor(() -> SupportedCreatorService.finished);
        assertFalse(SupportedCreatorService.hiddenTempDir.exists());
        assertFalse(SupportedCreatorService.tmpDir.exists());
        assertTrue(SupportedMakerMovie.framePaths.isEmpty());
    }
}
