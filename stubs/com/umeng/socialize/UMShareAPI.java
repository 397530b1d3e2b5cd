// Stand-in for Umeng social SDK's com.umeng.socialize.UMShareAPI (third-party sign-in).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Sign-in answers with the platform's profile from a settings file (system property
 * {@code umeng.profiles}, default {@value #DEFAULT_PROFILES} under the working directory), lines
 * {@code PLATFORM.key=value} with PLATFORM a SHARE_MEDIA name and the keys the real SDK reports
 * (openid, unionid, uid, name, iconurl ...). The answer reaches the listener on the main thread
 * after the call has returned; a platform signed in stays authorized (in the app's preferences)
 * until deleteOauth.
 */
public class UMShareAPI {
    public static final String DEFAULT_PROFILES = "stubs/com/umeng/socialize/profiles.properties";
    private static final String PREFS = "umeng_socialize_auth";
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform,
                                final UMAuthListener listener) {
        listener.onStart(platform);
        Handler main = new Handler(Looper.getMainLooper());
        final Map<String, String> profile;
        try {
            profile = readProfile(platform);
        } catch (final IOException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, e);
                }
            });
            return;
        }
        final String why = !PlatformConfig.isConfigured(platform)
                ? platform + " has no app key (PlatformConfig)"
                : profile.isEmpty() ? "no profile for " + platform + " in " + profilesPath() : null;
        if (why != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new IllegalStateException(why));
                }
            });
            return;
        }
        prefs(activity).edit().putBoolean(platform.name(), true).apply();
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile);
            }
        });
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return prefs(activity).getBoolean(platform.name(), false);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        prefs(activity).edit().remove(platform.name()).apply();
        if (listener != null) {
            listener.onStart(platform);
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
        }
    }

    /**
     * The real SDK gets a platform app's answer back here; this one answers without leaving the
     * app, so nothing comes back through activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The real SDK saves a sign-in in progress; this one has none outstanding across recreation.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The real SDK lets go of the activity here; this one keeps no activity.
     */
    public void release() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String profilesPath() {
        return System.getProperty("umeng.profiles", DEFAULT_PROFILES);
    }

    private static Map<String, String> readProfile(SHARE_MEDIA platform) throws IOException {
        Properties all = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(profilesPath()),
                StandardCharsets.UTF_8)) {
            all.load(in);
        }
        String prefix = platform.name() + ".";
        Map<String, String> profile = new HashMap<>();
        for (String name : all.stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                profile.put(name.substring(prefix.length()), all.getProperty(name));
            }
        }
        return profile;
    }
}
