package com.quarito.app.newadd.model;

/**
 * EventBus message between the OTC order screens (e.g. eventName "setRedView").
 */
public class EventModel {

    private String event;
    private String eventName;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
