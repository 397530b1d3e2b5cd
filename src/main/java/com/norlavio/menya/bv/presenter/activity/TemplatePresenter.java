/*
 * Loads one template or a page of similar templates through the model, routes each reply to the
 * view by its request code, and closes the view on certain event-bus codes. It listens under two
 * event names, and both feed the same accept method.
 */
package com.norlavio.menya.bv.presenter.activity;

import android.util.Log;

import com.norlavio.menya.bv.ExtraKeys;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.common.bean.result.BVShootTemplateResults;
import com.norlavio.menya.bv.model.api.ServerAPI;
import com.norlavio.menya.bv.presenter.BVPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class TemplatePresenter extends BVPresenter implements Consumer<Integer> {
	BVContract.ITemplateView iTemplateView;
	private String mEventName;

	public TemplatePresenter(BVContract.ITemplateView view, String mEventName) {
		super(view);
		iTemplateView = view;
		this.mEventName = mEventName;
		regRxBus(this.mEventName, Integer.class, this);
		// Second registration, so codes posted under the tab key also reach accept.
		regRxBus(ExtraKeys.tabTemp, Integer.class, this);
	}

	public void getTemplate(long position) {
		// The reply arrives later through onServerSuccess as a detail result.
		mModel.getTemplate(position);
	}

	public void getRecommendSimilarTemplate(String recognizeId, int page, int limit) {
		mModel.getRecommendSimilarTemplate(recognizeId, page, limit);
	}

	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
		Log.e("TemplatePresenter", "onActivityDestroy");
	}

	@Override
	public void onServerSuccess(int v, HashMap<String, Object> input, Object result) {
		super.onServerSuccess(v, input, result);
		// Request codes other than the detail and the similar templates are ignored here.
		switch (v) {
			case ServerAPI.TEMPLATE_DETAIL_VOCATIONAL_ID:
				iTemplateView.getTemplateSuccess((BVTemplate) result);
				break;
			case ServerAPI.RECOMMEND_SIMILAR_TEMPLATE_VOCATIONAL_ID:
				// The similar-templates reply is unwrapped to its inner list before the view sees
				// it.
				iTemplateView.getSimilarSuccess(((BVShootTemplateResults) result).getBvShootTemplateResults());
				break;
		}
	}


	@Override
	public void accept(@NonNull Integer p) throws Exception {
		switch (p) {
			case 1000:
			// Codes 1000 and 1003 share one branch that finishes the view; other codes are
			// dropped.
			case 1003: {
				iTemplateView.toFinish();
				break;
			}
			default:
				break;
		}
	}
}
