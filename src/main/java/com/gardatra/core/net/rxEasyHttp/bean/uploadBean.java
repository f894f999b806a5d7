package com.gardatra.core.net.rxEasyHttp.bean;

import java.io.Serializable;

/** The answer to an image upload: the URL the file is served at. */
public class uploadBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
