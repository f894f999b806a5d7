/*
 * A filter message whose fields carry starting values: a fresh instance already has type 3 and
 * empty, non-null Strings for coin and the two times, and only event starts as null.
 */
package com.quarito.app.newadd.model;

/**
 * EventBus message carrying the OTC order filter (type, coin, date range).
 */
public class OtcOrderEvent {

    private String event;
    /**
     * The setters may overwrite these defaults with any value, null included, and nothing restores
     * them.
     */
    private int type = 3;
    private String coin = "";
    private String beginTime = "";
    private String endTime = "";

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
