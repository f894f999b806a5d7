package com.quarito.app.newadd.utils;

/**
 * An EventBus message naming the page it concerns ("homepage", "tradepage", "otcpage",
 * "properpage").
 */
public class MessageUtils {

    private final String message;

    public MessageUtils(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
