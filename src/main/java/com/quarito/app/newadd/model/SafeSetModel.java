/*
 * A record of three Strings, each null until its setter runs. All members are plain accessors,
 * with no parsing of the address or time.
 */
package com.quarito.app.newadd.model;

/**
 * One security settings record: address, time and what was changed.
 */
public class SafeSetModel {

    private String ip;
    private String time;
    /**
     * type is free text here, not a fixed set of values.
     */
    private String type;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
