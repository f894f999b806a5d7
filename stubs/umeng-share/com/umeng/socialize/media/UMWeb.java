// Stand-in for the unserved Umeng share SDK (com.umeng.socialize), which cannot be had here: sharing is not available.
package com.umeng.socialize.media;

/** A web page to share: link, title, description and thumbnail. */
public class UMWeb {
    private final String url;
    private final String title;
    private final String description;
    private final UMImage thumb;

    public UMWeb(String url, String title, String description, UMImage thumb) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public UMImage getThumb() {
        return thumb;
    }
}
