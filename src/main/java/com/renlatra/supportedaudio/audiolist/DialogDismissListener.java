/*
 * Serves as the OK button handler of the adapter's alert. Its empty body leaves closing to the
 * dialog, which dismisses itself after a button click.
 */
package com.renlatra.supportedaudio.audiolist;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final OfflineAudioAdapter adapter;

    DialogDismissListener(final OfflineAudioAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
