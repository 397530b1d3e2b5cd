package com.pellerel.base.common.image.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.ac;
import android.support.annotation.aq;
import android.view.View;

import com.a.a.e_2;

import java.io.File;

/**
 * Static entry points over the Glide singleton; the with overloads cast the returned manager to
 * GlideRequestManager, which fails if Glide's configured manager is of another type.
 */
public final class GlideUtil {
    private GlideUtil() {
    }

    @ac
    public static File getGlideCacheDir(Context context) {
        return e_2.a(context);
    }

    @ac
    public static File getNamedGlideCacheDir(Context context, String cacheName) {
        return e_2.a(context, cacheName);
    }

    public static e_2 retrieve(Context context) {
        return e_2.b(context);
    }

    /**
     * Swaps the global instance; marked for tests, so production code should not call it.
     */
    @SuppressLint("VisibleForTests")
    @aq
    public static void setRequestManager(e_2 glide) {
        e_2.a(glide);
    }

    /**
     * Resets the global instance, again meant for tests only.
     */
    @SuppressLint("VisibleForTests")
    @aq
    public static void tearDown() {
        e_2.a();
    }

    public static GlideRequestManager with(Context context) {
        return (GlideRequestManager) e_2.c(context);
    }

    /**
     * Ties requests to this activity's lifecycle rather than the application's.
     */
    public static GlideRequestManager with(Activity activity) {
        return (GlideRequestManager) e_2.a(activity);
    }

    public static GlideRequestManager with(android.support.v4.app.FragmentActivity activity) {
        return (GlideRequestManager) e_2.a(activity);
    }

    public static GlideRequestManager with(Fragment fragment) {
        return (GlideRequestManager) e_2.a(fragment);
    }

    public static GlideRequestManager with(android.support.v4.app.Fragment fragment) {
        return (GlideRequestManager) e_2.a(fragment);
    }

    /**
     * The view's host decides which lifecycle the requests follow.
     */
    public static GlideRequestManager with(View view) {
        return (GlideRequestManager) e_2.a(view);
    }
}
