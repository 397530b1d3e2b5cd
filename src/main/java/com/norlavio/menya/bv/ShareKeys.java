/*
 * Credentials that the BVApp constructor passes to PlatformConfig for WeChat, Sina Weibo and QQ
 * Zone; the Weibo redirect URL is handed over together with the Weibo key and secret.
 */
package com.norlavio.menya.bv;

public final class ShareKeys {
    public static final String wxAppId="YOUR_WEIXIN_APP_ID";
    public static final String wxAppSecret="YOUR_WEIXIN_APP_SECRET";
    public static final String qqAppId="YOUR_QQ_APP_ID";
    public static final String qqAppKey="YOUR_QQ_APP_KEY";
    public static final String weiboAppKey="YOUR_WEIBO_APP_KEY";
    public static final String weiboAppSecret="YOUR_WEIBO_APP_SECRET";
    public static final String weiboRedirectUrl="https://api.weibo.com/oauth2/default.html";
}
