/*
 * Opens FeedBackActivity through Host.launch, types a text and taps commit, then judges the
 * outcome by the visible texts, the latest toast and whether the screen finishes. The logged-in
 * case puts a user on BVApp before launching; the other sets no user.
 */
package com.norlavio.menya.bv.common.module.activity;

import static com.norlavio.menya.bv.Host.texts;
import static com.norlavio.menya.bv.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.norlavio.menya.bv.BVApp;
import com.norlavio.menya.bv.Host;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback: sends the text for a logged-in user; asks a logged-out user to log in first. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.prepare();
    }

    /** SettingActivity opens the screen with a plain intent. */
    private FeedBackActivity write(String text) {
        // launch has already run the looper for 2000 ms, so the screen is set up before the text
        // goes in.
        FeedBackActivity activity = Host.launch(FeedBackActivity.class, new Intent(app, FeedBackActivity.class));
        ((EditText) activity.findViewById(R.id.et_content)).setText(text);
        activity.findViewById(R.id.btn_commit).performClick();
        return activity;
    }

    @Test
    public void sendsTheTextOfALoggedInUser() {
        UserBean user = new UserBean();
        user.setCustno("170825218088");
        BVApp.getInstance().setUser(user);
        FeedBackActivity activity = write("模板再多一些");
        // Right after the tap the progress text is on screen; until then waits for the request to
        // end and the screen to finish.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("正在提交"));
        assertTrue(until(activity::isFinishing));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertFalse("the HUD is gone", texts(activity.getWindow().getDecorView()).contains("正在提交"));
    }

    @Test
    public void asksALoggedOutUserToLogInFirst() {
        FeedBackActivity activity = write("模板再多一些");
        // 2000 ms gives any request time to run; the screen must still be open afterwards.
        Host.settle(2000);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
