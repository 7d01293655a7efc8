/*
 * Tests the StackMyMovie list of the app's own videos. setUp registers a media-store content
 * provider and writes real single-colour MP4 files: two into the app folder and one into DCIM.
 * Each test builds the activity and lays out its RecyclerView by hand so that rows exist. It then
 * checks row order and titles, the decoded first-frame thumbnails, the player intent sent on a
 * tap, and deletion through the confirm dialog. The fields older and newer keep the two app
 * videos, so tests can compare paths and check which files still exist.
 */
package com.renlatra.musicvideo.musically;

import static host.Wait.settle;
import static host.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import host.media.MediaStoreProvider;
import renlatra.movie.albums.photosalbums.MovieCreatedVideoView;
import renlatra.tovideo.containphotos.session.PhotoStore;

@RunWith(RobolectricTestRunner.class)
public class StackMyMovieTest {
    /**
     * Blue video with the earliest timestamp, so it is expected in the last row of the two.
     */
    private File older;
    private File newer;

    /** A real MP4 of one colour, one frame a second for the given seconds. */
    public static File video(File folder, String name, long modified, int color, int seconds) throws Exception {
        // Creates the folder so the encoder can open the file; the returned boolean is ignored, so
        // an existing folder is fine.
        folder.mkdirs();
        File file = new File(folder, name);
        // Frame rate 1, so every encoded frame lasts one second of playback.
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, 1);
        // Plane 0 of an RGB picture holds interleaved R, G, B samples, three bytes per pixel,
        // which is why the loop steps by 3.
        Picture picture = Picture.create(160, 96, ColorSpace.RGB);
        byte[] data = picture.getPlaneData(0);
        for (int p = 0; p < data.length; p += 3) {
            // Each channel is stored shifted down by 128 into signed byte range, e.g. red 255
            // becomes 127 and 0 becomes -128.
            data[p] = (byte) (Color.red(color) - 128);
            data[p + 1] = (byte) (Color.green(color) - 128);
            data[p + 2] = (byte) (Color.blue(color) - 128);
        }
        // The same picture is encoded once per requested second.
        for (int i = 0; i < seconds; i++) {
            encoder.encodeNativeFrame(picture);
        }
        // Finishing completes the container; without it the file cannot be decoded for a
        // thumbnail.
        encoder.finish();
        // The stamp is set after writing because writing updates it; the tests rely on older <
        // newer < the DCIM file.
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void setUp() throws Exception {
        // Registers the provider under the "media" authority, so the activity's media queries
        // resolve under Robolectric.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File appFolder = new File(Environment.getExternalStorageDirectory(), "musicvideofx");
        older = video(appFolder, "Movie_older.mp4", 1_000_000_000_000L, Color.BLUE, 1);
        newer = video(appFolder, "Movie_newer.mp4", 1_500_000_000_000L, Color.RED, 1);
        // Newest video of all, but outside the app folder; the expected count of 2 rows shows it
        // is left out.
        video(new File(Environment.getExternalStorageDirectory(), "DCIM"), "camera.mp4", 1_600_000_000_000L, Color.GREEN, 1);
    }

    /**
     * Measures and lays out the list at a fixed 480x2000 size so the RecyclerView creates its
     * child views; without this, getChildAt returns null.
     */
    private static RecyclerView list(StackMyMovie activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void listsTheAppsVideosNewestFirstWithTheirFirstFramesAndPlaysATappedOne() throws Exception {
        StackMyMovie activity = Robolectric.buildActivity(StackMyMovie.class).setup().get();
        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        // Titles are the file names without ".mp4", newest first.
        assertEquals("Movie_newer", ((TextView) list.getChildAt(0).findViewById(R.id.tvVideoTitle)).getText().toString());
        assertEquals("Movie_older", ((TextView) list.getChildAt(1).findViewById(R.id.tvVideoTitle)).getText().toString());
        ImageView[] thumbs = {list.getChildAt(0).findViewById(R.id.ivVideoThumb), list.getChildAt(1).findViewById(R.id.ivVideoThumb)};
        // Thumbnails load in the background, so waitFor polls until both image views have a
        // drawable.
        waitFor(() -> thumbs[0].getDrawable() != null && thumbs[1].getDrawable() != null);
        Bitmap red = ((BitmapDrawable) thumbs[0].getDrawable()).getBitmap();
        Bitmap blue = ((BitmapDrawable) thumbs[1].getDrawable()).getBitmap();
        // The centre pixel is compared against thresholds rather than an exact colour, because a
        // decoded frame need not match the encoded colour exactly.
        int first = red.getPixel(red.getWidth() / 2, red.getHeight() / 2);
        int second = blue.getPixel(blue.getWidth() / 2, blue.getHeight() / 2);
        assertTrue("red", Color.red(first) > 200 && Color.blue(first) < 60);
        assertTrue("blue", Color.blue(second) > 200 && Color.red(second) < 60);

        // Tapping the second row's thumbnail must open the player with the older file's absolute
        // path in the "videourl" extra.
        list.getChildAt(1).findViewById(R.id.ivVideoThumb).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieCreatedVideoView.class.getName(), started.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), started.getStringExtra("videourl"));
    }

    @Test
    public void aRowBoundAgainBeforeItsEarlierThumbnailArrivesKeepsItsOwn() throws Exception {
        // A third, green video with the smallest stamp, so it becomes row position 2.
        File oldest = video(older.getParentFile(), "Movie_oldest.mp4", 500_000_000_000L, Color.GREEN, 1);
        StackMyMovie activity = Robolectric.buildActivity(StackMyMovie.class).setup().get();
        RecyclerView list = list(activity);
        // All three thumbnails must be in the memory cache before it is cleared, so later loads
        // start from a known state.
        waitFor(() -> cached(MediaStoreProvider.contentUri(newer)) && cached(MediaStoreProvider.contentUri(older))
                && cached(MediaStoreProvider.contentUri(oldest)));
        // only the first row's thumbnail is at hand; the oldest movie's has to be loaded again
        ImageLoader.getInstance().clearMemoryCache();
        // Holder of row 0, which shows the red, newer video.
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(0));
        // Rebinding after the cache was cleared reloads the newer video's thumbnail; the wait
        // below lets that load finish first.
        activity.adapter.onBindViewHolder(row, 0);
        waitFor(() -> cached(MediaStoreProvider.contentUri(newer)));

        // scrolled away to the oldest movie and back before its thumbnail is loaded
        activity.adapter.onBindViewHolder(row, 2);
        // Rebound to position 0 while the oldest video's load is still in flight.
        activity.adapter.onBindViewHolder(row, 0);
        // The wait lets the stale load complete, and settle runs any delivery it posted, so a late
        // green thumbnail would have landed on the row by the assert.
        waitFor(() -> cached(MediaStoreProvider.contentUri(oldest)));
        settle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.itemView.findViewById(R.id.ivVideoThumb)).getDrawable()).getBitmap();
        int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // The row must still show red, the newer video's frame, not green.
        assertTrue("red", Color.red(centre) > 200 && Color.green(centre) < 60);
    }

    private static boolean cached(Uri thumbnail) {
        // Memory-cache keys start with the image URI followed by "_" and further text, so a prefix
        // match finds any cached size of that thumbnail.
        return ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(key -> key.startsWith(thumbnail + "_"));
    }

    @Test
    public void deleteWithOkRemovesTheFileAndTheRow() {
        StackMyMovie activity = Robolectric.buildActivity(StackMyMovie.class).setup().get();
        RecyclerView list = list(activity);
        // Delete button of row 0, the newer video.
        list.getChildAt(0).findViewById(R.id.ivBtnDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // the default screen is narrower than 720 px: the dialog fills it less an 8 dp margin
        assertEquals(8f / PhotoStore.getScreenWidth(), dialog.getWindow().getAttributes().horizontalMargin, 0.001f);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work posted by the click, such as removing the row, before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the newer file is gone; the other file and one adapter item remain.
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
