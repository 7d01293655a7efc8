/*
 * Shows device videos from a MediaStore cursor as centered cards, each with a frame thumbnail and
 * a title; tapping a thumbnail opens a player and the delete button opens a confirmation dialog.
 * The cursor set through swapCursor is shared state: binding, clicks and DeleteConfirmListener
 * each move it to a row before reading columns, so swapCursor must run before the list asks for
 * its size. Thumbnails load asynchronously and are applied by ThumbLoadListener. Rows scale in as
 * they are first shown until the last row has been bound.
 */
package app.video.list;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.renlatra.musicvideo.musically.R;
import com.renlatra.musicvideo.musically.StackMyMovie;

import renlatra.movie.albums.photosalbums.MovieCreatedVideoView;
import renlatra.tovideo.containphotos.session.PhotoStore;
import renlatra.tovideo.view.CustomTextView;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final Interpolator ENTER_INTERPOLATOR = new DecelerateInterpolator();
    /**
     * Shared with DeleteConfirmListener; it is null until swapCursor, and getItemCount reads it
     * directly.
     */
    Cursor cursor;
    Context context;
    private boolean animationLocked = false;
    StackMyMovie activity;
    /**
     * Highest position bound so far; animateIn compares it with count - 1, the row total cached by
     * swapCursor, to decide when to stop animating.
     */
    private int maxPosition = 0;
    int count = 0;

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumb;
        /**
         * The thumbnail the row's current video asks for.
         */
        String thumbUri;
        CustomTextView title;
        ImageButton deleteButton;
        CardView card;

        /**
         * Views are looked up in onCreateViewHolder, not here, so these fields stay null until
         * that method fills them.
         */
        public VideoViewHolder(final View itemView) {
            super(itemView);

        }
    }

    public VideoListAdapter(Context context, StackMyMovie activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Reads from whatever row the cursor is on, so callers move it first; a missing column makes
     * getColumnIndexOrThrow throw IllegalArgumentException.
     */
    String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));

    }

    private void bindItem(final int position, final VideoViewHolder holder) {
        // Must come first: the id and display name below are read from the current cursor row.
        cursor.moveToPosition(position);
        String videoId = getVideoId(cursor);
        Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId); //uri use mediastore scheme

        DisplayImageOptions.Builder builderVideo = new DisplayImageOptions.Builder();
        builderVideo.showImageOnLoading(R.color.trans);
        // Results are cached in memory and on disk, and each request waits 100 ms before it
        // starts.
        builderVideo.cacheInMemory(true);
        builderVideo.cacheOnDisk(true);
        // Decoding subsamples by a power of two toward the target size below, at full 32-bit
        // color.
        builderVideo.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        builderVideo.bitmapConfig(Bitmap.Config.ARGB_8888);
        builderVideo.delayBeforeLoading(100);

        builderVideo.displayer(new SimpleBitmapDisplayer());
        DisplayImageOptions options = builderVideo.build();

        int w = PhotoStore.dpToPx(320);
        int h = PhotoStore.dpToPx(280);
        ImageSize targetSize = new ImageSize(w, h); // target size for the decoded thumbnail
        // NonViewAware ties the request to no view, so the loader never sets the image itself and
        // cannot cancel a stale request when this holder is reused; ThumbLoadListener does the
        // setting.
        NonViewAware imageAware = new NonViewAware(targetSize, ViewScaleType.CROP);
        //loader for video frame thumb
        ImageLoader loader = ImageLoader.getInstance();
        //load thumb
        holder.thumbUri = uri.toString();
        loader.displayImage(uri.toString(), imageAware, options, new ThumbLoadListener(this, holder));

        String name = getString(cursor, MediaStore.Video.Media.DISPLAY_NAME);
        // Example: "clip.mp4" shows as "clip"; every ".mp4" in the name is removed, not only a
        // trailing one.
        holder.title.setText(name.replace(".mp4", "") + "");
        holder.thumb.setTag(position + "");
        holder.deleteButton.setTag(position + "");


        // Runs before maxPosition is raised, so the lock check sees the highest position bound
        // before this one.
        animateIn(holder);

        if (maxPosition < position)
            maxPosition = position;


    }

    private void animateIn(VideoViewHolder holder) {
        if (!animationLocked) {
            // Example with count 5: binding position 4 still animates, since maxPosition is then
            // 3; the next bind finds maxPosition 4, locks, and animates once more, and later binds
            // skip. With count 1 the first bind locks. With count 0 the check never matches.
            if (maxPosition == count - 1) {
                setAnimationLocked(true);
             }

            // The thumbnail starts collapsed and grows to full size over 200 ms after a 500 ms
            // delay, slowing as it ends.
            holder.thumb.setScaleY(0);
            holder.thumb.setScaleX(0);
            holder.thumb.animate()
                    .scaleY(1)
                    .scaleX(1)
                    .setDuration(200)
                    .setInterpolator(ENTER_INTERPOLATOR)
                    .setStartDelay(500)
                    .start();
        }
    }


    private String getVideoId(Cursor cursor) {
        long videoId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
        return videoId + "";
    }

    @Override

    public int getItemCount() {
        return cursor.getCount();
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        // Caches the new size for animateIn, then rebinds every row from the new cursor; the lock
        // and maxPosition keep their old values.
        count = this.getItemCount();
        this.notifyDataSetChanged();
    }

    public void setAnimationLocked(boolean animationLocked) {
        this.animationLocked = animationLocked;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_cardvideo_list2, viewGroup, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        holder.card = (CardView) view.findViewById(R.id.card_view);
        FrameLayout.LayoutParams firstParams = new FrameLayout.LayoutParams(PhotoStore.dpToPx(320), FrameLayout.LayoutParams.WRAP_CONTENT);
        // Cards keep a fixed width with equal side margins: if dpToPx(320) gives 960 on a screen
        // 1080 wide, each side margin is (1080 - 960) / 2 = 60.
        int margin = (PhotoStore.getScreenWidth() - PhotoStore.dpToPx(320)) / 2;

        firstParams.gravity = Gravity.CENTER_VERTICAL;
        firstParams.setMargins(margin, PhotoStore.dpToPx(8), margin, PhotoStore.dpToPx(8));
        holder.card.setLayoutParams(firstParams);

        holder.thumb = (ImageView) view.findViewById(R.id.ivVideoThumb);
        // Both clickable views route to this adapter's onClick, which tells them apart by view id.
        holder.thumb.setOnClickListener(this);
        holder.title = (CustomTextView) view.findViewById(R.id.tvVideoTitle);

        holder.deleteButton = (ImageButton) view.findViewById(R.id.ivBtnDelete);
        holder.deleteButton.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder h = (VideoViewHolder) holder;
        // The cast holds because getItemViewType returns a single type and onCreateViewHolder
        // builds only VideoViewHolder.
        this.bindItem(position, h);
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position the view was last bound to, as set in bindItem.
        int tag = Integer.parseInt("" + v.getTag());
        switch (v.getId()) {
            case R.id.ivVideoThumb:
                cursor.moveToPosition(tag);
                String url = getString(cursor, MediaStore.Video.Media.DATA);
                Intent intent = new Intent(context, MovieCreatedVideoView.class);
                // The player receives the file path from the DATA column and the value "main" as
                // its source.
                intent.putExtra("videourl", url);
                intent.putExtra("fromactivity", "main");
                context.startActivity(intent);
                break;
            case R.id.ivBtnDelete:
                if (context != null) {
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                            context, R.style.AppDialogTheme);
                    alertDialogBuilder.setMessage("Are you sure to delete this video?");
                    // The position, not the path, goes to the listener, which reads the path from
                    // the cursor only when OK is pressed.
                    alertDialogBuilder.setPositiveButton("OK", new DeleteConfirmListener(this, tag));
                    alertDialogBuilder.setNegativeButton("Cancel",new CancelDialogListener(this));
                    android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    // Sizing happens after show(), on a copy of the window's current attributes.
                    // Screens at least 720 wide get a 320dp dialog. Narrower ones get full width
                    // with an 8dp margin, given as a share of the screen width.
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
                    if(PhotoStore.getScreenWidth()>=720) {
                        layoutParams.width = PhotoStore.dpToPx(320);
                    }
                    else {
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        // Example: if dpToPx(8) is 16 and the screen is 600 wide, the margin is 16
                        // / 600, about 0.027.
                        layoutParams.horizontalMargin =  PhotoStore.dpToPx(8) / (float) PhotoStore.getScreenWidth();

                    }
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    alertDialog.getWindow().setAttributes(layoutParams);
                }
                break;
        }
    }


}
