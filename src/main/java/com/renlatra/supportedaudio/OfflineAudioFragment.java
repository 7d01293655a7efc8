/*
 * Lists audio from the device's external MediaStore in a ListView, newest first, leaving out any
 * file whose path contains the app folder name. onCreateView starts a LoadLocalAudioTask, which
 * reads the cursor on a background thread into audioList. Back on the main thread, onPostExecute
 * either binds an AudioListAdapter or shows a toast. Each row carries the display name, the path,
 * an mm:ss duration and an SI-formatted size.
 */
package com.renlatra.supportedaudio;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renlatra.musicvideo.musically.R;
import com.renlatra.supportedaudio.audiolist.AudioListAdapter;
import com.renlatra.supportedaudio.model.AudioItem;
import com.renlatra.supportedaudio.model.CursorUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class OfflineAudioFragment extends Fragment {
    FrameLayout adContainer;

    ListView listView;
    ArrayList<AudioItem> audioList;

    /**
     * Formats a byte count with one decimal and a unit prefix; si picks base 1000 with k, M, G or
     * base 1024 with Ki, Mi, Gi. The exponent is the floor of log base unit of size. For example,
     * 1500 with si gives exp 1, 'k' and "1.5 kB", while 2048 without si gives "2.0 KiB". Values
     * below one unit print raw, as "999 B".
     */
    public static String formatFileSize(long size, boolean si) {
        int unit = si ? 1000 : 1024;
        if (size < unit) {
            return size + " B";
        }
        int exp = (int) (Math.log(size) / Math.log(unit));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append((si ? "kMGTPE" : "KMGTPE").charAt(exp - 1));
        stringBuilder.append(si ? "" : "i");
        return String.format("%.1f %sB", size / Math.pow(unit, exp), stringBuilder.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragemrnt_offline, container, false);
        adContainer = view.findViewById(R.id.fl_adplaceholder);
        listView = view.findViewById(R.id.listview);
        // A new list each time the view is built, so the task started just below fills an empty
        // list.
        audioList = new ArrayList<>();
        new LoadLocalAudioTask().execute();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class LoadLocalAudioTask extends AsyncTask<Void, Void, Boolean> {
        Cursor cursor = null;
        Activity activity;
        String appFolderName;

        LoadLocalAudioTask() {
        }

        /**
         * Runs while the fragment is attached; the load may go on after the user leaves.
         */
        protected void onPreExecute() {
            // Both values are read here on the main thread, so doInBackground makes no fragment
            // calls of its own.
            activity = OfflineAudioFragment.this.getActivity();
            appFolderName = OfflineAudioFragment.this.getResources().getString(R.string.app_folder_name);
        }

        protected Boolean doInBackground(Void... params) {
            String[] cursor_cols = new String[]{"_id", "_data", "_display_name", "_size", "duration", "date_added", "album", "album_id"};
            // Keeps only rows whose _data path does not contain appFolderName anywhere (wildcards
            // on both sides), ordered by date_added newest first. This also leaves out the theme
            // files the other tab looks for under that folder.
            this.cursor = activity.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor_cols, "_data not like ? ", new String[]{"%" + appFolderName + "%"}, "date_added DESC");
            if (this.cursor.moveToFirst()) {
                do {
                    Uri data = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, CursorUtils.idFromCursor(this.cursor));
                    int columnIndex = this.cursor.getColumnIndexOrThrow("_display_name");
                    String name = this.cursor.getString(columnIndex);
                    columnIndex = this.cursor.getColumnIndex("_data");
                    String path = this.cursor.getString(columnIndex);
                    columnIndex = this.cursor.getColumnIndexOrThrow("duration");
                    long millis = this.cursor.getLong(columnIndex);

                    // Whole minutes, then the seconds left over: 125000 ms gives 2 and 125 - 120 =
                    // 5, so "02:05".
                    String strDuration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                    columnIndex = this.cursor.getColumnIndexOrThrow("_size");
                    int file_size = this.cursor.getInt(columnIndex);
                    Long album_id = this.cursor.getLong(this.cursor.getColumnIndexOrThrow("album_id"));
                    Log.e("", "===album id" + album_id);
                    // Sizes use SI units here, so a 1500000-byte file reads "1.5 MB".
                    AudioItem item = new AudioItem(name, path, strDuration, OfflineAudioFragment.formatFileSize(file_size, true), 0, false, album_id);

                    audioList.add(item);
                } while (this.cursor.moveToNext());
            }
            return true;
        }

        protected void onPostExecute(Boolean flag) {
            // A fragment that was left in the meantime shows nothing.
            if (!OfflineAudioFragment.this.isAdded()) {
                return;
            }
            // doInBackground returns true on every path, so the toast appears exactly when the
            // cursor yielded no rows.
            if (flag && OfflineAudioFragment.this.audioList.size() > 0) {
                Log.e("== Listed Data", "==" + audioList.size());
                AudioListAdapter audioListAdapter = new AudioListAdapter(OfflineAudioFragment.this.getActivity(), audioList);
                listView.setAdapter(audioListAdapter);
            } else {
                Toast.makeText(OfflineAudioFragment.this.getActivity(), "No Audio Found", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
