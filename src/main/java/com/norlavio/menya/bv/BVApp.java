/*
 * Application subclass that registers the WeChat, Sina Weibo and QQ Zone share platforms from
 * ShareKeys while it is being constructed. In onCreate it then publishes itself as the static
 * instance, initialises UMShareAPI and restores the signed-in user. The user is held in one field
 * and mirrored as Gson JSON under the key "user" in the private preferences file "Config".
 * getPreferences opens that file lazily and all of the user methods share it. Two static helpers
 * need only a Context, and getDeviceInfo relies on hasPermission to decide whether it may read the
 * telephony device id.
 */
package com.norlavio.menya.bv;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.norlavio.menya.bv.common.bean.UserBean;
import com.google.gson.Gson;
import com.pellerel.base.BaseApplication;
import com.umeng.a.c_2;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class BVApp extends BaseApplication {

    private static final String prefsName = "Config";
    /**
     * Set only in onCreate, so getInstance returns null to any caller that runs before the
     * framework has created the application.
     */
    private static BVApp instance = null;

    private SharedPreferences prefs = null;
    /**
     * In-memory copy of the signed-in user; null when nothing is stored or when the stored JSON
     * could not be parsed.
     */
    private UserBean user;


    /**
     * The platform keys are registered here, before onCreate and so before UMShareAPI.get runs;
     * nothing here touches the context, which is not attached yet.
     */
    public BVApp() {
        // 设置微信
        PlatformConfig.setWeixin(ShareKeys.wxAppId, ShareKeys.wxAppSecret);
        // 设置微博
        PlatformConfig.setSinaWeibo(ShareKeys.weiboAppKey, ShareKeys.weiboAppSecret,
                ShareKeys.weiboRedirectUrl);
        // 设置QQ, 这里使用QQ空间的appid和appkey
        PlatformConfig.setQQZone(ShareKeys.qqAppId, ShareKeys.qqAppKey);
    }

    public static BVApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        UMShareAPI.get(this);


        // 友盟分享Debug模式
        Config.DEBUG = BuildConfig.DEBUG;

        // Restores the user from preferences; getPreferences works at this point because the base
        // context is attached by the time onCreate runs.
        loadUser();

        // 友盟统计设置
        c_2.d(BuildConfig.DEBUG);
        c_2.a(true);
        c_2.e(false);
    }

    public UserBean getUserBean() {
        return user;
    }

    /**
     * Drops both the field and the stored JSON. setUser(null) clears only the field, because
     * saveUser writes nothing for null.
     */
    public void clearUser() {
        user = null;
        getPreferences().edit().remove("user").apply();
    }

    public void setUser(UserBean user) {
        this.user = user;
        saveUser();
    }

    /**
     * Writes through apply, so the disk write happens asynchronously; a null user leaves the
     * stored entry untouched.
     */
    private void saveUser() {
        if (user != null) {
            getPreferences().edit().putString("user", new Gson().toJson(user)).apply();
        }
    }

    /**
     * Malformed JSON is caught and treated as no user, so a corrupt entry does not stop start-up;
     * the bad entry stays stored until a later save or clearUser replaces it.
     */
    private void loadUser() {
        String val = getPreferences().getString("user", null);
        if (val == null) {
            user = null;
        } else {
            try {
                user = new Gson().fromJson(val, UserBean.class);
            } catch (Exception e) {
                user = null;
            }
        }
    }

    public SharedPreferences getPreferences() {
        // Opened on first use and reused afterwards, so every read and write of "user" goes
        // through this one instance.
        if (prefs == null) {
            prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs;
    }



    /**
     * From API 23 the check calls Context.checkSelfPermission by reflection, and any lookup or
     * invocation failure counts as not granted; older releases ask PackageManager whether this
     * package holds the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            try {
                Class mType = Class.forName("android.content.Context");
                Method mMethod = mType.getMethod("checkSelfPermission", String.class);
                Integer result = (Integer) mMethod.invoke(context, permission);
                return result == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                return false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a JSON string with "mac" and "device_id", or null if anything inside throws. The
     * device id comes from the telephony id (only when READ_PHONE_STATE is granted), then the MAC,
     * then Settings.Secure.ANDROID_ID; with the permission denied and wlan0 readable, device_id
     * repeats the MAC.
     */
    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }

            String mac = null;
            FileReader fstream;
            try {
                // Reads from wlan0 first and only falls back to eth0 if the wlan0 file is missing.
                // If eth0 is also missing, there is no MAC.
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                try {
                    fstream = new FileReader("/sys/class/net/eth0/address");
                } catch (FileNotFoundException e1) {
                    fstream = null;
                }
            }
            // Only the first line of the address file is read; an IOException leaves mac null and
            // is otherwise ignored.
            if (fstream != null) {
                BufferedReader in = null;
                try {
                    in = new BufferedReader(fstream, 1024);
                    mac = in.readLine();
                } catch (IOException e) {
                } finally {
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // mac is stored before the fallbacks run; when neither file exists it is null, and
            // JSONObject.put with a null value leaves the key out.
            json.put("mac", mac);
            // TextUtils.isEmpty treats both null and "" as missing, so an empty telephony id also
            // falls through to the MAC.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
           return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
