package renlatra.tovideo.containphotos;

import android.view.View;
import renlatra.tovideo.containphotos.Imageactivity.ThumbnailAdapter;

class PositionClickListener implements View.OnClickListener {
    final ThumbnailAdapter owner;
    final ThumbnailAdapter.ThumbnailHolder holder;

    PositionClickListener(ThumbnailAdapter _parent, ThumbnailAdapter.ThumbnailHolder _holder) {
        owner = _parent;
        holder = _holder;
    }

    @Override
    public void onClick(View view) {
        // holder.getAdapterPosition() is read at click time, not when this listener is built, so it reflects the
        // holder's current state.
        owner.activity.openEditor(holder.getAdapterPosition());
    }
}
