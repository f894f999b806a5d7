/*
 * A mutable holder for one saved address record. Each setter stores its argument as given and each
 * getter returns it, with no checks and no derived values.
 */
package com.quarito.app.newadd.model;

import java.io.Serializable;

/**
 * One saved withdrawal address of a coin, with the remark the user gave it.
 */
public class CoinAddressListModel implements Serializable {

    /**
     * id is a primitive, so it reads 0 until setId is called. The String fields below read null
     * until they are set.
     */
    private int id;
    private String name;
    private String shortname;
    private String address;
    /**
     * remark is stored apart from address, and nothing here ties the two together.
     */
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
