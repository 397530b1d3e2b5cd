package com.pellerel.base.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.pellerel.base.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers: unpacking a zip, a frame of a video, saving a bitmap.
 */
public class MediaFileUtil {

    /**
     * Unpacks the zip file at zipPath into the folder destDir, keeping the folders inside the zip.
     */
    public static void unZip(String zipPath, String destDir) {
        try {
            ZipFile zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(destDir, entry.getName());
                // Folder entries only make the folder; copy makes a file's parent folders itself,
                // so a file listed before its folder still lands.
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // copy closes the entry's stream.
                FileUtil.copy(zipFile.getInputStream(entry), file);
            }
            zipFile.close();
        } catch (IOException e) {
            // On an IO failure the remaining entries are skipped; files already written stay.
            e.printStackTrace();
        }
    }

    /**
     * The frame of the video at videoPath shown at the given second (the nearest key frame), or
     * null when none can be read.
     */
    public static Bitmap getVideoFrame(String videoPath, int second) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // The time is in microseconds, e.g. second 3 is 3000000; the long literal keeps large
            // seconds from overflowing int.
            return retriever.getFrameAtTime(second * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Runs on every path, including after the frame is returned.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the bitmap as a JPEG file at path and returns that file; null when there is no bitmap
     * or the file cannot be written.
     */
    public static File saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(path);
        try {
            OutputStream out = new FileOutputStream(file);
            // JPEG keeps no alpha; 90 is the quality on a 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
