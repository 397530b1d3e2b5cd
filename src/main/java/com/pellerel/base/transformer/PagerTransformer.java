package com.pellerel.base.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change animation: pages off the centre shrink down to MIN_SCALE and fade.
 */
public class PagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Past one page away the offset stays 1, so far pages keep the minimum; e.g. position 0.5
        // gives scale 0.925 and alpha 0.75.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
