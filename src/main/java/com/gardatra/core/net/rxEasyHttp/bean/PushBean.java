package com.gardatra.core.net.rxEasyHttp.bean;

/**
 * Generic wrapper pairing an action-type string with a payload of any type T; both stay null until
 * set.
 */
public class PushBean<T> {
    private String fActionType;
    private T data;

    public String getfActionType() {
        return fActionType;
    }

    public void setfActionType(String fActionType) {
        this.fActionType = fActionType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
