/*
 * Tests the drawing, text and focus-blur tools of StackMakerEditor, using the open and openTool
 * helpers of StackMakerEditorTest. Each test opens a tool by its mode number and drives it with
 * clicks and synthetic touch events. It applies the tool with btnNext and then checks pixels of
 * workingBitmap or of a captured edit area. layout idles the main looper between steps, so views a
 * tool adds exist before they are touched.
 */
package com.renlatra.stackphotoeditor.stackmaker;

import static com.renlatra.stackphotoeditor.stackmaker.StackMakerEditorTest.open;
import static com.renlatra.stackphotoeditor.stackmaker.StackMakerEditorTest.openTool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import editor.core.common.util.EditorState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    private StackMakerEditor editor;

    @Before
    public void setUp() throws Exception {
        // A fresh editor for every test, writing to edited.jpg in the app's files folder.
        editor = open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "edited.jpg"));
    }

    /** Lets the screen lay out what a tool added, as it does between the user's touches. */
    private static void layout() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time and event time are both now, with meta state 0, as for a single finger touch.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Row-major copy with stride equal to the width, so two equal-sized bitmaps can be
        // compared with Arrays.equals.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** White pixels in the photo's red half. */
    private static int whiteOnRed(Bitmap bitmap) {
        // Counts pixels with both red and green above 230 in x 10..149, y 80..269; the photo's red
        // there has low green, so only white marks added on top count.
        int white = 0;
        for (int x = 10; x < 150; x++) {
            for (int y = 80; y < 270; y++) {
                if (Color.red(bitmap.getPixel(x, y)) > 230 && Color.green(bitmap.getPixel(x, y)) > 230) {
                    white++;
                }
            }
        }
        return white;
    }

    @Test
    public void aStrokeDrawnAndAppliedTakesTheChosenColour() {
        // Mode 8 opens the drawing tool; stroke choice 3 and colour choice 4 are picked, and the
        // asserts expect that colour to be blue.
        openTool(editor, 8);
        editor.strokeViews.get(3).performClick();
        editor.colorViews.get(4).performClick();
        // Lets the drawing view be added to drawContainer before it is touched.
        layout();
        View drawView = editor.drawContainer.getChildAt(0);
        // A horizontal stroke at y 100 from x 20 to 300; after applying, x 100 and 250 on that
        // line are blue, but 30 px lower is not.
        drawView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 100));
        drawView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160, 100));
        drawView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300, 100));
        editor.btnNext.performClick();
        assertEquals(Color.BLUE, editor.workingBitmap.getPixel(100, 100));
        assertEquals(Color.BLUE, editor.workingBitmap.getPixel(250, 100));
        assertNotEquals(Color.BLUE, editor.workingBitmap.getPixel(100, 130));
    }

    @Test
    public void textIsPlacedRestyledAndDeleted() {
        // Mode 10 opens the text tool; layout is needed before the add button opens its options
        // panel.
        openTool(editor, 10);
        layout();
        editor.btnAddText.performClick();
        assertEquals(View.VISIBLE, editor.textOptionsPanel.getVisibility());
        editor.textInput.setText("HELLO");
        // Applying the text hides the options panel again.
        editor.btnTextApply.performClick();
        assertEquals(View.GONE, editor.textOptionsPanel.getVisibility());
        editor.btnColorText.performClick();
        // The capture includes the placed text, which must show more than 20 white pixels over
        // red.
        Bitmap sans = StackMakerEditor.captureEditAreaBitmap();
        assertTrue(whiteOnRed(sans) > 20);

        editor.btnFontText.performClick();
        // Choosing font position 2 must change the rendered pixels.
        editor.fontList.performItemClick(null, 2, 2);
        assertFalse(Arrays.equals(pixels(sans), pixels(StackMakerEditor.captureEditAreaBitmap())));

        // After deleting the text and applying, no white pixels may remain over red.
        editor.btnDeleteText.performClick();
        editor.btnNext.performClick();
        assertEquals(0, whiteOnRed(editor.workingBitmap));
    }

    @Test
    public void aFocusAppliedKeepsTheMovedShapeSharpAndBlursTheRest() {
        // Mode 13 opens the focus tool; btnBlurRect adds the sharp rectangle.
        openTool(editor, 13);
        layout();
        editor.btnBlurRect.performClick();
        // Copy of the unblurred image, taken before the drag, to compare against.
        Bitmap before = EditorState.tempBitmap.copy(Bitmap.Config.ARGB_8888, false);
        layout();
        // the rectangle, 80..240 wide, is dragged 60 to the left
        editor.onTouch(editor.touchLayer, touch(MotionEvent.ACTION_DOWN, 160, 175));
        editor.onTouch(editor.touchLayer, touch(MotionEvent.ACTION_MOVE, 100, 175));
        // Moved from 80..240 to 20..180, so x 162..177 stays inside and must be unchanged, while
        // more than 80 of x 200..299 lie outside and must differ.
        editor.onTouch(editor.touchLayer, touch(MotionEvent.ACTION_UP, 100, 175));
        editor.btnNext.performClick();
        Bitmap focused = editor.workingBitmap;
        for (int x = 162; x < 178; x++) {
            assertEquals("sharp at " + x, before.getPixel(x, 175), focused.getPixel(x, 175));
        }
        int blurred = 0;
        for (int x = 200; x < 300; x++) {
            if (before.getPixel(x, 175) != focused.getPixel(x, 175)) {
                blurred++;
            }
        }
        assertTrue(blurred > 80);
    }

    @Test
    public void aFocusOnAPortraitPhotoBlursItsBottomRows() throws Exception {
        // A 120x200 portrait photo with stripes two rows tall, black then white, so unblurred
        // neighbouring rows can differ by 255.
        Bitmap photo = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 120; x++) {
                photo.setPixel(x, y, y % 4 < 2 ? Color.BLACK : Color.WHITE);
            }
        }
        editor = open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "edited.jpg"), photo);
        openTool(editor, 13);
        layout();
        editor.btnBlurRect.performClick();
        layout();
        // Applied with the rectangle left where it was placed; the bottom rows must fall outside
        // it.
        editor.btnNext.performClick();
        Bitmap focused = editor.workingBitmap;
        int x = focused.getWidth() / 2;
        // Runs to height - 2 so y + 1 stays in range; every step between neighbours must be under
        // 60 in red.
        for (int y = focused.getHeight() - 12; y < focused.getHeight() - 1; y++) {
            int step = Math.abs(Color.red(focused.getPixel(x, y)) - Color.red(focused.getPixel(x, y + 1)));
            assertTrue("blurred at row " + y, step < 60);
        }
    }
}
