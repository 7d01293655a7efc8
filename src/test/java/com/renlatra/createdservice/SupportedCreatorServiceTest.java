/*
 * Runs the frame-rendering service synchronously under Robolectric and checks the JPEG frames it
 * writes from solid-colour test pictures. Each test fills the static picture list, and render sets
 * the theme, builds the service and calls onHandleIntent directly on the test thread. A
 * ResultReceiver records the codes the service sends: 0 when it starts and 1 when it ends. The
 * frames are then checked for count, file names and colour coverage measured by share.
 */
package com.renlatra.createdservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.renlatra.musicvideo.musically.SupportedMakerMovie;
import com.renlatra.musicvideo.musically.SupportedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SupportedCreatorServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects the result codes in the order they arrive; a fresh list exists for each test
     * because JUnit creates a new instance per test method.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() {
        // The pictures drawn below are 48×48 as well, and the static lists are cleared so one
        // test's pictures and frames do not carry into the next.
        SupportedMakerMovie.videoSize = 48;
        SupportedMakerMovie.imagePaths.clear();
        SupportedMakerMovie.framePaths.clear();
        SupportedCreatorService.cancelled = false;
    }

    static String picture(Context context, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * The theme is set on the manager both as the field and as the current-theme name before the
     * run, and the previous run's frames are cleared so that only this run's output is counted.
     */
    private void render(ThemeType theme, ResultReceiver receiver) {
        SupportedManager.theme = theme;
        SupportedManager.setCurrentTheme(theme.toString());
        SupportedMakerMovie.framePaths.clear();
        Intent intent = new Intent("android.intent.action.SYNC", null, context, SupportedCreatorService.class);
        intent.putExtra("theme", theme.toString());
        intent.putExtra("receiver", receiver);
        SupportedCreatorService service = Robolectric.buildService(SupportedCreatorService.class, intent).create().get();
        // Calling onHandleIntent directly, instead of starting the service, makes the whole
        // rendering finish before render returns.
        service.onHandleIntent(intent);
    }

    private ResultReceiver recorder(final boolean switchThemeOnStart) {
        // With a null handler, send delivers each result directly on the sending thread, so codes
        // is already filled when render returns.
        return new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
                // Switching the current theme on the start code changes it while the service is
                // already running.
                if (switchThemeOnStart && resultCode == 0) {
                    SupportedManager.setCurrentTheme(ThemeType.Shine.toString());
                }
            }
        };
    }

    /** Share of pixels within 60 of the colour in each channel. */
    static float share(String path, int color) {
        Bitmap frame = BitmapFactory.decodeFile(path);
        int near = 0;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                int p = frame.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) < 60 && Math.abs(Color.green(p) - Color.green(color)) < 60
                        && Math.abs(Color.blue(p) - Color.blue(color)) < 60) {
                    near++;
                }
            }
        }
        // The result is the fraction of all pixels within 60 of the colour in every channel; for
        // example, a red pixel read back as (240, 20, 10) still counts as near to pure red.
        return near / (float) (frame.getWidth() * frame.getHeight());
    }

    @Test
    public void threePicturesGiveSixtyFramesAndBothCodes() throws Exception {
        SupportedMakerMovie.imagePaths.add(picture(context, "first", Color.RED));
        SupportedMakerMovie.imagePaths.add(picture(context, "second", Color.GREEN));
        SupportedMakerMovie.imagePaths.add(picture(context, "third", Color.BLUE));
        // Three pictures form two neighbouring pairs, and with 60 frames expected, each transition
        // contributes 30.
        render(ThemeType.CROSS_IN, recorder(false));

        assertEquals(List.of(0, 1), codes);
        assertEquals(60, SupportedMakerMovie.framePaths.size());
        File folder = new File(SupportedCreatorService.hiddenTempDir, "CROSS_IN");
        assertEquals(new File(folder, "img00000.jpg").getAbsolutePath(), SupportedMakerMovie.framePaths.get(0));
        // Frames are numbered from img00000 in a folder named after the theme inside the service's
        // hidden temp directory.
        assertEquals(new File(folder, "img00059.jpg").getAbsolutePath(), SupportedMakerMovie.framePaths.get(59));
        assertTrue(share(SupportedMakerMovie.framePaths.get(0), Color.RED) > 0.95f);
        assertTrue(share(SupportedMakerMovie.framePaths.get(29), Color.GREEN) > 0.95f);
        // Frame 29 ends the red-to-green transition and frame 30 starts the green-to-blue one, so
        // both should be almost all green.
        assertTrue(share(SupportedMakerMovie.framePaths.get(30), Color.GREEN) > 0.95f);
        assertTrue(share(SupportedMakerMovie.framePaths.get(59), Color.BLUE) > 0.95f);
    }

    @Test
    public void aPictureThatCannotBeReadStillEndsTheRendering() throws Exception {
        SupportedMakerMovie.imagePaths.add(picture(context, "first", Color.RED));
        SupportedMakerMovie.imagePaths.add(new File(context.getFilesDir(), "missing.png").getAbsolutePath());
        // finished is reset first, so the assertion proves that this run, which includes a picture
        // file that was never written, still set it.
        SupportedCreatorService.finished = false;
        render(ThemeType.CROSS_IN, recorder(false));

        assertEquals(List.of(0, 1), codes);
        assertTrue(SupportedCreatorService.finished);
    }

    @Test
    public void switchingThemeStopsTheWriting() throws Exception {
        SupportedMakerMovie.imagePaths.add(picture(context, "first", Color.RED));
        SupportedMakerMovie.imagePaths.add(picture(context, "second", Color.GREEN));
        render(ThemeType.OPEN_DOOR, recorder(true));

        assertEquals(List.of(0, 1), codes);
        // After the theme changes at start, the service writes no frames but still sends its end
        // code.
        assertEquals(0, SupportedMakerMovie.framePaths.size());
    }

    @Test
    public void everyThemeRunsFromTheFirstPictureToTheSecond() throws Exception {
        SupportedMakerMovie.imagePaths.add(picture(context, "first", Color.RED));
        SupportedMakerMovie.imagePaths.add(picture(context, "second", Color.BLUE));
        for (ThemeType theme : ThemeType.values()) {
            render(theme, recorder(false));
            List<String> frames = SupportedMakerMovie.framePaths;
            // Two pictures give exactly one transition, so every theme must produce
            // TransitionEffects.frameCount frames.
            assertEquals(theme + " frames", TransitionEffects.frameCount, frames.size());
            assertTrue(theme + " starts", share(frames.get(0), Color.RED) > 0.95f);
            assertTrue(theme + " ends", share(frames.get(frames.size() - 1), Color.BLUE) > 0.9f);
            String middle = frames.get(TransitionEffects.frameCount / 2);
            // The middle frame must be a mix, so neither colour may cover 90% of it.
            assertTrue(theme + " mixes", share(middle, Color.RED) < 0.9f && share(middle, Color.BLUE) < 0.9f);
        }
    }
}
