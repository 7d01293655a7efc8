/*
 * Stand-in for the device's media player (a part of the host): Robolectric's player plays only
 * sources described to it, so each file it is given is described with its real length, read from
 * the file as the media store reads it. A file it can't read fails with IOException, as on a
 * device. Registered for every run in robolectric.properties.
 */
package host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import host.media.MediaStoreProvider;

@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        addMediaInfo(DataSource.toDataSource(path), new MediaInfo((int) MediaStoreProvider.durationMillis(new File(path)), 0));
        super.setDataSource(path);
    }
}
