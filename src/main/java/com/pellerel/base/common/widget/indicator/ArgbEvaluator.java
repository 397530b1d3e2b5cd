/*
 * Blends two packed ARGB colours channel by channel, linear in fraction, with each blended channel
 * truncated toward zero before being packed back.
 */
package com.pellerel.base.common.widget.indicator;

public class ArgbEvaluator {

    public static int evaluate(float fraction, int startValue, int endValue) {
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;

        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;

        // Example: fraction 0.5 with alpha 0xff to 0x00 gives 255 + (int)(-127.5) = 128.
        return (startA + (int)(fraction * (endA - startA))) << 24 |
                (startR + (int)(fraction * (endR - startR))) << 16 |
                (startG + (int)(fraction * (endG - startG))) << 8 |
                (startB + (int)(fraction * (endB - startB)));
    }
}
