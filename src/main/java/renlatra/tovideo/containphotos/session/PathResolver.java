/*
 * Turns a picked content Uri into a file path. It first asks the media store for the Uri's DATA
 * column. When that yields nothing or fails, it copies the content into the app's cache directory
 * and returns the copy's path.
 */
package renlatra.tovideo.containphotos.session;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file behind a picked content:// photo: the media store's path for it, or else a copy of its
 * content in the app's cache.
 */
public class PathResolver {
    public static String resolve(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // A null cursor, an empty result or a null column value all fall through to the copy.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.i("PathResolver", "no path column for " + uri);
        }
        // The name comes from the Uri's hash, so picking the same Uri again overwrites the same
        // cache file rather than adding a new one.
        File copy = new File(context.getCacheDir(), "picked_" + Math.abs(uri.toString().hashCode()) + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (Exception e) {
            Log.e("PathResolver", "cannot read " + uri, e);
        }
        // This path is returned even when the copy failed, so the file it names may be missing or
        // only partly written.
        return copy.getAbsolutePath();
    }
}
