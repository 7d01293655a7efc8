/*
 * Tests AudioFileActivity, a two-page track picker. Page 0 lists the built-in tracks, marks each
 * by whether its file is in musicvideofx/music, and downloads a missing one when it is tapped.
 * Page 1 lists the device's audio from the media-store provider. Downloads reach a local test host
 * through the http.proxyHost and http.proxyPort system properties, which each download test clears
 * in finally so later tests use no proxy. A successful pick returns RESULT_OK with "audiopath" and
 * "audioname".
 */
package com.renlatra.supportedaudio;

import static host.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlatra.musicvideo.musically.MovieExportTaskTest;
import com.renlatra.musicvideo.musically.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import host.DroppingHost;
import host.download.DownloadHost;
import host.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AudioFileActivityTest {
    /**
     * Root folder whose files DownloadHost serves for the download tests.
     */
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private final File musicFolder = new File(Environment.getExternalStorageDirectory(), "musicvideofx/music");
    private AudioFileActivity picker;

    /**
     * Writes the file's own name as its content, so its length equals the name's length, then sets
     * its stamp.
     */
    static File file(File folder, String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private ListView page(int index) throws InterruptedException {
        // A fresh activity for each page; the ViewPager's first child is page 0 and its last child
        // the other page, and the list's adapter is set only after a background load.
        picker = Robolectric.buildActivity(AudioFileActivity.class).setup().get();
        picker.viewPager.setCurrentItem(index);
        ListView[] list = new ListView[1];
        waitFor(() -> {
            View page = picker.viewPager.getChildAt(index == 0 ? 0 : picker.viewPager.getChildCount() - 1);
            list[0] = page == null ? null : (ListView) page.findViewById(R.id.listview);
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    private static View row(ListView list, int position) {
        // A fresh view for the position, not laid out, whose rlGridCell is the part that reacts to
        // a click.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.rlGridCell);
    }

    @Test
    public void myMusicMarksTracksByTheirFileAndReturnsAPresentOne() throws Exception {
        File present = file(musicFolder, "theme_music_2.mp3", 0);
        ListView list = page(0);
        // 23 built-in tracks; only theme_music_2.mp3 exists, at row 1.
        assertEquals(23, list.getAdapter().getCount());
        // The download button's background resource tells a present track from a missing one.
        int present2 = shadowOf(row(list, 1).findViewById(R.id.ivBtnDownload).getBackground()).getCreatedFromResId();
        int missing1 = shadowOf(row(list, 0).findViewById(R.id.ivBtnDownload).getBackground()).getCreatedFromResId();
        assertEquals(R.mipmap.music_images, present2);
        assertEquals(R.mipmap.down_music, missing1);

        row(list, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(present.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("audiopath"));
        assertEquals("Dance Music", shadowOf(picker).getResultIntent().getStringExtra("audioname"));
    }

    @Test
    public void aMissingTrackIsDownloadedAndReturnedAndAFailedDownloadIsNot() throws Exception {
        // The host serves only theme_music_1.mp3 under VideoMaker, so row 0 can download and row 2
        // fails.
        file(served.newFolder("VideoMaker"), "theme_music_1.mp3", 0);
        DownloadHost host = new DownloadHost(served.getRoot(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(host.getPort()));
        try {
            ListView list = page(0);
            row(list, 2).performClick();
            // A failed download shows a dialog titled "Download failed", and the picker stays
            // open.
            waitFor(() -> "Download failed".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
            assertFalse(picker.isFinishing());

            row(list, 0).performClick();
            waitFor(picker::isFinishing);
        } finally {
            host.stop();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        File downloaded = new File(musicFolder, "theme_music_1.mp3");
        // The saved file is as long as the served content, the bytes of its name.
        assertEquals("theme_music_1.mp3".length(), downloaded.length());
        assertEquals(downloaded.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("audiopath"));
        assertEquals("Bright Music", shadowOf(picker).getResultIntent().getStringExtra("audioname"));
    }

    @Test
    public void aTrackWhoseDownloadBreaksOffIsNotKeptAndNotReturned() throws Exception {
        // DroppingHost breaks off the download; the partial file must not remain and nothing is
        // returned.
        DroppingHost host = new DroppingHost();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(host.getPort()));
        try {
            row(page(0), 0).performClick();
            waitFor(() -> "Download failed".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        } finally {
            host.stop();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertFalse(picker.isFinishing());
        assertFalse(new File(musicFolder, "theme_music_1.mp3").exists());
    }

    @Test
    public void leavingWhileBothListsLoadEndsTheLoadsQuietly() {
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is collected instead of run, so both list loads are still pending when
        // the activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<AudioFileActivity> controller = Robolectric.buildActivity(AudioFileActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // One load per page.
        assertEquals(2, loads.size());
        controller.pause().stop().destroy();
        // Running the loads after destroy and idling must not throw; that is the whole check.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myLibraryListsTheDevicesAudioNewestFirstWithoutTheAppsOwn() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        // In Music: a fake older.mp3 and a real tone that is newer; the app's own track lies in
        // musicvideofx/music and must not be listed.
        file(music, "older.mp3", 1_000_000_000_000L);
        File newer = MovieExportTaskTest.tone(new File(music, "newer.mp3"));
        newer.setLastModified(1_600_000_000_000L);
        file(musicFolder, "theme_music_3.mp3", 1_700_000_000_000L);
        ListView list = page(1);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("newer.mp3", ((TextView) row(list, 0).findViewById(R.id.tvDisplayName)).getText().toString());
        // tone.mp3 lasts 4.075 s
        List<?> items = ReflectionHelpers.getField(adapter, "items");
        // The private items list is read by reflection; 4.075 s is shown as 00:04, with the
        // fraction dropped.
        assertEquals("00:04", ReflectionHelpers.getField(items.get(0), "duration"));

        row(list, 0).performClick();
        assertEquals(newer.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("audiopath"));
    }

    @Test
    public void backAndTheBackButtonClose() {
        picker = Robolectric.buildActivity(AudioFileActivity.class).setup().get();
        // Both the system back and the back button must finish the picker.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        AudioFileActivity other = Robolectric.buildActivity(AudioFileActivity.class).setup().get();
        other.findViewById(R.id.ivBtnBack).performClick();
        assertTrue(other.isFinishing());
    }
}
