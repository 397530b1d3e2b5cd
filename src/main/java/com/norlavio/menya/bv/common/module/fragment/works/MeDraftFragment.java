/*
 * Shows the user's saved drafts as a list of templates and lets the user open or delete one. The
 * list starts from the templates passed to newInstance, and onResume and onRefresh replace it with
 * the presenter's getMyDraft result. Every change to the list, including a delete, is followed by
 * an adapter notification. The new size is then reported to the presenter through
 * onUploadDraftNumber and, when one is set, to the OnMeDraftNumberListener. Clicking a row loads
 * that template's fragments and stickers from the database and opens TemplateCameraListActivity
 * with it.
 */
package com.norlavio.menya.bv.common.module.fragment.works;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.BVSticker;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.common.module.activity.TemplateCameraListActivity;
import com.norlavio.menya.bv.model.db.greendao.DaoUtils;
import com.norlavio.menya.bv.model.db.greendao.manager.BaseDao;
import com.norlavio.menya.bv.presenter.fragment.MeDraftPresenter;
import com.pellerel.base.common.widget.indicator.SpacingItemDecoration;
import com.pellerel.base.mvp.view.fragment.BaseRecyclerFragment;
import com.pellerel.base.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MeDraftFragment extends BaseRecyclerFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private List<BVTemplate> mBvTemplates;
    private MeDraftPresenter mMeDraftPresenter;
    private OnMeDraftNumberListener mMeDraftListener;

    /**
     * The list is stored as a Serializable argument and read back in onCreate, so it comes back
     * with the arguments Bundle when the fragment is recreated.
     */
    public static MeDraftFragment newInstance(ArrayList<BVTemplate> BVTemplate) {
        MeDraftFragment fragment = new MeDraftFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, BVTemplate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void fetchData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // mBvTemplates is the same list object that the adapter from getAdapter is built over, so
        // it is read from the arguments before super.onCreate; without arguments it stays null.
        if (getArguments() != null) {
            mBvTemplates = (ArrayList<BVTemplate>) getArguments().getSerializable(ARG_PARAM1);
        }
        super.onCreate(savedInstanceState);
        mMeDraftPresenter = new MeDraftPresenter(this);
        mBaseAdapter.setOnItemClickListener(this);
        mBaseAdapter.setOnItemChildClickListener(this);
        // All drafts are loaded at once, so load-more is off and onRefresh reloads the whole list.
        swipeRefreshLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new SpacingItemDecoration(20, false);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {

        // The adapter is given mBvTemplates itself, so the fragment edits that list in place and
        // then notifies mBaseAdapter.
        return new BaseQuickAdapter<BVTemplate, BaseViewHolder>(R.layout.fragment_list_draft_item, mBvTemplates) {
            @Override
            protected void convert(BaseViewHolder helper, BVTemplate item) {
                mImageLoader.loadLocalImage(item.getCoverIcon(), (ImageView) helper.getView(R.id.iv_cover));
                helper.addOnClickListener(R.id.iv_delete);
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_time, DateUtils.format("yyyy/MM/dd", item.getDraftCreatTime()));
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        mBvTemplates.addAll(DaoUtils.getBVTemplateInstance().getTemplateDraft());
        // The list is cleared and refilled rather than replaced, because the adapter holds this
        // same list object.
        mBvTemplates.clear();
        mBvTemplates.addAll(mMeDraftPresenter.getMyDraft());
        mBaseAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        // The count goes to the presenter and to the host listener; the listener is optional and
        // can be set at any time through setmMeDraftListener.
        mMeDraftPresenter.onUploadDraftNumber(mBvTemplates.size());
        if (mMeDraftListener != null)
            mMeDraftListener.setMeDraftNumber(mBvTemplates.size());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mBvTemplates.clear();
        mBvTemplates.addAll(mMeDraftPresenter.getMyDraft());
        mBaseAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        mMeDraftPresenter.onUploadDraftNumber(mBvTemplates.size());
        if (mMeDraftListener != null)
            mMeDraftListener.setMeDraftNumber(mBvTemplates.size());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BVTemplate mBVTemplate = mBvTemplates.get(position);
        // All stored stickers are read once and attached to every fragment of this template, after
        // the fragments themselves are reloaded from the database for the clicked template.
        List<BVSticker> stickers = new BaseDao<BVSticker>().QueryAll(BVSticker.class);
        mBVTemplate.setVideoFragments(DaoUtils.getBVTemplateInstance().getTemplateFragment(mBVTemplate));
        for (BVFragment bvFragment : mBVTemplate.getVideoFragments()) {
            bvFragment.setStickers(stickers);
            bvFragment.getResourcesModel().getLocalPath();
        }
        Bundle bundle = new Bundle();
        // The template is serialized under "data" together with the fragments and stickers
        // attached above, so they travel with it to the next activity.
        bundle.putSerializable("data", mBVTemplate);
        bundle.putInt("type", 2);
        bundle.putBoolean("change_video", true);
        go2Activity(TemplateCameraListActivity.class, bundle, false);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // The template is taken by position and deleted through the presenter before the
                // row is removed; removing the row first would shift the list and delete the
                // following draft.
                mMeDraftPresenter.deleteDraft(mBvTemplates.get(position));
                mBvTemplates.remove(position);
                mBaseAdapter.notifyItemRemoved(position);
                mMeDraftPresenter.onUploadDraftNumber(mBvTemplates.size());
                if (mMeDraftListener != null)
                    mMeDraftListener.setMeDraftNumber(mBvTemplates.size());
                break;
        }
    }

    public void setmMeDraftListener(OnMeDraftNumberListener meDraftListener) {
        mMeDraftListener = meDraftListener;
    }

    /**
     * Implemented by the host to show the draft count; it receives the list size after every
     * reload and every delete.
     */
    public interface OnMeDraftNumberListener {
        void setMeDraftNumber(int draftNumber);
    }
}
