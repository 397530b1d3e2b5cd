/*
 * Pager tab title whose text colour follows the scroll by blending the inherited selectedColor and
 * normalColor; selecting and deselecting leave the colour as it is.
 */
package com.pellerel.base.common.widget.indicator;

import android.content.Context;

public class ColorTransitionTitleView extends PagerTitleView {

    public ColorTransitionTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // At enterPercent 0 the colour is selectedColor, and at 1 it is normalColor.
        setTextColor(ArgbEvaluator.evaluate(enterPercent, selectedColor, normalColor));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ArgbEvaluator.evaluate(leavePercent, normalColor, selectedColor));
    }
}
