/*
 * Shows a two-column grid of studio themes and downloads a chosen theme file into a hidden .studio
 * folder on external storage. onCreate creates that folder, starts loading an interstitial ad, and
 * fills the list from addThemeItems. It routes grid touches through ThemeItemTouchListener and
 * ThemeStudioGestureListener to a StudioItemClickListener. downloadTheme sets the shared path
 * fields that ThemeDownloadTask reads on its worker thread and in onPostExecute, so they must be
 * set before execute. The Back key triggers the back layout's click listener, so both exits go
 * through one handler.
 */
package renlatra.movie.albums.photosalbums;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renlatra.musicvideo.musically.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import themes.list.studio.ThemeAdapter;
import themes.list.studio.ThemeItem;

public class ThemeStudioActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate and used for the adapter, layout manager and alert dialogs.
     */
    Context context;
    TextView toolbarTitle;
    ImageButton backImageButton;
    LinearLayout backButtonLayout;
    List<ThemeItem> themeItems;
    private ThemeAdapter themeAdapter;
    private RecyclerView recyclerView;
    /**
     * themeFilePath and extraName are set by downloadTheme, and studioFolderPath by onCreate.
     */
    String themeFilePath,studioFolderPath,extraName;
    static String themeFolderPath;
    private FirebaseAnalytics firebaseAnalytics;
    InterstitialAd interstitialAd;
    /**
     * Written by downloadTheme and read by ThemeDownloadTask after execute, so they hold the
     * values of the latest downloadTheme call.
     */
    String downloadUrl,downloadTargetPath;

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // applyDimension scales by display density; for example, 5 dp at density 2.0 gives 10.0,
        // which rounds to 10 px.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    /**
     * Adds 54 entries, theme2.png through theme55.png, each numbered one less than its file name
     * (theme2.png gets 1, theme55.png gets 54).
     */
    private void addThemeItems() {
        themeItems.add(new ThemeItem("theme2.png", 1));
        themeItems.add(new ThemeItem("theme3.png", 2));
        themeItems.add(new ThemeItem("theme4.png", 3));
        themeItems.add(new ThemeItem("theme5.png", 4));
        themeItems.add(new ThemeItem("theme6.png", 5));
        themeItems.add(new ThemeItem("theme7.png", 6));
        themeItems.add(new ThemeItem("theme8.png", 7));
        themeItems.add(new ThemeItem("theme9.png", 8));
        themeItems.add(new ThemeItem("theme10.png", 9));
        themeItems.add(new ThemeItem("theme11.png", 10));

        themeItems.add(new ThemeItem("theme12.png", 11));
        themeItems.add(new ThemeItem("theme13.png", 12));
        themeItems.add(new ThemeItem("theme14.png", 13));
        themeItems.add(new ThemeItem("theme15.png", 14));
        themeItems.add(new ThemeItem("theme16.png", 15));
        themeItems.add(new ThemeItem("theme17.png", 16));
        themeItems.add(new ThemeItem("theme18.png", 17));
        themeItems.add(new ThemeItem("theme19.png", 18));
        themeItems.add(new ThemeItem("theme20.png", 19));
        themeItems.add(new ThemeItem("theme21.png", 20));
        themeItems.add(new ThemeItem("theme22.png", 21));
        themeItems.add(new ThemeItem("theme23.png", 22));
        themeItems.add(new ThemeItem("theme24.png", 23));
        themeItems.add(new ThemeItem("theme25.png", 24));
        themeItems.add(new ThemeItem("theme26.png", 25));
        themeItems.add(new ThemeItem("theme27.png", 26));
        themeItems.add(new ThemeItem("theme28.png", 27));
        themeItems.add(new ThemeItem("theme29.png", 28));
        themeItems.add(new ThemeItem("theme30.png", 29));
        themeItems.add(new ThemeItem("theme31.png", 30));
        themeItems.add(new ThemeItem("theme32.png", 31));
        themeItems.add(new ThemeItem("theme33.png", 32));
        themeItems.add(new ThemeItem("theme34.png", 33));
        themeItems.add(new ThemeItem("theme35.png", 34));
        themeItems.add(new ThemeItem("theme36.png", 35));
        themeItems.add(new ThemeItem("theme37.png", 36));
        themeItems.add(new ThemeItem("theme38.png", 37));
        themeItems.add(new ThemeItem("theme39.png", 38));
        themeItems.add(new ThemeItem("theme40.png", 39));
        themeItems.add(new ThemeItem("theme41.png", 40));
        themeItems.add(new ThemeItem("theme42.png", 41));
        themeItems.add(new ThemeItem("theme43.png", 42));
        themeItems.add(new ThemeItem("theme44.png", 43));
        themeItems.add(new ThemeItem("theme45.png", 44));
        themeItems.add(new ThemeItem("theme46.png", 45));
        themeItems.add(new ThemeItem("theme47.png", 46));
        themeItems.add(new ThemeItem("theme48.png", 47));
        themeItems.add(new ThemeItem("theme49.png", 48));
        themeItems.add(new ThemeItem("theme50.png", 49));
        themeItems.add(new ThemeItem("theme51.png", 50));
        themeItems.add(new ThemeItem("theme52.png", 51));
        themeItems.add(new ThemeItem("theme53.png", 52));
        themeItems.add(new ThemeItem("theme54.png", 53));
        themeItems.add(new ThemeItem("theme55.png", 54));



        // The adapter wraps this same list since onCreate, so notifying it is enough to show the
        // new entries.
        themeAdapter.notifyDataSetChanged();
    }



    /////////////////////Message Dialog /////////
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        // Built on the given context rather than on this activity.
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        // The text-and-listener form of setButton sets the positive button, which
        // EmptyDialogClickListener handles.
        alertDialog.setButton("OK", new EmptyDialogClickListener(this));

        alertDialog.show();
    }

    /**
     * Downloading Theme
     */
    public void downloadTheme(String fileName, String selectItem, String themeName){
        // The file name is appended to the download base address, and the same name forms the
        // local target inside .studio.
        downloadUrl = "http://downloads.example/themestudio/"+fileName;
        downloadTargetPath = Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string.app_folder_name)+"/.studio/"+fileName;
        // This path is identical to downloadTargetPath; onPostExecute uses it to judge whether the
        // download produced a file.
        themeFilePath = Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string.app_folder_name)+"/.studio/"+fileName;
        extraName = themeName;

        // The pre-execute and post-execute steps run on the main thread and doInBackground runs on
        // a worker thread.
        new ThemeDownloadTask().execute(downloadUrl);
    }

    /**
     * Background task for downloading a theme
     */
    class ThemeDownloadTask extends AsyncTask<String, String, String> {
        /**
         * Each task instance starts with no dialog, so onPreExecute builds one per download.
         */
        private ProgressDialog progressDialog;

        /**
         * Before starting background thread
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(progressDialog == null){
                progressDialog = new ProgressDialog(ThemeStudioActivity.this, R.style.AppDialogTheme);
                progressDialog.setMessage("Downloading Theme. Please wait...");
                progressDialog.setIndeterminate(false);
                // A maximum of 100 matches the percentages sent through publishProgress.
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }

        /**
         * Downloading theme and writing it to the studio folder
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);

                URLConnection connection = url.openConnection();
                connection.connect();

                // getContentLength returns -1 when the server sends no length, and progress is
                // then never published.
                int lengthOfFile = connection.getContentLength();

                // The streams, and with them the connection, are closed also when it fails.
                try (InputStream input = new BufferedInputStream(connection.getInputStream(),8192);
                     FileOutputStream output = new FileOutputStream(new File(downloadTargetPath))) {

                    // Reads 1 KB chunks through an 8 KB buffered stream.
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1)
                    {
                        // total is a long, so total * 100 cannot overflow even for files larger
                        // than about 21 MB.
                        total += count;

                        if (lengthOfFile > 0) {
                            // Multiplying before dividing keeps precision: 512 of 2048 bytes gives
                            // 512 * 100 / 2048 = 25.
                            publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        }

                        output.write(data, 0, count);
                    }

                    // Flushes buffered bytes to the file before try-with-resources closes the
                    // streams.
                    output.flush();
                }

            } catch (Exception e) {
                // Errors are only logged; the task's result is null either way.
                Log.e("Error: ", "" + e.getMessage());
                // A broken download leaves no frame behind, so it is not taken for a theme.
                new File(downloadTargetPath).delete();
            }
            // Always null, so onPostExecute judges success by whether the file exists.
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // Runs on the main thread with the percent string published by doInBackground.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String file_url) {

            // On success the adapter is refreshed so the grid can show the now-local theme.
            if(new File(themeFilePath).exists()){
                themeAdapter.notifyDataSetChanged();
            } else {
                // Uses the context field, which holds this activity.
                showAlertDialog(context, "Download failed", "The theme could not be downloaded.", false);
            }

            // dismiss the dialog after the file was downloaded
            if (progressDialog.isShowing()) {
                // Unwrapping the dialog's ContextWrapper reaches the activity, so dismiss is
                // skipped once that activity is finishing.
                Context ctx = ((ContextWrapper) progressDialog.getContext())
                        .getBaseContext();
                if (!(ctx instanceof Activity) || !((Activity) ctx).isFinishing())
                {
                    progressDialog.dismiss();
                }
            }

        }

    }

    /**
     * Checking if Internet Connection is Available
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // isConnectedOrConnecting counts a network that is still being set up as available.
        return activeNetworkInfo != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /*** Override Back press aset START ***/
    @Override
    public void onBackPressed() {
        // Routes the hardware Back key through the back layout's ResultCancelClickListener, so
        // both exits share one path.
        backButtonLayout.performClick();
    }
    /*** Override Back press asset END ***/



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_livedesign);

        // Keeps the screen on while this activity is in front, including during downloads.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = ThemeStudioActivity.this;
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Theme Studio");
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("themestudio", "ThemeStudioActivity");
        // Logs one analytics event named ThemeStudio each time this screen is created.
        firebaseAnalytics.logEvent("ThemeStudio", bundle);
        studioFolderPath = Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string.app_folder_name)+"/.studio";
        File srcpath = new File(studioFolderPath);
        // mkdir creates only the final .studio level, so the app folder must already exist; its
        // result is not checked.
        if (!srcpath.isDirectory()) {
            srcpath.mkdir();
        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // The request marks the ad for family-oriented and child-directed treatment.
        AdRequest adRequest = new AdRequest.Builder()
                .setIsDesignedForFamilies(true)
                .tagForChildDirectedTreatment(true)
                .build();
        interstitialAd.loadAd(adRequest);

        backButtonLayout = (LinearLayout) findViewById(R.id.ripple_back);
        backButtonLayout.setOnClickListener(new ResultCancelClickListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The list is created before the adapter so that the adapter and addThemeItems share the
        // same instance.
        themeItems = new ArrayList<>();
        themeAdapter = new ThemeAdapter(context, themeItems);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        // Two spans to match the GridLayoutManager, 5 dp of spacing converted to pixels, and edge
        // spacing included.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(5), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Items are added before setAdapter, so the first layout already has all 54 entries.
        addThemeItems();

        recyclerView.setAdapter(themeAdapter);
        // Touches flow from ThemeItemTouchListener into a GestureDetector and then to the
        // StudioItemClickListener.
        recyclerView.addOnItemTouchListener(new ThemeItemTouchListener(context, recyclerView, new StudioItemClickListener(this)));

        backImageButton = (ImageButton) findViewById(R.id.ivBtnBack);
        backImageButton.setOnClickListener(new ResetClickListener(this));

    }

    /**
     * Callbacks the touch and gesture listeners use to report a tap or long press with the item's
     * view and adapter position.
     */
    public interface OnThemeClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    /**
     * Detects item taps by passing intercepted events to a GestureDetector, and never consumes
     * them, so the grid still scrolls.
     */
    class ThemeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private OnThemeClickListener clickListener;

        public ThemeItemTouchListener(Context context, RecyclerView recyclerView, final OnThemeClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new ThemeStudioGestureListener(this, ThemeStudioActivity.this, recyclerView, clickListener));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector returns true on a single tap up, because the gesture listener returns
            // true there, and only then is onItemClick called.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves every event to the RecyclerView, so the onTouchEvent below is
            // not called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * spanCount must match the layout manager's column count, and spacing is in pixels.
         */
        private int spanCount, spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column comes from the adapter position modulo spanCount; with 2 spans, positions
            // 0, 2, 4 are column 0.
            int column_position = parent.getChildAdapterPosition(view) % spanCount;

            if (includeEdge) {
                // With spanCount 2 and spacing 10, column 0 gets left 10 and right 5, and column 1
                // gets left 5 and right 10, so outer edges and the middle gap are all 10.
                outRect.left = spacing - column_position * spacing / spanCount;
                outRect.right = (column_position + 1) * spacing / spanCount;

                // Only the first row gets top spacing, while every row gets bottom spacing, so
                // rows end up exactly spacing apart.
                if (parent.getChildAdapterPosition(view) < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges, column 0 gets left 0 and right 5 and column 1 gets left 5 and
                // right 0 for spacing 10, so only the inner gap is 10.
                outRect.left = column_position * spacing / spanCount;
                outRect.right = spacing - (column_position + 1) * spacing / spanCount;
                // Every row but the first gets top spacing, which separates the rows without a
                // margin above the grid.
                if (parent.getChildAdapterPosition(view) >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }

}
