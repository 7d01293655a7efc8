/*
 * Stand-in for the device's media store (a part of the host, not rebuilt here): a ContentProvider
 * for authority "media" that answers audio and video queries from the files really under external
 * storage. Each query builds the columns from the files (durations read from the files) into an
 * in-memory SQLite table and runs the caller's projection, selection and order on it; delete
 * removes the files its selection matches; a row's type is its mime type, and a video's thumbnail
 * is its first frame. Tests and the start register it with Robolectric.
 */
package host.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp3.MPEGAudioDemuxer;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.ColorUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] VIDEO = {".mp4", ".3gp", ".mkv", ".webm"};
    private static final String[] AUDIO = {".mp3", ".m4a", ".aac", ".wav", ".ogg", ".amr"};

    @Override
    public boolean onCreate() {
        // The host's first ImageDecoder decode from a file must happen on the main thread: made
        // first on the image loader's worker thread, it aborts the JVM. This prepares the decode
        // that the thumbnails use: a 1x1 PNG written to the cache folder and decoded from its file.
        File dot = new File(getContext().getCacheDir(), "warm-up.png");
        try {
            try (FileOutputStream out = new FileOutputStream(dot)) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(dot));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            dot.delete();
        }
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
                    row.put("_id", id(file));
                    row.put("_data", file.getAbsolutePath());
                    row.put("_display_name", name);
                    row.put("title", name.substring(0, name.length() - extension.length()));
                    row.put("_size", file.length());
                    row.put("date_added", file.lastModified() / 1000);
                    row.put("date_modified", file.lastModified() / 1000);
                    row.put("duration", durationOrZero(file));
                    row.put("mime_type", (video ? "video/" : "audio/") + extension.substring(1));
                    row.put("album", parent.getName());
                    row.put("album_id", parent.getAbsolutePath().hashCode() & 0x7fffffff);
                    row.put("artist", "<unknown>");
                    db.insert("files", null, row);
                }
            }
        }
    }

    /** The media-store uri of a file, as the scanner hands it back. */
    public static Uri contentUri(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        boolean video = Arrays.stream(VIDEO).anyMatch(name::endsWith);
        return Uri.parse("content://media/external/" + (video ? "video" : "audio") + "/media/" + id(file));
    }

    private static long id(File file) {
        return file.getAbsolutePath().hashCode() & 0x7fffffff;
    }

    /**
     * The length of an MP4 (its video track), MP3 (its frames' headers) or WAV (its header) file;
     * any other or unreadable file fails as it does on a device.
     */
    public static long durationMillis(File file) throws IOException {
        String name = file.getName().toLowerCase(Locale.US);
        try (SeekableByteChannel channel = NIOUtils.readableChannel(file)) {
            if (name.endsWith(".mp4")) {
                return Math.round(MP4Demuxer.createMP4Demuxer(channel).getVideoTracks().get(0).getMeta().getTotalDuration() * 1000);
            }
            if (name.endsWith(".mp3")) {
                return Math.round(mp3Seconds(new MPEGAudioDemuxer(channel)) * 1000);
            }
            if (name.endsWith(".wav")) {
                return Math.round(wavSeconds(NIOUtils.fetchFromChannel(channel, 4096).order(ByteOrder.LITTLE_ENDIAN)) * 1000);
            }
        } catch (RuntimeException e) {
            throw new IOException("unreadable media " + file, e);
        }
        throw new IOException("unsupported media " + file);
    }

    private static double mp3Seconds(MPEGAudioDemuxer demuxer) throws IOException {
        if (demuxer.getMeta() == null) {
            throw new IOException("no MPEG audio frame");
        }
        double seconds = 0;
        for (Packet frame = demuxer.nextFrame(); frame != null; frame = demuxer.nextFrame()) {
            int header = frame.getData().getInt(0);
            int version = (header >> 19) & 3; // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5
            int layer = (header >> 17) & 3; // 3 Layer I, 2 Layer II, 1 Layer III
            int rate = new int[]{44100, 48000, 32000}[(header >> 10) & 3] >> new int[]{2, 0, 1, 0}[version];
            seconds += (layer == 3 ? 384 : layer == 1 && version != 3 ? 576 : 1152) / (double) rate;
        }
        return seconds;
    }

    /** The "data" chunk's bytes over the "fmt " chunk's bytes a second ("RIFF", "WAVE", "fmt " and "data" read as little-endian ints). */
    private static double wavSeconds(ByteBuffer header) throws IOException {
        if (header.getInt(0) != 0x46464952 || header.getInt(8) != 0x45564157) {
            throw new IOException("no RIFF WAVE header");
        }
        int byteRate = 0;
        for (int at = 12; at + 8 <= header.limit(); ) {
            int size = header.getInt(at + 4);
            if (header.getInt(at) == 0x20746d66) {
                byteRate = header.getInt(at + 16);
            } else if (header.getInt(at) == 0x61746164 && byteRate > 0) {
                return (size & 0xffffffffL) / (double) byteRate;
            }
            if (size < 0) {
                break;
            }
            at += 8 + size + (size & 1);
        }
        throw new IOException("no WAVE data chunk");
    }

    /** A column of the row that a uri ending in its _id names, or null. */
    private static String column(Uri uri, String name) {
        try (Cursor row = table(uri).query("files", new String[]{name}, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    /**
     * A video's thumbnail: its first frame, decoded with JCodec, as a JPEG.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // a video uri's table holds only videos, so one look-up finds the file and its kind
        String path = uri.getPath().contains("/video/") ? column(uri, "_data") : null;
        if (path == null) {
            throw new FileNotFoundException("no video at " + uri);
        }
        File thumbnail = new File(getContext().getCacheDir(), "thumb_" + uri.getLastPathSegment() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(thumbnail)) {
            Picture frame = FrameGrab.createFrameGrab(NIOUtils.readableChannel(new File(path))).getNativeFrame();
            Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
            ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
            byte[] data = rgb.getPlaneData(0);
            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
            for (int p = 0; p < pixels.length; p++) {
                pixels[p] = 0xff000000 | (data[3 * p] + 128) << 16 | (data[3 * p + 1] + 128) << 8 | (data[3 * p + 2] + 128);
            }
            Bitmap.createBitmap(pixels, frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new FileNotFoundException("no first frame in " + path + ": " + e);
        }
        return new AssetFileDescriptor(ParcelFileDescriptor.open(thumbnail, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    private static long durationOrZero(File file) {
        try {
            return durationMillis(file);
        } catch (IOException e) {
            // a file that can't be read counts as having no known length
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return column(uri, "mime_type");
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
