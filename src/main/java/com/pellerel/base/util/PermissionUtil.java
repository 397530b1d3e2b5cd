package com.pellerel.base.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. Each permission that is or becomes granted is reported to the
 * listener on its own; denied ones are not reported.
 */
public class PermissionUtil {

    /**
     * Results with any other code belong to other requests and are ignored.
     */
    private static final int REQUEST_CODE = 100;

    private final Activity activity;
    private final OnGrantedListener listener;

    public PermissionUtil(Activity activity, OnGrantedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Already granted permissions are reported at once; the others are asked for together and
     * reported from onRequestPermissionsResult.
     */
    public void requestPermissions(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Granted ones are reported at once, before any dialog shows.
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                listener.onGranted(permission);
            } else {
                missing.add(permission);
            }
        }
        // No request when all are granted, so no later result arrives for this call.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * To be called from the activity's onRequestPermissionsResult.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Both lengths are checked, since the result arrays can be empty when the request is
        // interrupted.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                listener.onGranted(permissions[i]);
            }
        }
    }

    public interface OnGrantedListener {
        void onGranted(String permission);
    }
}
