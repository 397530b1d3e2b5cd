// Stand-in for Umeng social SDK's com.umeng.socialize.ShareAction (shares a link to one platform).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * No platform app is at hand, so a share goes nowhere but into SHARES ("PLATFORM link") and its
 * result reaches the listener on the main thread, after share() has returned, as a real share's
 * result comes back from the platform app.
 */
public class ShareAction {
    /** Every share made, in order, as "PLATFORM url "title" description thumb". */
    public static final List<String> SHARES = Collections.synchronizedList(new ArrayList<String>());

    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA p = platform;
        final UMShareListener l = callback;
        // A callback must be set here; the library shares without one.
        l.onStart(p);
        Handler main = new Handler(Looper.getMainLooper());
        if (!PlatformConfig.isConfigured(p)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onError(p, new IllegalStateException(p + " has no app key (PlatformConfig)"));
                }
            });
            return;
        }
        SHARES.add(p + " " + web);
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onResult(p);
            }
        });
    }
}
