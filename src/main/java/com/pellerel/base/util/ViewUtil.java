package com.pellerel.base.util;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    /**
     * Sizes the view to the whole screen (e.g. a camera preview), then lays it out again.
     */
    public static void adaptView(View view) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // The view must already have layout params, as it does once added to a parent; otherwise
        // this line throws.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        // Setting the params back is what makes the view lay out again at the new size.
        view.setLayoutParams(params);
    }
}
