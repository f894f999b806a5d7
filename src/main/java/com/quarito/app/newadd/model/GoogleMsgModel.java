/*
 * Serializable pair of two strings, totpKey and username, with plain accessors and no checks on
 * their content.
 */
package com.quarito.app.newadd.model;

import java.io.Serializable;

public class GoogleMsgModel implements Serializable {

    private String totpKey;
    private String username;


    public String getTotpKey() {
        return totpKey;
    }

    public void setTotpKey(String totpKey) {
        this.totpKey = totpKey;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
