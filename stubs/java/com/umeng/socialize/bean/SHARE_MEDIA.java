/*
 * Stand-in for the Umeng share SDK's platform enum (the SDK cannot be had here).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only these five; the Umeng enum lists many more platforms.
     */
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
