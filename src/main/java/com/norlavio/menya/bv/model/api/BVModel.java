package com.norlavio.menya.bv.model.api;

import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.common.bean.RecommendListBean;
import com.norlavio.menya.bv.common.bean.UploadTokenBean;
import com.norlavio.menya.bv.common.bean.UploadVideoBean;
import com.norlavio.menya.bv.common.bean.UserBean;
import com.norlavio.menya.bv.common.bean.VideoListBean;
import com.norlavio.menya.bv.common.bean.result.BVShootTemplateResults;
import com.norlavio.menya.bv.common.bean.result.ListTemplateType;
import com.pellerel.base.api.ProgressRequestBody;
import com.pellerel.base.api.d_2;
import com.pellerel.base.b.a.a_2;

public class BVModel extends a_2 {

    private BVAPIUtil mApiUtil;
    public BVModel(com.pellerel.base.b.b.b_2 view) {
        super(view);
    }

    @Override
    public com.pellerel.base.api.a_2 getBaseApiUtil() {
        mApiUtil = new BVAPIUtil();
        return mApiUtil;
    }

    public void getTemplateType() {
        d_2<ListTemplateType> observer = new d_2<>(this);
        observer.a = ServerAPI.TEMPLATE_TYPE_VOCATIONAL_ID;

        addDisposable(
                ServerAPI.TEMPLATE_TYPE_VOCATIONAL_ID
                , mApiUtil
                        .getTemplateType()
                        .compose(new a_3<ListTemplateType>()
                                .a(ListTemplateType.class))
                        .subscribeWith(observer));
    }

    public void getTemplateByType(long templateTypeId, int pageIndex, int pageSize) {
        d_2<BVShootTemplateResults> observer = new d_2<>(this);
        observer.a = ServerAPI.TEMPLATE_BY_TYPE_VOCATIONAL_ID;
        addDisposable(
                ServerAPI.TEMPLATE_BY_TYPE_VOCATIONAL_ID
                , mApiUtil
                        .getTemplateByType(templateTypeId, pageIndex, pageSize)
                        .compose(new a_3<BVShootTemplateResults>()
                                .a(BVShootTemplateResults.class))
                        .subscribeWith(observer));
    }

    public void getTemplate(long shootTemplateId) {
        d_2<BVTemplate> observer = new d_2<>(this);
        observer.a = ServerAPI.TEMPLATE_DETAIL_VOCATIONAL_ID;
        addDisposable(
                ServerAPI.TEMPLATE_DETAIL_VOCATIONAL_ID
                , mApiUtil
                        .getTemplate(shootTemplateId)
                        .compose(new a_3<BVTemplate>()
                                .a(BVTemplate.class))
                        .subscribeWith(observer));
    }

    public void putLoginAuth(String vid, String openId, String openway, String platform
            , String unionid, String nickName, String avatar, String account) {
        d_2<UserBean> observer = new d_2<>(this);
        observer.a = ServerAPI.AUTH_LOGIN_VOCATIONAL_ID;

        addDisposable(
                ServerAPI.AUTH_LOGIN_VOCATIONAL_ID
                , mApiUtil
                        .putLoginAuth(vid, openId, openway, platform, unionid, nickName, avatar, account)
                        .compose(new a_3<UserBean>()
                                .a(UserBean.class))
                        .subscribeWith(observer));
    }

    public void getUpLoadToken() {
        d_2<UploadTokenBean> observer = new d_2<>(this);
        observer.a = ServerAPI.UPLOAD_TOKEN_VOCATIONAL_ID;

        addDisposable(
                ServerAPI.UPLOAD_TOKEN_VOCATIONAL_ID
                , mApiUtil
                        .getUpLoadToken()
                        .compose(new a_3<UploadTokenBean>()
                                .a(UploadTokenBean.class))
                        .subscribeWith(observer));
    }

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
        d_2<UploadVideoBean> observer = new d_2<>(this);
        observer.a = ServerAPI.UPLOAD_VIDEO_VOCATIONAL_ID;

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
                        .compose(new a_3<UploadVideoBean>()
                                .a(UploadVideoBean.class))
                        .subscribeWith(observer));
    }

    public void postRecommendTemplate(int pageSize, int pageIndex) {
        d_2<RecommendListBean> observer = new d_2<>(this);
        observer.a = ServerAPI.RECOMMEND_TEMPLATE_VOCATIONAL_ID;

        addDisposable(ServerAPI.RECOMMEND_TEMPLATE_VOCATIONAL_ID
                , mApiUtil
                        .postRecommendTemplate(pageSize, pageIndex)
                        .compose(new a_3<RecommendListBean>()
                                .a(RecommendListBean.class))
                        .subscribeWith(observer));
    }

    public void getRecommendSimilarTemplate(String templateTypeName, int pageSize, int pageIndex) {
        d_2<BVShootTemplateResults> observer = new d_2<>(this);
        observer.a = ServerAPI.RECOMMEND_SIMILAR_TEMPLATE_VOCATIONAL_ID;
        addDisposable(ServerAPI.RECOMMEND_SIMILAR_TEMPLATE_VOCATIONAL_ID
                , mApiUtil
                        .getRecommendSimilarTemplate(templateTypeName, pageSize, pageIndex)
                        .compose(new a_3<BVShootTemplateResults>()
                                .a(BVShootTemplateResults.class))
                        .subscribeWith(observer));
    }


    public void getMeWorksVideo(String custNo, int pageSize, int pageIndex) {
        d_2<VideoListBean> observer = new d_2<>(this);
        observer.a = ServerAPI.ME_WORKS_VIDEO_VOCATIONAL_ID;
        addDisposable(ServerAPI.ME_WORKS_VIDEO_VOCATIONAL_ID
                , mApiUtil.getMeWorksVideo(custNo, pageSize, pageIndex)
                        .compose(new a_3<VideoListBean>().a(VideoListBean.class))
                        .subscribeWith(observer));
    }

    public void deleteMeWorksVideo(int videoId, String custNo) {
        d_2<UploadVideoBean> observer = new d_2<>(this);
        observer.a = ServerAPI.ME_DELETE_VIDEO_VOCATIONAL_ID;
        addDisposable(ServerAPI.ME_DELETE_VIDEO_VOCATIONAL_ID
                , mApiUtil.deleteMeWorksVideo(videoId,custNo)
                        .compose(new a_3<UploadVideoBean>().a(UploadVideoBean.class))
                        .subscribeWith(observer));
    }

    public void psotFeedBck(String opinionContext,String custNo) {
        d_2<BVShootTemplateResults> observer = new d_2<>(this);
        observer.a = ServerAPI.FEED_BACK_VOCATIONAL_ID;
        addDisposable(
                ServerAPI.FEED_BACK_VOCATIONAL_ID, mApiUtil
                        .postFeedBack(opinionContext,custNo)
                        .compose(new a_3<BVShootTemplateResults>()
                                .a(BVShootTemplateResults.class))
                        .subscribeWith(observer));
    }
}
