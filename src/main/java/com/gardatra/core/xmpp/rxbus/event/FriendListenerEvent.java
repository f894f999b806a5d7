package com.gardatra.core.xmpp.rxbus.event;

/**
 * A friend request or answer from a contact ("subscrib", "subscribed", "unsubscribe") for the
 * screen named by target.
 */
public class FriendListenerEvent {
    private final String from;
    private final String type;
    private final String target;

    public FriendListenerEvent(String from, String type, String target) {
        this.from = from;
        this.type = type;
        this.target = target;
    }
}
