/*
 * Header for a swipe-to-refresh layout that animates a GIF from the ivRefresh image. The drawable
 * is fetched and stopped after inflation. Release and refresh start it, prepare stops it, and
 * reset stops it and rewinds to frame 0, so each refresh plays from the beginning.
 */
package com.pellerel.base.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pellerel.base.R;
import com.zhy.autolayout.AutoLinearLayout;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import swipetoloadlayout.SwipeRefreshTrigger;
import swipetoloadlayout.SwipeTrigger;

public class RefreshHeaderView extends AutoLinearLayout implements SwipeRefreshTrigger, SwipeTrigger {

    private GifDrawable loadingDrawable;

    private GifImageView refreshImage;

    public RefreshHeaderView(Context context) {
        super(context);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        refreshImage = (GifImageView) findViewById(R.id.ivRefresh);

        if (refreshImage != null) {
            // Needs the ivRefresh view to hold a GifDrawable; the cast fails for any other
            // drawable.
            loadingDrawable = (GifDrawable) refreshImage.getDrawable();
        }

        loadingDrawable.stop();
    }

    @Override
    public void onRefresh() {
        // A null drawable is only fetched on this call and starts playing on the next refresh or
        // release.
        if (loadingDrawable == null) {
            loadingDrawable = (GifDrawable) refreshImage.getDrawable();
        } else if (!loadingDrawable.isRunning()) {
            loadingDrawable.start();
        }
    }

    @Override
    public void onPrepare() {
        loadingDrawable.stop();
    }

    @Override
    public void onMove(int swipingToRefreshDistance, boolean triggered, boolean finished) {

    }

    @Override
    public void onRelease() {
        if (loadingDrawable == null) {
            loadingDrawable = (GifDrawable) refreshImage.getDrawable();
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
            // seekTo(0) rewinds to the first frame, so the still image shown between refreshes is
            // the GIF's opening frame.
            loadingDrawable.stop();
            loadingDrawable.seekTo(0);
        }
    }
}
