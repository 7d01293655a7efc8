/*
 * Launcher whose create button sends a photo pick request under PICK_PHOTOS. When the picker
 * returns, each chosen photo's Uri is appended to the three PhotoStore lists, and the arrange
 * screen Imageactivity is then opened once on the whole set.
 */
package com.renlatra.musicvideo.musically;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import renlatra.tovideo.containphotos.Imageactivity;
import renlatra.tovideo.containphotos.model.PhotoItem;
import renlatra.tovideo.containphotos.session.PhotoStore;

/**
 * The launcher: "Create movie" picks photos with the system picker and opens the arrange screen
 * on them; "My movies" lists the movies made.
 */
public class StartActivity extends AppCompatActivity {
    static final int PICK_PHOTOS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btnCreateMovie).setOnClickListener(new PickPhotosClickListener(this));
        findViewById(R.id.btnMyMovies).setOnClickListener(new MyMoviesClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, results of other requests and results with no data open nothing.
        if (requestCode != PICK_PHOTOS || resultCode != RESULT_OK || data == null) {
            return;
        }
        // A multiple pick arrives as ClipData and a single one only in getData: three picked
        // photos give a clip of three items, while one photo without a clip gives a count of 1
        // read from getData.
        ClipData clip = data.getClipData();
        int count = clip != null ? clip.getItemCount() : 1;
        for (int i = 0; i < count; i++) {
            Uri uri = clip != null ? clip.getItemAt(i).getUri() : data.getData();
            PhotoItem item = new PhotoItem();
            item.path = uri.toString();
            // not edited yet
            item.groupIndex = -1;
            // The three lists are appended in the same order, so index i in each refers to the
            // same photo; they are added to, not cleared.
            PhotoStore.photos.add(item);
            PhotoStore.paths.add(uri.toString());
            PhotoStore.uris.add(uri);
        }
        startActivity(new Intent(this, Imageactivity.class));
    }
}
