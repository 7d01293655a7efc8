/*
 * Lists downloadable audio items and fetches the ones not yet on the device. Row and button taps
 * either return a downloaded item to the host activity, or check isNetworkAvailable and then call
 * startDownload or showAlert. startDownload stores the target paths in adapter fields, creates the
 * folder and runs DownloadTask. DownloadTask streams the file to disk behind a progress dialog,
 * then asks the media scanner to index it.
 */
package com.renlatra.supportedaudio.audiolist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlatra.musicvideo.musically.R;
import com.renlatra.supportedaudio.model.DownloadableAudioItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class OfflineAudioAdapter extends BaseAdapter {

    Context context;
    ArrayList<DownloadableAudioItem> audioList;

    public OfflineAudioAdapter(Context context, ArrayList<DownloadableAudioItem> audioItems) {
        this.context = context;
        this.audioList = audioItems;
    }

    public void showAlert(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogDismissListener(this));
        alertDialog.show();
    }

    /**
     * Shared with DownloadTask, which reads localFilePath in the background and again after
     * finishing, so startDownload sets it before execute.
     */
    String audioPath, audioName, localFilePath, downloadUrl;

    public void startDownload(String remotePath, String audio_path, String audio_name) {
        // The remote path is appended unchanged to both the download URL and the music subfolder
        // of the app folder on external storage. For example, a/b.mp3 lands in music/a/b.mp3.
        downloadUrl = "http://media-host.example/VideoMaker/" + remotePath;
        localFilePath = Environment.getExternalStorageDirectory().getPath()
                + "/"
                + context.getResources().getString(R.string.app_folder_name)
                + "/music/" + remotePath;
        audioPath = audio_path;
        audioName = audio_name;
        // Creates any missing parent folders first, because FileOutputStream fails when the
        // directory does not exist.
        new File(localFilePath).getParentFile().mkdirs();
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute(downloadUrl);
    }

    /**
     * Only doInBackground runs on a worker thread; the other three callbacks run on the main
     * thread, so they alone touch the dialog.
     */
    class DownloadTask extends AsyncTask<String, String, String> {
        final OfflineAudioAdapter adapter = OfflineAudioAdapter.this;
        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();
                // download the file from that connection; the streams, and with them the
                // connection, are closed also when the download fails
                try (InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                     OutputStream output = new FileOutputStream(new File(localFilePath))) {
                    // Copies the file in 1 KB chunks and keeps a running byte total for the
                    // percentage.
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress, where the length is known....
                        if (lenghtOfFile > 0) {
                            // The percentage is total*100/length in long arithmetic. For example,
                            // 512000 of 2048000 bytes gives 25. An unknown length of -1 skips the
                            // update, which leaves the bar at 0.
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        }
                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                }

            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
                // A broken download leaves no file, so the scan reports it as failed.
                new File(localFilePath).delete();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Dismisses the dialog when it is showing and, if its base context is an activity,
            // only while that activity is not finishing. The cast unwraps the theme wrapper that
            // the styled ProgressDialog puts around the context.
            if (progressDialog.isShowing()) {
                Context context = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing())
                        progressDialog.dismiss();
                } else
                    progressDialog.dismiss();
            }
            // The broadcast and scanFile both point the media scanner at the same path. The scan
            // result goes to a ScanCompletedListener built with this task.
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanFileIntent.setData(Uri.fromFile(new File(localFilePath)));
            context.sendBroadcast(scanFileIntent);
            MediaScannerConnection.scanFile(context
                    , new String[]{localFilePath},
                    null,
                    new ScanCompletedListener(this)
            );
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Progress arrives as text from publishProgress and is parsed back to an int from 0 to
            // 100.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Builds the dialog once per task and reuses it if onPreExecute runs again. It cannot
            // be cancelled.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context, R.style.AppDialogTheme);
                progressDialog.setMessage("Downloading file. Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no connectivity service or no active network. Otherwise it
        // reports whether that network is connected or connecting.
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public int getCount() {
        return audioList.size();
    }

    @Override
    public Object getItem(int position) {
        return audioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a fresh row on every call, so each bind looks up its views again.
        View row = mInflater.inflate(R.layout.row_audio_offline, null);

        RelativeLayout layout = (RelativeLayout) row.findViewById(R.id.rlGridCell);
        ImageButton ivBtnDownload = row.findViewById(R.id.ivBtnDownload);
        if (position % 2 == 0)
            layout.setBackgroundColor(Color.parseColor("#eae8e8"));
        else
            layout.setBackgroundColor(Color.parseColor("#f1f0f0"));

        TextView tvDisplayName = (TextView) row.findViewById(R.id.tvDisplayName);
        final DownloadableAudioItem audioItem = audioList.get(position);
        tvDisplayName.setText(audioItem.audioName());
        // The icon shows whether the item is already downloaded. The button and the row both get
        // the same select-or-download behavior.
        ivBtnDownload.setBackgroundResource(audioItem.isDownloaded() ? R.mipmap.music_images : R.mipmap.down_music);
        ivBtnDownload.setOnClickListener(new OfflineButtonListener(this, position));
        layout.setOnClickListener(new OfflineRowListener(this, position));

        return row;
    }
}
