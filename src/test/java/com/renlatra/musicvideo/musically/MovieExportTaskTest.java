/*
 * Exercises the whole export under Robolectric. Two solid-colour pictures are rendered by the
 * service into 30 frames. A bundled MP3 is set as music starting at 1503 ms, and export is
 * clicked. The test then waits for the player activity to be launched, and uses jcodec to check
 * the MP4 it was given: 30 video frames lasting secondsPerImage, audio cut from the tone at the
 * right frame, and a red first frame.
 */
package com.renlatra.musicvideo.musically;

import static com.renlatra.musicvideo.musically.SupportedMakerMovieTest.runService;
import static com.renlatra.musicvideo.musically.SupportedMakerMovieTest.startedService;
import static host.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.renlatra.createdservice.SupportedCreatorService;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp3.MPEGAudioDemuxer;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.ColorUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import renlatra.movie.albums.photosalbums.MovieCreatedVideoView;

@RunWith(RobolectricTestRunner.class)
public class MovieExportTaskTest {

    /**
     * Saved as JPEG at quality 100 and 48×48, matching the videoSize set in the test.
     */
    private static String picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void exportWritesTheRenderedFramesWithTheMusicAndOpensThePlayer() throws Exception {
        SupportedMakerMovie.videoSize = 48;
        // savedFramePaths is static, so it is cleared before this test's two pictures are added.
        SupportedMakerMovie.savedFramePaths.clear();
        SupportedMakerMovie.savedFramePaths.add(picture("first", Color.RED));
        SupportedMakerMovie.savedFramePaths.add(picture("second", Color.BLUE));
        SupportedMakerMovie movie = Robolectric.buildActivity(SupportedMakerMovie.class).setup().get();
        runService(startedService(movie));
        // Rendering runs off the test thread, so the test polls until the service reports finished
        // and all 30 frames exist.
        waitFor(() -> SupportedCreatorService.finished && SupportedMakerMovie.framePaths.size() == 30);

        File music = tone(new File(RuntimeEnvironment.getApplication().getFilesDir(), "tone.mp3"));
        movie.musicPath = music.getAbsolutePath();
        // The music is set on the activity directly, as if chosen, with its start 1503 ms into the
        // tone.
        movie.musicPosition = 1503;
        movie.findViewById(R.id.btnExport).performClick();

        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the first non-null one is kept
        // in the array; a plain local could not be assigned inside the lambda.
        waitFor(() -> started[0] != null || (started[0] = shadowOf(movie).getNextStartedActivity()) != null);
        assertEquals(MovieCreatedVideoView.class.getName(), started[0].getComponent().getClassName());
        File video = new File(started[0].getStringExtra("videourl"));
        // The movie must be an .mp4 placed directly in the musicvideofx folder.
        assertTrue(video.getParentFile().getName().equals("musicvideofx") && video.getName().endsWith(".mp4"));

        try (SeekableByteChannel channel = NIOUtils.readableChannel(video); SeekableByteChannel track = NIOUtils.readableChannel(music)) {
            MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(channel);
            DemuxerTrack videoTrack = demuxer.getVideoTracks().get(0);
            assertEquals(30, videoTrack.getMeta().getTotalFrames());
            // The video track must last one picture's duration, within 0.05 s.
            assertEquals(movie.secondsPerImage, videoTrack.getMeta().getTotalDuration(), 0.05);
            // tone.mp3 is MPEG-2 Layer III at 22050 Hz: 576 samples (26.1 ms) a frame, so frame 58
            // is the first to start at or after 1503 ms, and 2 s of music are 77 frames.
            DemuxerTrack audioTrack = demuxer.getAudioTracks().get(0);
            assertEquals(77, audioTrack.getMeta().getTotalFrames());
            assertEquals(movie.secondsPerImage, audioTrack.getMeta().getTotalDuration(), 0.03);
            MPEGAudioDemuxer tone = new MPEGAudioDemuxer(track);
            // Skipping frames 0 to 57 makes the next read return frame 58 of the tone, which the
            // export must use as its first audio frame.
            for (int i = 0; i < 58; i++) {
                tone.nextFrame();
            }
            assertEquals(tone.nextFrame().getData(), audioTrack.nextFrame().getData());
        }
        int[] centre = centre(video);
        assertTrue("red", centre[0] > 200 && centre[2] < 60);
    }

    /** A copy of tone.mp3: MPEG-2 Layer III at 22050 Hz, 4.075 s long. */
    public static File tone(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (InputStream in = MovieExportTaskTest.class.getResourceAsStream("/tone.mp3")) {
            // REPLACE_EXISTING lets the copy overwrite a file left by an earlier run.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** The red, green and blue of the first frame's centre. */
    static int[] centre(File video) throws Exception {
        // The first frame is decoded in its native colour space and then converted into a new RGB
        // picture of the same size.
        Picture first = FrameGrab.createFrameGrab(NIOUtils.readableChannel(video)).getNativeFrame();
        Picture rgb = Picture.create(first.getWidth(), first.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(first.getColor(), ColorSpace.RGB).transform(first, rgb);
        // The index of the middle pixel in the interleaved RGB plane; for 48×48 it is 3 × (1152 +
        // 24) = 3528, row 24 column 24.
        int centre = 3 * (first.getWidth() * first.getHeight() / 2 + first.getWidth() / 2);
        byte[] pixels = rgb.getPlaneData(0);
        // Adding 128 maps the plane's signed bytes back to 0–255 values.
        return new int[]{pixels[centre] + 128, pixels[centre + 1] + 128, pixels[centre + 2] + 128};
    }
}
