/*
 * Builds and creates the app's folder tree on external storage, and answers simple storage-state
 * and file-name questions. Each folder getter appends a subfolder to getApplicationRootPath(),
 * tries to create it, and falls back to the root if it is neither created nor already there.
 * Callers thus get a path that ends in a separator but is not always the folder they asked for.
 * The root itself falls back to the SD card path, which is "/" when storage is not mounted. Every
 * getter calls mkdirs, so asking for a path also creates it.
 */
package com.norlavio.menya.bv.util;

import android.os.Environment;

import com.norlavio.menya.bv.BVApp;

import java.io.File;

public class PathUtil {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    public static long LOW_STORAGE_SIZE     = 10 * 1024 * 1024;
    public static String ROOT_PATH          = "/";
    public static String PARENT_DIR_NAME    = "MenYaBV";
    public static String TEMP_DIR_NAME      = "MYBVTemp";
    public static String DOWNLOAD_DIR_NAME  = "MYBVDownload";
    public static String MODEL_DIR_NAME     = "model";
    public static String VIDEO_DIR_NAME     = "Video";
    public static String CRASH_DIR_NAME     = "CrashLog";
    public static String APK_FILE_NAME     = "menyabv.apk";

    public static String getSDCardPath() {
        if (isMounted()) {
            // The trailing separator lets callers append names directly.
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        } else {
            return ROOT_PATH;
        }
    }

    public static String getApplicationRootPath() {
        String file = PathUtil.getSDCardPath() + PathUtil.PARENT_DIR_NAME + File.separator;
        try {
            File localFile = new File(file);

            // mkdirs() also returns false for a folder that already exists, so exists() is what
            // tells an existing folder from a failure.
            if ((!localFile.mkdirs()) && (!localFile.exists())) {
                file = PathUtil.getSDCardPath();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            // Errors such as a denied permission fall back to the bare storage path.
            file = PathUtil.getSDCardPath();
        }
        return file;
    }

    public static String getApplicationTempPath() {
        String file = PathUtil.getApplicationRootPath() + PathUtil.TEMP_DIR_NAME + File.separator;
        try {
            File localFile = new File(file);

            if ((!localFile.mkdirs()) && (!localFile.exists())) {
                file = PathUtil.getApplicationRootPath();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            file = PathUtil.getApplicationRootPath();
        }
        return file;
    }

    public static String getApplicationDownloadPath() {
        String file = PathUtil.getApplicationRootPath() + PathUtil.DOWNLOAD_DIR_NAME + File.separator;
        try {
            File localFile = new File(file);

            if ((!localFile.mkdirs()) && (!localFile.exists())) {
                file = PathUtil.getApplicationRootPath();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            file = PathUtil.getApplicationRootPath();
        }
        return file;
    }

    public static String getApplicationModelPath(String model) {
        // For model "a" this gives <root>model/a/.
        String file = PathUtil.getApplicationRootPath() + MODEL_DIR_NAME + File.separator + model + File.separator;
        try {
            File localFile = new File(file);

            if ((!localFile.mkdirs()) && (!localFile.exists())) {
                file = PathUtil.getApplicationRootPath();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            file = PathUtil.getApplicationRootPath();
        }
        return file;
    }

    public static String getApplicationVideoPath(String custno) {
        // One folder per custno, for example <root>Video/42/.
        String file = PathUtil.getApplicationRootPath() + VIDEO_DIR_NAME + File.separator + custno + File.separator;
        try {
            File localFile = new File(file);

            if ((!localFile.mkdirs()) && (!localFile.exists())) {
                file = PathUtil.getApplicationRootPath();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            file = PathUtil.getApplicationRootPath();
        }
        return file;
    }

    /**
     * Depends on a logged-in user; getUserBean() must not return null.
     */
    public static String getCurrentUserVideoPath() {
        // Also creates that user's folder as a side effect.
        return PathUtil.getApplicationVideoPath(BVApp.getInstance().getUserBean().getCustno());
    }

    public static boolean isMounted() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        boolean mounted = Environment.getExternalStorageState().equals("mounted");
        return mounted;
    }

    public static boolean isSdCardWrittenable() {
        if (Environment.getExternalStorageDirectory().canWrite()) {
            return true;
        }
        return false;
    }

    public static boolean isSdCardReadable() {
        if (Environment.getExternalStorageDirectory().canRead()) {
            return true;
        }

        return false;
    }

    public static String getFileName(String pathandname){
        int start=pathandname.lastIndexOf("/");
        int end=pathandname.lastIndexOf(".");
        // "/sd/a/clip.mp4" gives start 5 and end 10, so the result is "clip"; a name with no dot
        // after the last slash makes substring throw.
        return pathandname.substring(start+1,end);
    }

    public static String getFileNameWithEx(String filePath){
        int startIndex = filePath.lastIndexOf("/");
        // With no slash, lastIndexOf gives -1 and the whole string is returned.
        return filePath.substring(startIndex + 1,filePath.length());
    }

}
