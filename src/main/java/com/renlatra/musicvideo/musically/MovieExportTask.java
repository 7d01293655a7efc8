/*
 * Builds the exported MP4. doInBackground draws each rendered frame onto a size-by-size canvas
 * with the theme and studio overlays, converts it from RGB to YUV 4:2:0, encodes it as H.264 and
 * adds it to the video track at fixed steps of frameDuration. copyMusic then adds MP3 frames for
 * the same span before the muxer is finished. onResult hands the file to the media scanner and the
 * video viewer, and onError closes the dialog and reports the failure.
 */
package com.renlatra.musicvideo.musically;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import com.renlatra.createdservice.TransitionEffects;
import com.renlatra.taskscheduler.ScheduledTask;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp3.MPEGAudioDemuxer;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.scale.RgbToYuv420j;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

import renlatra.movie.albums.photosalbums.MovieCreatedVideoView;

/**
 * Encodes the movie as the preview shows it into an H.264 MP4 under the app folder: the rendered
 * frames at the preview's pace with the theme and studio overlays, and an MP3 music track copied
 * in from musicPosition, cut to the video's length. Other music formats are left out.
 */
class MovieExportTask extends ScheduledTask<File> {
    // Time units a second of the MP4's tracks.
    private static final int TIMESCALE = 30000;
    // MPEG-1 sample rates by the header's index; MPEG-2 halves them and MPEG-2.5 quarters them.
    private static final int[] MP3_RATES = {44100, 48000, 32000, 0};
    final SupportedMakerMovie movie;

    MovieExportTask(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public File doInBackground() {
        File folder = new File(Environment.getExternalStorageDirectory(), movie.getString(R.string.app_folder_name));
        folder.mkdirs();
        File video = new File(folder, "Movie_" + System.currentTimeMillis() + ".mp4");
        // 4:2:0 colour halves the picture in both directions, so the side is made even: 481
        // becomes 480.
        int size = SupportedMakerMovie.videoSize & ~1;
        // secondsPerImage seconds span frameCount frames
        long frameDuration = Math.round(movie.secondsPerImage * TIMESCALE / TransitionEffects.frameCount);
        SeekableByteChannel out = null;
        try {
            out = NIOUtils.writableChannel(video);
            MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(out);
            MuxerTrack videoTrack = muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(new Size(size, size), ColorSpace.YUV420J));
            H264Encoder encoder = H264Encoder.createH264Encoder();
            // Decoded once, since the same studio frame covers every picture.
            Bitmap studio = SupportedMakerMovie.studioEnabled == 1 && SupportedMakerMovie.studioFramePath != null
                    ? BitmapFactory.decodeFile(SupportedMakerMovie.studioFramePath) : null;
            Bitmap canvasBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(canvasBitmap);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Rect whole = new Rect(0, 0, size, size);
            Picture rgb = Picture.create(size, size, ColorSpace.RGB);
            Picture yuv = Picture.create(size, size, ColorSpace.YUV420J);
            // Six bytes a pixel of room for one encoded frame, cleared before each frame.
            ByteBuffer buffer = ByteBuffer.allocate(size * size * 6);
            int[] pixels = new int[size * size];
            int frames = SupportedMakerMovie.framePaths.size();
            for (int i = 0; i < frames; i++) {
                // Stretched over the whole square, drawn on top of whatever the previous frame
                // left on the canvas.
                canvas.drawBitmap(BitmapFactory.decodeFile(SupportedMakerMovie.framePaths.get(i)), null, whole, paint);
                if (SupportedMakerMovie.animationEnabled == 1 && !SupportedMakerMovie.themeFramePaths.isEmpty()) {
                    // The theme frames repeat: with 10 of them, video frame 23 gets theme frame 3.
                    String themeFrame = SupportedMakerMovie.themeFramePaths.get(i % SupportedMakerMovie.themeFramePaths.size());
                    canvas.drawBitmap(BitmapFactory.decodeFile(themeFrame), null, whole, paint);
                }
                if (studio != null) {
                    canvas.drawBitmap(studio, null, whole, paint);
                }
                canvasBitmap.getPixels(pixels, 0, size, 0, 0, size, size);
                byte[] data = rgb.getPlaneData(0);
                for (int p = 0; p < pixels.length; p++) {
                    // JCodec's RGB plane holds each 8-bit channel less 128, three bytes a pixel in
                    // R, G, B order, and the alpha byte is dropped.
                    data[3 * p] = (byte) (((pixels[p] >> 16) & 0xff) - 128);
                    data[3 * p + 1] = (byte) (((pixels[p] >> 8) & 0xff) - 128);
                    data[3 * p + 2] = (byte) ((pixels[p] & 0xff) - 128);
                }
                new RgbToYuv420j().transform(rgb, yuv);
                buffer.clear();
                VideoEncoder.EncodedFrame encoded = encoder.encodeFrame(yuv, buffer);
                // The frame is stamped at i*frameDuration and numbered i, so frames play evenly
                // with no gaps.
                videoTrack.addFrame(Packet.createPacket(encoded.getData(), i * frameDuration, TIMESCALE, frameDuration, i,
                        encoded.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
            }
            // Only MP3 is read through MPEGAudioDemuxer; with any other music file the video has
            // no sound.
            if (movie.musicPath != null && movie.musicPath.toLowerCase(Locale.US).endsWith(".mp3")) {
                // The video's length in seconds: 120 frames of 2000 units are 240000/30000 = 8 s.
                copyMusic(muxer, frames * frameDuration / (double) TIMESCALE);
            }
            // Writes the MP4 index, which the file needs in order to play.
            muxer.finish();
        } catch (IOException e) {
            throw new IllegalStateException("export failed", e);
        } finally {
            // Closes the file whether the export succeeded or failed.
            NIOUtils.closeQuietly(out);
        }
        return video;
    }

    /**
     * Copies the MP3 frames from musicPosition on, as many as the video lasts. Each frame is timed
     * by its own header: JCodec counts 1152 samples for every frame, but MPEG-2 and 2.5 Layer III
     * frames hold 576.
     */
    private void copyMusic(MP4Muxer muxer, double videoSeconds) throws IOException {
        SeekableByteChannel in = NIOUtils.readableChannel(new File(movie.musicPath));
        try {
            MPEGAudioDemuxer demuxer = new MPEGAudioDemuxer(in);
            MuxerTrack audioTrack = muxer.addAudioTrack(Codec.MP3, demuxer.getMeta().getAudioCodecMeta());
            // Durations are counted in the track's own sample-rate units.
            int timescale = demuxer.getMeta().getAudioCodecMeta().getSampleRate();
            // musicPosition is in milliseconds, so 15000 starts the music 15 s in.
            double start = movie.musicPosition / 1000.0;
            double time = 0;
            long pts = 0;
            int frameNo = 0;
            Packet packet;
            // time is how far into the source the frames read so far reach; frames keep being read
            // while the music copied so far lasts less than videoSeconds.
            while ((packet = demuxer.nextFrame()) != null && time - start < videoSeconds) {
                int header = packet.getData().getInt(0);
                int version = (header >> 19) & 3; // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5
                int layer = (header >> 17) & 3; // 3 Layer I, 2 Layer II, 1 Layer III
                // An index-0 MPEG-2 frame gives 44100 >> 1 = 22050 Hz.
                int sampleRate = MP3_RATES[(header >> 10) & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
                int samples = layer == 3 ? 384 : layer == 1 && version != 3 ? 576 : 1152;
                double frameStart = time;
                time += samples / (double) sampleRate;
                // Skipped frames still advance time, so the start is found by duration rather than
                // by frame count.
                if (frameStart < start) {
                    continue;
                }
                // An MPEG-1 frame at 44100 Hz in a 44100 track lasts round(1152*44100/44100) =
                // 1152 units; pts sums these so the copied frames follow each other without gaps.
                long duration = Math.round(samples * (double) timescale / sampleRate);
                audioTrack.addFrame(Packet.createPacket(packet.getData(), pts, timescale, duration, frameNo++, Packet.FrameType.KEY, null));
                pts += duration;
            }
        } finally {
            in.close();
        }
    }

    @Override
    public void onResult(File video) {
        movie.progressDialog.dismiss();
        // Scanning makes the new file known to the media store right away.
        MediaScannerConnection.scanFile(movie, new String[]{video.getAbsolutePath()}, null, null);
        Intent intent = new Intent(movie, MovieCreatedVideoView.class);
        // The viewer gets the file path and a marker saying it was opened after creation.
        intent.putExtra("videourl", video.getAbsolutePath());
        intent.putExtra("fromactivity", "create");
        movie.startActivity(intent);
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        movie.progressDialog.dismiss();
        Toast.makeText(movie, "The movie could not be saved", Toast.LENGTH_SHORT).show();
    }
}
