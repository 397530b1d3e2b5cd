package com.norlavio.menya.bv.model.api;

import c.ad;
import c.y;

import e.c.b_2;
import e.c.f;
import e.c.l;
import e.c.o;
import e.c.p;
import e.c.q;
import e.c.r;
import e.c.s;
import e.c.u;

import io.a.k_2;

import java.util.Map;
import java.util.TreeMap;

public interface ServerAPI {

    int TEMPLATE_TYPE_VOCATIONAL_ID = 4097;
    int TEMPLATE_BY_TYPE_VOCATIONAL_ID = 4098;
    int TEMPLATE_DETAIL_VOCATIONAL_ID = 4099;
    int AUTH_LOGIN_VOCATIONAL_ID = 4100;
    int UPLOAD_TOKEN_VOCATIONAL_ID = 4101;
    int UPLOAD_VIDEO_VOCATIONAL_ID = 4102;
    int RECOMMEND_TEMPLATE_VOCATIONAL_ID = 4103;
    int RECOMMEND_SIMILAR_TEMPLATE_VOCATIONAL_ID = 4104;
    int ME_WORKS_VIDEO_VOCATIONAL_ID = 4105;
    int ME_DELETE_VIDEO_VOCATIONAL_ID = 4112;
    int FEED_BACK_VOCATIONAL_ID = 4113;

    String TEMPLATE_TYPE = "bvtemplatetype";
    String TEMPLATE_BY_TYPE = "bvshoottemplate";
    String TEMPLATE_DETAIL = "bvshoottemplate";
    String LOGIN_AUTH = "bvmember.auth";
    String UPLOAD_TOKEN = "gc.upload.token";
    String UPLOAD_VIDEO = "bvvideo";
    String RECOMMEND_TEMPLATE = "bvbanner";
    String RECOMMEND_SIMILAR_TEMPLATE = "bvshoottemplatexs";
    String ME_WORKS_VIDEO = "bvvideo";
    String ME_DELETE_VIDEO = "bvvideo/";
    String FEED_BACK = "bvopinion";

    @f(a = TEMPLATE_TYPE)
    k_2<String> getTemplateType(@u Map<String, String> param);

    @f(a = TEMPLATE_BY_TYPE)
    k_2<String> getTemplateByType(@u Map<String, String> params);

    @l
    @o(a = TEMPLATE_DETAIL)
    k_2<String> postTemplate(@r Map<String, String> fields);

    @l
    @p(a = LOGIN_AUTH)
    k_2<String> putLoginAuth(@r Map<String, String> fields);

    @f(a = UPLOAD_TOKEN)
    k_2<String> getUpLoadToken(@u Map<String, String> param);

    @l
    @o(a = UPLOAD_VIDEO)
    k_2<String> postUploadVideo(@r TreeMap<String, ad> params, @q y.b_2 file);

    @l
    @o(a = RECOMMEND_TEMPLATE)
    k_2<String> postRecommendTemplate(@r Map<String, String> fields);

    @f(a = RECOMMEND_SIMILAR_TEMPLATE)
    k_2<String> getRecommendSimilarTemplate(@u Map<String, String> params);

    @f(a = ME_WORKS_VIDEO)
    k_2<String> getMeWorksVideo(@u Map<String, String> param);

    @b_2(a = ME_DELETE_VIDEO + "{video_id}")
    k_2<String> deleteMeWorksVideo(@s(a = "video_id") int videoId, @u Map<String, String> param);

    @l
    @o(a = FEED_BACK)
    k_2<String> postFeedBack(@r Map<String, String> fields);

}
