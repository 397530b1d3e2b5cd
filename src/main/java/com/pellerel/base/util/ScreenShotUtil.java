package com.pellerel.base.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Takes a picture of what an activity's window shows.
 */
public class ScreenShotUtil {

    private static ScreenShotUtil instance;

    public static ScreenShotUtil getInstance() {
        if (instance == null) {
            instance = new ScreenShotUtil();
        }
        return instance;
    }

    /**
     * Draws the window's decor view into a bitmap; without the status bar the top strip it covers
     * is cut off.
     */
    public Bitmap takeScreenShot(Activity activity, boolean withStatusBar) {
        View view = activity.getWindow().getDecorView();
        // The view must be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        if (withStatusBar) {
            return bitmap;
        }
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The visible frame's top is the status bar height, e.g. 72 px cut from a 1920 px shot
        // leaves 1848.
        int statusBarHeight = frame.top;
        return Bitmap.createBitmap(bitmap, 0, statusBarHeight, bitmap.getWidth(), bitmap.getHeight() - statusBarHeight);
    }
}
