package com.quarito.app.newadd.model;

/**
 * One login record: the address logged in from (id) and the time stamp.
 */
public class LoginRecord {

    private String id;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
