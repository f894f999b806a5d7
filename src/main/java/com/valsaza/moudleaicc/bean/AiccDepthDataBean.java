/*
 * Holds one depth point as a float volume and a float price, each with its own getter and setter;
 * both start at 0.
 */
package com.valsaza.moudleaicc.bean;

public class AiccDepthDataBean {
    //交易量
    private float mVolume;
    //交易价格
    private float mPrice;

    public AiccDepthDataBean() {

    }

    public float getVolume() {
        return mVolume;
    }

    public void setVolume(float mVolume) {
        this.mVolume = mVolume;
    }

    public float getPrice() {
        return mPrice;
    }

    public void setPrice(float mPrice) {
        this.mPrice = mPrice;
    }
}
