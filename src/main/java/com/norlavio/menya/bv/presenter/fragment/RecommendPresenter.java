/*
 * Fetches recommended templates a page at a time through the model and passes each successful
 * reply to the view.
 */
package com.norlavio.menya.bv.presenter.fragment;

import com.norlavio.menya.bv.common.bean.RecommendListBean;
import com.norlavio.menya.bv.presenter.BVPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;

import java.util.HashMap;

public class RecommendPresenter extends BVPresenter {
    BVContract.IRecommendTemplateView mIView;

    public RecommendPresenter(BVContract.IRecommendTemplateView view) {
        super(view);
        mIView = view;
    }

    public void postRecommendTemplate(int page, int pageSize) {
        mModel.postRecommendTemplate(page, pageSize);
    }

    @Override
    public void onServerSuccess(int requestCode, HashMap<String, Object> result, Object response) {
        super.onServerSuccess(requestCode, result, response);
        // Every success is cast to RecommendListBean whatever its request code, so a reply of
        // another type here would throw ClassCastException.
        mIView.postRecommendTemplateSuccess((RecommendListBean) response);
    }
}
