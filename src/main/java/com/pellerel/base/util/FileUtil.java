package com.pellerel.base.util;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Copies what the assets folder assetDir holds into the folder destDir, sub-folders included;
     * e.g. assets "stickers/a/a.png" becomes destDir + "/a/a.png".
     */
    public static void copyAssetsDicToSDCard(Resources resources, String assetDir, String destDir) {
        AssetManager assets = resources.getAssets();
        try {
            // An IO failure is printed and stops the copy; files copied so far stay.
            copyAssets(assets, assetDir, new File(destDir));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copyAssets(AssetManager assets, String assetPath, File dest) throws IOException {
        // For a file or a missing path list gives nothing, so nothing is copied.
        String[] names = assets.list(assetPath);
        // The folder is made even when it ends up empty.
        dest.mkdirs();
        for (String name : names) {
            // Asset paths always use "/".
            String childPath = assetPath + "/" + name;
            File childDest = new File(dest, name);
            // list() gives the children of a folder and nothing for a file.
            if (assets.list(childPath).length > 0) {
                copyAssets(assets, childPath, childDest);
            } else {
                copyFile(assets, childPath, childDest);
            }
        }
    }

    private static void copyFile(AssetManager assets, String assetPath, File dest) throws IOException {
        copy(assets.open(assetPath), dest);
    }

    /** Writes the stream into dest, making its folder, and closes the stream. */
    public static void copy(InputStream in, File dest) throws IOException {
        // dest needs a parent folder; for a bare name getParentFile is null.
        dest.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(dest);
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 at the end and may fill less than the buffer, so only count bytes are
        // written.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        out.close();
        in.close();
    }
}
