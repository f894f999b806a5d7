package com.gardatra.core.xmpp.rxbus.event;

/**
 * The outcome of a chat action (e.g. the login) for the screen named by target.
 */
public class HandleEvent {
    private final String target;
    private final boolean success;

    public HandleEvent(String target, boolean success) {
        this.target = target;
        this.success = success;
    }
}
