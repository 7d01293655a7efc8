package editor.core.common.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The photo editor's shared state: the tool strip, the items of the crop, draw and text tools,
 * and the picture being edited.
 */
public class EditorState {
    /**
     * The tool strip's labels, in the order of its views.
     */
    public static final String[] filterTypes = {"Effect", "Crop", "Rotate", "Brightness", "Contrast", "Saturation", "Draw", "Text", "Focus"};
    /**
     * The mode each tool opens: 0 effect, 1 crop, 2 orientation, 3 brightness, 4 contrast,
     * 5 saturation, 8 draw, 10 text, 13 focus.
     */
    public static final int[] filterModes = {0, 1, 2, 3, 4, 5, 8, 10, 13};
    public static final String[] cropRatios = {"Free", "1:1", "4:3", "3:4", "16:9", "9:16"};
    public static final int[] strokeWidths = {4, 8, 14, 22};
    public static final int[] colorValues = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};
    /**
     * The picture the open tool works on (the adjustment's source and result).
     */
    public static Bitmap currentBitmap;
    /**
     * The edit area as the focus tool found it.
     */
    public static Bitmap tempBitmap;

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
