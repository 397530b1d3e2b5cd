package com.pellerel.base.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change animation: the page leaving fades out while the page coming in fades in.
 */
public class ViewPagerTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the page in view, -1 or 1 for a page one width away.
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
        } else {
            // Alpha falls linearly with distance, e.g. position -0.3 gives 0.7.
            page.setAlpha(1f - Math.abs(position));
        }
    }
}
