/*
 * Deletes everything inside the app's cache folder but keeps the folder itself. The walk is depth
 * first, because a folder can be deleted only once it is empty; a plain file lists as null, which
 * ends the recursion there.
 */
package media.cache.core;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folder, emptied when a render ends.
 */
public class CacheManager {
    private final File cacheDir;

    private CacheManager(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static CacheManager get(Context context) {
        return new CacheManager(context.getCacheDir());
    }

    public void clear() {
        clear(cacheDir);
    }

    private static void clear(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            clear(child);
            child.delete();
        }
    }
}
