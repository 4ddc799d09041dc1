package com.umeng.socialize.bean;

/** Stand-in for Umeng share's SHARE_MEDIA (Umeng share is not served): the target platforms. */
public enum SHARE_MEDIA {
    /**
     * Only five targets, while Umeng's SHARE_MEDIA lists many more.
     */
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
