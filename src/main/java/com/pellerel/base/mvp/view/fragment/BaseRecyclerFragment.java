package com.pellerel.base.mvp.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pellerel.base.R;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * A fragment showing a pull-to-refresh list. Its view, swipeRefreshLayout, mRecyclerView and
 * mBaseAdapter are made in onCreate, so a subclass can use them right after super.onCreate.
 * onRefresh and onLoadMore set the paging state before the subclass asks for that page.
 */
public abstract class BaseRecyclerFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    protected SwipeToLoadLayout swipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter mBaseAdapter;

    protected int pageIndex = 0;
    protected int pageSize = 10;
    /** True while the page being loaded is to be appended, false when it replaces the list. */
    protected boolean isLoadMore = false;

    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated in onCreate rather than onCreateView so the fields exist right after
        // super.onCreate; mContext is already set by onAttach.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.base_layout_list, null);
        swipeRefreshLayout = (SwipeToLoadLayout) mRootView.findViewById(R.id.base_swipe_layout);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.swipe_target);
        // getLayoutManager, getItemDecoration and getAdapter run here, before the subclass's own
        // onCreate code, so they must not rely on fields the subclass sets there.
        mRecyclerView.setLayoutManager(getLayoutManager());
        RecyclerView.ItemDecoration itemDecoration = getItemDecoration();
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }
        mBaseAdapter = getAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Does not call super, so the tab pager of BaseFragment is never made and setUpViewPage
        // must not be used.
        return mRootView;
    }

    protected abstract BaseQuickAdapter getAdapter();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract RecyclerView.ItemDecoration getItemDecoration();

    /** Shows the refresh header and loads the first page. */
    @Override
    public void fetchData() {
        // A subclass that loads directly here instead must also reset pageIndex and isLoadMore,
        // which only onRefresh does.
        swipeRefreshLayout.setRefreshing(true);
    }

    /** Back to the first page, replacing the list. */
    @Override
    public void onRefresh() {
        // Pages count from 0; a refresh always restarts at page 0.
        pageIndex = 0;
        isLoadMore = false;
    }

    /** On to the next page, appended to the list. */
    @Override
    public void onLoadMore() {
        // Each load-more moves one page on, e.g. from 0 to 1.
        pageIndex++;
        isLoadMore = true;
    }

    /** Ends the refresh and load-more indicators. */
    protected void closeSwipeRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoadingMore(false);
    }
}
