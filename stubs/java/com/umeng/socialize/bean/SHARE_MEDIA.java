/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which cannot be had here: the share
 * platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
