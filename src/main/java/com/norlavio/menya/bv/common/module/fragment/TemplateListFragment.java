/*
 * A vertical recycler list for one template id received through the arguments. Its adapter holds
 * ten placeholder strings whose rows bind nothing, shown below a header view inflated from a
 * layout. When arguments are present, onCreate reads the id, registers the fragment as item click
 * listener and turns load-more off; it always starts the refresh indicator.
 */
package com.norlavio.menya.bv.common.module.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.pellerel.base.common.widget.indicator.SpacingItemDecoration;
import com.pellerel.base.mvp.view.fragment.BaseRecyclerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板集
 */
public class TemplateListFragment extends BaseRecyclerFragment implements BaseQuickAdapter.OnItemClickListener {

    private static final String ARG_PARAM1 = "param1";

    private BVTemplate mTemplate;

    private LinearLayout mLayoutHeadView;
    /**
     * Read from the arguments; Bundle.getLong returns 0 if the key is absent.
     */
    private long mTemplateId;


    public static TemplateListFragment newInstance(long templateId) {
        TemplateListFragment fragment = new TemplateListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM1, templateId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These calls need mBaseAdapter and swipeRefreshLayout to exist once super.onCreate
        // returns.
        if (getArguments() != null) {
            mTemplateId = getArguments().getLong(ARG_PARAM1);
            mBaseAdapter.setOnItemClickListener(this);
            swipeRefreshLayout.setLoadMoreEnabled(false);
        }
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new SpacingItemDecoration(2, false);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Ten strings, "1" to "10", give the list ten rows.
        List<String> data = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            data.add(i + "");
        }

        // convert binds nothing, so every row shows its layout exactly as inflated.
        BaseQuickAdapter<String, BaseViewHolder> mBaseAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.fragment_recommend_template, data) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
            }
        };
        // Needs an attached activity for its inflater; the header sits above the ten rows.
        mLayoutHeadView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.activity_template_body, null);
        mBaseAdapter.setHeaderView(mLayoutHeadView);

        return mBaseAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void fetchData() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onRefresh() {
        super.onRefresh();

    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
