/*
 * Tests StackMakerEditor end to end and provides the open and openTool helpers that
 * EditorToolsTest also uses. open writes a photo as a PNG and starts the editor with the "imguri"
 * and "output" extras. It then waits until the photo is loaded and the tool strip is filled. Tests
 * open a tool by mode, apply it with btnNext or discard it with btnBack, and check workingBitmap,
 * the shared EditorState bitmaps, or the result intent and saved JPEG.
 */
package com.renlatra.stackphotoeditor.stackmaker;

import static host.Touch.tap;
import static host.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.ImageView;

import com.renlatra.musicvideo.musically.R;

import editor.core.common.util.EditorState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StackMakerEditorTest {
    StackMakerEditor editor;
    File output;

    /** A 60x40 photo: left half red, right half a blue and white stripe pattern. */
    static StackMakerEditor open(File output) throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                // Columns 0..29 are rgb(200, 40, 40); from column 30 on, even columns are blue and
                // odd ones white.
                photo.setPixel(x, y, x < 30 ? Color.rgb(200, 40, 40) : (x % 2 == 0 ? Color.BLUE : Color.WHITE));
            }
        }
        return open(output, photo);
    }

    static StackMakerEditor open(File output, Bitmap photo) throws Exception {
        // named by its size: the image loader caches each file it loads
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + photo.getWidth() + "x" + photo.getHeight() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StackMakerEditor.class)
                .putExtra("imguri", "file://" + file.getAbsolutePath()).putExtra("output", output.getAbsolutePath());
        // Setup runs the activity's lifecycle; the photo and the tool strip are filled in
        // afterwards, hence the wait.
        StackMakerEditor editor = Robolectric.buildActivity(StackMakerEditor.class, intent).setup().get();
        waitFor(() -> editor.workingBitmap != null && editor.filterViews.size() > 0);
        return editor;
    }

    @Before
    public void setUp() throws Exception {
        output = new File(RuntimeEnvironment.getApplication().getFilesDir(), "edited.jpg");
        editor = open(output);
    }

    /** Opens the tool of the given mode from the strip. */
    static void openTool(StackMakerEditor editor, int mode) {
        // Clicks the strip view whose index holds the given mode in filterModes; an unknown mode
        // clicks nothing, and any duplicate is clicked each time.
        for (int i = 0; i < EditorState.filterModes.length; i++) {
            if (EditorState.filterModes[i] == mode) {
                editor.filterViews.get(i).performClick();
            }
        }
    }

    private void apply() {
        editor.btnNext.performClick();
    }

    @Test
    public void loadingShowsThePhotoWithTheToolStripWhoseEveryToolCanBeScrolledToAndOpened() {
        assertEquals(60, editor.workingBitmap.getWidth());
        assertTrue(editor.imgPhoto.getDrawable() != null);
        // One strip child per entry in filterTypes.
        assertEquals(EditorState.filterTypes.length, editor.filterList.getChildCount());
        for (ImageView tool : editor.filterViews) {
            // Each tool is scrolled into view, tapped, checked for a changed header, then closed
            // with back, with the looper idled before the next tool.
            tool.requestRectangleOnScreen(new Rect(0, 0, tool.getWidth(), tool.getHeight()), true);
            tap(tool);
            assertNotEquals("Edit Photo", editor.headerText.getText().toString());
            editor.btnBack.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void brightnessIsKeptByApplyAndDroppedByBack() throws Exception {
        Bitmap original = editor.workingBitmap;
        // Moving the seek bar to 90 and releasing it computes a preview into
        // EditorState.currentBitmap; back must restore the very same original bitmap.
        openTool(editor, 3);
        editor.contrastSeekBar.setProgress(90);
        editor.onStopTrackingTouch(editor.contrastSeekBar);
        waitFor(() -> EditorState.currentBitmap != original);
        editor.btnBack.performClick();
        assertTrue(editor.workingBitmap == original);

        openTool(editor, 3);
        editor.contrastSeekBar.setProgress(90);
        editor.onStopTrackingTouch(editor.contrastSeekBar);
        waitFor(() -> EditorState.currentBitmap != original);
        apply();
        // Applying keeps the change: rgb(200, 40, 40) + 90 gives red 290 clamped to 255 and green
        // and blue 130.
        assertEquals(Color.rgb(255, 130, 130), editor.workingBitmap.getPixel(5, 5));
    }

    @Test
    public void aTappedEffectPreviewIsAppliedAsItsCaseComputes() throws Exception {
        Bitmap original = editor.workingBitmap;
        openTool(editor, 0);
        // Fifteen effect previews are built in the background before one can be picked.
        waitFor(() -> editor.resultViews.size() == 15);
        editor.resultViews.get(10).performClick();
        apply();
        Bitmap expected = new PhotoEffects(editor, original).applyEffect(10);
        assertEquals(expected.getPixel(5, 5), editor.workingBitmap.getPixel(5, 5));
        // For this pixel, effect 10 swaps red 200 and blue 40.
        assertEquals(Color.rgb(40, 40, 200), editor.workingBitmap.getPixel(5, 5));
    }

    @Test
    public void aCropWithAFixedRatioGivesThatRatio() throws Exception {
        openTool(editor, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Ratio choice 3 is expected to give 3:4; the 0.02 tolerance absorbs rounding to whole
        // pixels.
        editor.cropRatioViews.get(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        apply();
        Bitmap cropped = editor.workingBitmap;
        assertEquals(3f / 4f, cropped.getWidth() / (float) cropped.getHeight(), 0.02f);
    }

    @Test
    public void rotateRightTurnsWidthAndHeight() {
        openTool(editor, 2);
        // Rotating the 60x40 photo right must give 40x60.
        editor.btnRotateRight.performClick();
        apply();
        assertEquals(40, editor.workingBitmap.getWidth());
        assertEquals(60, editor.workingBitmap.getHeight());
    }

    @Test
    public void applyWithNoToolSavesAJpegAndReturnsItsPath() {
        // With no tool open, applying saves a JPEG to the output path, returns it as "muri" with
        // RESULT_OK, and finishes.
        apply();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(output.getAbsolutePath(), shadowOf(editor).getResultIntent().getStringExtra("muri"));
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(output.getAbsolutePath());
        assertEquals(60, saved.getWidth());
        assertTrue(editor.isFinishing());
    }
}
