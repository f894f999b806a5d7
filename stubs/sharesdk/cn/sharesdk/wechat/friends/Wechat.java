// Stand-in for the unserved ShareSDK (cn.sharesdk), which cannot be had here: third-party sign-in is not available.
package cn.sharesdk.wechat.friends;

/** The Wechat platform's name. */
public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
