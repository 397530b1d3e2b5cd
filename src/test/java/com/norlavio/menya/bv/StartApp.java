package com.norlavio.menya.bv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.host.ShadowFfmpegMediaMetadataRetriever;
import standin.host.ShadowFfmpegMediaPlayer;

/**
 * The start: the app as a phone starts it. The server stand-in runs on this machine and the
 * setting bv.http.base points the app at it; Robolectric creates BVApp from the manifest and
 * launches the launcher activity; each screen reached is printed with the texts it shows.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFfmpegMediaPlayer.class, ShadowFfmpegMediaMetadataRetriever.class})
public class StartApp {

    @Test
    public void start() throws Exception {
        // The stand-in server, an SD card, and "allow" answered to every permission the app asks for.
        Application app = Host.prepare();
        // Limiting the query to the app's package picks its own launcher activity, as the home
        // screen would.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        System.out.println("App: " + app.getClass().getName());
        // Follows each screen to the activity it starts, and stops at the first screen that starts
        // none.
        while (intent != null) {
            Activity activity = launch(intent);
            System.out.println("Screen: " + activity.getClass().getName() + Host.texts(activity.getWindow().getDecorView()));
            // Taking the next started intent removes it, so each screen is launched only once.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        Host.server.stop();
    }

    static Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The display stand-in: a TextureView's surface becomes available as a screen would make it.
        TextureView texture = find(activity.getWindow().getDecorView(), TextureView.class);
        if (texture != null) {
            // The surface is handed over at 1080 x 1920, a portrait full-HD screen.
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        }
        // 4000 ms of looper time gives network and background work on the new screen time to
        // finish.
        Host.settle(4000);
        return activity;
    }

    // Depth first in child order, the view itself before its children; null when nothing matches.
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
