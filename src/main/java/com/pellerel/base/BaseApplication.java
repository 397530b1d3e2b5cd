/*
 * Sets the static instance and records the display's pixel width and height once, in onCreate.
 * Until then getInstance returns null and both sizes read 0, and they are never refreshed later.
 */
package com.pellerel.base;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Application base: keeps the running instance and fills ScreenInfo at start.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ScreenInfo.screenWidth = metrics.widthPixels;
        ScreenInfo.screenHeight = metrics.heightPixels;
    }
}
