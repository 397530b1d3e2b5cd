package com.pellerel.base.e;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class h {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
