// Stand-in for the unserved OnekeyShare (the ShareSDK share screen, package sharesdk.onekeyshare): sharing is not available.
package sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

/** Collects a share's content; show() can only tell the user that sharing is not available. */
public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String site;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        Toast.makeText(context, "分享功能不可用", Toast.LENGTH_SHORT).show();
    }
}
