// Stand-in for the unserved Umeng share SDK (com.umeng.socialize), which cannot be had here: sharing is not available.
package com.umeng.socialize.bean;

/** Share targets. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
