package app.video.list;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Only the overload that receives a Bitmap acts. It puts the image into the holder captured at
 * bind time. The other callbacks do nothing.
 */
class ThumbLoadListener implements b.c.a.b.f.a_2 {

    final VideoListAdapter owner;
    final VideoListAdapter.VideoViewHolder holder;
    ThumbLoadListener(VideoListAdapter videoListAdapter, VideoListAdapter.VideoViewHolder holder) {
        this.owner = videoListAdapter;
        this.holder = holder;
    }

    @Override
    public void a(String s, View view) {

    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        holder.thumb.setImageBitmap(bitmap);
    }

    @Override
    public void a(String s, View view, b.c.a.b.a.b_2 failReason) {

    }

    @Override
    public void b(String s, View view) {

    }
}
