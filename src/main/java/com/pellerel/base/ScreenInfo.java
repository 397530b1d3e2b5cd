package com.pellerel.base;

/**
 * Screen size in pixels, filled by BaseApplication when the app starts.
 */
public class ScreenInfo {

    /**
     * Pixels, not dp; 0 until BaseApplication.onCreate runs.
     */
    public static int screenWidth;

    public static int screenHeight;
}
