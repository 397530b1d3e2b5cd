/*
 * Declares the Retrofit endpoints of the BV service and the integer request codes that BVModel
 * uses to tag each call. Paths are relative to the client's base URL. BVAPIUtil signs each request
 * with the same path constant, so changing a path here also changes the signed URL.
 */
package com.norlavio.menya.bv.model.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

import java.util.Map;
import java.util.TreeMap;

public interface ServerAPI {

    /**
     * BVModel uses each request code both as the observer requestCode and as the disposable key,
     * so the codes must stay distinct.
     */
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

    /**
     * Some paths are shared: bvshoottemplate serves both a GET and a POST, and bvvideo a GET and a
     * POST. Only the HTTP method tells them apart.
     */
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

    @GET(TEMPLATE_TYPE)
    Observable<String> getTemplateType(@QueryMap Map<String, String> param);

    @GET(TEMPLATE_BY_TYPE)
    Observable<String> getTemplateByType(@QueryMap Map<String, String> params);

    /**
     * Multipart form call. Each map entry becomes its own form part, matching the fields BVAPIUtil
     * signed.
     */
    @Multipart
    @POST(TEMPLATE_DETAIL)
    Observable<String> postTemplate(@PartMap Map<String, String> fields);

    @Multipart
    @PUT(LOGIN_AUTH)
    Observable<String> putLoginAuth(@PartMap Map<String, String> fields);

    @GET(UPLOAD_TOKEN)
    Observable<String> getUpLoadToken(@QueryMap Map<String, String> param);

    @Multipart
    @POST(UPLOAD_VIDEO)
    Observable<String> postUploadVideo(@PartMap TreeMap<String, RequestBody> params, @Part MultipartBody.Part file);

    @Multipart
    @POST(RECOMMEND_TEMPLATE)
    Observable<String> postRecommendTemplate(@PartMap Map<String, String> fields);

    @GET(RECOMMEND_SIMILAR_TEMPLATE)
    Observable<String> getRecommendSimilarTemplate(@QueryMap Map<String, String> params);

    @GET(ME_WORKS_VIDEO)
    Observable<String> getMeWorksVideo(@QueryMap Map<String, String> param);

    /**
     * {video_id} is filled from videoId, so the request path is bvvideo/ followed by the number.
     */
    @DELETE(ME_DELETE_VIDEO + "{video_id}")
    Observable<String> deleteMeWorksVideo(@Path("video_id") int videoId, @QueryMap Map<String, String> param);

    @Multipart
    @POST(FEED_BACK)
    Observable<String> postFeedBack(@PartMap Map<String, String> fields);

}
