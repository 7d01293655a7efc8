/*
 * Lets the user arrange the photos held in PhotoStore before a movie is made: a three-column grid
 * shows each photo, drag moves reorder it, and edit and delete buttons act on single entries.
 * Editing opens StackMakerEditor with request code 99, and onActivityResult files the returned
 * image under a fresh group index so the grid shows it instead of the original. The activity holds
 * the state its scheduled tasks read and write: currentBitmap, frameIndex, progress, totalCount
 * and deleteIndex. SaveFrameTask writes one frame and starts NavigateTask, which either opens
 * SupportedMakerMovie or reruns restartTask for the next frame.
 */
package renlatra.tovideo.containphotos;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renlatra.musicvideo.musically.R;
import com.renlatra.musicvideo.musically.SupportedMakerMovie;
import com.renlatra.musicvideo.musically.SupportedManager;
import com.renlatra.stackphotoeditor.stackmaker.StackMakerEditor;
import com.renlatra.taskscheduler.ScheduledTask;
import com.renlatra.taskscheduler.TaskScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import renlatra.tovideo.containphotos.model.PhotoItem;
import renlatra.tovideo.containphotos.recycle.helper.DragLongPressMarker;
import renlatra.tovideo.containphotos.recycle.helper.ItemTouchAdapter;
import renlatra.tovideo.containphotos.recycle.helper.ItemTouchCallback;
import renlatra.tovideo.containphotos.recycle.helper.ItemTouchViewHolder;
import renlatra.tovideo.containphotos.session.PhotoStore;
import renlatra.tovideo.view.CustomTextView;

public class Imageactivity extends AppCompatActivity implements
        DragLongPressMarker {
    /**
     * Set in onCreate from PhotoStore.getScreenWidth(); static, so other classes read it without
     * an instance.
     */
    public static int photoLimit;
    /**
     * Number put into the next saved frame's file name; SaveFrameTask raises it after each frame
     * and NavigateTask puts it back to 1 once every frame is done.
     */
    int frameIndex = 1;
    /**
     * Count of frames handled so far; NavigateTask turns it into the dialog percentage against
     * totalCount and resets it to 0 at the end.
     */
    int progress = 0;
    /**
     * Static so SaveFrameTask can reach it; onCreate sets it, and SaveFrameTask rebuilds the same
     * path if it is still null.
     */
    static String appFolder;
    RecyclerView recyclerView;
    ThumbnailAdapter adapter;
    ItemTouchHelper touchHelper;
    ImageButton backButton, addPhotoButton, nextButton;
    CustomTextView countText;
    View contentView;
    /**
     * Frame waiting to be written; SaveFrameTask compresses it, keeps a copy, then recycles it and
     * sets this back to null, so it must be set again before each save.
     */
    Bitmap currentBitmap = null;
    private FirebaseAnalytics analytics;
    ProgressDialog progressDialog;
    View.OnClickListener nextClickListener = new StartButtonListener(this);
    String changeTmpPath, tmpPath;
    Context appContext;
    /**
     * These tasks form the frame loop: saveTask on success starts navigateTask, and navigateTask
     * runs restartTask again while frames remain.
     */
    ScheduledTask restartTask = new PrepareImageTask(this);
    ScheduledTask saveTask = new SaveFrameTask(this);
    ScheduledTask navigateTask = new NavigateTask(this);
    /**
     * Number of frames expected; NavigateTask divides by it and stops looping once progress
     * reaches it.
     */
    int totalCount;
    /**
     * Must hold the target index when deleteTask runs, since the task reads it only at that point.
     */
    int deleteIndex = 0;
    ScheduledTask deleteTask = new DeleteTask(this);

    /**
     * Returns a new ARGB_8888 bitmap of the destination size with the source drawn in. A
     * non-square source is first scaled to fill the width; if that makes it too tall, it is scaled
     * to fit the height and centred across instead. E.g. source 2000x1000 into 1000x1000: width
     * ratio 0.5 gives height 500 and dy = 250, so it is drawn at y = start + 250. Source
     * 1000x2000: dy = -500, so height ratio 0.5 is used and dx = 250, drawn at x = 250 * alpha.
     */
    static Bitmap fitToCanvas(Bitmap bmpSrc, int nDestWidth, int nDestHeight, float alpha, float start) {
        Bitmap bmpSave = Bitmap.createBitmap(nDestWidth, nDestHeight, Bitmap.Config.ARGB_8888);
        float hRatio, wRatio, xTranslation = 0.0f, yTranslation = 0.0f;

        int srcWidth = bmpSrc.getWidth();
        int srcHeight = bmpSrc.getHeight();

        Canvas canvas = new Canvas(bmpSave);
        hRatio = (float) nDestHeight / srcHeight;
        wRatio = (float) nDestWidth / srcWidth;

        float ratio = wRatio;

        float dy = (nDestHeight - (srcHeight * ratio)) / 2;

        // A negative dy means the width-fitted image would overflow vertically.
        if (dy < 0) {
            ratio = hRatio;
            float dx = (nDestWidth - (srcWidth * ratio)) / 2;
            xTranslation = dx;
        } else {
            xTranslation = 0.0f;
            yTranslation = dy;
        }

        // Square sources skip the matrix: one wider than the destination is shrunk to the
        // destination width less 100 px, then drawn unscaled at an equal offset on both axes,
        // ignoring alpha and start. E.g. 1200x1200 into width 1080: scaled to 980, left = 50,
        // drawn at (50, 50); a 500x500 source stays as is and lands at (290, 290).
        if (srcWidth == srcHeight) {
            Log.v("ifcondition", "ifcondition");
            if (srcWidth > nDestWidth) {
                int px = nDestWidth;//pixels
                int diff = 100;//pixels
                int realwidth = px - diff;
                srcWidth = realwidth;
                bmpSrc = Bitmap.createScaledBitmap(bmpSrc, realwidth, realwidth, false);

            }

            // the horizontal offset is used for both axes
            int left = (nDestWidth - srcWidth) / 2;

            Matrix m = new Matrix();
            m.postTranslate(2.0f, 2.0f);
            Log.d("translation", "xTranslation :" + xTranslation + " yTranslation :" + yTranslation);
            m.preScale(ratio, ratio);
            canvas.drawBitmap(bmpSrc, left, left, null);
        } else {
            Matrix m = new Matrix();
            m.postTranslate(xTranslation * alpha, start + yTranslation);//where to draw on canvas
            Log.d("translation", "xTranslation :" + xTranslation + " yTranslation :" + yTranslation);
            // preScale after postTranslate means points are scaled first and then moved, so the
            // offsets are in destination pixels.
            m.preScale(ratio, ratio);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bmpSrc, m, paint);
        }


        return bmpSave;
    }

    /**
     * Opens StackMakerEditor on the photo at position, passing its path as imguri and a new
     * timestamped crop_ file under appFolder/changetmp as output. The position is kept in
     * PhotoStore.selectedPosition so onActivityResult, matched by request code 99, knows which
     * photo to update.
     */
    public void openEditor(int position) {
        PhotoStore.selectedPosition = position;
        Intent intent = new Intent(Imageactivity.this, StackMakerEditor.class);
        intent.putExtra("imguri", "" + PhotoStore.photos.get(position).path);
        File myDir = new File(appFolder, "/changetmp");
        if (!myDir.exists()) myDir.mkdirs();
        String tmpFile = myDir.getAbsolutePath() + "/" + "crop_" + System.currentTimeMillis() + ".jpg";
        intent.putExtra("output", tmpFile);
        startActivityForResult(intent, 99);
    }

    /**
     * Shows the count in brackets, e.g. 5 becomes "(5)".
     */
    public void updateCount(int size) {
        countText.setText("(" + size + ")");
    }

    /**
     * Empties the four static SupportedMakerMovie lists that SaveFrameTask fills, skipping any
     * that are null or already empty.
     */
    public void clearSupportedLists() {

        if (SupportedMakerMovie.frameBitmaps != null && SupportedMakerMovie.frameBitmaps.size() > 0)
            SupportedMakerMovie.frameBitmaps.clear();

        if (SupportedMakerMovie.framePaths != null && SupportedMakerMovie.framePaths.size() > 0)
            SupportedMakerMovie.framePaths.clear();

        if (SupportedMakerMovie.savedFramePaths != null && SupportedMakerMovie.savedFramePaths.size() > 0)
            SupportedMakerMovie.savedFramePaths.clear();

        if (SupportedMakerMovie.imagePaths != null && SupportedMakerMovie.imagePaths.size() > 0)
            SupportedMakerMovie.imagePaths.clear();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 99) {
            Log.e("onActivityResult", "onActivityResult");
            String filepath = "file://" + data.getStringExtra("muri");
            int crop_index = PhotoStore.photos.get(PhotoStore.selectedPosition).groupIndex;
            Log.e("==File name ", "==" + data.getStringExtra("muri"));
            Log.e("==Crop index", "==" + crop_index);
            // Each edit draws a new group index from SupportedManager: stored 4 gives the photo 5
            // and stores 5, so the next edit gets 6.
            if (PhotoStore.photos.size() > 0) {
                crop_index = SupportedManager.getCropIndex() + 1;
                PhotoStore.photos.get(PhotoStore.selectedPosition).groupIndex = crop_index;
                SupportedManager.setCropIndex(crop_index);
            }
            Set<String> fileNamesList;

            // Reuses the set already held under this index, otherwise starts one; onBindViewHolder
            // then shows the first entry of that set instead of the photo's own path.
            if (PhotoStore.photoGroups.containsKey(crop_index)) {
                fileNamesList = PhotoStore.photoGroups.get(crop_index);
            } else {
                fileNamesList = new HashSet<String>();
            }

            fileNamesList.add(filepath);
            PhotoStore.photoGroups.put(crop_index, fileNamesList);
            // -1 clears the selection; notifyDataSetChanged rebinds every row so the edited
            // thumbnail appears.
            PhotoStore.selectedPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops the whole session selection (paths, photos and groups) before closing, so nothing
     * carries over to the next visit.
     */
    @Override
    public void onBackPressed() {
        PhotoStore.paths.clear();
        PhotoStore.photos.clear();
        PhotoStore.photoGroups.clear();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this screen is up; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_edit_photo);
        appContext = this;

        // Working folders sit under external storage: changetmp takes edited images and tmp takes
        // saved frames.
        appFolder = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
        changeTmpPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/changetmp";
        tmpPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
        photoLimit = PhotoStore.getScreenWidth();
        File changetmp = new File(changeTmpPath);
        if (!changetmp.isDirectory())
            changetmp.mkdir();


        File tmp = new File(tmpPath);
        if (!tmp.isDirectory())
            tmp.mkdir();


        // Logs one analytics event each time the screen is created.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("arranage_screen", "Imageactivity");
        analytics.logEvent("ArranagePhotos", bundle);

        contentView = findViewById(android.R.id.content);

        backButton = (ImageButton) findViewById(R.id.ivBtnBack);
        addPhotoButton = (ImageButton) findViewById(R.id.ivBtnAddPhoto);
        countText = (CustomTextView) findViewById(R.id.tvPicCount);

        nextButton = (ImageButton) findViewById(R.id.ivBtnNext);
        nextButton.setOnClickListener(nextClickListener);

        backButton.setOnClickListener(new BackClickListener(this));

        Log.e("==Data Size", "==" + PhotoStore.photos.size());


        // The label shows the current PhotoStore.photos size before the grid is built.
        updateCount(PhotoStore.photos.size());

        // The adapter copies PhotoStore.paths into its own list once here; later changes to
        // PhotoStore.paths don't reach it.
        adapter = new ThumbnailAdapter(getApplicationContext(), this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);
        // Three thumbnails per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // Attaching the helper turns on the touch gestures defined by ItemTouchCallback for this
        // grid, with the adapter as the callback's target.
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        // The add-photo button does the same as back: it clears the session and closes the screen.
        addPhotoButton.setOnClickListener(new ClearAndExitListener(this));

        // The tutorial panel shows only while the stored showcase state is 1;
        // ImportPanelDismissListener sets it to 2.
        if (SupportedManager.getShowcase() == 1) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_import);
            stub.inflate();

            final ImageView hand = (ImageView) findViewById(R.id.ivHandImage);
            final ImageView center = (ImageView) findViewById(R.id.ivCenter);
            final ImageView left = (ImageView) findViewById(R.id.ivLeft);
            final ImageView right = (ImageView) findViewById(R.id.ivRight);
            final ImageView top = (ImageView) findViewById(R.id.ivTop);
            final ImageView bottom = (ImageView) findViewById(R.id.ivBottom);

            // zoomAnimation and zoomAnimation3 come from the same resource but are separate
            // objects, so the 500 ms duration set below affects only the third.
            Animation zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_zoom_out);
            final Animation zoomAnimation2 = AnimationUtils.loadAnimation(this, R.anim.scale_zoom);
            final Animation shiftAnimationHorizontal = AnimationUtils.loadAnimation(this, R.anim.shake_left);
            final Animation shiftAnimationVertical = AnimationUtils.loadAnimation(this, R.anim.shake_top);
            final Animation zoomAnimation3 = AnimationUtils.loadAnimation(this, R.anim.scale_zoom_out);
            zoomAnimation3.setDuration(500);


            // Chain as wired here: zoomAnimation on the hand, whose listener gets the centre view
            // and zoomAnimation2; the end of zoomAnimation2 shakes the four side views; only the
            // horizontal shake has a listener, which gets zoomAnimation3 for the centre; the end
            // of zoomAnimation3 restarts the hand, so the sequence loops until the panel is
            // dismissed.
            hand.startAnimation(zoomAnimation);
            zoomAnimation.setAnimationListener(new CenterZoomListener(this, center, zoomAnimation2));
            zoomAnimation2.setAnimationListener(new AnimationChainListener(this, left, shiftAnimationHorizontal, right, top, shiftAnimationVertical, bottom));
            shiftAnimationHorizontal.setAnimationListener(new CenterFadeListener(this, center, zoomAnimation3));
            zoomAnimation3.setAnimationListener(new LoopAnimationListener(this, zoomAnimation, hand));

            ImageButton btn = (ImageButton) findViewById(R.id.ivBtnOk);
            btn.setOnClickListener(new ImportPanelDismissListener(this));

        }

    }

    /**
     * Cancels all four scheduled tasks before teardown, since each of their callbacks reaches back
     * into this activity.
     */
    @Override
    protected void onDestroy() {
        TaskScheduler.cancel(deleteTask);
        TaskScheduler.cancel(restartTask);
        TaskScheduler.cancel(saveTask);
        TaskScheduler.cancel(navigateTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("=OnResume=", "=Call=");
    }

    /**
     * Grid adapter whose row count comes from its own items list while binding reads
     * PhotoStore.photos by position, so the two must keep the same length and order; onItemMove
     * updates both.
     */
    public class ThumbnailAdapter
            extends
            RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder>
            implements
            ItemTouchAdapter {
        private final DragLongPressMarker listener;
        final Imageactivity activity = Imageactivity.this;
        Context context;
        /**
         * Filled from PhotoStore.paths in the constructor; onItemDismiss changes only this list.
         */
        private final List<String> items = new ArrayList<>();
        private RequestManager imageLoader;

        /**
         * Row views for one photo; the background turns light grey on onItemSelected and back to
         * transparent on onItemClear.
         */
        public class ThumbnailHolder
                extends RecyclerView.ViewHolder
                implements
                ItemTouchViewHolder {
            public final ImageView thumbnail;
            public final TextView numberText;
            public final ImageButton deleteButton, editButton;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                numberText = (TextView) itemView.findViewById(R.id.number);
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                deleteButton = (ImageButton) itemView.findViewById(R.id.img_btn_delete);
                editButton = (ImageButton) itemView.findViewById(R.id.img_btn_edit);

            }

            @Override
            public void onItemSelected() {
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public ThumbnailAdapter(Context context, DragLongPressMarker listener) {
            this.listener = listener;
            this.context = context;
            items.addAll(PhotoStore.paths);
            imageLoader = Glide.with(context);
        }

        @Override
        public void onItemDismiss(int position) {
            items.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Numbers rows from 1. A photo with groupIndex above -1 has been edited, so the first path
         * from its group set is shown; otherwise its original path is loaded through Glide.
         */
        @Override
        public void onBindViewHolder(final ThumbnailHolder holder, final int position) {
            holder.numberText.setText("" + (position + 1));
            String path = null;
            int groupIndex = PhotoStore.photos.get(position).groupIndex;
            Log.e("=display", "=" + groupIndex);

            if (groupIndex > -1) {
                Set<String> fileNames = PhotoStore.photoGroups.get(groupIndex);
                Iterator<String> iterator = fileNames.iterator();
                path = iterator.next();
            } else {
                path = PhotoStore.photos.get(position).path;
            }

            Log.e("=display", "=" + path);


            if (path != null && holder.thumbnail != null) {
                imageLoader.load(Uri.parse(path))
                        .into(holder.thumbnail);

            }

            // Listeners are created fresh on each bind and given the holder rather than this
            // position value.
            holder.thumbnail.setOnClickListener(new LongPressHintListener(this));
            holder.editButton.setOnClickListener(new PositionClickListener(this, holder));
            holder.deleteButton.setOnClickListener(new DeleteDialogListener(this, holder));

        }


        /**
         * Swaps the two entries in items, tells the grid, then moves the photo in
         * PhotoStore.photos; returning true accepts the move.
         */
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            Collections.swap(items, fromPosition, toPosition);
            Log.e("== Item Calling", fromPosition + "===to " + toPosition);
            notifyItemMoved(fromPosition, toPosition);
            shiftItem(fromPosition, toPosition);
            return true;
        }

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_custom_image, parent, false));
        }

        /**
         * Moves the photo at f to t, sliding each photo between them one place toward f and
         * setting every moved photo's rotation to its new index. E.g. f=1, t=3 on [A,B,C,D] gives
         * [A,C,D,B] with C=1, D=2, B=3; f=3, t=1 gives [A,D,B,C]. For neighbouring positions this
         * matches the swap done on items.
         */
        void shiftItem(int f, int t) {
            if (f == t) {
                return;
            }
            ArrayList<PhotoItem> list = new ArrayList<>();
            if (f > t) {
                list.add(PhotoStore.photos.get(f));
                while (f > t) {
                    PhotoStore.photos.get(f - 1).rotation = f;
                    PhotoStore.photos.set(f, PhotoStore.photos.get(f - 1));
                    f--;
                }
            } else {
                list.add(PhotoStore.photos.get(f));
                while (f < t) {
                    PhotoStore.photos.get(f + 1).rotation = f;
                    PhotoStore.photos.set(f, PhotoStore.photos.get(f + 1));
                    f++;
                }
            }
            list.get(0).rotation = t;
            PhotoStore.photos.set(t, list.get(0));
        }
    }


}
