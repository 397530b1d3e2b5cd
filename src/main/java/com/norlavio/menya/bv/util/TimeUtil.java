/*
 * Formats a millisecond count as 00:MM:SS.cc; the hour field is always zero.
 */
package com.norlavio.menya.bv.util;

public class TimeUtil {

    public static String getTime(long time) {
        int allSeconds = (int) (time / 1000);
        int millisecond = (int) (time % 1000);
        int minute = allSeconds / 60;
        int second = allSeconds % 60;
        millisecond /= 10;

        // 61,234 ms gives "00:01:01.23".
        return String.format("%02d:%02d:%02d.%02d", 0, minute, second, millisecond);
    }
}
