/*
 * Stand-in for the Umeng share SDK's sign-in (not served here): the platforms the app signs in with.
 */
package com.umeng.socialize.bean;

/**
 * Only QQ and WEIXIN; Umeng's enum has many more, such as SINA and QZONE.
 */
public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}
