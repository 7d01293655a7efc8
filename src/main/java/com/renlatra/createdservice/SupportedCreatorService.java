/*
 * Renders transition frames between consecutive images of SupportedMakerMovie.imagePaths and
 * writes them as JPEGs into a per-theme folder under the hidden temp directory. The path of each
 * frame that is written is added to SupportedMakerMovie.framePaths. onHandleIntent reads a
 * ResultReceiver and a theme name, sends code 0, then runs buildVideo, which sends code 1 when it
 * ends or fails. Rendering stops early when the public static cancelled flag is set or when
 * SupportedManager's current theme no longer equals the theme this run started with. Static
 * helpers delete frame folders and add the sizes they remove to deletedBytes.
 */
package com.renlatra.createdservice;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.renlatra.musicvideo.musically.SupportedMakerMovie;
import com.renlatra.musicvideo.musically.SupportedManager;
import image.blur.BitmapPostProcessor;
import media.cache.core.CacheManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SupportedCreatorService extends IntentService {

    public static File appDir;
    /**
     * Polled by the render loops; other code sets it to stop rendering.
     */
    public static boolean cancelled;
    public static final File changeTmpDir;
    /**
     * Running total added to by deletePath; nothing here resets it.
     */
    public static long deletedBytes = 0;
    /**
     * Set true once buildVideo completes or fails.
     */
    public static boolean finished;
    public final static File filterTmpDir;
    public static final File hiddenTempDir;
    public static File storageRoot;
    public final static File tempDir;
    public final static File tmpDir;
    private String theme;
    int dataSize;
    Bundle resultBundle;
    ResultReceiver resultReceiver;

    static {
        // Every folder is placed under the app folder on external storage; frames go into
        // hiddenTempDir/themeName.
        storageRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        appDir = new File(SupportedCreatorService.storageRoot, "musicvideofx");
        hiddenTempDir = new File(SupportedCreatorService.appDir, ".temp");
        filterTmpDir = new File(SupportedCreatorService.appDir, "filtertmp");
        tmpDir = new File(SupportedCreatorService.appDir, "tmp");
        tempDir = new File(SupportedCreatorService.appDir, "temp");
        changeTmpDir = new File(SupportedCreatorService.appDir, "changetmp");
    }

    public SupportedCreatorService() {
        super(SupportedCreatorService.class.getName());
    }

    /**
     * Processes one pair of images per outer pass. With 3 images the loop runs for the pairs (0,1)
     * and (1,2), giving up to 2*frameCount frames. With 0 or 1 images nothing is rendered, but
     * code 1 is still sent.
     */
    private void buildVideo() {
        Bitmap previous = null;
        this.dataSize = SupportedMakerMovie.imagePaths.size();
        Log.e("=== app ===", "::::" + this.isCurrentTheme());
        Log.e("=== Data Size ===", "::::" + SupportedMakerMovie.imagePaths.size());
        // frameIndex is declared with the loop, so frame numbers continue across pairs instead of
        // restarting.
        for(int index = 0, frameIndex = 0; (index<SupportedMakerMovie.imagePaths.size()-1) && (this.isCurrentTheme()) && (!SupportedCreatorService.cancelled); ++index) {
            File themeDir = SupportedCreatorService.getThemeDir(this.theme);
            Log.e("====", "Enter" + themeDir);
            if(index==0) {
                Log.e("====%%%%%===", "==name of theme " + SupportedManager.getCurrentTheme());
                Bitmap source = BitmapLoader.loadBitmap(SupportedMakerMovie.imagePaths.get(index));
                Bitmap background = BitmapLoader.createBackground(source, SupportedMakerMovie.videoSize, SupportedMakerMovie.videoSize);
                previous = BitmapLoader.fitOnBackground(source, background, SupportedMakerMovie.videoSize, SupportedMakerMovie.videoSize, 1f, 0f);
                background.recycle();
                source.recycle();
                System.gc();
            }
            else {
                Log.e("==2==%%%%%===", "==name of theme " + SupportedManager.getCurrentTheme());
                // The previous image is carried over from the last pair and loaded again only when
                // it is missing or has been recycled.
                if((previous == null) || (previous.isRecycled())) {
                    Bitmap source = BitmapLoader.loadBitmap(SupportedMakerMovie.imagePaths.get(index));
                    Bitmap background = BitmapLoader.createBackground(source, SupportedMakerMovie.videoSize, SupportedMakerMovie.videoSize);
                    previous = BitmapLoader.fitOnBackground(source, background, SupportedMakerMovie.videoSize, SupportedMakerMovie.videoSize, 1f, 0f);
                    background.recycle();
                    source.recycle();
                }
            }
            Bitmap nextSource = BitmapLoader.loadBitmap(SupportedMakerMovie.imagePaths.get(index+1));
            Bitmap nextBackground = BitmapLoader.createBackground(nextSource, SupportedMakerMovie.videoSize, SupportedMakerMovie.videoSize);
            Bitmap next = BitmapLoader.fitOnBackground(nextSource, nextBackground, SupportedMakerMovie.videoSize, SupportedMakerMovie.videoSize, 1f, 0f);
            nextBackground.recycle();
            nextSource.recycle();
            System.gc();
            TransitionEffects.prepare();
            // Cycles through the theme's transitions. With 3 transitions, pair index 4 uses
            // transition 1.
            TransitionEffects.Transition transition = SupportedManager.theme.getTransitions().get(index % SupportedManager.theme.getTransitions().size());
            transition.setImages(previous, next);
            Bitmap frame = null;
            int step = 0;
            while((step < TransitionEffects.frameCount) && this.isCurrentTheme() && !SupportedCreatorService.cancelled) {
                // These transitions cut the previous image with a mask and lay it over the next one.
                if(!SupportedManager.getCurrentTheme().equalsIgnoreCase("OPEN_DOOR")
                        && !SupportedManager.getCurrentTheme().equalsIgnoreCase("FOUR_TRIANGLE")
                        && !SupportedManager.getCurrentTheme().equalsIgnoreCase("CROSS_OUT") &&
                !SupportedManager.getCurrentTheme().equalsIgnoreCase("CROSS_IN") &&
                !SupportedManager.getCurrentTheme().equalsIgnoreCase("PIN_WHEEL") &&
                !SupportedManager.getCurrentTheme().equalsIgnoreCase("HORIZONTAL_COLUMN_DOWNMASK") &&
                !SupportedManager.getCurrentTheme().equalsIgnoreCase("WIND_MILL") &&
                !SupportedManager.getCurrentTheme().equalsIgnoreCase("RECT_RANDOM") &&
                !SupportedManager.getCurrentTheme().equalsIgnoreCase("FOURCORNERCIRCLE") && !SupportedManager.getCurrentTheme().equalsIgnoreCase("SKEW_LEFT_MEARGE")
                && !SupportedManager.getCurrentTheme().equalsIgnoreCase("SKEW_RIGHT_SPLIT")
                && !SupportedManager.getCurrentTheme().equalsIgnoreCase("SKEW_LEFT_SPLIT")
                && !SupportedManager.getCurrentTheme().equalsIgnoreCase("SKEW_RIGHT_MEARGE")) {
                    frame = transition.getFrame(previous, next, step);
                } else {
                    // Draws the previous image, then punches out the masked area with DST_OUT and
                    // lays the remainder over the next image. If getMask returns null, frame keeps
                    // its value from the prior step.
                    Bitmap result = Bitmap.createBitmap(SupportedMakerMovie.videoSize, SupportedMakerMovie.videoSize, Bitmap.Config.ARGB_8888);
                    // Anti-aliasing smooths the mask edges.
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    Canvas canvas = new Canvas(result);
                    canvas.drawBitmap(previous, 0f, 0f, null);
                    if(transition.getMask(SupportedMakerMovie.videoSize, SupportedMakerMovie.videoSize, step) != null) {
                        canvas.drawBitmap(transition.getMask(SupportedMakerMovie.videoSize, SupportedMakerMovie.videoSize, step), 0f, 0f, paint);
                        Bitmap blended = Bitmap.createBitmap(SupportedMakerMovie.videoSize, SupportedMakerMovie.videoSize, Bitmap.Config.ARGB_8888);
                        Canvas canvas2 = new Canvas(blended);
                        canvas2.drawBitmap(next, 0f, 0f, null);
                        canvas2.drawBitmap(result, 0f, 0f, new Paint());
                        frame = blended;
                    }
                }
                frame = BitmapPostProcessor.process(frame);
                // Checked again after rendering, so no frame is written or listed once the theme
                // has switched or the rendering is cancelled. frameIndex advances only for written
                // frames.
                if(this.isCurrentTheme() && !SupportedCreatorService.cancelled) {
                    // frameIndex 7 gives img00007.jpg.
                    File frameFile = new File(themeDir, String.format("img%05d.jpg", frameIndex));
                    frameIndex++;
                    boolean written = false;
                    try {
                        // Any old frame with the same name is removed before writing.
                        if (frameFile.exists()) {
                            frameFile.delete();
                        }
                        try (FileOutputStream stream = new FileOutputStream(frameFile)) {
                            // JPEG at quality 100; written stays false if compress fails or an
                            // exception is thrown.
                            written = frame.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A frame that was not written, or whose write a cancel interrupted, is left
                    // out of the list that the cleanup empties.
                    if(written && !SupportedCreatorService.cancelled) {
                        SupportedMakerMovie.framePaths.add(frameFile.getAbsolutePath());
                    }
                }
                ++step;
            }
            // The next image becomes the previous image of the following pair, so each image after
            // the first is loaded only once.
            previous = next;
        }
        CacheManager.get(this).clear();
        // Sent even when the loop stopped because of a cancel or a theme change.
        this.resultBundle.putString("result", "Ok Completed");
        this.resultReceiver.send(1, this.resultBundle);
        Log.e("==app Runnugn", "====");
        SupportedCreatorService.finished = true;
        this.stopSelf();
    }

    /**
     * Deletes depth-first, removing a folder's entries before the folder itself. Only failed file
     * deletions are logged, and the result of the final delete is ignored.
     */
    public static void deleteRecursive(File file) {
        Log.d("DeleteRecursive", "DELETEPREVIOUS TOP" + file.getPath());
        if(file.isDirectory()) {
            String[] names = file.list();
            int index;
            for(index = 0; index<names.length; ++index) {
                File child = new File(file, names[index]);
                if(child.isDirectory()) {
                    Log.d("DeleteRecursive", "Recursive Call" + child.getPath());
                    SupportedCreatorService.deleteRecursive(child);
                }
                else {
                    Log.d("DeleteRecursive", "Delete File" + child.getPath());
                    if(!child.delete()) {
                        Log.d("DeleteRecursive", "DELETE FAIL");
                    }
                }
            }
        }

        file.delete();
    }

    /**
     * getThemeDir creates the folder if it is missing, so the result reports whether the folder
     * itself could be deleted.
     */
    public static boolean deleteThemeDir(String themeName) {
        return SupportedCreatorService.deletePath(SupportedCreatorService.getThemeDir(themeName));
    }

    /**
     * Creates the folder when it does not exist; the result of mkdirs is not checked.
     */
    public static File getThemeDir(String themeName) {
        File dir = new File(SupportedCreatorService.hiddenTempDir, themeName);
        if(!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * Compares case-sensitively against the manager's current theme; theme must already be set.
     */
    private boolean isCurrentTheme() {
        return this.theme.equals(SupportedManager.getCurrentTheme());
    }

    /**
     * Returns true only when the given file or folder itself is deleted; the children's results
     * are ignored. Returns false when the file is null or does not exist.
     */
    public static boolean deletePath(File file) {
        boolean deleted = false;
        if(file == null) {
            return deleted;
        }

        if(file.exists()) {
            if(file.isDirectory()) {
                File[] children = file.listFiles();
                if((children != null) && (children.length > 0)) {
                    int count = children.length;
                    int index;
                    for(index = 0; index < count; ++index) {
                        File child = children[index];
                        // The child's own call counts its size.
                        SupportedCreatorService.deletePath(child);
                    }
                }
            }

            // The size is counted before the delete, even if the delete then fails.
            SupportedCreatorService.deletedBytes += file.length();
            if(file.delete()) {
                deleted = true;
            }
        }

        return deleted;
    }

    /**
     * IntentService runs this on a worker thread and handles one intent at a time. A missing or
     * empty "theme" extra makes the call do nothing and send no result. Otherwise a "receiver"
     * extra must be present, since it is used directly.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("SupportedCreatorService", "Service Started!");
        Log.e("===Started", "Service Started!");
        this.resultReceiver = intent.getParcelableExtra("receiver");
        String themeName = intent.getStringExtra("theme");
        this.resultBundle = new Bundle();
        if(!TextUtils.isEmpty(themeName)) {
            this.resultReceiver.send(0, Bundle.EMPTY);
            try {
                this.theme = themeName;
                this.buildVideo();
            }
            catch(Exception e) {
                // A failed build ends too, so the movie maker is not left waiting for code 1.
                Log.e("SupportedCreatorService", "frames not made", e);
                this.resultBundle.putString("result", "Failed");
                this.resultReceiver.send(1, this.resultBundle);
                SupportedCreatorService.finished = true;
            }
        }
    }
}
