// Host helper for the decoder shadows (stand-ins for Android's media decoders): turns a media source into a path or URL that ffprobe and ffmpeg read.
package standin.host;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MediaSources {

    private MediaSources() {
    }

    /** file: and plain paths as they are, http(s) URLs as they are, android.resource: and content: copied to a temp file. */
    public static String resolve(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) {
            return uri.getPath();
        }
        if (scheme.equals("http") || scheme.equals("https")) {
            return uri.toString();
        }
        InputStream in;
        if (scheme.equals(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
            String last = uri.getLastPathSegment();
            int id = last.matches("\\d+") ? Integer.parseInt(last)
                    : context.getResources().getIdentifier(last, uri.getPathSegments().get(0), uri.getAuthority());
            in = context.getResources().openRawResource(id);
        } else {
            in = context.getContentResolver().openInputStream(uri);
        }
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            return copy(in, Long.MAX_VALUE);
        } finally {
            in.close();
        }
    }

    /** The bytes offset..offset+length of a descriptor (left open, as the caller owns it), copied to a temp file. */
    public static String copy(FileDescriptor fd, long offset, long length) throws IOException {
        FileInputStream in = new FileInputStream(fd);
        in.getChannel().position(offset);
        return copy(in, length);
    }

    private static String copy(InputStream in, long length) throws IOException {
        File file = File.createTempFile("media", ".tmp");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[65536];
            long left = length;
            int n;
            while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, n);
                left -= n;
            }
        }
        return file.getPath();
    }
}
