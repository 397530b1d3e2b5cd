// Host stand-in (Robolectric shadow) for android.media.MediaMetadataRetriever, whose decoder answers nothing under Robolectric: reads the real file with ffprobe and ffmpeg.
package standin.host;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

@Implements(MediaMetadataRetriever.class)
public class ShadowFfmpegMediaMetadataRetriever {
    private String mSource;
    private Map<String, String> mInfo;

    @Implementation
    protected void setDataSource(String path) {
        if (path == null) {
            throw new IllegalArgumentException("null path");
        }
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        mInfo = Ffmpeg.probe(path);
        if (mInfo == null) {
            throw new IllegalArgumentException("setDataSource failed: " + path);
        }
        mSource = path;
    }

    @Implementation
    protected void setDataSource(String uri, Map<String, String> headers) {
        // The headers are ignored in this shadow, while Android's retriever sends them with its
        // request for the URL.
        setDataSource(uri);
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        try {
            setDataSource(MediaSources.resolve(context, uri));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        try {
            setDataSource(MediaSources.copy(fd, offset, length));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        if (mInfo == null) {
            throw new IllegalStateException("no data source");
        }
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return mInfo.get("duration");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return mInfo.get("width");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return mInfo.get("height");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                return mInfo.get("rotation");
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return mInfo.containsKey("width") ? "yes" : null;
            // Every other key gives null here, while Android's retriever can also answer keys such
            // as the MIME type or bitrate.
            default:
                return null;
        }
    }

    /** The frame at timeUs (a negative time means the first frame), decoded by ffmpeg; null when there is none. */
    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        if (mSource == null) {
            throw new IllegalStateException("no data source");
        }
        try {
            File png = File.createTempFile("frame", ".png");
            // The option argument is ignored here, while Android's retriever uses it to choose a
            // sync frame or the closest frame near timeUs.
            Ffmpeg.run("-y", "-ss", String.format(Locale.US, "%.6f", Math.max(0, timeUs) / 1e6), "-i", mSource,
                    "-frames:v", "1", "-update", "1", png.getPath());
            Bitmap bitmap = png.length() > 0 ? BitmapFactory.decodeFile(png.getPath()) : null;
            png.delete();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        return getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }
}
