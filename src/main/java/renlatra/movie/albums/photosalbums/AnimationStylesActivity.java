/*
 * Lists the animation themes in a two-column grid, one AnimationStyleItem per name in THEMES, and
 * routes taps through RecyclerTouchListener to AnimationStyleItemListener. downloadTheme runs
 * ThemeDownloadTask, which unpacks the archive into a side folder and renames it into place only
 * when it holds frames. The task then refreshes the grid and shows a dialog if the download
 * failed. The back key and the on-screen back control take the same path.
 */
package renlatra.movie.albums.photosalbums;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renlatra.musicvideo.musically.R;
import com.renlatra.musicvideo.musically.SupportedMakerMovie;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import themes.list.animation.AnimationStyleItem;
import themes.list.studio.ThemeAdapter;
import themes.list.studio.ThemeItem;

/**
 * The animation theme picker: a theme on the device is handed back ("foldername", "pos"), a
 * missing one is downloaded from the download host as one archive of frames into .Themes.
 */
public class AnimationStylesActivity extends AppCompatActivity {
  /**
   * The themes, in the order of the movie maker's animation list after its "None".
   */
  public static final String[] THEMES = {"hearts", "stars", "bubbles", "snow", "flowers", "sparkle", "confetti", "leaves"};
  static String selectedThemePath;
  Context context;
  InterstitialAd interstitialAd;
  List<ThemeItem> themeItems = new ArrayList<>();
  ThemeAdapter themeAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_livedesign);
    context = this;
    ((TextView) findViewById(R.id.toolbar_title)).setText("Animation Themes");
    // The .Themes folder is made up front, so the download's side folder and the rename have a
    // parent to land in.
    new File(Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_folder_name) + "/.Themes").mkdirs();

    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
    interstitialAd.loadAd(new AdRequest.Builder().setIsDesignedForFamilies(true).tagForChildDirectedTreatment(true).build());

    for (int i = 0; i < THEMES.length; i++) {
      // Indices start at 1, so "hearts" is 1 and the last theme is 8.
      themeItems.add(new AnimationStyleItem(THEMES[i], i + 1));
    }
    themeAdapter = new ThemeAdapter(context, themeItems, ".Themes");
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    recyclerView.setAdapter(themeAdapter);
    // Item taps come from this touch listener, which finds the child under the finger; the adapter
    // is given only the items and the folder name.
    recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new AnimationStyleItemListener(this)));

    findViewById(R.id.ripple_back).setOnClickListener(new ExitWithoutSelectionListener(this));
    findViewById(R.id.ivBtnBack).setOnClickListener(new ResetSelectionClickListener(this));
  }

  @Override
  public void onBackPressed() {
    // Back runs the same path as the on-screen back control, which leads to
    // ExitWithoutSelectionListener.
    findViewById(R.id.ripple_back).performClick();
  }

  public boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    // A missing connectivity service and a missing active network both count as offline; a network
    // that is still connecting counts as available.
    NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
  }

  public void showMessageDialog(Context context, String title, String message, Boolean status) {
    new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton("OK", new NoOpDialogClickListener(this))
        .show();
  }

  /**
   * Fetches the theme's archive and unpacks its frames into .Themes/themeName.
   */
  public void downloadTheme(String fileName, String selectItem, String themeName) {
    // args[0] is the archive address and args[1] is the theme's final folder under .Themes.
    new ThemeDownloadTask().execute("http://downloads.example/animation/" + fileName + ".zip",
        Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_folder_name) + "/.Themes/" + themeName);
  }

  class ThemeDownloadTask extends AsyncTask<String, Void, Boolean> {
    private ProgressDialog progressDialog;

    @Override
    protected void onPreExecute() {
      // The dialog is not cancelable, so back cannot dismiss it while the archive is being
      // fetched.
      progressDialog = new ProgressDialog(AnimationStylesActivity.this, R.style.AppDialogTheme);
      progressDialog.setMessage("Downloading Theme. Please wait...");
      progressDialog.setCancelable(false);
      progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... args) {
      File folder = new File(args[1]);
      // The frames arrive in a sibling folder named "<theme>.part", so the folder the grid reads
      // is never written to directly.
      File partial = new File(args[1] + ".part");
      partial.mkdirs();
      try (ZipInputStream zip = new ZipInputStream(new URL(args[0]).openStream())) {
        byte[] data = new byte[8192];
        ZipEntry entry;
        // getNextEntry returns null after the last entry; folders inside the archive are skipped.
        while ((entry = zip.getNextEntry()) != null) {
          if (entry.isDirectory()) {
            continue;
          }
          // Only the last part of each entry's name is kept, so all frames land flat in one
          // folder, and same-named files from different archive folders overwrite each other.
          try (OutputStream output = new FileOutputStream(new File(partial, new File(entry.getName()).getName()))) {
            int count;
            // read returns -1 at the end of the current entry, not of the whole archive, so this
            // loop copies exactly one file.
            while ((count = zip.read(data)) != -1) {
              output.write(data, 0, count);
            }
          }
        }
        // Only a whole theme becomes present, and an answer that held no frames is no theme.
        File[] frames = partial.listFiles(new SupportedMakerMovie.ImageFileFilter());
        // If the side folder cannot be listed, listFiles gives null, and the resulting exception
        // is caught below as a failure; renameTo returns false when it cannot move the folder.
        return frames.length > 0 && partial.renameTo(folder);
      } catch (Exception e) {
        // Any failure, whether from the connection, the stream or the disk, ends up as false.
        Log.e("Error: ", "" + e.getMessage());
        return false;
      }
    }

    @Override
    protected void onPostExecute(Boolean done) {
      // The grid is refreshed on either outcome, so the tiles reflect what is on disk now.
      themeAdapter.notifyDataSetChanged();
      progressDialog.dismiss();
      if (!done) {
        showMessageDialog(context, "Download failed", "The theme could not be downloaded.", false);
      }
    }
  }

  public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
  }

  class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private final ItemClickListener clickListener;

    RecyclerTouchListener(Context context, RecyclerView recyclerView, ItemClickListener clickListener) {
      this.clickListener = clickListener;
      gestureDetector = new GestureDetector(context, new AnimationStylesGestureListener(this, AnimationStylesActivity.this, recyclerView, clickListener));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
      // Only touches over a child count; the gaps between tiles report nothing.
      View child = rv.findChildViewUnder(e.getX(), e.getY());
      // The click fires only when the gesture detector reports this event as handled, which
      // depends on AnimationStylesGestureListener.
      if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
        clickListener.onItemClick(child, rv.getChildAdapterPosition(child));
      }
      // Returning false leaves every event to the grid, so scrolling still works while taps are
      // picked up.
      return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
  }
}
