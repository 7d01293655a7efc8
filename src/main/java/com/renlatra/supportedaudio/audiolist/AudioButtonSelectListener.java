/*
 * Handles a tap on the download button of an audio list row. It sends the tapped item's path and
 * name back to the hosting activity as an OK result, then finishes that activity.
 */
package com.renlatra.supportedaudio.audiolist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renlatra.supportedaudio.AudioFileActivity;

class AudioButtonSelectListener implements View.OnClickListener {
    /**
     * Set when the row is bound; getView makes a new listener on each bind. The adapter's context
     * must be an AudioFileActivity, or the casts in onClick throw ClassCastException.
     */
    final int position;
    final AudioListAdapter adapter;

    AudioButtonSelectListener(
            final AudioListAdapter adapter,
            final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("audiopath", adapter.items.get(position).audioPath());
        intent.putExtra("audioname", adapter.items.get(position).audioName());
        ((AudioFileActivity) adapter.context).setResult(Activity.RESULT_OK, intent);
        ((AudioFileActivity) adapter.context).finish();
    }
}
