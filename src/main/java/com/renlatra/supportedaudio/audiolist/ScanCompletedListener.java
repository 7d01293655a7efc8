package com.renlatra.supportedaudio.audiolist;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Once the downloaded track is in the media store, it is handed back as the picked music. A
 * download that left no file (the scanner answers no uri) is not; the user is told.
 */
class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final OfflineAudioAdapter.DownloadTask task;

    ScanCompletedListener(OfflineAudioAdapter.DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        OfflineAudioAdapter adapter = task.adapter;
        if (uri == null) {
            adapter.showAlert(adapter.context, "Download failed", "The music could not be downloaded.", false);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("audiopath", adapter.audioPath + "");
        intent.putExtra("audioname", adapter.audioName + "");
        ((Activity) adapter.context).setResult(Activity.RESULT_OK, intent);
        ((Activity) adapter.context).finish();
    }
}
