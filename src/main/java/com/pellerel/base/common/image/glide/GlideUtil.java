/*
 * Static front door to the Glide singleton. It returns photo cache directories, gets, replaces or
 * clears the singleton for tests, and starts requests from a Context, Activity, Fragment or View
 * with the manager cast to GlideRequestManager.
 */
package com.pellerel.base.common.image.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.View;

import com.bumptech.glide.Glide;

import java.io.File;

public final class GlideUtil {
    private GlideUtil() {
    }

    /**
     * Nullable because Glide.getPhotoCacheDir returns null when the cache directory cannot be
     * obtained, so callers must check.
     */
    @Nullable
    public static File getGlideCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getNamedGlideCacheDir(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    public static Glide retrieve(Context context) {
        return Glide.get(context);
    }

    /**
     * Replaces the global Glide instance; pair it with tearDown so the next test starts from a
     * fresh singleton.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setRequestManager(Glide glide) {
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }

    /**
     * Each with overload casts the result of Glide.with, so it works only when Glide hands out
     * GlideRequestManager; otherwise it throws ClassCastException.
     */
    public static GlideRequestManager with(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager with(Activity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    public static GlideRequestManager with(android.support.v4.app.FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    public static GlideRequestManager with(Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    public static GlideRequestManager with(android.support.v4.app.Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    public static GlideRequestManager with(View view) {
        return (GlideRequestManager) Glide.with(view);
    }
}
