package com.pellerel.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats a time in milliseconds with a SimpleDateFormat pattern, e.g. "yyyy/MM/dd".
     */
    public static String format(String pattern, long millis) {
        // A new format each call, so nothing is shared between threads; the default locale names
        // months and days.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
