/*
 * Process-wide static state shared by the photo screens: the chosen photos, their groups, and
 * screen-size helpers built on the system display metrics.
 */
package renlatra.tovideo.containphotos.session;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import renlatra.tovideo.containphotos.model.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class PhotoStore {
    public static ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
    public static HashMap<Integer, Set<String>> photoGroups = new HashMap<Integer, Set<String>>();
    public static Bitmap placeholder = null;
    public static ArrayList<String> paths = new ArrayList<String>();
    public static ArrayList<Uri> uris = new ArrayList<Uri>();
    /**
     * Starts at -1 until a delete dialog sets it.
     */
    public static int selectedPosition = -1;

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Truncates rather than rounds: 5dp at density 1.5 gives 7px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
