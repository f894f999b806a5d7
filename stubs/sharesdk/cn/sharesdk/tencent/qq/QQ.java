// Stand-in for the unserved ShareSDK (cn.sharesdk), which cannot be had here: third-party sign-in is not available.
package cn.sharesdk.tencent.qq;

/** The QQ platform's name. */
public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
