// Host stand-in (Robolectric shadow) for android.media.MediaPlayer: Robolectric's shadow, which plays only registered media, is told the duration ffprobe reads from each real file or URL and plays it on the looper clock.
package standin.host;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

/**
 * Robolectric's player, told each source's duration by ffprobe as the app sets it (a Uri, or an
 * asset's descriptor); a source that ffprobe cannot read fails there with an IOException. States,
 * timing and callbacks are Robolectric's.
 */
@Implements(MediaPlayer.class)
public class ShadowFfmpegMediaPlayer extends ShadowMediaPlayer {

    @Implementation(minSdk = 26)
    @Override
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies)
            throws IOException {
        // Headers and cookies are ignored here; Android's player sends them with its HTTP
        // requests.
        setSource(MediaSources.resolve(context, uri));
    }

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        setSource(MediaSources.copy(fd, offset, length));
    }

    /** Registers the source's duration (or, when ffprobe cannot read it, an error) and sets it. */
    private void setSource(String source) throws IOException {
        DataSource dataSource = DataSource.toDataSource(source);
        Map<String, String> info = Ffmpeg.probe(source);
        if (info == null) {
            addException(dataSource, new IOException("setDataSource failed.: status=0x80000000"));
        } else {
            addMediaInfo(dataSource, new MediaInfo(Integer.parseInt(info.get("duration")), 0));
        }
        setDataSource(dataSource);
    }
}
