/*
 * Robolectric tests that drive the settings screen by clicks and check its labels, the screens it
 * starts and the signed-in user. Each test gets the application from Host.prepare in setUp and
 * launches SettingActivity with a plain intent. The first test puts a 5 KB file in the app's cache
 * and signs in a user. It then walks through the size label, clearing, feedback and a confirmed
 * log-out. The second writes a file after clearing has begun and expects a failure toast. The
 * third checks that the log-out question appears only for a signed-in user and that cancelling it
 * keeps that user.
 */
package com.norlavio.menya.bv.common.module.activity;

import static com.norlavio.menya.bv.Host.texts;
import static com.norlavio.menya.bv.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.norlavio.menya.bv.BVApp;
import com.norlavio.menya.bv.Host;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Settings: cache size, clear cache, feedback, log out after confirmation. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Application returned by Host.prepare; its cache folder and onCreate are used by the first
     * test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.prepare();
    }

    /** MeFragment's setting button opens the screen with a plain intent. */
    private SettingActivity launch() {
        return Host.launch(SettingActivity.class, new Intent(app, SettingActivity.class));
    }

    @Test
    public void showsAndClearsTheCacheOpensFeedbackAndLogsOut() throws Exception {
        // 5 * 1024 = 5120 bytes, the only file written here, so the size label below reads
        // "5.00KB".
        Files.write(new File(app.getCacheDir(), "thumb.jpg").toPath(), new byte[5 * 1024]);
        UserBean user = new UserBean();
        user.setCustno("170825218088");
        user.setNickName("门牙小编");
        BVApp.getInstance().setUser(user);
        SettingActivity activity = launch();
        TextView size = activity.findViewById(R.id.tv_cache_number);
        assertEquals("5.00KB", size.getText().toString());

        activity.findViewById(R.id.layout_clear_cache).performClick();
        assertTrue(texts(activity.getWindow().getDecorView()).contains("清理缓存中"));
        // An emptied cache is shown as "0K", not "0.00KB"; until keeps polling until the label
        // changes.
        assertTrue(until(() -> size.getText().toString().equals("0K")));
        // Checked only after the wait, so the clearing text must be taken down once clearing ends,
        // not merely shown.
        assertFalse("the HUD is gone", texts(activity.getWindow().getDecorView()).contains("清理缓存中"));

        activity.findViewById(R.id.tv_comment).performClick();
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_exit_login).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the dialog's positive-button handler time to run before the user is read.
        Host.settle(300);
        assertNull(BVApp.getInstance().getUserBean());
        // Running the application's onCreate again reloads start-up state, so a null user here
        // means the log-out outlasts a restart.
        app.onCreate();
        assertNull("logged out for good", BVApp.getInstance().getUserBean());
        assertTrue(activity.isFinishing());
    }

    /** Cache that is still there after clearing ends the wait with a failure, showing what is left. */
    @Test
    public void cacheLeftAfterClearingIsReported() throws Exception {
        SettingActivity activity = launch();
        activity.findViewById(R.id.layout_clear_cache).performClick();
        // The half-second pause lets clearing start before the file is written, so the file lands
        // in the cache while the clear is under way.
        Thread.sleep(500);
        Files.write(new File(app.getCacheDir(), "thumb.jpg").toPath(), new byte[5 * 1024]);
        assertTrue(until(() -> !texts(activity.getWindow().getDecorView()).contains("清理缓存中")));
        assertEquals("清理失败", ShadowToast.getTextOfLatestToast());
        // The label keeps the 5120 bytes that are left instead of "0K".
        assertEquals("5.00KB", ((TextView) activity.findViewById(R.id.tv_cache_number)).getText().toString());
    }

    @Test
    public void logOutAsksOnlyALoggedInUserAndCancelKeepsTheUser() {
        SettingActivity activity = launch();
        activity.findViewById(R.id.btn_exit_login).performClick();
        // With no user, the click shows no dialog at all.
        assertNull("no question without a user", ShadowAlertDialog.getLatestDialog());

        UserBean user = new UserBean();
        user.setCustno("170825218088");
        BVApp.getInstance().setUser(user);
        activity.findViewById(R.id.btn_exit_login).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button closes the question without logging out.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(300);
        assertEquals("170825218088", BVApp.getInstance().getUserBean().getCustno());
        assertFalse(activity.isFinishing());
    }
}
