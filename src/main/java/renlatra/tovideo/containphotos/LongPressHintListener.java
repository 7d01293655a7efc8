/*
 * Click handler that only shows a short toast telling the user to long-press a thumbnail to change
 * its position.
 */
package renlatra.tovideo.containphotos;

import android.view.View;
import android.widget.Toast;
import renlatra.tovideo.containphotos.Imageactivity.ThumbnailAdapter;

class LongPressHintListener implements View.OnClickListener {
    final ThumbnailAdapter adapter;

    LongPressHintListener(ThumbnailAdapter _adapter) {
        adapter = _adapter;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(adapter.activity, "Long press to change position", Toast.LENGTH_SHORT).show();
    }
}
