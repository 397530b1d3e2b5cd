/*
 * Receives the stages of a download and writes its body to a file. saveFile makes the folder,
 * streams the body into the file in 8 KB reads and calls onProgress after each read. Each call
 * gets the bytes read so far and the content length.
 */
package com.pellerel.base.api.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Callback of a download saved as fileName in folder; saveFile streams the reply there and
 * reports the progress.
 */
public abstract class DownloadCallBack<T> {

    private final String mFolder;
    private final String mFileName;

    public DownloadCallBack(String folder, String fileName) {
        mFolder = folder;
        mFileName = fileName;
    }

    public abstract void onSuccess(T t);

    public abstract void onProgress(long progress, long total, boolean done);

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(Throwable e);

    public File saveFile(ResponseBody body) throws IOException {
        File dir = new File(mFolder);
        dir.mkdirs();
        File file = new File(dir, mFileName);
        long total = body.contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                // done is true only once the running sum equals the content length, so it stays
                // false when the length is -1. An empty body never calls onProgress.
                onProgress(sum, total, sum == total);
            }
        }
        return file;
    }
}
