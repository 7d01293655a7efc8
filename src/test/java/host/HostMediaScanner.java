/*
 * Stand-in for the device's media scanner (a part of the host): Robolectric's never calls back.
 * This one calls each listener on the main thread with the file's media-store uri when the file
 * exists, and with null when it doesn't, as a device does. Registered for every run in
 * robolectric.properties.
 */
package host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

import host.media.MediaStoreProvider;

@Implements(MediaScannerConnection.class)
public class HostMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        if (callback == null) {
            return;
        }
        for (String path : paths) {
            File file = new File(path);
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.onScanCompleted(path, file.exists() ? MediaStoreProvider.contentUri(file) : null));
        }
    }
}
