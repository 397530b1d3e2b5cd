// Stand-in for com.github.Aspsine:SwipeToLoadLayout (SwipeToLoadLayout), which no registry serves.
package swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.pellerel.base.R;

/**
 * Pull-to-refresh and pull-up-to-load-more around a scrolling target. Its children are found by
 * id: the header (R.id.swipe_refresh_header, implementing {@link SwipeRefreshTrigger} and {@link SwipeTrigger}), the target
 * (R.id.swipe_target) and the footer (R.id.swipe_load_more_footer, implementing {@link SwipeLoadMoreTrigger} and
 * {@link SwipeTrigger}). The header shows at the top and the footer at the bottom while they work.
 */
public class SwipeToLoadLayout extends FrameLayout {

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;

    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    private final int mTriggerOffset;
    private float mDownY;
    // The header or footer being pulled by the finger, null while no swipe is going on.
    private View mDragView;
    private int mDragOffset;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerOffset = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderView = findViewById(R.id.swipe_refresh_header);
        mTargetView = findViewById(R.id.swipe_target);
        mFooterView = findViewById(R.id.swipe_load_more_footer);
        if (mHeaderView != null) {
            ((LayoutParams) mHeaderView.getLayoutParams()).gravity = Gravity.TOP;
            mHeaderView.setVisibility(GONE);
        }
        if (mFooterView != null) {
            ((LayoutParams) mFooterView.getLayoutParams()).gravity = Gravity.BOTTOM;
            mFooterView.setVisibility(GONE);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * True starts a refresh as if the header had been pulled: the header shows and runs, and the
     * refresh listener is called. False ends it and puts the header away.
     */
    public void setRefreshing(boolean refreshing) {
        if (!canRefresh() || refreshing == mRefreshing) {
            return;
        }
        if (refreshing) {
            // No onMove comes before the refresh here; the library scrolls the header in,
            // reporting each step with automatic set to true.
            prepare(mHeaderView);
            ((SwipeTrigger) mHeaderView).onRelease();
            startRefresh();
        } else {
            mRefreshing = false;
            // onComplete and onReset follow at once here; the library waits a delay and scrolls
            // the header away between them.
            finish(mHeaderView);
        }
    }

    /**
     * True starts loading more as if the footer had been pulled: the footer shows and runs, and
     * the load-more listener is called. False ends it and puts the footer away.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (!canLoadMore() || loadingMore == mLoadingMore) {
            return;
        }
        if (loadingMore) {
            prepare(mFooterView);
            ((SwipeTrigger) mFooterView).onRelease();
            startLoadMore();
        } else {
            mLoadingMore = false;
            finish(mFooterView);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragView = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragView == null && !mRefreshing && !mLoadingMore) {
                    float dy = ev.getY() - mDownY;
                    if (dy > mTouchSlop && canRefresh() && !mTargetView.canScrollVertically(-1)) {
                        startDrag(mHeaderView);
                    } else if (dy < -mTouchSlop && canLoadMore()
                            && !mTargetView.canScrollVertically(1)) {
                        startDrag(mFooterView);
                    }
                }
                break;
        }
        return mDragView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The target follows the finger at half speed, the way a rubber band gives.
                mDragOffset = (int) ((ev.getY() - mDownY) / 2);
                mTargetView.setTranslationY(mDragOffset);
                ((SwipeTrigger) mDragView).onMove(Math.abs(mDragOffset), Math.abs(mDragOffset) >= mTriggerOffset,
                        false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View dragView = mDragView;
                mDragView = null;
                // The target jumps back to its place at once here, where the library scrolls it
                // back with an animation.
                mTargetView.setTranslationY(0);
                ((SwipeTrigger) dragView).onRelease();
                if (Math.abs(mDragOffset) < mTriggerOffset) {
                    ((SwipeTrigger) dragView).onReset();
                    dragView.setVisibility(GONE);
                } else if (dragView == mHeaderView) {
                    startRefresh();
                } else {
                    startLoadMore();
                }
                break;
        }
        return true;
    }

    private boolean canRefresh() {
        return mRefreshEnabled && mHeaderView != null;
    }

    private boolean canLoadMore() {
        return mLoadMoreEnabled && mFooterView != null;
    }

    private void startDrag(View view) {
        mDragView = view;
        mDragOffset = 0;
        prepare(view);
    }

    private void prepare(View view) {
        view.setVisibility(VISIBLE);
        ((SwipeTrigger) view).onPrepare();
    }

    private void startRefresh() {
        mRefreshing = true;
        ((SwipeRefreshTrigger) mHeaderView).onRefresh();
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        mLoadingMore = true;
        ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    private void finish(View view) {
        ((SwipeTrigger) view).onComplete();
        ((SwipeTrigger) view).onReset();
        view.setVisibility(GONE);
    }
}
