package com.renlatra.musicvideo.musically;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import host.media.MediaStoreProvider;
import renlatra.movie.albums.photosalbums.MovieCreatedVideoView;

@RunWith(RobolectricTestRunner.class)
public class StackMyMovieTest {
    private File older;
    private File newer;

    static File video(File folder, String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 8, 'f', 'r', 'e', 'e'});
        }
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File appFolder = new File(Environment.getExternalStorageDirectory(), "musicvideofx");
        older = video(appFolder, "Movie_older.mp4", 1_000_000_000_000L);
        newer = video(appFolder, "Movie_newer.mp4", 1_500_000_000_000L);
        video(new File(Environment.getExternalStorageDirectory(), "DCIM"), "camera.mp4", 1_600_000_000_000L);
    }

    private static RecyclerView list(StackMyMovie activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void listsTheAppsVideosNewestFirstAndPlaysATappedOne() {
        StackMyMovie activity = Robolectric.buildActivity(StackMyMovie.class).setup().get();
        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Movie_newer", ((TextView) list.getChildAt(0).findViewById(R.id.tvVideoTitle)).getText().toString());
        assertEquals("Movie_older", ((TextView) list.getChildAt(1).findViewById(R.id.tvVideoTitle)).getText().toString());

        list.getChildAt(1).findViewById(R.id.ivVideoThumb).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieCreatedVideoView.class.getName(), started.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), started.getStringExtra("videourl"));
    }

    @Test
    public void deleteWithOkRemovesTheFileAndTheRow() {
        StackMyMovie activity = Robolectric.buildActivity(StackMyMovie.class).setup().get();
        RecyclerView list = list(activity);
        list.getChildAt(0).findViewById(R.id.ivBtnDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
