/*
 * Runs the movie maker screen. onCreate copies savedFramePaths into imagePaths and clears the
 * static animation and studio choices. It then wires the preview player, the five option panels
 * that the tabs switch between, the seconds and music seek bars and the export button, and only
 * after that starts EffectStartTask on TaskScheduler. The static lists and settings belong to the
 * class, not to one screen instance, so they hold across screens and background tasks. Frame
 * results arrive through resultReceiver on the main thread. Export shows a progress dialog and
 * runs MovieExportTask, and back asks before leaving.
 */
package com.renlatra.musicvideo.musically;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renlatra.createdservice.ThemeType;
import com.renlatra.taskscheduler.ScheduledTask;
import com.renlatra.taskscheduler.TaskScheduler;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import app.option.Option;
import app.option.OptionAdapter;
import app.setting.Setting;
import app.transition.RecyclerTouchListener;
import app.transition.TransitionAdapter;
import app.transition.TransitionItem;
import renlatra.movie.albums.photosalbums.AnimationStylesActivity;
import renlatra.tovideo.containphotos.session.PhotoStore;

/**
 * The movie maker: a preview of the transition frames that SupportedCreatorService renders from
 * the prepared pictures, with panels for the transition, the animation theme, the studio frame,
 * the music and the seconds per picture, and the export.
 */
public class SupportedMakerMovie extends AppCompatActivity {
    /**
     * Picture paths the preview works from; onCreate refills this list from savedFramePaths each
     * time the screen opens.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static ArrayList<String> framePaths = new ArrayList<>();
    public static ArrayList<String> savedFramePaths = new ArrayList<>();
    public static ArrayList<String> themeFramePaths = new ArrayList<>();
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public static ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * The side of the square frames: the screen width, as the prepared pictures have.
     */
    public static int videoSize = PhotoStore.getScreenWidth();
    public static int animationEnabled = 0;
    public static int selectedAnimation = 0;
    public static int studioEnabled = 0;
    public static String themeFolderPath;
    public static String studioFramePath;
    public static String selectedStudioPath;

    PreviewPlayer player;
    PreviewImageView previewImage;
    ImageView themeOverlay, studioOverlay;
    SeekBar videoSeekBar;
    TextView totalTimeText, secondsText;
    /**
     * Seconds each picture is shown; setSecondsPerImage changes it and recomputes the total time
     * shown.
     */
    float secondsPerImage = 2f;
    TransitionAdapter transitionAdapter;
    /**
     * Starting transition, passed to SupportedManager.setCurrentTheme in onCreate together with
     * ThemeType.Shine and adapter selection 0.
     */
    String transitionName = "Shine";
    int selectedTransition = 0;
    OptionAdapter animationAdapter;
    ArrayList<Option> animationList = new ArrayList<>();
    String themeFolderName;
    ScheduledTask themeScanTask = new ThemeScanTask(this);
    OptionAdapter studioAdapter;
    ArrayList<Setting> studioList = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Built with a main-looper Handler, so results sent from a background thread or service are
     * delivered on the UI thread, where the views may be touched.
     */
    ResultReceiver resultReceiver = new FrameResultReceiver(this, new Handler(Looper.getMainLooper()));
    FirebaseAnalytics analytics;
    MediaPlayer mediaPlayer;
    String musicPath;
    SeekBar musicSeekBar;
    TextView musicTimeText;
    int musicPosition = 0;
    /**
     * The option panels in showTab order; showTab(i) leaves only panels[i] visible.
     */
    private View[] panels;

    /**
     * Accepts the image files of a theme folder.
     */
    public static class ImageFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            // Locale.US keeps the lower-casing independent of the device language, so "PHOTO.PNG"
            // and "photo.jpeg" both pass.
            String name = file.getName().toLowerCase(Locale.US);
            // isFile rejects a folder that happens to be named, say, "x.png".
            return file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_maker);
        analytics = FirebaseAnalytics.getInstance(this);
        // Cleared before the copy, so paths from an earlier movie do not remain; savedFramePaths
        // must be filled before this screen starts.
        imagePaths.clear();
        imagePaths.addAll(savedFramePaths);
        // Each movie starts with no animation theme and no studio frame.
        animationEnabled = 0;
        selectedAnimation = 0;
        studioEnabled = 0;
        themeFolderPath = null;
        studioFramePath = null;
        selectedStudioPath = null;
        themeFramePaths.clear();

        previewImage = (PreviewImageView) findViewById(R.id.ivPreview);
        themeOverlay = (ImageView) findViewById(R.id.ivThemeOverlay);
        studioOverlay = (ImageView) findViewById(R.id.ivStudioOverlay);
        videoSeekBar = (SeekBar) findViewById(R.id.sbVideo);
        totalTimeText = (TextView) findViewById(R.id.tvTotalTime);
        secondsText = (TextView) findViewById(R.id.tvSeconds);
        player = new PreviewPlayer(this, (ImageView) findViewById(R.id.ivPlayPause), (TextView) findViewById(R.id.tvCurrentTime));
        findViewById(R.id.flPreview).setOnClickListener(new EmptyClickListener(this));
        // Panel order follows the showTab indices: 0 transitions, 1 animation themes, 2 studio
        // frames, 3 music, 4 seconds.
        panels = new View[]{findViewById(R.id.rvTransition), findViewById(R.id.rvAnimation),
                findViewById(R.id.rvStudio), findViewById(R.id.llMusic), findViewById(R.id.llSeconds)};

        ArrayList<TransitionItem> transitions = new ArrayList<>();
        for (String title : getResources().getStringArray(R.array.transition_titles)) {
            transitions.add(new TransitionItem(title));
        }
        transitionAdapter = new TransitionAdapter(transitions, this);
        setupList(R.id.rvTransition, transitionAdapter, new EffectChangeListener(this));
        transitionAdapter.setSelection(0);
        SupportedManager.theme = ThemeType.Shine;
        SupportedManager.setCurrentTheme(transitionName);

        // Entry 0 is "None" with an empty key, so list position p of 1 or more is
        // AnimationStylesActivity.THEMES[p - 1].
        animationList.add(new Option("", "None"));
        for (String name : AnimationStylesActivity.THEMES) {
            animationList.add(new Option(name, name));
        }
        animationAdapter = new OptionAdapter(animationList);
        setupList(R.id.rvAnimation, animationAdapter, new AnimationStyleSelectListener(this));
        studioList.add(new Setting("", "None"));
        // Positions 1 to 54 hold theme2 to theme55: position 1 gives "theme2.png" and position k
        // gives theme(k+1).png, so with "None" the list has 55 entries.
        for (int i = 2; i <= 55; i++) {
            studioList.add(new Setting("theme" + i, "theme" + i + ".png"));
        }
        studioAdapter = new OptionAdapter(studioList);
        setupList(R.id.rvStudio, studioAdapter, new ThemeStudioSelectListener(this));

        TabLayout tabs = (TabLayout) findViewById(R.id.tabLayout);
        for (String title : getResources().getStringArray(R.array.movie_tabs)) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabSelectionListener(this));
        // Opens on the transitions panel with the other four hidden.
        showTab(0);

        SeekBar secondsBar = (SeekBar) findViewById(R.id.sbSeconds);
        secondsBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        // The text shows whole seconds, so the default 2f shows "2".
        secondsText.setText(String.valueOf((int) secondsPerImage));
        musicSeekBar = (SeekBar) findViewById(R.id.sbMusic);
        musicTimeText = (TextView) findViewById(R.id.tvMusicTime);
        musicSeekBar.setOnSeekBarChangeListener(new SeekEndListener(this));
        findViewById(R.id.btnMusic).setOnClickListener(new MusicClickListener(this));
        ((Button) findViewById(R.id.btnExport)).setOnClickListener(new ExportClickListener(this));

        // Started last, after every view and adapter exists, since the task is handed this screen.
        TaskScheduler.execute(new EffectStartTask(this));
    }

    private void setupList(int id, RecyclerView.Adapter adapter, RecyclerTouchListener.OnItemClickListener listener) {
        RecyclerView list = (RecyclerView) findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new RecyclerTouchListener(this, listener));
    }

    /**
     * Shows panel i: transitions, animation themes, studio frames, music or seconds.
     */
    void showTab(int index) {
        // GONE rather than INVISIBLE, so hidden panels take no space in the layout.
        for (int i = 0; i < panels.length; i++) {
            panels[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    void resetPreview() {
        player.seekTo(0);
    }

    /**
     * Readies the playback for a new set of frames; called off the main thread.
     */
    void prepareFrames() {
        player.position = 0;
    }

    void setSecondsPerImage(float seconds) {
        secondsPerImage = seconds;
        // Uses one less than the picture count and truncates to whole seconds: 5 pictures at 2 s
        // give 4 × 2 = 8, shown as "00:08", and 31 pictures at 2.5 s give 75, shown as "01:15".
        int totalSeconds = (int) ((imagePaths.size() - 1) * seconds);
        totalTimeText.setText(String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60));
    }

    /**
     * Milliseconds as "mm:ss".
     */
    String formatDuration(int millis) throws ParseException {
        // Integer division drops the milliseconds: 65999 gives 65 seconds, "01:05". Callers catch
        // the declared ParseException.
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    void exportVideo() {
        // The dialog is built once and reused on later exports; back presses and outside taps
        // cannot cancel it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.AppDialogTheme);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage("Saving the movie. Please wait...");
        progressDialog.show();
        TaskScheduler.execute(new MovieExportTask(this));
    }

    void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Request 414 returns a track as an "audiopath" and "audioname" pair.
        if (requestCode == 414) {
            setMusic(data.getStringExtra("audiopath"), data.getStringExtra("audioname"));
            return;
        }
        String folderName = data.getStringExtra("foldername");
        // A missing or empty "foldername" selects position 0, the "None" entry; otherwise "pos" is
        // used, defaulting to 0 if absent.
        int position = folderName == null || folderName.isEmpty() ? 0 : data.getIntExtra("pos", 0);
        if (requestCode == 412) {
            SupportedMakerMovie.selectedAnimation = -1;
            // The list's own click listener is reused with no view, so a returned pick takes the
            // same path as a tap in the list.
            new AnimationStyleSelectListener(this).onItemClick(null, position);
        } else if (requestCode == 413) {
            new ThemeStudioSelectListener(this).onItemClick(null, position);
        }
    }

    /**
     * The picked track plays with the preview, from where the music seek bar is released.
     */
    private void setMusic(String path, String name) {
        // Only one player is held: the previous one is released before a new track is loaded.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            Log.e("SupportedMakerMovie", "music not playable: " + path, e);
            mediaPlayer = null;
            return;
        }
        musicPath = path;
        musicPosition = 0;
        ((TextView) findViewById(R.id.tvMusicName)).setText(name);
        // The seek bar runs in milliseconds of the track, the unit formatDuration takes.
        musicSeekBar.setMax(mediaPlayer.getDuration());
        musicSeekBar.setProgress(0);
        try {
            musicTimeText.setText(formatDuration(0));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Music starts right away only if the preview is already playing.
        if (player.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onBackPressed() {
        // The preview is paused while the dialog asks.
        player.pause();
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppDialogTheme)
                .setMessage("Leave the movie? Its frames will be deleted.")
                .setView(R.layout.dialog_leave)
                .setPositiveButton("Yes", new LeaveConfirmListener(this))
                .setNegativeButton("No", null)
                .create();
        dialog.show();
        // The ad is requested after the dialog is shown; NativeAdLoadListener receives the dialog
        // so the loaded ad can be placed in it.
        new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .forUnifiedNativeAd(new NativeAdLoadListener(this, dialog))
                .withAdListener(new AdLoadListener(this))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview when the screen leaves the foreground.
        player.pause();
    }
}
