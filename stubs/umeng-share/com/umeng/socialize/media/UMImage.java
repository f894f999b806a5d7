// Stand-in for the unserved Umeng share SDK (com.umeng.socialize), which cannot be had here: sharing is not available.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/** An image to share: a URL or a local file. */
public class UMImage {
    private final String url;
    private final File file;

    public UMImage(Context context, String url) {
        this.url = url;
        this.file = null;
    }

    public UMImage(Context context, File file) {
        this.url = null;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }
}
