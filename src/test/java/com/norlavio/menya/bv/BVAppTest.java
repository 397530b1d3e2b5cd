/*
 * Checks how BVApp keeps the logged-in user and builds its device info. Each test takes the
 * application from Host.prepare, stores or clears a user, then calls onCreate again to act as the
 * next start, which reads the user back from the shared preferences. The device-info test changes
 * the phone shadow between two calls of getDeviceInfo and parses each result as JSON.
 */
package com.norlavio.menya.bv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.norlavio.menya.bv.common.bean.UserBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BVAppTest {
    private BVApp app;

    @Before
    public void setUp() throws Exception {
        // prepare also grants READ_PHONE_STATE, which the first device-info check needs to read
        // the phone id.
        app = (BVApp) Host.prepare();
    }

    @Test
    public void userIsKeptAcrossRestartsUntilCleared() {
        UserBean user = new UserBean();
        user.setCustno("c-1001");
        user.setNickName("Ann");
        app.setUser(user);
        app.onCreate(); // the next start reads the user back from the preferences
        // A different object: the restart rebuilt the user from what setUser stored, so the equal
        // fields below show that it was kept.
        assertNotSame(user, app.getUserBean());
        assertEquals("c-1001", app.getUserBean().getCustno());
        assertEquals("Ann", app.getUserBean().getNickName());

        // clearUser drops the stored copy as well, so the restart after it finds no user either.
        app.clearUser();
        assertNull(app.getUserBean());
        app.onCreate();
        assertNull(app.getUserBean());
    }

    @Test
    public void settingNoUserKeepsTheStoredOneAndAnUnreadableOneReadsAsLoggedOut() {
        UserBean user = new UserBean();
        user.setCustno("c-7");
        app.setUser(user);
        // Setting null empties only the in-memory user; the stored one stays and comes back at the
        // next onCreate.
        app.setUser(null);
        assertNull(app.getUserBean());
        app.onCreate();
        assertEquals("c-7", app.getUserBean().getCustno());

        // commit writes at once, so the next onCreate reads the broken JSON, which must read as no
        // user rather than throw.
        app.getPreferences().edit().putString("user", "{not json").commit();
        app.onCreate();
        assertNull(app.getUserBean());
    }

    @Test
    public void deviceInfoGivesThePhoneIdElseTheMacElseAndroidId() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("865123040000001");
        JSONObject info = new JSONObject(BVApp.getDeviceInfo(app));
        assertEquals("865123040000001", info.getString("device_id"));

        // With the phone permission denied, the id falls back to the mac if the JSON carries one,
        // else to the ANDROID_ID setting; the expected value is picked the same way.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        info = new JSONObject(BVApp.getDeviceInfo(app));
        String mac = info.optString("mac", null);
        assertEquals(mac != null ? mac
                : Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID),
                info.getString("device_id"));
    }
}
