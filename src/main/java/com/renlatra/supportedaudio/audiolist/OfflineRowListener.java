/*
 * Handles a tap on a whole offline row. A downloaded item is returned to the AudioFileActivity as
 * an OK result and the activity finishes. Otherwise the item is downloaded when a network is
 * reachable, or a no-connection alert is shown.
 */
package com.renlatra.supportedaudio.audiolist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renlatra.supportedaudio.AudioFileActivity;
import com.renlatra.supportedaudio.model.DownloadableAudioItem;

class OfflineRowListener implements View.OnClickListener {
    final int position;
    final OfflineAudioAdapter adapter;

    OfflineRowListener(
            final OfflineAudioAdapter adapter,
            final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Reads the item at tap time, so its current download flag decides the branch.
        DownloadableAudioItem audioItem = adapter.audioList.get(position);
        boolean isDownloaded = audioItem.isDownloaded();
        if (isDownloaded) {
            Intent intent = new Intent();
            intent.putExtra("audiopath", audioItem.audioPath() + "");
            intent.putExtra("audioname", audioItem.audioName() + "");
            ((AudioFileActivity) adapter.context).setResult(Activity.RESULT_OK, intent);
            ((AudioFileActivity) adapter.context).finish();
        } else {
            // A download starts only when a network is present; without one, the user sees the
            // alert instead.
            if (adapter.isNetworkAvailable()) {
                adapter.startDownload(audioItem.remotePath(), audioItem.audioPath(), audioItem.audioName());
            } else {
                adapter.showAlert(adapter.context, "No Internet Connection", "You don't have internet connection.", false);
            }

        }
    }
}
