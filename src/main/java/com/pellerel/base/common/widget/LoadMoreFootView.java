/*
 * Footer for a swipe-to-load layout that plays a GIF while more items load. The drawable is taken
 * from the ivLoadMore image after inflation and stopped at once. Release and load-more start it,
 * prepare stops it, and reset stops it and rewinds to the first frame so the next load plays from
 * the start.
 */
package com.pellerel.base.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pellerel.base.R;
import com.zhy.autolayout.AutoLinearLayout;

import pl.droidsonroids.gif.GifDrawable;

import swipetoloadlayout.SwipeLoadMoreTrigger;
import swipetoloadlayout.SwipeTrigger;

public class LoadMoreFootView extends AutoLinearLayout implements SwipeLoadMoreTrigger, SwipeTrigger {

    private GifDrawable loadingDrawable;

    private ImageView loadMoreImage;

    public LoadMoreFootView(Context context) {
        this(context, null);
    }

    public LoadMoreFootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Assumes the inflated layout has an ivLoadMore image whose drawable is a GifDrawable;
        // with any other drawable the cast throws.
        loadMoreImage = (ImageView) findViewById(R.id.ivLoadMore);
        loadingDrawable = (GifDrawable) loadMoreImage.getDrawable();
        loadingDrawable.stop();
    }

    @Override
    public void onLoadMore() {
        // When the drawable is still null it is only fetched here; the animation starts on the
        // next call, not this one.
        if (loadingDrawable == null) {
            loadingDrawable = (GifDrawable) loadMoreImage.getDrawable();
        } else if (!loadingDrawable.isRunning()) {
            loadingDrawable.start();
        }
    }

    @Override
    public void onPrepare() {
        loadingDrawable.stop();
    }

    @Override
    public void onMove(int swipingToLoadMoreDistance, boolean triggered, boolean finished) {

    }

    @Override
    public void onRelease() {
        if (loadingDrawable == null) {
            loadingDrawable = (GifDrawable) loadMoreImage.getDrawable();
        } else if (!loadingDrawable.isRunning()) {
            loadingDrawable.start();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {
        if (loadingDrawable != null) {
            loadingDrawable.stop();
            loadingDrawable.seekTo(0);
        }
    }
}
