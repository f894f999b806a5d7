package com.quarito.app.newadd.model;

import java.io.Serializable;

/**
 * A coin the user can recharge, withdraw or borrow, with its deposit address once known.
 * Passed between screens in intents, hence Serializable.
 */
public class ChargeCoinModel implements Serializable {

    private int id;
    private String shortname;
    private String name;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
