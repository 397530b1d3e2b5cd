/*
 * Drives a video upload screen: getUploadToken and postUploadVideo only forward to the model, and
 * onServerSuccess hands the token and the finished upload to the IVideoUpload view by request
 * code. The presenter also listens on two bus channels, its own event name and ExtraKeys.tabTemp.
 * It calls toFinish when 1000 or 1003 arrives, which are the values that onComplete and
 * onJumpToTemp post.
 */
package com.norlavio.menya.bv.presenter.activity;

import com.norlavio.menya.bv.ExtraKeys;
import com.norlavio.menya.bv.common.bean.UploadTokenBean;
import com.norlavio.menya.bv.common.bean.UploadVideoBean;
import com.norlavio.menya.bv.model.api.ServerAPI;
import com.norlavio.menya.bv.presenter.BVPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.pellerel.base.api.ProgressRequestBody;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class VideoPresenter extends BVPresenter implements Consumer<Integer> {
    BVContract.IVideoUpload iVideoUploadView;
    private String mEventName;

    public VideoPresenter(BVContract.IVideoUpload view, String eventName) {
        super(view);
        iVideoUploadView = view;
        mEventName = eventName;
        // Both channels feed the same accept, so a finish value on either one ends the view.
        regRxBus(mEventName, Integer.class, this);
        regRxBus(ExtraKeys.tabTemp, Integer.class, this);
    }

    public void getUploadToken() {
        mModel.getUpLoadToken();
    }

    /**
     * All ten arguments go to the model unchanged; the result is handled in onServerSuccess under
     * UPLOAD_VIDEO_VOCATIONAL_ID, not returned here.
     */
    public void postUploadVideo(String videoTitle, String ownerId, String targetId, String coverUpUrl, String videoUpUrl, String duration, String videoLength, String videoWidth, String description,
                                ProgressRequestBody.ProgressListener uploadVideoInter) {
        mModel.postUploadVideo(videoTitle, ownerId, targetId, coverUpUrl, videoUpUrl, duration, videoLength, videoWidth, description, uploadVideoInter);
    }

    /**
     * The upload token request carries an UploadTokenBean and the upload an UploadVideoBean;
     * other codes reach only the superclass handler.
     */
    @Override
    public void onServerSuccess(int requestCode, HashMap<String, Object> result, Object response) {
        super.onServerSuccess(requestCode, result, response);
        switch (requestCode) {
            case ServerAPI.UPLOAD_TOKEN_VOCATIONAL_ID:
                iVideoUploadView.getUploadTokenSuccess((UploadTokenBean) response);
                break;
            case ServerAPI.UPLOAD_VIDEO_VOCATIONAL_ID:
                iVideoUploadView.postVideoUploadSuccess((UploadVideoBean) response);
                break;
        }
    }

    public void onComplete() {
        postRxBus(mEventName, 1000);
    }

    public void onJumpToTemp() {
        postRxBus(ExtraKeys.tabTemp, 1003);
    }

    @Override
    public void accept(@NonNull Integer event) throws Exception {
        // Integers other than 1000 and 1003 are ignored; both of those values end in toFinish,
        // whichever channel carried them.
        switch (event) {
            case 1000:
            case 1003:
                iVideoUploadView.toFinish();
                break;
        }
    }
}
