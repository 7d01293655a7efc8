/*
 * Reads a media row's _ID as a long and returns it as decimal text. It throws if the column is
 * absent.
 */
package com.renlatra.supportedaudio.model;

import android.database.Cursor;
import android.provider.MediaStore;

public class CursorUtils {
    public static String idFromCursor(Cursor cursor) {
        return "" + cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
    }
}
