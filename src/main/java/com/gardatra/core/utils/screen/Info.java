package com.gardatra.core.utils.screen;

import java.util.List;

/**
 * What a long picture is drawn from: a text, the image files stacked below it, and a link shown at the
 * bottom.
 */
public class Info {
    private String content;
    private List<String> imageList;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
