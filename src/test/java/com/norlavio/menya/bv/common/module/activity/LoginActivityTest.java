/*
 * Launches LoginActivity, taps one of the sign-in buttons and waits for the screen to finish, then
 * checks the user that BVApp holds. The failure test points the system property umeng.profiles at
 * an empty properties file; tearDown clears the property so that file does not reach the tests
 * after it. Restarts are acted out by calling onCreate again, as in BVAppTest.
 */
package com.norlavio.menya.bv.common.module.activity;

import static com.norlavio.menya.bv.Host.texts;
import static com.norlavio.menya.bv.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.norlavio.menya.bv.BVApp;
import com.norlavio.menya.bv.Host;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Login: third-party sign-in through the Umeng stand-in, then the server's member auth. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.prepare();
    }

    @After
    public void tearDown() {
        System.clearProperty("umeng.profiles");
    }

    /** MeFragment opens the login screen with a plain intent when the portrait is tapped. */
    private LoginActivity signIn(int button) {
        // launch runs the looper for 2000 ms before the click, so the buttons are ready to take
        // it.
        LoginActivity activity = Host.launch(LoginActivity.class, new Intent(app, LoginActivity.class));
        activity.findViewById(button).performClick();
        return activity;
    }

    @Test
    public void weChatSignInMakesTheUserWhoIsKeptAcrossRestarts() {
        LoginActivity activity = signIn(R.id.layout_wx_login);
        View screen = activity.getWindow().getDecorView();
        // The progress text is on screen right after the tap.
        assertTrue(texts(screen).contains("正在打开微信登录…"));
        // After 1100 ms the progress text must be gone even though the screen may not have closed
        // yet; until then waits for it to close.
        Host.settle(1100);
        assertFalse("the HUD is gone", texts(screen).contains("正在打开微信登录…"));
        assertTrue("signed in, the screen closes", until(activity::isFinishing));
        UserBean user = BVApp.getInstance().getUserBean();
        assertEquals("Wei Lan", user.getNickName());
        assertEquals("http://127.0.0.1/avatar/wx-1001.png", user.getIconPath());

        // onCreate again acts as a restart, which reads the user back from the preferences.
        app.onCreate();
        assertEquals("the restarted app still has the user", user.getCustno(),
                BVApp.getInstance().getUserBean().getCustno());
    }

    @Test
    public void qqAndWeiboSignInAsTheirOwnMembers() {
        assertTrue(until(signIn(R.id.layout_qq_login)::isFinishing));
        UserBean qq = BVApp.getInstance().getUserBean();
        assertEquals("Qiu Ming", qq.getNickName());

        assertTrue(until(signIn(R.id.layout_wb_login)::isFinishing));
        UserBean weibo = BVApp.getInstance().getUserBean();
        assertEquals("Bo Wen", weibo.getNickName());
        // Each sign-in service gives its own member, so the custno differs between the QQ user and
        // the Weibo user.
        assertNotEquals(qq.getCustno(), weibo.getCustno());
    }

    @Test
    public void failedSignInSaysSoAndLeavesTheUserOut() throws Exception {
        // An empty properties file in the cache directory leaves no profile to sign in with, so
        // the sign-in fails.
        File empty = new File(app.getCacheDir(), "no-profiles.properties");
        Files.write(empty.toPath(), new byte[0]);
        System.setProperty("umeng.profiles", empty.getPath());
        LoginActivity activity = signIn(R.id.layout_wx_login);
        Host.settle(1300);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("登录失败"));
        assertFalse(activity.isFinishing());
        // A failed sign-in stores no user at all.
        assertNull(BVApp.getInstance().getUserBean());
    }
}
