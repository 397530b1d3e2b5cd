// Stand-in for com.gyf.barlibrary:barlibrary (ImmersionBar), which no registry serves.
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Immersive status bar for one activity: the content is laid out under the status bar, which gets
 * a colour (transparent unless set) and dark or light icons. The settings are chained and applied
 * by {@link #init()}.
 */
public class ImmersionBar {

    private final Activity mActivity;
    private final Window mWindow;
    private final Map<String, Settings> mTags = new HashMap<>();
    private Settings mSettings = new Settings();
    // The title bar already pushed down, so a second init() does not push it again.
    private View mPaddedTitleBar;

    private static class Settings {
        int statusBarColor;
        boolean darkFont;
        View titleBar;

        Settings copy() {
            Settings copy = new Settings();
            copy.statusBarColor = statusBarColor;
            copy.darkFont = darkFont;
            copy.titleBar = titleBar;
            return copy;
        }
    }

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        mWindow = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        // A new bar on each call, unlike the library, which keeps one per activity until
        // destroy().
        return new ImmersionBar(activity);
    }

    /**
     * The view with this id is a title bar: it is pushed down below the status bar, grown by the
     * status bar's height.
     */
    public ImmersionBar titleBar(int viewId) {
        mSettings.titleBar = mActivity.findViewById(viewId);
        return this;
    }

    /** Status bar colour, from a colour resource. */
    public ImmersionBar statusBarColor(int statusBarColorRes) {
        mSettings.statusBarColor = ContextCompat.getColor(mActivity, statusBarColorRes);
        return this;
    }

    /** Dark status bar icons (for a light bar) or light ones. */
    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        mSettings.darkFont = darkFont;
        return this;
    }

    /** Keeps a copy of the settings so far under this tag. */
    public ImmersionBar addTag(String tag) {
        // Tags are only kept here; the library reads them back with getTag.
        mTags.put(tag, mSettings.copy());
        return this;
    }

    /** Applies the settings to the window (Android 5.0 and later colour the status bar). */
    public void init() {
        // Android 4.4 gets nothing here; the library makes its status bar translucent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mWindow.setStatusBarColor(mSettings.statusBarColor);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (mSettings.darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        mWindow.getDecorView().setSystemUiVisibility(flags);
        View titleBar = mSettings.titleBar;
        if (titleBar != null && titleBar != mPaddedTitleBar) {
            mPaddedTitleBar = titleBar;
            int statusBarHeight = statusBarHeight();
            if (titleBar.getLayoutParams().height > 0) {
                titleBar.getLayoutParams().height += statusBarHeight;
            }
            titleBar.setPadding(titleBar.getPaddingLeft(),
                    titleBar.getPaddingTop() + statusBarHeight, titleBar.getPaddingRight(),
                    titleBar.getPaddingBottom());
        }
    }

    /** Forgets the settings and tags kept for the activity. */
    public void destroy() {
        mTags.clear();
        mSettings = new Settings();
        mPaddedTitleBar = null;
    }

    private int statusBarHeight() {
        int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
    }
}
