package com.norlavio.menya.bv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlavio.menya.bv.model.db.greendao.DaoManager;
import com.norlavio.menya.bv.model.db.greendao.DaoUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.BVServer;

/**
 * The phone and the network around the app under test: one stand-in server per sandbox that the
 * setting bv.http.base points at, a mounted SD card, granted permissions, a fresh database per
 * test, and a main looper that is run while background work (network, ffmpeg) finishes.
 */
public final class Host {
    /**
     * Started by the first prepare and kept for every later test in the sandbox.
     */
    public static BVServer server;

    private Host() {
    }

    public static Application prepare() throws Exception {
        if (server == null) {
            server = BVServer.start();
            // Set together with the server, so every app created later in the sandbox talks to it.
            System.setProperty("bv.http.base", server.baseUrl());
        }
        // Dropping the singleton makes the next use open the database of this test's application,
        // not the last one's.
        Field instance = DaoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // DaoUtils keeps its managers, each holding the session of the database they were made on.
        for (String manager : new String[]{"bvTemplateManager", "bvFragmentManager"}) {
            Field held = DaoUtils.class.getDeclaredField(manager);
            held.setAccessible(true);
            held.set(null, null);
        }
        // Mounted, so code that checks the external storage state finds the card usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        return app;
    }

    /** Runs the main looper for about the given time, letting background threads finish their work. */
    public static void settle(long millis) {
        // Each round sleeps 25 ms of real time and idles the looper 100 ms; settle(2000) is 20
        // rounds, about half a second of real time.
        for (long spent = 0; spent < millis; spent += 100) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(2000);
        return activity;
    }

    /** The texts of the visible views, each after " | ". */
    public static String texts(View view) {
        // A hidden group hides the texts of all its children as well.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so only words actually shown appear.
            return text.length() > 0 ? " | " + text : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds of real time. */
    public static boolean until(BooleanSupplier condition) {
        // At most 100 rounds of settle(400), each sleeping 4 x 25 ms: about ten seconds real, 40 s
        // of looper time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle(400);
        }
        return condition.getAsBoolean();
    }
}
