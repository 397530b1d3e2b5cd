/*
 * A two-column staggered grid of templates for one template type taken from the arguments.
 * Pull-to-refresh and load-more send the same request to the presenter with the type id and the
 * base class's pageIndex and pageSize. getTemplatesSuccess replaces the items after a refresh or
 * appends them after load-more, and turns load-more off when a page comes back empty. Tapping a
 * card opens TemplateActivity with that template's model id.
 */
package com.norlavio.menya.bv.common.module.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.common.bean.TemplateType;
import com.norlavio.menya.bv.common.module.activity.TemplateActivity;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.norlavio.menya.bv.presenter.fragment.TypeItemFragmentPresenter;
import com.pellerel.base.common.widget.indicator.GridItemDecoration;
import com.pellerel.base.mvp.view.fragment.BaseRecyclerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */
public class TypeItemFragment extends BaseRecyclerFragment implements BaseQuickAdapter.OnItemClickListener, BVContract.ITypeItemFragmentView {

    private static final String ARG_PARAM1 = "param1";

    /**
     * Handed to the adapter in getAdapter, so it is changed in place and followed by
     * notifyDataSetChanged; the field must keep pointing to this same list.
     */
    private List<BVTemplate> mBvTemplates = new ArrayList<>();
    private TemplateType mTemplateType;
    private TypeItemFragmentPresenter mPresenter;

    public static TypeItemFragment newInstance(TemplateType type) {
        TypeItemFragment fragment = new TypeItemFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Restored from the serialized argument; onRefresh and onLoadMore read its id, so it
            // must be present before either runs.
            mTemplateType = (TemplateType) getArguments().getSerializable(ARG_PARAM1);
            mBaseAdapter.setOnItemClickListener(this);
            swipeRefreshLayout.setLoadMoreEnabled(false);
        }

        mPresenter = new TypeItemFragmentPresenter(this);

    }


    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new GridItemDecoration(2, 20, true);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new BaseQuickAdapter<BVTemplate, BaseViewHolder>(R.layout.fragment_tab_type_item, mBvTemplates) {
            @Override
            protected void convert(BaseViewHolder helper, BVTemplate item) {
                ImageView ivCover = helper.getView(R.id.iv_cover);


                ViewGroup.LayoutParams lp = ivCover.getLayoutParams();
                // Each cover is half the screen width with a 16:9 height: on a 1080 px screen,
                // width 540 and height 540 * 9 / 16 = 303.75, truncated to 303.
                int width = getResources().getDisplayMetrics().widthPixels / 2;
                lp.width = width;
                lp.height = (int) ((width * 9f) / 16f); //强制转换为int类型

                ivCover.setLayoutParams(lp);

                mImageLoader.loadImage(item.getCoverIconUrl(), ivCover);

                // The template name is written into the view with id tv_time.
                helper.setText(R.id.tv_time, item.getName());
            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //点击item进入模板页面
        Bundle bundle = new Bundle();
        // The grid has no header, so position indexes mBvTemplates directly; the model id goes
        // under the "data" key.
        bundle.putSerializable("data", mBvTemplates.get(position).getModelID());
        go2Activity(TemplateActivity.class, bundle, false);
    }

    @Override
    public void getTemplatesSuccess(List<BVTemplate> list) {
        closeSwipeRefresh();
        // An empty page shows a toast and turns load-more off so scrolling stops requesting more;
        // on a refresh this branch leaves the previous items in place.
        if (list.size() == 0) {
            toastMsg("没有更多数据");
            swipeRefreshLayout.setLoadMoreEnabled(false);
            closeSwipeRefresh();
        } else {
            swipeRefreshLayout.setLoadMoreEnabled(true);
            // isLoadMore from the base class chooses append or replace: ten items from a refresh
            // followed by ten from load-more give twenty.
            if (isLoadMore) mBvTemplates.addAll(list);
            else {
                mBvTemplates.clear();
                mBvTemplates.addAll(list);
            }

            mBaseAdapter.notifyDataSetChanged();
            closeSwipeRefresh();
        }
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // super runs first, so any paging state the base class updates is set before pageIndex is
        // read.
        mPresenter.getTemplateByType(mTemplateType.getId(), pageIndex, pageSize);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        mPresenter.getTemplateByType(mTemplateType.getId(), pageIndex, pageSize);
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

}
