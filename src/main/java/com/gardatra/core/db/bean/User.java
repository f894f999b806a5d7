package com.gardatra.core.db.bean;

/**
 * The chat account signed in on this device, as kept in the local database (DbHelper).
 */
public class User {
    private String user_id;

    public User(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }
}
