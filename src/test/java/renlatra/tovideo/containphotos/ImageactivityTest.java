package renlatra.tovideo.containphotos;

import static host.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlatra.musicvideo.musically.R;
import com.renlatra.musicvideo.musically.StartActivity;
import com.renlatra.musicvideo.musically.SupportedMakerMovie;
import com.renlatra.musicvideo.musically.SupportedManager;
import com.renlatra.stackphotoeditor.stackmaker.StackMakerEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import renlatra.tovideo.containphotos.recycle.helper.ItemTouchCallback;
import renlatra.tovideo.containphotos.session.PhotoStore;

@RunWith(RobolectricTestRunner.class)
public class ImageactivityTest {
    private final File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
    private ActivityController<Imageactivity> controller;

    @Before
    public void setUp() {
        // PhotoStore's collections are static, so entries left by an earlier arrange would
        // otherwise show up as extra tiles here.
        PhotoStore.photos.clear();
        PhotoStore.paths.clear();
        PhotoStore.photoGroups.clear();
        // Only the tutorial test sets 1, under which the tutorial panel shows on the first visit.
        SupportedManager.setShowcase(2);
    }

    private Uri photo(String name, int width, int height) throws Exception {
        pictures.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The red channel comes from the name's length, "a" giving 30, "bb" 60 and "ccc" 90, so
        // photos made in one test differ in content.
        bitmap.eraseColor(Color.rgb(30 * name.length(), 120, 200));
        File file = new File(pictures, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.parse("file://" + file.getAbsolutePath());
    }

    /** The launcher's "Create movie" with these photos picked, then the arrange screen it opens. */
    private Imageactivity arrange(Uri... picked) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnCreateMovie).performClick();
        Intent pick = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // the picker's start is listed among the started activities too
        shadowOf(start).getNextStartedActivity();
        // The first uri starts the ClipData and the rest are added as items, so picked must hold
        // at least one uri; an empty array would fail on picked[0].
        ClipData clip = ClipData.newRawUri("photos", picked[0]);
        for (int i = 1; i < picked.length; i++) {
            clip.addItem(new ClipData.Item(picked[i]));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, result);
        // With the pick intent drained from both lists, the next started activity is the one
        // opened in answer to the picked photos.
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(Imageactivity.class.getName(), opened.getComponent().getClassName());
        // Kept in a field so leavingTheScreenRunsNoneOfItsTasks can pause, stop and destroy this
        // same screen.
        controller = Robolectric.buildActivity(Imageactivity.class, opened).setup();
        // Runs what setup posted to the main looper before the caller reads tiles and labels.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static RecyclerView.ViewHolder holder(Imageactivity activity, int position) {
        return activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Searches the view tree depth first for a TextView with exactly this text, for messages shown
     * inside the layout rather than as toasts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void arrangeNumbersReordersHintsAndBackClears() throws Exception {
        Uri a = photo("a", 40, 30), b = photo("bb", 40, 30), c = photo("ccc", 40, 30);
        Imageactivity activity = arrange(a, b, c);
        assertEquals("(3)", activity.countText.getText().toString());
        assertEquals("1", ((TextView) holder(activity, 0).itemView.findViewById(R.id.number)).getText().toString());

        // Moving tile 0 onto position 2 turns [a, bb, ccc] into [bb, ccc, a]: a move that shifts
        // the others up, not a swap, which would give [ccc, bb, a].
        new ItemTouchCallback(activity.adapter).onMove(activity.recyclerView, holder(activity, 0), holder(activity, 2));
        assertEquals(b.toString(), PhotoStore.photos.get(0).path);
        assertEquals(c.toString(), PhotoStore.photos.get(1).path);
        assertEquals(a.toString(), PhotoStore.photos.get(2).path);

        // A plain click on a thumbnail does not reorder anything; it only shows the long-press
        // hint.
        holder(activity, 0).itemView.findViewById(R.id.thumbnail).performClick();
        assertEquals("Long press to change position", ShadowToast.getTextOfLatestToast());

        // Back must empty both photos and paths, since they are static and would otherwise carry
        // into the next arrange.
        activity.findViewById(R.id.ivBtnBack).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(PhotoStore.photos.isEmpty() && PhotoStore.paths.isEmpty());
    }

    @Test
    public void deleteWithOkRemovesThatPhoto() throws Exception {
        Uri a = photo("a", 40, 30), b = photo("bb", 40, 30);
        Imageactivity activity = arrange(a, b);
        holder(activity, 0).itemView.findViewById(R.id.img_btn_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // the default screen is narrower than 720 px: the dialog fills it less an 8 dp margin
        assertEquals(8f / PhotoStore.getScreenWidth(), dialog.getWindow().getAttributes().horizontalMargin, 0.001f);
        // The count label changes after background work, so the test waits for "(1)" before
        // checking which photo is left.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "(1)".equals(activity.countText.getText().toString()));
        assertEquals(1, PhotoStore.photos.size());
        assertEquals(b.toString(), PhotoStore.photos.get(0).path);
    }

    @Test
    public void leavingTheScreenRunsNoneOfItsTasks() throws Exception {
        Imageactivity activity = arrange(photo("a", 40, 30), photo("bb", 40, 30));
        // The screen is torn down with nothing pressed, and idling afterwards runs anything
        // already posted, so the test sees both tiles kept and no screen opened.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, PhotoStore.photos.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theEditorsResultBecomesThatTilesPicture() throws Exception {
        Imageactivity activity = arrange(photo("a", 40, 30), photo("bb", 40, 30));
        // The edit button on tile 1 opens the editor with that tile's path in "imguri" and names
        // the file it should write in "output".
        holder(activity, 1).itemView.findViewById(R.id.img_btn_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(StackMakerEditor.class.getName(), edit.getComponent().getClassName());
        assertEquals(PhotoStore.photos.get(1).path, edit.getStringExtra("imguri"));

        String edited = edit.getStringExtra("output");
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("muri", edited));
        int group = PhotoStore.photos.get(1).groupIndex;
        assertTrue(group > 0);
        assertEquals("file://" + edited, PhotoStore.photoGroups.get(group).iterator().next());
        assertEquals(-1, PhotoStore.photos.get(0).groupIndex);
    }

    @Test
    public void startWithOnePhotoOnlyWarns() throws Exception {
        Imageactivity activity = arrange(photo("a", 40, 30));
        // One photo is too few: the warning appears inside the content view, and neither a
        // progress dialog nor the movie maker follows.
        activity.findViewById(R.id.ivBtnNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(activity.contentView, "Select at Least 2 images !"));
        assertNull(activity.progressDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startWithTwoPhotosPreparesSquareFramesAndOpensTheMovieMaker() throws Exception {
        // One landscape photo (80 by 40) and one portrait photo (30 by 60), so both shapes have to
        // end up as square frames as wide as the screen.
        Imageactivity activity = arrange(photo("a", 80, 40), photo("bb", 30, 60));
        activity.findViewById(R.id.ivBtnNext).performClick();
        Intent[] opened = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda stores the first one
        // found and keeps it for every later poll.
        waitFor(() -> opened[0] != null || (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SupportedMakerMovie.class.getName(), opened[0].getComponent().getClassName());

        File tmp = new File(Environment.getExternalStorageDirectory(), "musicvideofx/tmp");
        // The frames are numbered from 1 with five digits under musicvideofx/tmp, and each path
        // must be listed in SupportedMakerMovie.savedFramePaths.
        for (String name : new String[]{"frame_00001.jpg", "frame_00002.jpg"}) {
            File frame = new File(tmp, name);
            assertTrue(SupportedMakerMovie.savedFramePaths.contains(frame.getAbsolutePath()));
            Bitmap bitmap = BitmapFactory.decodeFile(frame.getAbsolutePath());
            assertEquals(PhotoStore.getScreenWidth(), bitmap.getWidth());
            assertEquals(bitmap.getWidth(), bitmap.getHeight());
        }
        // The second frame's bitmap must still be usable after the arrange screen hands over to
        // the movie maker.
        assertFalse(SupportedMakerMovie.frameBitmaps.get(1).isRecycled());
    }

    @Test
    public void theTutorialShowsOnTheFirstVisitOnly() throws Exception {
        SupportedManager.setShowcase(1);
        Uri a = photo("a", 40, 30), b = photo("bb", 40, 30);
        Imageactivity first = arrange(a, b);
        View panel = first.findViewById(R.id.panel_import);
        assertEquals(View.VISIBLE, panel.getVisibility());
        first.findViewById(R.id.ivBtnOk).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // Only photos and paths are cleared for the second visit; the second arrange must not
        // contain the panel at all, not merely hide it.
        PhotoStore.photos.clear();
        PhotoStore.paths.clear();
        assertNull(arrange(a, b).findViewById(R.id.panel_import));
    }
}
