package com.quarito.app.newadd.model;

/**
 * The user's lever figures (preapplylever): total assets, assets, total borrowed and what can
 * still be borrowed, kept as the strings the server sends.
 */
public class LeverMsgModel {
    private String totalasset;
    private String asset;
    private String totalborrow;
    private String canborrow;

    public String getTotalasset() {
        return totalasset;
    }

    public void setTotalasset(String totalasset) {
        this.totalasset = totalasset;
    }

    public String getAsset() {
        return asset;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public String getTotalborrow() {
        return totalborrow;
    }

    public void setTotalborrow(String totalborrow) {
        this.totalborrow = totalborrow;
    }

    public String getCanborrow() {
        return canborrow;
    }

    public void setCanborrow(String canborrow) {
        this.canborrow = canborrow;
    }
}
