/*
 * Drives the movie maker's overlay lists under Robolectric. Each test starts from a movie built
 * from two grey photos and fully rendered into 30 frames. Overlay files are then placed under the
 * app folder, and the animation-theme and studio listeners are invoked directly. The checks cover
 * the static frame lists, the overlay views and the pickers launched for overlays not yet on the
 * device, fed with results as the pickers would return them.
 */
package com.renlatra.musicvideo.musically;

import static com.renlatra.musicvideo.musically.SupportedMakerMovieTest.runService;
import static com.renlatra.musicvideo.musically.SupportedMakerMovieTest.startedService;
import static host.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.renlatra.createdservice.SupportedCreatorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OverlayListsTest {
    /**
     * The musicvideofx folder on external storage, under which the activity looks for tmp photos,
     * .Themes folders and .studio frames.
     */
    private final File appFolder = new File(Environment.getExternalStorageDirectory(), "musicvideofx");
    private SupportedMakerMovie movie;

    private static void png(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Before
    public void setUp() throws Exception {
        SupportedMakerMovie.videoSize = 48;
        SupportedMakerMovie.savedFramePaths.clear();
        for (int i = 0; i < 2; i++) {
            // Names the two photos frame_00000.jpg and frame_00001.jpg under tmp.
            File photo = new File(appFolder, "tmp/frame_0000" + i + ".jpg");
            png(photo, Color.GRAY);
            SupportedMakerMovie.savedFramePaths.add(photo.getAbsolutePath());
        }
        movie = Robolectric.buildActivity(SupportedMakerMovie.class).setup().get();
        runService(startedService(movie));
        // Overlay tests start only after the service has finished and written all 30 frames.
        waitFor(() -> SupportedCreatorService.finished && SupportedMakerMovie.framePaths.size() == 30);
    }

    @Test
    public void aThemeOnTheDevicePlaysItsFramesOverThePreview() throws Exception {
        // The two frames go in the hearts folder, which the test relies on being list position 1.
        png(new File(appFolder, ".Themes/hearts/a.png"), Color.RED);
        png(new File(appFolder, ".Themes/hearts/b.png"), Color.MAGENTA);
        new AnimationStyleSelectListener(movie).onItemClick(null, 1);

        waitFor(() -> SupportedMakerMovie.themeFramePaths.size() == 2 && movie.themeOverlay.getDrawable() != null);
        assertEquals(View.VISIBLE, movie.themeOverlay.getVisibility());
        assertEquals(1, SupportedMakerMovie.animationEnabled);
        movie.themeOverlay.setImageDrawable(null);
        // After the drawable is cleared, advancing the main looper by 500 ms must bring a frame
        // back, which shows the overlay keeps cycling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> movie.themeOverlay.getDrawable() != null);
    }

    @Test
    public void aThemeFolderWithoutFramesShowsNoOverlayAndClosesTheDialog() throws Exception {
        png(new File(appFolder, ".Themes/hearts/a.png"), Color.RED);
        new AnimationStyleSelectListener(movie).onItemClick(null, 1);
        waitFor(() -> movie.themeOverlay.getDrawable() != null);
        // The stars folder exists but holds no frames, unlike the missing case, which opens a
        // picker.
        new File(appFolder, ".Themes/stars").mkdirs();
        new AnimationStyleSelectListener(movie).onItemClick(null, 2);

        // The progress dialog must close even though nothing was loaded, and the overlay must be
        // hidden.
        waitFor(() -> !movie.progressDialog.isShowing());
        assertTrue(SupportedMakerMovie.themeFramePaths.isEmpty());
        assertEquals(View.GONE, movie.themeOverlay.getVisibility());
    }

    @Test
    public void aNewMovieAfterLeavingShowsAndExportsNoOverlay() throws Exception {
        png(new File(appFolder, ".Themes/hearts/a.png"), Color.RED);
        png(new File(appFolder, ".studio/theme3.png"), Color.GREEN);
        new AnimationStyleSelectListener(movie).onItemClick(null, 1);
        new ThemeStudioSelectListener(movie).onItemClick(null, 2);
        waitFor(() -> movie.themeOverlay.getDrawable() != null && movie.studioOverlay.getDrawable() != null);
        // Leaving through back and confirming the positive button finishes the activity with both
        // overlays still selected.
        movie.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(movie::isFinishing);

        // setUp builds a new movie; the export below must carry neither the earlier theme nor the
        // earlier studio frame.
        setUp();
        int[] centre = MovieExportTaskTest.centre(new MovieExportTask(movie).doInBackground());
        // Color.GRAY's channels are 136 each, so a centre within 30 of that on red and green means
        // no red or green overlay was drawn.
        assertTrue("the photo's grey", Math.abs(centre[0] - 136) < 30 && Math.abs(centre[1] - 136) < 30);
        new AnimationStyleSelectListener(movie).onItemClick(null, 1);
        // Hearts now holds only a.png, so reselecting it must load exactly one frame.
        waitFor(() -> SupportedMakerMovie.themeFramePaths.size() == 1 && movie.themeOverlay.getDrawable() != null);
    }

    @Test
    public void aMissingThemeOpensItsPickerAndItsResultSelectsIt() throws Exception {
        // With no stars folder on the device, the tap launches AnimationStylesActivity for a
        // result instead of loading frames.
        new AnimationStyleSelectListener(movie).onItemClick(null, 2);
        Intent picker = shadowOf(movie).getNextStartedActivityForResult().intent;
        assertEquals("renlatra.movie.albums.photosalbums.AnimationStylesActivity", picker.getComponent().getClassName());

        png(new File(appFolder, ".Themes/stars/a.png"), Color.YELLOW);
        // The frame is written before the result arrives, as if the picker had downloaded it; the
        // result names the folder and list position.
        shadowOf(movie).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("foldername", "stars").putExtra("pos", 2));
        waitFor(() -> SupportedMakerMovie.themeFramePaths.size() == 1 && movie.themeOverlay.getDrawable() != null);
        assertEquals("stars", movie.themeFolderName);
    }

    @Test
    public void aStudioFrameHandedBackShowsOverThePreview() throws Exception {
        // theme3.png is not on the device yet, so the tap opens the studio picker.
        new ThemeStudioSelectListener(movie).onItemClick(null, 2);
        Intent picker = shadowOf(movie).getNextStartedActivityForResult().intent;
        png(new File(appFolder, ".studio/theme3.png"), Color.GREEN);
        shadowOf(movie).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("foldername", "theme3.png").putExtra("pos", 2));

        waitFor(() -> movie.studioOverlay.getDrawable() != null);
        assertEquals(View.VISIBLE, movie.studioOverlay.getVisibility());
        assertEquals(new File(appFolder, ".studio/theme3.png").getAbsolutePath(), SupportedMakerMovie.studioFramePath);
        // The returned position must also mark item 2 of the studio list as selected.
        assertTrue(movie.studioList.get(2).isSelected());
    }
}
