package com.quarito.app.newadd.model;

import java.util.Map;

/**
 * EventBus message with a name and a map of values (e.g. "digitEvent" with the pair's decimal places).
 */
public class CommonEvent {

    private String event;
    private Map<String, String> data;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
