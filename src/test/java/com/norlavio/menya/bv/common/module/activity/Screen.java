package com.norlavio.menya.bv.common.module.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlavio.menya.bv.Host;

import java.util.function.BooleanSupplier;

/** What a screen shows, and waiting for what the network or a worker thread brings to it. */
public final class Screen {
    private Screen() {
    }

    /** The texts of the visible views, each after " | ". */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return " | " + ((TextView) view).getText();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds of real time. */
    public static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Host.settle(400);
        }
        return condition.getAsBoolean();
    }
}
