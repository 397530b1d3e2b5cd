// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent: calls are recorded only.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    /** Every analytics call made, in order, as "method argument ...". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    /** Called before the app ends its process (the real SDK saves its session here). */
    public static void onKillProcess(Context context) {
        CALLS.add("onKillProcess " + context.getClass().getSimpleName());
    }

    public static void onProfileSignIn(String provider, String puid) {
        CALLS.add("onProfileSignIn " + provider + " " + puid);
    }

    public static void onResume(Context context) {
        CALLS.add("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        CALLS.add("onPause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        CALLS.add("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        CALLS.add("onPageEnd " + page);
    }
}
