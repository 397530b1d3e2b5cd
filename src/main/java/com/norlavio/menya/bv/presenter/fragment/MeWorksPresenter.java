/*
 * Requests the user's uploaded videos a page at a time and deletes them through the model, then
 * routes each reply to the IMeWorksVideoView by request code. onUploadWorksNumber publishes the
 * works count on ExtraKeys.tabWorks, where MePresenter passes it to setMeWorksNumber. This
 * presenter also listens on that channel, but its accept does nothing.
 */
package com.norlavio.menya.bv.presenter.fragment;

import com.norlavio.menya.bv.ExtraKeys;
import com.norlavio.menya.bv.common.bean.UploadVideoBean;
import com.norlavio.menya.bv.common.bean.VideoListBean;
import com.norlavio.menya.bv.model.api.ServerAPI;
import com.norlavio.menya.bv.presenter.BVPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * Handles the works request as a page of videos and the delete as the deleted video, or as a
 * failed delete; other codes reach only the superclass.
 */
public class MeWorksPresenter extends BVPresenter implements Consumer<Integer> {
    BVContract.IMeWorksVideoView mIView;

    public MeWorksPresenter(BVContract.IMeWorksVideoView view) {
        super(view);
        mIView = view;
        regRxBus(ExtraKeys.tabWorks, Integer.class, this);
    }

    public void getMeWorksVideo(String userId, int page, int pageSize) {
        // Only starts the request; the page arrives later as a VideoListBean in onServerSuccess.
        mModel.getMeWorksVideo(userId, page, pageSize);
    }

    public void deleteMeWorksVideo(int videoId, String key) {
        // The outcome comes back through onServerSuccess as an UploadVideoBean, or through
        // onServerFailed.
        mModel.deleteMeWorksVideo(videoId, key);
    }

    @Override
    public void onServerSuccess(int requestCode, HashMap<String, Object> result, Object response) {
        super.onServerSuccess(requestCode, result, response);
        switch (requestCode) {
            case ServerAPI.ME_WORKS_VIDEO_VOCATIONAL_ID:
                mIView.getMeWorksVideo((VideoListBean) response);
                break;
            case ServerAPI.ME_DELETE_VIDEO_VOCATIONAL_ID:
                mIView.deleteMeWorksVideo((UploadVideoBean) response);
                break;
        }
    }

    @Override
    public void onServerFailed(int requestCode, String message) {
        super.onServerFailed(requestCode, message);
        // Only a failed delete reaches the view; a failed page load stops at the superclass
        // handler.
        if (requestCode == ServerAPI.ME_DELETE_VIDEO_VOCATIONAL_ID) {
            mIView.deleteMeWorksVideoFailed();
        }
    }

    public void onUploadWorksNumber(Integer num) {
        postRxBus(ExtraKeys.tabWorks, num);
    }

    @Override
    public void accept(@NonNull Integer integer) throws Exception {

    }
}
