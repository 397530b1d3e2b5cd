/*
 * Checks that an intent naming <package>.wxapi.WXEntryActivity, the way WeChat starts it, resolves
 * to WXEntryActivity, is exported, and finishes itself as soon as it has been set up.
 */
package com.norlavio.menya.bv.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.norlavio.menya.bv.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatOpensTheCallbackScreenByItsFixedNameAndItCloses() throws Exception {
        Application app = Host.prepare();
        // WeChat opens <package>.wxapi.WXEntryActivity from outside the app.
        Intent fromWeChat = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
        // Resolution goes through the package manager, so the test depends on the manifest entry
        // and not on the class alone.
        ActivityInfo screen = app.getPackageManager().resolveActivity(fromWeChat, 0).activityInfo;
        assertEquals(WXEntryActivity.class.getName(), screen.name);
        // Without exported=true another app could not start this screen.
        assertTrue(screen.exported);

        @SuppressWarnings("unchecked")
        Activity callback = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(screen.name), fromWeChat).setup().get();
        // After create, start and resume the screen is already finishing, so it never stays open.
        assertTrue(callback.isFinishing());
    }
}
