// Stand-in for com.zhy:autolayout (AutoRelativeLayout), which no registry serves.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A plain RelativeLayout: the screen-size scaling of the original is not done.
 */
public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
