/*
 * Holds one shop list entry behind read-only getters; the private fields have no setters, so only
 * reflection or Java deserialization can fill them, and each getter otherwise returns null.
 */
package com.gardatra.core.net.rxEasyHttp.bean;

import java.io.Serializable;

/**
 * One goods of the shop list.
 */
public class GoodsListBean implements Serializable {
    private String id;
    private String goodsName;
    private String img;
    private String price;
    private String coinId;

    public String getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getCoinId() {
        return coinId;
    }
}
