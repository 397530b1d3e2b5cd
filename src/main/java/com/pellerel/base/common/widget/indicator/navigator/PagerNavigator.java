package com.pellerel.base.common.widget.indicator.navigator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pellerel.base.common.widget.indicator.ColorTransitionTitleView;
import com.pellerel.base.common.widget.indicator.MagicIndicator;
import com.pellerel.base.common.widget.indicator.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip for a ViewPager: one ColorTransitionTitleView per page, titled by the adapter's page
 * title, the selected one in selectedColor and the others in normalColor, the colours blending
 * while the pager scrolls. Tapping a title selects its page. The titles share the width when they
 * fit and scroll sideways when they do not.
 */
public class PagerNavigator extends HorizontalScrollView {

    private final LinearLayout titleContainer;
    private final List<PagerTitleView> titleViews = new ArrayList<>();
    private ViewPager viewPager;
    private int selectedIndex;

    private float textSize = 14f;
    /**
     * Colours are ARGB. Set these and textSize before the titles are built, because existing
     * titles keep the values they were given.
     */
    private int normalColor = 0xFF999999;
    private int selectedColor = 0xFF3F51B5;

    public PagerNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        // The container stretches to at least the scroll view's width, so the weighted titles can
        // share that width when they fit.
        setFillViewport(true);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Title text size in sp; set it before bind.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * Puts this navigator into the indicator, shows one title per page of the pager's adapter
     * (so the adapter must be set first) and passes the pager's page changes to the indicator,
     * which hands them on to this navigator.
     */
    public void bind(final MagicIndicator indicator, ViewPager viewPager) {
        // This is stored before anything else, because building the titles reads this pager's
        // adapter and current item.
        this.viewPager = viewPager;
        indicator.setNavigator(this);
        // A second bind adds a second listener, so the indicator would then get each change twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Builds the titles again from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Both lists are emptied so that title indexes keep matching page indexes.
        titleContainer.removeAllViews();
        titleViews.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        // An empty adapter gives no titles; showSelected then does nothing.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            PagerTitleView titleView = new ColorTransitionTitleView(getContext());
            titleView.setText(adapter.getPageTitle(i));
            // TextView.setTextSize(float) takes sp.
            titleView.setTextSize(textSize);
            titleView.setNormalColor(normalColor);
            titleView.setSelectedColor(selectedColor);
            final int index = i;
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Width wrap_content with weight 1 splits spare width evenly when the titles fit.
            // Otherwise the container grows and scrolls.
            titleContainer.addView(titleView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            titleViews.add(titleView);
        }
        // The selection follows the pager's current page, not the previous selectedIndex.
        selectedIndex = viewPager.getCurrentItem();
        showSelected();
    }

    public void attachToMagicIndicator() {
        notifyDataSetChanged();
    }

    public void detachFromMagicIndicator() {
    }

    /**
     * Blends the colours of the two titles whose pages are both partly in view: the left page
     * (position) shows 1 - positionOffset of itself, the right one positionOffset.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleViews.size();
        // The last page has no right-hand neighbour to blend with.
        if (position + 1 >= count) {
            return;
        }
        PagerTitleView left = titleViews.get(position);
        PagerTitleView right = titleViews.get(position + 1);
        if (selectedIndex == position) {
            // Moving towards the right page: the left title leaves, the right one enters.
            left.onLeave(position, count, 1f - positionOffset, true);
            // For example, offset 0.25 gives both titles 0.75, because three quarters of the move
            // remain.
            right.onEnter(position + 1, count, 1f - positionOffset, true);
        } else {
            // The right page is selected, so the pager is moving back to the left: the right title
            // leaves and the left one enters.
            right.onLeave(position + 1, count, positionOffset, false);
            left.onEnter(position, count, positionOffset, false);
        }
    }

    public void onPageSelected(int position) {
        selectedIndex = position;
        showSelected();
        // This throws if no title has been built for this page yet.
        PagerTitleView titleView = titleViews.get(position);
        // Centres the title: left 600, width 100 and a navigator 400 wide give 450.
        // HorizontalScrollView clamps targets beyond its ends.
        smoothScrollTo(titleView.getLeft() - (getWidth() - titleView.getWidth()) / 2, 0);
    }

    public void onPageScrollStateChanged(int state) {
    }

    private void showSelected() {
        int count = titleViews.size();
        for (int i = 0; i < count; i++) {
            PagerTitleView titleView = titleViews.get(i);
            if (i == selectedIndex) {
                titleView.onSelected(i, count);
                // Percent 0 means the selected title shows fully selected and every other title
                // fully normal.
                titleView.onEnter(i, count, 0f, false);
            } else {
                titleView.onDeselected(i, count);
                titleView.onLeave(i, count, 0f, false);
            }
        }
    }
}
