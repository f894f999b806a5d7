/*
 * Serializable holder of a text amount, a text update time, a boolean fstate and a text ftype_s.
 */
package com.quarito.app.newadd.model;

import java.io.Serializable;

public class HuoDongModel implements Serializable {
    /**
     * The amount is a String, so any arithmetic on it needs parsing first.
     */
    private String famount;
    private String flastupdate;
    private boolean fstate;
    private String ftype_s;

    public String getFamount() {
        return famount;
    }

    public void setFamount(String famount) {
        this.famount = famount;
    }

    public String getFlastupdate() {
        return flastupdate;
    }

    public void setFlastupdate(String flastupdate) {
        this.flastupdate = flastupdate;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style tools see a property named fstate.
     */
    public boolean isFstate() {
        return fstate;
    }

    public void setFstate(boolean fstate) {
        this.fstate = fstate;
    }

    public String getFtype_s() {
        return ftype_s;
    }

    public void setFtype_s(String ftype_s) {
        this.ftype_s = ftype_s;
    }

}
