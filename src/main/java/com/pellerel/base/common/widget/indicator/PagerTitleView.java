package com.pellerel.base.common.widget.indicator;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One title of a PagerNavigator. The navigator tells it how far the pager has moved:
 * onEnter for the title whose page is coming in, onLeave for the one whose page is going out.
 * The percent given is what remains of that move: 0 when the move is done (enter: the title is
 * selected; leave: it is deselected), 1 when it has not started.
 */
public abstract class PagerTitleView extends TextView {

    protected int selectedColor;
    protected int normalColor;

    public PagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        // This is 10dp of side padding, converted to px for this screen's density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public abstract void onSelected(int index, int totalCount);

    public abstract void onDeselected(int index, int totalCount);

    /**
     * leftToRight is true when the pager moves towards the next, right-hand page. An enterPercent
     * of 0 means fully entered.
     */
    public abstract void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /**
     * A leavePercent of 0 means the title has fully left and shows as not selected.
     */
    public abstract void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
