package app.video.list;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Only the overload that receives a Bitmap acts. It puts the image into the holder captured at
 * bind time, unless that holder has been bound to another video since. The other callbacks do
 * nothing.
 */
class ThumbLoadListener implements ImageLoadingListener {

    final VideoListAdapter owner;
    final VideoListAdapter.VideoViewHolder holder;
    ThumbLoadListener(VideoListAdapter videoListAdapter, VideoListAdapter.VideoViewHolder holder) {
        this.owner = videoListAdapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (imageUri.equals(holder.thumbUri)) {
            holder.thumb.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
