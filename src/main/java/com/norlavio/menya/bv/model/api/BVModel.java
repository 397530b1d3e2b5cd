/*
 * Runs each BV API call and delivers its parsed result through the base model. Every public method
 * asks BVAPIUtil for the raw-string Observable and composes it with a ResultTransformer typed by
 * the given bean class. It then subscribes a BaseObserver tagged with a request code from
 * ServerAPI. The resulting subscription is registered under that same code via addDisposable. The
 * shared state is mApiUtil, which is assigned only in getBaseApiUtil, so that method must have run
 * before any request method is called.
 */
package com.norlavio.menya.bv.model.api;

import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.common.bean.RecommendListBean;
import com.norlavio.menya.bv.common.bean.UploadTokenBean;
import com.norlavio.menya.bv.common.bean.UploadVideoBean;
import com.norlavio.menya.bv.common.bean.UserBean;
import com.norlavio.menya.bv.common.bean.VideoListBean;
import com.norlavio.menya.bv.common.bean.result.BVShootTemplateResults;
import com.norlavio.menya.bv.common.bean.result.ListTemplateType;
import com.pellerel.base.api.BaseApiUtil;
import com.pellerel.base.api.ProgressRequestBody;
import com.pellerel.base.api.BaseObserver;
import com.pellerel.base.mvp.model.BaseModel;
import com.pellerel.base.mvp.presenter.IServerCallback;

public class BVModel extends BaseModel {

    /**
     * Set only by getBaseApiUtil. The request methods dereference it without a null check.
     */
    private BVAPIUtil mApiUtil;
    public BVModel(IServerCallback view) {
        super(view);
    }

    /**
     * Each call builds a new BVAPIUtil and replaces mApiUtil, so repeated calls discard the
     * previous instance.
     */
    @Override
    public BaseApiUtil getBaseApiUtil() {
        mApiUtil = new BVAPIUtil();
        return mApiUtil;
    }

    public void getTemplateType() {
        // The observer's requestCode and the key given to addDisposable are the same constant, so
        // the result and the subscription are tied to one request kind.
        BaseObserver<ListTemplateType> observer = new BaseObserver<>(this);
        observer.requestCode = ServerAPI.TEMPLATE_TYPE_VOCATIONAL_ID;

        // Registers the subscription returned by subscribeWith under the request code.
        addDisposable(
                ServerAPI.TEMPLATE_TYPE_VOCATIONAL_ID
                , mApiUtil
                        .getTemplateType()
                        .compose(new ResultTransformer<ListTemplateType>()
                                .transform(ListTemplateType.class))
                        .subscribeWith(observer));
    }

    /**
     * Passes pageIndex before pageSize, the same order BVAPIUtil expects. The recommendation
     * methods below take pageSize first instead.
     */
    public void getTemplateByType(long templateTypeId, int pageIndex, int pageSize) {
        BaseObserver<BVShootTemplateResults> observer = new BaseObserver<>(this);
        observer.requestCode = ServerAPI.TEMPLATE_BY_TYPE_VOCATIONAL_ID;
        addDisposable(
                ServerAPI.TEMPLATE_BY_TYPE_VOCATIONAL_ID
                , mApiUtil
                        .getTemplateByType(templateTypeId, pageIndex, pageSize)
                        .compose(new ResultTransformer<BVShootTemplateResults>()
                                .transform(BVShootTemplateResults.class))
                        .subscribeWith(observer));
    }

    public void getTemplate(long shootTemplateId) {
        BaseObserver<BVTemplate> observer = new BaseObserver<>(this);
        observer.requestCode = ServerAPI.TEMPLATE_DETAIL_VOCATIONAL_ID;
        addDisposable(
                ServerAPI.TEMPLATE_DETAIL_VOCATIONAL_ID
                , mApiUtil
                        .getTemplate(shootTemplateId)
                        .compose(new ResultTransformer<BVTemplate>()
                                .transform(BVTemplate.class))
                        .subscribeWith(observer));
    }

    /**
     * All eight fields pass through unchanged. BVAPIUtil signs them and sends them as a multipart
     * PUT.
     */
    public void putLoginAuth(String vid, String openId, String openway, String platform
            , String unionid, String nickName, String avatar, String account) {
        BaseObserver<UserBean> observer = new BaseObserver<>(this);
        observer.requestCode = ServerAPI.AUTH_LOGIN_VOCATIONAL_ID;

        addDisposable(
                ServerAPI.AUTH_LOGIN_VOCATIONAL_ID
                , mApiUtil
                        .putLoginAuth(vid, openId, openway, platform, unionid, nickName, avatar, account)
                        .compose(new ResultTransformer<UserBean>()
                                .transform(UserBean.class))
                        .subscribeWith(observer));
    }

    public void getUpLoadToken() {
        BaseObserver<UploadTokenBean> observer = new BaseObserver<>(this);
        observer.requestCode = ServerAPI.UPLOAD_TOKEN_VOCATIONAL_ID;

        addDisposable(
                ServerAPI.UPLOAD_TOKEN_VOCATIONAL_ID
                , mApiUtil
                        .getUpLoadToken()
                        .compose(new ResultTransformer<UploadTokenBean>()
                                .transform(UploadTokenBean.class))
                        .subscribeWith(observer));
    }

    /**
     * The progress listener goes straight to BVAPIUtil, which wraps the file part with it.
     */
    public void postUploadVideo(String custNo
            , String labelNames
            , String filePath
            , String videoKey
            , String videoTitle
            , String videoRemark
            , String wide
            , String high
            , String videoShootType
            , ProgressRequestBody.ProgressListener listener) {
        BaseObserver<UploadVideoBean> observer = new BaseObserver<>(this);
        observer.requestCode = ServerAPI.UPLOAD_VIDEO_VOCATIONAL_ID;

        addDisposable(
                ServerAPI.UPLOAD_VIDEO_VOCATIONAL_ID
                , mApiUtil
                        .postUploadVideo(custNo
                                , labelNames
                                , filePath
                                , videoKey
                                , videoTitle
                                , videoRemark
                                , wide
                                , high
                                , videoShootType
                                , listener)
                        .compose(new ResultTransformer<UploadVideoBean>()
                                .transform(UploadVideoBean.class))
                        .subscribeWith(observer));
    }

    /**
     * Takes pageSize before pageIndex and passes them on in that order.
     */
    public void postRecommendTemplate(int pageSize, int pageIndex) {
        BaseObserver<RecommendListBean> observer = new BaseObserver<>(this);
        observer.requestCode = ServerAPI.RECOMMEND_TEMPLATE_VOCATIONAL_ID;

        addDisposable(ServerAPI.RECOMMEND_TEMPLATE_VOCATIONAL_ID
                , mApiUtil
                        .postRecommendTemplate(pageSize, pageIndex)
                        .compose(new ResultTransformer<RecommendListBean>()
                                .transform(RecommendListBean.class))
                        .subscribeWith(observer));
    }

    public void getRecommendSimilarTemplate(String templateTypeName, int pageSize, int pageIndex) {
        BaseObserver<BVShootTemplateResults> observer = new BaseObserver<>(this);
        observer.requestCode = ServerAPI.RECOMMEND_SIMILAR_TEMPLATE_VOCATIONAL_ID;
        addDisposable(ServerAPI.RECOMMEND_SIMILAR_TEMPLATE_VOCATIONAL_ID
                , mApiUtil
                        .getRecommendSimilarTemplate(templateTypeName, pageSize, pageIndex)
                        .compose(new ResultTransformer<BVShootTemplateResults>()
                                .transform(BVShootTemplateResults.class))
                        .subscribeWith(observer));
    }


    /**
     * Returns one page of the customer's uploaded videos, parsed as VideoListBean.
     */
    public void getMeWorksVideo(String custNo, int pageSize, int pageIndex) {
        BaseObserver<VideoListBean> observer = new BaseObserver<>(this);
        observer.requestCode = ServerAPI.ME_WORKS_VIDEO_VOCATIONAL_ID;
        addDisposable(ServerAPI.ME_WORKS_VIDEO_VOCATIONAL_ID
                , mApiUtil.getMeWorksVideo(custNo, pageSize, pageIndex)
                        .compose(new ResultTransformer<VideoListBean>().transform(VideoListBean.class))
                        .subscribeWith(observer));
    }

    /**
     * The delete response is parsed as UploadVideoBean.
     */
    public void deleteMeWorksVideo(int videoId, String custNo) {
        BaseObserver<UploadVideoBean> observer = new BaseObserver<>(this);
        observer.requestCode = ServerAPI.ME_DELETE_VIDEO_VOCATIONAL_ID;
        addDisposable(ServerAPI.ME_DELETE_VIDEO_VOCATIONAL_ID
                , mApiUtil.deleteMeWorksVideo(videoId,custNo)
                        .compose(new ResultTransformer<UploadVideoBean>().transform(UploadVideoBean.class))
                        .subscribeWith(observer));
    }

    /**
     * Sends the feedback text for the customer. The response is typed as BVShootTemplateResults
     * through the transformer.
     */
    public void psotFeedBck(String opinionContext,String custNo) {
        BaseObserver<BVShootTemplateResults> observer = new BaseObserver<>(this);
        observer.requestCode = ServerAPI.FEED_BACK_VOCATIONAL_ID;
        addDisposable(
                ServerAPI.FEED_BACK_VOCATIONAL_ID, mApiUtil
                        .postFeedBack(opinionContext,custNo)
                        .compose(new ResultTransformer<BVShootTemplateResults>()
                                .transform(BVShootTemplateResults.class))
                        .subscribeWith(observer));
    }
}
