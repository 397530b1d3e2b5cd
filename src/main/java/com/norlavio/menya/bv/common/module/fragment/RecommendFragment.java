/*
 * Shows up to ten fixed image slots of recommended templates instead of a recycler list. fetchData
 * hands a request to the presenter; postRecommendTemplateSuccess stores the response and fills the
 * slots. Result i is paired with the i-th slot: its image is loaded, the slot is made visible, and
 * the slot's click opens the template page with that result's template id.
 */
package com.norlavio.menya.bv.common.module.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.RecommendListBean;
import com.norlavio.menya.bv.common.module.activity.TemplateActivity;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.norlavio.menya.bv.presenter.fragment.RecommendPresenter;
import com.pellerel.base.mvp.view.fragment.BaseRecyclerFragment;

import java.util.ArrayList;

public class RecommendFragment extends BaseRecyclerFragment implements BVContract.IRecommendTemplateView {


    /**
     * Created in onCreate with this fragment as its view.
     */
    private RecommendPresenter mRecommendPresenter;
    private ArrayList<RecommendListBean.RecommendBean> mRecommendBean;
    /**
     * The whole response is kept because the slot click handlers read it at tap time, so a newer
     * response changes what an older handler opens.
     */
    private RecommendListBean mRecommendList;

    private ImageView mRecommendId1;
    private ImageView mRecommendId2;
    private ImageView mRecommendId3;
    private ImageView mRecommendId4;
    private ImageView mRecommendId5;
    private ImageView mRecommendId6;
    private ImageView mRecommendId7;
    private ImageView mRecommendId8;
    private ImageView mRecommendId9;
    private ImageView mRecommendId10;
    /**
     * Ordered so that list index i-1 is slot i, the pairing initRecommendItemIsShow relies on.
     */
    private ArrayList<ImageView> mImage;

    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
        }

        mRecommendPresenter = new RecommendPresenter(this);
    }

    /**
     * The base recycler hooks all return null; content is shown through the ten ImageViews of the
     * inflated layout.
     */
    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return null;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_type, null);
        mRecommendId1 = (ImageView) view.findViewById(R.id.iv_recommend_1);
        mRecommendId2 = (ImageView) view.findViewById(R.id.iv_recommend_2);
        mRecommendId3 = (ImageView) view.findViewById(R.id.iv_recommend_3);
        mRecommendId4 = (ImageView) view.findViewById(R.id.iv_recommend_4);
        mRecommendId5 = (ImageView) view.findViewById(R.id.iv_recommend_5);
        mRecommendId6 = (ImageView) view.findViewById(R.id.iv_recommend_6);
        mRecommendId7 = (ImageView) view.findViewById(R.id.iv_recommend_7);
        mRecommendId8 = (ImageView) view.findViewById(R.id.iv_recommend_8);
        mRecommendId9 = (ImageView) view.findViewById(R.id.iv_recommend_9);
        mRecommendId10 = (ImageView) view.findViewById(R.id.iv_recommend_10);

        // The fragment is the first click listener of every slot; slots filled by a response get
        // their own listener in initRecommendItemIsShow.
        mRecommendId1.setOnClickListener(this);
        mRecommendId2.setOnClickListener(this);
        mRecommendId3.setOnClickListener(this);
        mRecommendId4.setOnClickListener(this);
        mRecommendId5.setOnClickListener(this);
        mRecommendId6.setOnClickListener(this);
        mRecommendId7.setOnClickListener(this);
        mRecommendId8.setOnClickListener(this);
        mRecommendId9.setOnClickListener(this);
        mRecommendId10.setOnClickListener(this);

        mImage = new ArrayList<>();
        mImage.add(mRecommendId1);
        mImage.add(mRecommendId2);
        mImage.add(mRecommendId3);
        mImage.add(mRecommendId4);
        mImage.add(mRecommendId5);
        mImage.add(mRecommendId6);
        mImage.add(mRecommendId7);
        mImage.add(mRecommendId8);
        mImage.add(mRecommendId9);
        mImage.add(mRecommendId10);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void fetchData() {
        // The arguments are passed as given; postRecommendTemplateSuccess is the view method that
        // consumes a recommendation list.
        mRecommendPresenter.postRecommendTemplate(10, 0);
    }


    @Override
    public void postRecommendTemplateSuccess(RecommendListBean recommend) {
        mRecommendList = recommend;
        // The loop below takes its count from this banner list.
        mRecommendBean = mRecommendList.getBvBannerResults();

        initRecommendItemIsShow();
    }

    public void initRecommendItemIsShow() {
        // The loop is 1-based and indexes with i-1, so three results fill slots 1 to 3 and slots 4
        // to 10 keep the visibility the layout gives them.
        for (int i = 1; i <= mRecommendBean.size(); i++) {
            mImage.get(i - 1).setVisibility(View.VISIBLE);
            mImageLoader.loadImage(mRecommendList.getBvBannerResults().get(i - 1).getImgpath(), mImage.get(i - 1));
            // The copy is effectively final so the anonymous listener may capture it; the loop
            // variable itself changes.
            int finalI = i;
            mImage.get(i - 1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The template id goes under "data", the key TypeItemFragment also uses when
                    // opening TemplateActivity.
                    bundle.putLong("data", mRecommendList.getBvBannerResults().get(finalI - 1).getTemplateId());
                    go2Activity(TemplateActivity.class, bundle, false);
                }
            });
        }
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }


}
