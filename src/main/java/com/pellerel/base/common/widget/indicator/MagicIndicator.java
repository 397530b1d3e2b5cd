/*
 * Container that hosts one PagerNavigator and forwards the ViewPager scroll, selection and
 * scroll-state callbacks to it, doing nothing while none is set. Swapping navigators detaches the
 * old one, clears the children and, if the new one is a View, adds it at full size and then
 * attaches it.
 */
package com.pellerel.base.common.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pellerel.base.common.widget.indicator.navigator.PagerNavigator;

public class MagicIndicator extends FrameLayout {

    private PagerNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public PagerNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(PagerNavigator navigator) {
        // Setting the same navigator again returns early, so it is not detached and re-added.
        if (this.navigator == navigator) {
            return;
        }

        if (this.navigator != null) {
            this.navigator.detachFromMagicIndicator();
        }

        this.navigator = navigator;
        removeAllViews();
        // A navigator that is not a View, or null, is stored but neither added nor attached, while
        // the old children are still removed.
        if (this.navigator instanceof View) {
            FrameLayout.LayoutParams params = new LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

            addView((View) navigator, params);
            this.navigator.attachToMagicIndicator();
        }
    }
}
