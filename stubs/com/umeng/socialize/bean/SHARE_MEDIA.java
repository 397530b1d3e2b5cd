// Stand-in for Umeng social SDK's com.umeng.socialize.bean.SHARE_MEDIA (the platforms the app names).
package com.umeng.socialize.bean;

/**
 * Only five of the SDK's platforms are listed.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE
}
