/*
 * Keeps one boolean in a private preferences file reached through the application instance.
 * isFirstLaunch reads true until setFirstLaunch stores false.
 */
package com.pellerel.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellerel.base.BaseApplication;

/**
 * Remembers in the app's preferences whether the app has been launched before.
 */
public class FirstLaunchUtil {

    private static final String PREFS_NAME = "first_launch";
    private static final String KEY_FIRST_LAUNCH = "is_first_launch";

    public static boolean isFirstLaunch() {
        return getPreferences().getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        // apply writes to disk in the background, but isFirstLaunch sees the new value at once.
        getPreferences().edit().putBoolean(KEY_FIRST_LAUNCH, firstLaunch).apply();
    }

    private static SharedPreferences getPreferences() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
