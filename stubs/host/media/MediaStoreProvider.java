/*
 * Stand-in for the device's media store (a part of the host, not rebuilt here): a ContentProvider
 * for authority "media" that answers audio and video queries from the files really under external
 * storage. Each query builds the columns from the files (duration read with JCodec) into an
 * in-memory SQLite table and runs the caller's projection, selection and order on it; delete
 * removes the files its selection matches. Tests and the start register it with Robolectric.
 */
package host.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.containers.mp3.MPEGAudioDemuxer;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import java.io.File;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] VIDEO = {".mp4", ".3gp", ".mkv", ".webm"};
    private static final String[] AUDIO = {".mp3", ".m4a", ".aac", ".wav", ".ogg", ".amr"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return table(uri).query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        try (Cursor cursor = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                if (new File(cursor.getString(0)).delete()) {
                    deleted++;
                }
            }
        }
        return deleted;
    }

    private static SQLiteDatabase table(Uri uri) {
        boolean video = uri.getPath().contains("/video/");
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER, _data TEXT, _display_name TEXT, title TEXT, _size INTEGER,"
                + " date_added INTEGER, date_modified INTEGER, duration INTEGER, mime_type TEXT,"
                + " album TEXT, album_id INTEGER, artist TEXT)");
        add(db, Environment.getExternalStorageDirectory(), video ? VIDEO : AUDIO, video);
        return db;
    }

    private static void add(SQLiteDatabase db, File dir, String[] extensions, boolean video) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                add(db, file, extensions, video);
                continue;
            }
            String name = file.getName();
            String extension = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.US) : "";
            for (String wanted : extensions) {
                if (wanted.equals(extension)) {
                    File parent = file.getParentFile();
                    ContentValues row = new ContentValues();
                    row.put("_id", file.getAbsolutePath().hashCode() & 0x7fffffff);
                    row.put("_data", file.getAbsolutePath());
                    row.put("_display_name", name);
                    row.put("title", name.substring(0, name.length() - extension.length()));
                    row.put("_size", file.length());
                    row.put("date_added", file.lastModified() / 1000);
                    row.put("date_modified", file.lastModified() / 1000);
                    row.put("duration", durationMillis(file, extension));
                    row.put("mime_type", (video ? "video/" : "audio/") + extension.substring(1));
                    row.put("album", parent.getName());
                    row.put("album_id", parent.getAbsolutePath().hashCode() & 0x7fffffff);
                    row.put("artist", "<unknown>");
                    db.insert("files", null, row);
                }
            }
        }
    }

    private static long durationMillis(File file, String extension) {
        try (SeekableByteChannel channel = NIOUtils.readableChannel(file)) {
            if (".mp4".equals(extension)) {
                return Math.round(MP4Demuxer.createMP4Demuxer(channel).getVideoTracks().get(0).getMeta().getTotalDuration() * 1000);
            }
            if (".mp3".equals(extension)) {
                return Math.round(new MPEGAudioDemuxer(channel).getMeta().getTotalDuration() * 1000);
            }
        } catch (Exception e) {
            // a file JCodec cannot read counts as having no known length
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
