package com.renlatra.supportedaudio.audiolist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renlatra.supportedaudio.AudioFileActivity;

class AudioButtonSelectListener implements View.OnClickListener {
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
        int myPos = position;
        Intent intent = new Intent();
        intent.putExtra("audiopath", adapter.items.get(myPos).audioPath());
        intent.putExtra("audioname", adapter.items.get(myPos).audioName());
        ((AudioFileActivity) adapter.context).setResult(Activity.RESULT_OK, intent);
        ((AudioFileActivity) adapter.context).finish();
    }
}
