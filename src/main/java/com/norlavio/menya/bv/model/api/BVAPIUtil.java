/*
 * Signs and sends the app's REST calls to the BV service. Each public request method puts its
 * parameters into a TreeMap and builds a fresh Retrofit ServerAPI client. That client's OkHttp
 * interceptor is bound to the full endpoint URL and to those same parameters. The method returns
 * the call as an Observable of the raw response text. When the request runs, the interceptor turns
 * the map into a key-ordered list, and getPostRestAuth or getGetRestAuth builds the Rest-Auth
 * header from a millisecond timestamp and a signature from getSignature. The URL given to each
 * interceptor is built from the same path constant as the matching ServerAPI annotation.
 */
package com.norlavio.menya.bv.model.api;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.norlavio.menya.bv.model.api.parameter.StringParams;
import com.pellerel.base.api.BaseApiUtil;
import com.pellerel.base.api.ProgressRequestBody;
import com.pellerel.base.util.StringUtil;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BVAPIUtil extends BaseApiUtil {
    /**
     * Base host, which the bv.http.base system property can override. It is read once at class
     * initialisation, and HTTP_SERVER is concatenated from it at that moment, so the property must
     * be set before the class is first loaded.
     */
    private static String HTTP_BASE = System.getProperty("bv.http.base", "https://api.service.example:9081/");
    private static String HTTP_API = "restful/bv/";
    private static String HTTP_SERVER = HTTP_BASE + HTTP_API;
    private static String HTTP_SERVER_UPLOAD = "https://upload.service.example/";
    /**
     * APP_KEY is sent as the AppKey header and is also mixed into the client digest in
     * getSignature. CLIENT_ID goes into the Rest-Auth header and into the same digest.
     */
    private static String APP_KEY = "abcdefghijk";
    private static String CLIENT_ID = "abcdefghijk";
    /**
     * Orders parameter pairs by key with String.compareTo, so ordering is case-sensitive and
     * uppercase letters sort before lowercase.
     */
    private Comparator<String[]> paramComparator;

    /**
     * Sent as the version parameter of every request built below, so it is also part of every
     * signature.
     */
    private final String VERSION = "1.0.0";

    private ServerAPI mWithToken;
    private ServerAPI mUploadAPI;

    /**
     * Included in both the Rest-Auth header and the client digest. Nothing in this class assigns
     * it, so both carry an empty string.
     */
    private String accessToken = "";

    /**
     * Creates two ServerAPI instances from the base class builders withToken and upLoadAPI, and
     * the key comparator that sort uses.
     */
    public BVAPIUtil() {
        mWithToken = withToken().create(ServerAPI.class);
        mUploadAPI = upLoadAPI().create(ServerAPI.class);

        paramComparator = new Comparator<String[]>() {
            @Override
            public int compare(String[] strings, String[] t1) {
                // Compares only the key in slot 0. Pairs with equal keys keep their relative order
                // because Collections.sort is stable.
                return strings[0].compareTo(t1[0]);
            }
        };
    }

    @Override
    protected String getBaseUrl() {
        return HTTP_SERVER;
    }

    @Override
    protected String getBaseTokenUrl() {
        return HTTP_SERVER;
    }

    @Override
    protected String getBaseUpLoadUrl() {
        return HTTP_SERVER_UPLOAD;
    }


    @Override
    protected String getToken() {
        // Always returns an empty string to the base class.
        return "";
    }


    /**
     * Builds the two POST auth values. Slot 0 is the URL-encoded, key-sorted parameter string for
     * the FD header. Slot 1 is the Rest-Auth string, made of key=value fields joined by commas.
     */
    private String[] getPostRestAuth(String url, List<String[]> params) {
        Log.e("kwan", "PostRestAuth Url:" + url);
        // sort runs in rest-auth mode here: keys are lowercased and values left raw. The signature
        // therefore covers unencoded values, while the FD header gets them encoded afterwards.
        String s1 = (params == null ? null : sort(true, params));
        StringParams stringParams = new StringParams().updateSplitChar(',', '=');
        // A single millisecond timestamp serves as both the timestamp field and the signature
        // input, so the two always agree for one request.
        String s2 = String.valueOf(System.currentTimeMillis());

        // username is always empty. The nonce passed to getSignature is also empty, so it adds
        // nothing to the client digest.
        stringParams.addParameter("username", new String())
                .addParameter("access_token", accessToken)
                .addParameter("client_id", CLIENT_ID)
                .addParameter("timestamp", s2)
                .addParameter("signature", getSignature(url, s1, s2, ""));
        String signature = getSignature("http://192.168.0.88/restful/bv/bvvideo", "cust_no=170825218088&file=/storage/emulated/0/MenYaBV/fuzhuang3.jpg&high=200&label_names=&version=1.0.0&video_key=1503651211339&video_remark=示例备注&video_shoot_type=服装&video_title=门牙BV&wide=200", "123", "");

        Log.e("kwan", "my -- url:" + url);
        Log.e("kwan", "my -- sortedParams:" + s1);
        Log.e("kwan", "my -- timestamp:" + s2);

        Log.e("kwan", "parm:" + (s1.equals("cust_no=170825218088&file=/storage/emulated/0/MenYaBV/fuzhuang3.jpg&high=200&label_names=&version=1.0.0&video_key=1503651211339&video_remark=示例备注&video_shoot_type=服装&video_title=门牙BV&wide=200")));
        Log.e("kwan", "my signa::" + getSignature(url, s1, s2, ""));
        Log.e("kwan", "post test ::" + signature);

        // Encodes the whole sorted string, separators included, with UTF-8 form encoding. A null
        // result becomes an empty FD header.
        String urlEncode = urlEncode(s1);
        return new String[]{urlEncode == null ? "" : urlEncode, stringParams.getParams()};
    }


    /**
     * Builds the GET Rest-Auth string. Unlike POST, the parameters are appended to the URL as a
     * query string with URL-encoded values. The signature then covers that full URL, with an empty
     * parameter part.
     */
    private String getGetRestAuth(String url, List<String[]> params) {
        // With null params, the bare URL is signed.
        if (params != null) {
            url = url.concat("?").concat(sort(false, params));
        }

        Log.e("kwan", "url:" + url);

        String s2 = String.valueOf(System.currentTimeMillis());
        StringParams stringParams = new StringParams().updateSplitChar(',', '=');
        stringParams.addParameter("username", new String())
                .addParameter("access_token", accessToken)
                .addParameter("client_id", CLIENT_ID)
                .addParameter("timestamp", s2)
                .addParameter("signature", getSignature(url, "", s2, ""));

        Log.e("kwan", "Get RestAuth:" + stringParams.getParams());
        return stringParams.getParams();
    }

    /**
     * Produces the request signature in three MD5 rounds. The first digests timestamp + url +
     * sortedParams; a null sortedParams is dropped and an empty one adds nothing. The second
     * digests CLIENT_ID + timestamp + APP_KEY + accessToken + nonce. Ten characters of the second
     * are then copied into the first, and the result is digested again. Any change to the
     * concatenation order changes the signature.
     */
    private String getSignature(String url, String sortedParams, String timestamp, String nonce) {
        String s1 = timestamp.concat(url);
        String s2 = CLIENT_ID.concat(timestamp).concat(APP_KEY).concat(accessToken).concat(nonce);
        s1 = sortedParams != null ? s1.concat(sortedParams) : s1;
        s1 = StringUtil.md5(s1);
        s2 = StringUtil.md5(s2);
        // splice part of the client hash into the request hash before hashing again
        char chars[] = s1.toCharArray();
        // Positions 9 through 18 of the first digest take characters 2 through 11 of the second: i
        // = 9 reads index 2 and i = 18 reads index 11. Both digests need at least 19 characters,
        // or the loop throws.
        for (int i = 9; i < 19; i++) {
            chars[i] = s2.charAt(i - 7);
        }
        String s3 = new String(chars);
        s3 = StringUtil.md5(s3);
        return s3;
    }

    /**
     * Sorts paramsList in place by key, then joins the pairs with StringParams. In rest-auth mode
     * the keys are lowercased after sorting, so the order still follows the original case.
     * Otherwise keys stay as given and each value is URL-encoded.
     */
    private String sort(boolean isRestAuth, List<String[]> paramsList) {
        Collections.sort(paramsList, paramComparator);
        StringParams stringParams = new StringParams();
        if (isRestAuth) {
            for (String[] pair : paramsList) {
                // Keys are lowercased only here. For example, templateTypeId is signed as
                // templatetypeid while the request itself sends templateTypeId.
                stringParams.addParameter(pair[0].toLowerCase(), pair[1]);
            }
        } else {
            for (String[] pair : paramsList) {
                stringParams.addParameter(pair[0], urlEncode(pair[1]));
            }
        }
        return stringParams.getParams();
    }

    /**
     * Returns null for a null input or when UTF-8 is unavailable, and callers must handle that
     * null. Encoding follows form rules, so a space becomes '+'.
     */
    private static String urlEncode(String str) {
        String str1 = null;
        if (str != null) {
            try {
                str1 = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return str1;
    }

    /**
     * Returns an interceptor that signs POST-style calls as each request executes. The timestamp
     * and signature are therefore computed at send time, not when the Observable is created.
     */
    private Interceptor getPostHeader(final String url, final TreeMap<String, String> params) {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Log.e("kwan", " in getPostHeader");
                Request request = chain.request();
                List<String[]> mParams1 = null;
                // Iterating the TreeMap yields keys in natural order, which already matches
                // paramComparator. Null params leave the list null.
                if (null != params) {
                    mParams1 = new ArrayList<>();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();

                        mParams1.add(new String[]{key, value});
                    }
                }

                Log.e("kwan", "getPostHeader");
                String[] strings = BVAPIUtil.this.getPostRestAuth(url, mParams1);
                String xFD = strings[0];
                String xRestAuth = strings[1];
                Log.e("kwan", "FD:" + xFD);
                Log.e("kwan", "Rest-Auth:" + xRestAuth);
                // addHeader appends rather than replaces, so these headers sit alongside any
                // already on the request. The method and body are carried over unchanged.
                request = request
                        .newBuilder()
                        .addHeader("Accept", "application/json")
                        .addHeader("AppKey", APP_KEY)
                        .addHeader("FD", xFD)
                        .addHeader("Rest-Auth", xRestAuth)
                        .method(request.method(), request.body())
                        .build();
                return chain.proceed(request);
            }
        };
    }

    /**
     * GET counterpart of getPostHeader. It converts the map into a key-ordered list the same way,
     * but derives only a Rest-Auth header and no FD header.
     */
    private Interceptor getGetHeader(final String url, final TreeMap<String, String> params) {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                List<String[]> mParams1 = null;
                if (null != params) {
                    mParams1 = new ArrayList<>();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        Log.e("kwan", "hashMap : " + key + ":" + value);
                        mParams1.add(new String[]{key, value});
                    }
                }

                // header replaces any existing value of the same name, unlike addHeader in
                // getPostHeader.
                request = request
                        .newBuilder()
                        .header("Accept", "application/json")
                        .header("AppKey", APP_KEY)
                        .header("Rest-Auth", getGetRestAuth(url, mParams1))
                        .method(request.method(), request.body())
                        .build();
                return chain.proceed(request);
            }
        };
    }


    /**
     * Every request method below follows one pattern. Parameters go into a TreeMap. A one-off
     * client gets an interceptor bound to HTTP_SERVER plus the path constant that the ServerAPI
     * method is annotated with. The same map is then passed as query or form fields, so the signed
     * and sent parameters match.
     */
    public Observable<String> getTemplateType() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("version", VERSION);
        ServerAPI api = new BaseApiUtil.Builder(HTTP_SERVER).addInterceptor(getGetHeader(HTTP_SERVER + ServerAPI.TEMPLATE_TYPE, map))
                .build()
                .create(ServerAPI.class);
        return api.getTemplateType(map);
    }


    public Observable<String> getTemplateByType(long templateTypeId, int pageIndex, int pageSize) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("pagesize", String.valueOf(pageSize));
        map.put("version", VERSION);
        map.put("pageindex", String.valueOf(pageIndex));
        map.put("templateTypeId", String.valueOf(templateTypeId));
        ServerAPI api = new BaseApiUtil.Builder(HTTP_SERVER)
                .addInterceptor(getGetHeader(HTTP_SERVER + ServerAPI.TEMPLATE_BY_TYPE, map))
                .build()
                .create(ServerAPI.class);
        return api.getTemplateByType(map);
    }

    /**
     * Posts to the same path as getTemplateByType. The POST interceptor is used, so the map is
     * signed as a parameter string and also mirrored in the FD header.
     */
    public Observable<String> getTemplate(long shootTemplateId) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("version", VERSION);
        map.put("shootTemplateId", String.valueOf(shootTemplateId));
        ServerAPI api = new BaseApiUtil.Builder(HTTP_SERVER)
                .addInterceptor(getPostHeader(HTTP_SERVER + ServerAPI.TEMPLATE_DETAIL, map))
                .build()
                .create(ServerAPI.class);
        return api.postTemplate(map);
    }

    /**
     * Sent as a PUT but signed with the POST interceptor, so every field, including version, is
     * part of the signature and the FD header.
     */
    public Observable<String> putLoginAuth(String vid, String openId, String openway, String platform, String unionid, String nickName, String avatar, String account) {
        TreeMap<String, String> map = new TreeMap<>();

        map.put("vid", vid);
        map.put("openId", openId);
        map.put("openway", openway);
        map.put("platform", platform);
        map.put("unionid", unionid);
        map.put("nickName", nickName);
        map.put("avatar", avatar);
        map.put("account", account);
        map.put("version", VERSION);

        ServerAPI api = new BaseApiUtil.Builder(HTTP_SERVER)
                .addInterceptor(getPostHeader(HTTP_SERVER + ServerAPI.LOGIN_AUTH, map))
                .build()
                .create(ServerAPI.class);
        return api.putLoginAuth(map);
    }

    public Observable<String> getUpLoadToken() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("version", VERSION);
        ServerAPI api = new BaseApiUtil.Builder(HTTP_SERVER)
                .addInterceptor(getGetHeader(HTTP_SERVER + ServerAPI.UPLOAD_TOKEN, map))
                .build()
                .create(ServerAPI.class);
        return api.getUpLoadToken(map);
    }


    /**
     * Builds two maps. treeMap is used only for signing and includes the file path under the key
     * file. map holds the multipart text parts and leaves file out, because the file travels as
     * its own part. The signature therefore covers the local path string, not the file contents.
     */
    public Observable<String> postUploadVideo(String custNo
            , String labelNames
            , String filePath
            , String videoKey
            , String videoTitle
            , String videoRemark
            , String wide
            , String high
            , String videoShootType
            , ProgressRequestBody.ProgressListener listener) {
        TreeMap<String, String> treeMap = new TreeMap<>();

        treeMap.put("cust_no", custNo);
        treeMap.put("label_names", labelNames);
        treeMap.put("file", filePath);
        treeMap.put("video_key", videoKey);
        treeMap.put("video_title", videoTitle);
        treeMap.put("video_remark", videoRemark);
        // String.valueOf on a String returns it unchanged, except that null becomes the text
        // "null" in the signed map.
        treeMap.put("wide", String.valueOf(wide));
        treeMap.put("high", String.valueOf(high));
        treeMap.put("video_shoot_type", videoShootType);
        treeMap.put("version", VERSION);

        TreeMap<String, RequestBody> map = new TreeMap<>();
        RequestBody cust_no = RequestBody.create(MediaType.parse("multipart/form-data"), custNo);
        RequestBody label_names = RequestBody.create(MediaType.parse("multipart/form-data"), labelNames);
        RequestBody video_key = RequestBody.create(MediaType.parse("multipart/form-data"), videoKey);
        RequestBody video_title = RequestBody.create(MediaType.parse("multipart/form-data"), videoTitle);
        RequestBody video_remark = RequestBody.create(MediaType.parse("multipart/form-data"), videoRemark);
        RequestBody wide1 = RequestBody.create(MediaType.parse("multipart/form-data"), wide);
        RequestBody high1 = RequestBody.create(MediaType.parse("multipart/form-data"), high);
        RequestBody video_shoot_type = RequestBody.create(MediaType.parse("multipart/form-data"), videoShootType);
        RequestBody version = RequestBody.create(MediaType.parse("multipart/form-data"), VERSION);


        map.put("cust_no", cust_no);
        map.put("label_names", label_names);
        map.put("video_key", video_key);
        map.put("video_title", video_title);
        map.put("video_remark", video_remark);
        map.put("wide", wide1);
        map.put("high", high1);
        map.put("video_shoot_type", video_shoot_type);
        map.put("version", version);

        ServerAPI api = new BaseApiUtil.Builder(HTTP_SERVER)
                .addInterceptor(getPostHeader(HTTP_SERVER + ServerAPI.UPLOAD_VIDEO, treeMap))
                .build()
                .create(ServerAPI.class);

        // The file body is wrapped in ProgressRequestBody so the listener receives upload
        // progress. The part is named file and carries the file's own name as its filename.
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ProgressRequestBody countingFileRequestBody = new ProgressRequestBody(requestBody, listener);
        MultipartBody.Part body = MultipartBody.Part.createFormData(
                "file"
                , file.getName()
                , countingFileRequestBody);

        return api.postUploadVideo(map,body);
    }


    public Observable<String> postRecommendTemplate(int pageSize, int pageIndex) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("pagesize", String.valueOf(pageSize));
        treeMap.put("pageindex", String.valueOf(pageIndex));
        treeMap.put("version", VERSION);

        ServerAPI api = new BaseApiUtil.Builder(HTTP_SERVER)
                .addInterceptor(getPostHeader(HTTP_SERVER + ServerAPI.RECOMMEND_TEMPLATE
                        , treeMap)).build()
                .create(ServerAPI.class);
        return api.postRecommendTemplate(treeMap);
    }

    public Observable<String> getRecommendSimilarTemplate(String templateTypeName, int pageSize, int pageIndex) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("templateTypeName", templateTypeName);
        map.put("pagesize", String.valueOf(pageSize));
        map.put("pageindex", String.valueOf(pageIndex));
        map.put("version", VERSION);

        ServerAPI api = new BaseApiUtil.Builder(HTTP_SERVER)
                .addInterceptor(getGetHeader(HTTP_SERVER + ServerAPI.RECOMMEND_SIMILAR_TEMPLATE, map))
                .build()
                .create(ServerAPI.class);
        return api.getRecommendSimilarTemplate(map);
    }


    public Observable<String> getMeWorksVideo(String custNo, int pageSize, int pageIndex) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("cust_no", custNo);
        map.put("pagesize", String.valueOf(pageSize));
        map.put("pageindex", String.valueOf(pageIndex));
        map.put("version", VERSION);
        ServerAPI api = new BaseApiUtil.Builder(HTTP_SERVER)
                .addInterceptor(getGetHeader(HTTP_SERVER + ServerAPI.ME_WORKS_VIDEO, map))
                .build()
                .create(ServerAPI.class);
        return api.getMeWorksVideo(map);
    }

    public Observable<String> deleteMeWorksVideo(int videoId, String custNo) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("video_id", String.valueOf(videoId));
        map.put("cust_no", custNo);
        map.put("version", VERSION);
        ServerAPI api = new BaseApiUtil.Builder(HTTP_SERVER)
                .addInterceptor(getGetHeader(HTTP_SERVER + ServerAPI.ME_DELETE_VIDEO + videoId, map))
                .build()
                .create(ServerAPI.class);
        return api.deleteMeWorksVideo(videoId, map);
    }

    public Observable<String> postFeedBack(String opinionContext, String custNo) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("opinionContext", opinionContext);
        // String.valueOf turns a null custNo into the text "null", which is then both signed and
        // sent.
        map.put("custNo", String.valueOf(custNo));
        map.put("version", VERSION);

        ServerAPI api = new BaseApiUtil.Builder(HTTP_SERVER)
                .addInterceptor(getPostHeader(HTTP_SERVER + ServerAPI.FEED_BACK, map))
                .build()
                .create(ServerAPI.class);
        return api.postFeedBack(map);
    }
}
