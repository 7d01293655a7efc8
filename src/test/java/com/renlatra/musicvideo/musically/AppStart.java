/*
 * Starts the launcher activity under Robolectric. It first registers a media provider under the
 * "media" authority and starts a local download host whose port becomes the JVM's HTTP proxy. Once
 * the main looper is idle, it draws the decor view into a bitmap, saves it as a PNG, and prints
 * every visible text. The host is stopped in finally, whatever the outcome.
 */
package com.renlatra.musicvideo.musically;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

import host.download.DownloadHost;
import host.media.MediaStoreProvider;

/**
 * Starts the app in its host (README: mvn -B -q test -Dtest=AppStart): the launcher with the
 * media store and download host stand-ins set up; saves its screen to target/start-screen.png
 * and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static void printTexts(View view) {
        // Only shown TextViews are printed, and ViewGroups are walked depth first in child order,
        // so texts appear in layout order.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("shows: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File served = new File("target/download-host");
        served.mkdirs();
        // Port 0 is passed and the actual port is read back with getPort for the proxy setting.
        DownloadHost host = new DownloadHost(served, 0);
        // With these properties set, plain HTTP requests from the app are sent through the local
        // host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(host.getPort()));
        try {
            StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            // Idling the main looper runs the work posted during startup, so the screen is
            // captured after it has settled.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which setup() has already produced.
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved to target/start-screen.png");
            printTexts(root);
        } finally {
            host.stop();
        }
    }
}
