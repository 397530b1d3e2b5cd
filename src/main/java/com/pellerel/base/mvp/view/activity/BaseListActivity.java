package com.pellerel.base.mvp.view.activity;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pellerel.base.R;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * A screen whose main view is a pull-to-refresh list. The subclass gives the adapter, layout
 * manager and item decoration (null for none); onRefresh and onLoadMore set the paging state
 * before the subclass asks for that page.
 */
public abstract class BaseListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    protected SwipeToLoadLayout swipeRefreshLayout;
    protected BaseQuickAdapter mAdapter;

    protected int pageIndex = 0;
    protected int pageSize = 10;
    /** True while the page being loaded is to be appended, false when it replaces the list. */
    protected boolean isLoadMore = false;

    @Override
    protected int getMainViewId() {
        return R.layout.base_layout_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout base_layout_list holds the swipe layout, with the RecyclerView under the id
        // swipe_target.
        swipeRefreshLayout = (SwipeToLoadLayout) findViewById(R.id.base_swipe_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        // The list needs a layout manager before it can lay out any rows.
        recyclerView.setLayoutManager(getLayoutManager());
        RecyclerView.ItemDecoration itemDecoration = getItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        // Kept in mAdapter so the subclass can fill it when its page arrives.
        mAdapter = getAdapter();
        recyclerView.setAdapter(mAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {
    }

    protected abstract BaseQuickAdapter getAdapter();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract RecyclerView.ItemDecoration getItemDecoration();

    /** Back to the first page, replacing the list. */
    @Override
    public void onRefresh() {
        // Pages count from 0; a refresh always restarts at page 0 and replaces the list.
        pageIndex = 0;
        isLoadMore = false;
    }

    /** On to the next page, appended to the list. */
    @Override
    public void onLoadMore() {
        // Each load-more moves one page on, e.g. from 0 to 1; only onRefresh moves it back.
        pageIndex++;
        isLoadMore = true;
    }

    /** Ends the refresh and load-more indicators. */
    protected void closeSwipeRefresh() {
        // Both indicators are turned off, since this does not know which gesture started the load.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoadingMore(false);
    }
}
