/*
 * Shows, in a vertical list, the videos from the media store whose file path lies under the app's
 * folder on external storage, most recently modified first. onCreate readies the shared image
 * loader before building the adapter, then hands the adapter the cursor from queryVideos.
 * deleteVideo runs the same query again and swaps the new cursor in, so the list follows a
 * deletion.
 */
package com.renlatra.musicvideo.musically;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.video.list.VideoListAdapter;

/**
 * My movies: the videos the app made, newest first.
 */
public class StackMyMovie extends AppCompatActivity {
    VideoListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_movie);
        // The rows' thumbnails are loaded with Universal Image Loader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext()).build());
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoListAdapter(this, this);
        adapter.swapCursor(queryVideos());
        list.setAdapter(adapter);
    }

    private Cursor queryVideos() {
        // The trailing slash limits the LIKE prefix to files inside the folder: with a folder of
        // "/sdcard/Movies/", "/sdcard/Movies/a.mp4" matches but "/sdcard/Movies2/a.mp4" does not.
        String folder = Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_folder_name) + "/";
        return getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.DATA + " LIKE ?", new String[]{folder + "%"},
                MediaStore.Video.Media.DATE_MODIFIED + " DESC");
    }

    /**
     * Called once a video is deleted: the list is queried again.
     */
    public void deleteVideo() {
        adapter.swapCursor(queryVideos());
    }
}
