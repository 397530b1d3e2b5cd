// Stand-in for Qiniu SDK's com.qiniu.android.storage.UploadManager: the cloud is a local upload folder.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * put copies the file to {@code <upload folder>/<key>} (system property {@code qiniu.upload.dir},
 * default {@code qiniu-upload} under java.io.tmpdir) on its own thread. As in the real SDK,
 * progress and completion reach their handlers on the main thread, after put has returned.
 */
public class UploadManager {
    private static final int CHUNK = 64 * 1024;

    public static File uploadDir() {
        return new File(System.getProperty("qiniu.upload.dir",
                new File(System.getProperty("java.io.tmpdir"), "qiniu-upload").getPath()));
    }

    /**
     * Needs non-null options with a progress handler, which upload reads after every chunk; the
     * SDK accepts null options and a null handler and falls back to defaults.
     */
    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(filePath, key, token, completionHandler, options);
            }
        }, "qiniu-upload").start();
    }

    private void upload(String filePath, final String key, String token,
                        final UpCompletionHandler completionHandler, final UploadOptions options) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            fail(key, completionHandler, ResponseInfo.FILE_ERROR, "no such file: " + filePath);
            return;
        }
        // The token is only checked for being empty, not parsed as the SDK does before an upload.
        if (token == null || token.isEmpty()) {
            fail(key, completionHandler, ResponseInfo.INVALID_TOKEN, "no upload token");
            return;
        }
        File dest = new File(uploadDir(), key);
        dest.getParentFile().mkdirs();
        long length = file.length();
        long done = 0;
        byte[] buf = new byte[CHUNK];
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(dest)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                if (options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                    out.close();
                    dest.delete();
                    fail(key, completionHandler, ResponseInfo.CANCELLED, "cancelled by user");
                    return;
                }
                out.write(buf, 0, n);
                done += n;
                progress(key, options, (double) done / length);
            }
        } catch (IOException e) {
            fail(key, completionHandler, ResponseInfo.IO_ERROR, e.toString());
            return;
        }
        final JSONObject response = new JSONObject();
        try {
            response.put("key", key);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main().post(new Runnable() {
            @Override
            public void run() {
                completionHandler.complete(key, new ResponseInfo(200, null), response);
            }
        });
    }

    private void progress(final String key, final UploadOptions options, final double percent) {
        main().post(new Runnable() {
            @Override
            public void run() {
                options.progressHandler.progress(key, percent);
            }
        });
    }

    private void fail(final String key, final UpCompletionHandler completionHandler,
                      final int statusCode, final String error) {
        main().post(new Runnable() {
            @Override
            public void run() {
                completionHandler.complete(key, new ResponseInfo(statusCode, error), null);
            }
        });
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
