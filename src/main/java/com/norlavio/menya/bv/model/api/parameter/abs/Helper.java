package com.norlavio.menya.bv.model.api.parameter.abs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device helpers for request parameters.
 */
public class Helper {

    /**
     * This device's id: made once (a random UUID) and kept in the app's preferences.
     */
    public static String getUniqueId(Context context) {
        // The file name and key must stay unchanged, or every device gets a new id.
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = prefs.getString("unique_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background, but the in-memory prefs hold the id at once.
            prefs.edit().putString("unique_id", id).apply();
        }
        return id;
    }
}
