/*
 * Forwards feedback text and an email to the model, and tells the feedback view on each server
 * success reported to this presenter.
 */
package com.norlavio.menya.bv.presenter.activity;

import com.norlavio.menya.bv.presenter.BVPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;

import java.util.HashMap;

public class FeedBackPresenter extends BVPresenter {

	BVContract.IFeedBackView iFeedBackView;

	public FeedBackPresenter(BVContract.IFeedBackView view) {
		super(view);
		iFeedBackView = view;
	}

	public void postFeedBack(String content, String email) {
		mModel.psotFeedBck(content,email);
	}

	@Override
	public void onServerSuccess(int v, HashMap<String, Object> input, Object result) {
		super.onServerSuccess(v, input, result);
		// Runs after the base handling, whatever the request code.
		iFeedBackView.feedBackSuccess();
	}
}
