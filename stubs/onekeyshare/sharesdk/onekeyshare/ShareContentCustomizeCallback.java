// Stand-in for the unserved OnekeyShare (the ShareSDK share screen, package sharesdk.onekeyshare): sharing is not available.
package sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** Lets the caller change what is shared to one platform. */
public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
