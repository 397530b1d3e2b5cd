package com.pellerel.base.util;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class TextViewUtil {

    /**
     * The look of message text on dark panels (the loading dialog): white, 14sp, centred.
     */
    public static void applyStyle(TextView textView) {
        textView.setTextColor(Color.WHITE);
        // Given in sp, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
    }
}
