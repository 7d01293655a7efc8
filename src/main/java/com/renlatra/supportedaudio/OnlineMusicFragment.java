/*
 * Builds the list of bundled theme tracks and marks each one as present or absent in the app's
 * music folder on external storage. onCreateView starts LoadThemeTask, which checks one path per
 * track on a background thread and adds a DownloadableAudioItem to musicList. onPostExecute then
 * binds a new OfflineAudioAdapter to the list view. The list and the adapter are static, so every
 * instance of this fragment shares them.
 */
package com.renlatra.supportedaudio;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.renlatra.musicvideo.musically.R;
import com.renlatra.supportedaudio.audiolist.OfflineAudioAdapter;
import com.renlatra.supportedaudio.model.DownloadableAudioItem;

import java.io.File;
import java.util.ArrayList;

public class OnlineMusicFragment extends Fragment {
    /**
     * themeFiles and themeNames are paired by index, 23 entries each. The loader walks
     * themeNames.length and reads themeFiles[i], so the two arrays must keep the same length and
     * order.
     */
    public static final String[] themeFiles = new String[]{"theme_music_1.mp3", "theme_music_2.mp3", "theme_music_3.mp3", "theme_music_4.mp3", "theme_music_5.mp3", "theme_music_6.mp3", "theme_music_7.mp3", "theme_music_8.mp3", "theme_music_9.mp3", "theme_music_10.mp3", "theme_music_11.mp3", "theme_music_12.mp3", "theme_music_13.mp3", "theme_music_14.mp3", "theme_music_15.mp3", "theme_music_16.mp3", "theme_music_17.mp3", "theme_music_18.mp3", "theme_music_19.mp3", "theme_music_20.mp3", "theme_music_21.mp3", "theme_music_22.mp3", "theme_music_23.mp3"};
    public static final String[] themeNames = new String[]{"Bright Music", "Dance Music", "Christmas Music ", "Happy Birthday To You Music", "Christmas Instrumental Music", "Atlanta Music", "Romantic Music", "Disco Music", "Amazing Music", "Dark Music", "Calm Music ", "Guitar Music", "Drama Music ", "Fast Music", "Funky Music", "Happy Music ", "Inspirational Music", "Wish Music ", "Joy Music", "Cue Music", "Pool Music", "Peace Music", "Sleepy Music"};
    static ArrayList<DownloadableAudioItem> musicList;
    static OfflineAudioAdapter themeAdapter;
    private static String currentPath = null;
    FrameLayout adContainer;
    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online, container, false);
        listView = view.findViewById(R.id.listview);
        adContainer = view.findViewById(R.id.fl_adplaceholder);
        musicList = new ArrayList<>();
        musicList.clear();
        new LoadThemeTask().execute();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class LoadThemeTask extends AsyncTask<Void, Void, Boolean> {
        String appFolderName;

        LoadThemeTask() {
        }

        /**
         * Runs while the fragment is attached; the loop below may go on after the user leaves.
         */
        protected void onPreExecute() {
            // Read on the main thread so the background loop only needs the stored folder name.
            appFolderName = OnlineMusicFragment.this.getActivity().getResources().getString(R.string.app_folder_name);
        }

        protected Boolean doInBackground(Void... params) {
            for (int i = 0; i < OnlineMusicFragment.themeNames.length; i++) {
                currentPath = null;
                // For i = 0 this is <external storage>/<app_folder_name>/music/theme_music_1.mp3.
                currentPath = Environment.getExternalStorageDirectory().getPath() + "/" + appFolderName + "/music/" + themeFiles[i];
                DownloadableAudioItem item;
                // The two branches differ only in the boolean, which records whether the file
                // already exists; i, the track's position in both arrays, is passed as well.
                if (new File(currentPath).exists()) {
                    item = new DownloadableAudioItem(themeNames[i], themeFiles[i], true, i, currentPath);
                } else {
                    item = new DownloadableAudioItem(themeNames[i], themeFiles[i], false, i, currentPath);
                }
                musicList.add(item);
            }
            return true;
        }

        protected void onPostExecute(Boolean flag) {
            // Runs on the main thread after the loop has added every item, so the adapter receives
            // the full list.
            themeAdapter = new OfflineAudioAdapter(OnlineMusicFragment.this.getActivity(), musicList);
            listView.setAdapter(themeAdapter);

        }
    }
}
