/*
 * Serializable holder pairing a coin's id, logo and names with two double price bounds and an int
 * isopen field, with plain accessors and no checks.
 */
package com.quarito.app.newadd.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class shape; adding or
 * renaming fields changes it and older serialized copies no longer read back.
 */
public class AlarmClockModel implements Serializable {
    private int coinid;
    private String coinlogo;
    private String coinname;
    private String coinshortname;
    /**
     * Nothing enforces fminprice <= fmaxprice; both default to 0.0.
     */
    private double fmaxprice;
    private double fminprice;
    /**
     * An int rather than a boolean, so any value can be stored; it defaults to 0.
     */
    private int isopen;

    public double getFminprice() {
        return fminprice;
    }

    public void setFminprice(double fminprice) {
        this.fminprice = fminprice;
    }

    public int getIsopen() {
        return isopen;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    public double getFmaxprice() {
        return fmaxprice;
    }

    public void setFmaxprice(double fmaxprice) {
        this.fmaxprice = fmaxprice;
    }

    public int getCoinid() {
        return coinid;
    }

    public void setCoinid(int coinid) {
        this.coinid = coinid;
    }

    public String getCoinlogo() {
        return coinlogo;
    }

    public void setCoinlogo(String coinlogo) {
        this.coinlogo = coinlogo;
    }

    public String getCoinname() {
        return coinname;
    }

    public void setCoinname(String coinname) {
        this.coinname = coinname;
    }

    public String getCoinshortname() {
        return coinshortname;
    }

    public void setCoinshortname(String coinshortname) {
        this.coinshortname = coinshortname;
    }
}
