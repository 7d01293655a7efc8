/*
 * Checks the two theme pickers, which fetch a missing item over HTTP and return it only once it is
 * on disk. setUp points the JVM's plain-HTTP proxy at a local DownloadHost, so the app's requests
 * are answered from the files each test puts under the temporary folder "served". A zip theme is
 * unpacked into ".Themes/<name>" and a studio frame is written to ".studio". A download that isn't
 * a zip or that breaks off leaves nothing behind and shows "Download failed". Clicking an item
 * that is already present finishes the picker with its name and a position. tearDown stops the
 * host and clears the proxy properties, so no other test inherits them.
 */
package renlatra.movie.albums.photosalbums;

import static host.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import host.DroppingHost;
import host.download.DownloadHost;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private DownloadHost host;
    private final File appFolder = new File(Environment.getExternalStorageDirectory(), "musicvideofx");

    @Before
    public void setUp() throws Exception {
        // the arrange screen has made the app folder before any picker opens
        appFolder.mkdirs();
        host = new DownloadHost(served.getRoot(), 0);
        // The standard http.proxyHost and http.proxyPort properties send plain-HTTP connections,
        // whatever their host name, to the loopback port of the download host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(host.getPort()));
    }

    @After
    public void tearDown() {
        host.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void aMissingThemeIsDownloadedIntoThemesAndHandedBack() throws Exception {
        served.newFolder("animation");
        // Both zip entries sit under a "stars/" folder, and each holds three arbitrary bytes.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(served.getRoot(), "animation/stars.zip")))) {
            for (String frame : new String[]{"frame1.png", "frame2.png"}) {
                zip.putNextEntry(new ZipEntry("stars/" + frame));
                zip.write(new byte[]{1, 2, 3});
                zip.closeEntry();
            }
        }
        AnimationStylesActivity picker = Robolectric.buildActivity(AnimationStylesActivity.class).setup().get();
        AnimationStyleItemListener listener = new AnimationStyleItemListener(picker);
        // Position 1 is the stars theme in this list; the result later reports it as pos 2.
        listener.onItemClick(null, 1);
        File theme = new File(appFolder, ".Themes/stars");
        // Waiting for the last entry to appear before counting; exactly 2 names directly under
        // ".Themes/stars" shows the entries' "stars/" prefix becomes that folder rather than a
        // nested one.
        waitFor(() -> new File(theme, "frame2.png").isFile());
        assertEquals(2, theme.list().length);

        // The same click now finds the theme present, so the picker finishes with RESULT_OK,
        // "stars" and pos 2 instead of downloading again.
        listener.onItemClick(null, 1);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("stars", result.getStringExtra("foldername"));
        assertEquals(2, result.getIntExtra("pos", -1));
    }

    @Test
    public void aThemeAnsweredWithoutFramesIsNotPresentAndTheDownloadFails() throws Exception {
        served.newFolder("animation");
        // An HTML page served under the zip's name; the test requires the failure dialog and no
        // ".Themes/hearts" folder, not even an empty one.
        Files.write(new File(served.getRoot(), "animation/hearts.zip").toPath(), "<html>moved</html>".getBytes());
        AnimationStylesActivity picker = Robolectric.buildActivity(AnimationStylesActivity.class).setup().get();
        new AnimationStyleItemListener(picker).onItemClick(null, 0);
        waitFor(() -> "Download failed".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertFalse(new File(appFolder, ".Themes/hearts").exists());
    }

    @Test
    public void aMissingStudioFrameIsDownloadedAndHandedBack() throws Exception {
        served.newFolder("themestudio");
        try (FileOutputStream out = new FileOutputStream(new File(served.getRoot(), "themestudio/theme3.png"))) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        ThemeStudioActivity picker = Robolectric.buildActivity(ThemeStudioActivity.class).setup().get();
        StudioItemClickListener listener = new StudioItemClickListener(picker);
        listener.onItemClick(null, 1);
        // Waits for the full four bytes rather than just the file's existence, so the check can't
        // pass on a partly written frame.
        waitFor(() -> new File(appFolder, ".studio/theme3.png").length() == 4);

        // Now that the frame is present, the second click hands back its file name and pos 2, the
        // same mapping as the themes picker.
        listener.onItemClick(null, 1);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("theme3.png", result.getStringExtra("foldername"));
        assertEquals(2, result.getIntExtra("pos", -1));
    }

    @Test
    public void aStudioFrameWhoseDownloadBreaksOffIsNotKeptAndTheDownloadFails() throws Exception {
        DroppingHost dropping = new DroppingHost();
        // Only the port is switched, so this one test's requests reach a host that sends ten bytes
        // of a chunked body and then closes; tearDown still stops the main host.
        System.setProperty("http.proxyPort", String.valueOf(dropping.getPort()));
        try {
            ThemeStudioActivity picker = Robolectric.buildActivity(ThemeStudioActivity.class).setup().get();
            new StudioItemClickListener(picker).onItemClick(null, 1);
            waitFor(() -> "Download failed".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        } finally {
            // Stopped in finally so the accept loop ends even when the wait fails.
            dropping.stop();
        }
        // A frame cut short must not be left as a file, since a later click would take its
        // presence for a finished download.
        assertFalse(new File(appFolder, ".studio/theme3.png").exists());
    }

    @Test
    public void withoutNetworkBothPickersSayNoInternetConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, both pickers show their dialog right inside the click, so the
        // assertions follow without any waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        AnimationStylesActivity themes = Robolectric.buildActivity(AnimationStylesActivity.class).setup().get();
        new AnimationStyleItemListener(themes).onItemClick(null, 0);
        assertEquals("No Internet Connection", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        ThemeStudioActivity studio = Robolectric.buildActivity(ThemeStudioActivity.class).setup().get();
        new StudioItemClickListener(studio).onItemClick(null, 0);
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
