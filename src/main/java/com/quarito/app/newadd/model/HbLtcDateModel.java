/*
 * Holds one set of market figures as doubles plus a name, and shares a single process-wide copy
 * through a lazily created static instance. getInstance creates that copy on first use,
 * getM_instance returns it without creating it, so it can be null, and setM_instance replaces or
 * clears it.
 */
package com.quarito.app.newadd.model;

public class HbLtcDateModel {

    private static HbLtcDateModel m_instance;
    private double rate;
    private double lastprice;
    private double high;
    private double low;
    private double vol;
    /**
     * Spelled opne; its accessors getOpne and setOpne follow that spelling.
     */
    private double opne;
    private String name;

    public static HbLtcDateModel getInstance() {

        if (m_instance == null) {
            m_instance = new HbLtcDateModel();
        }
        return m_instance;
    }

    public static HbLtcDateModel getM_instance() {
        return m_instance;
    }

    /**
     * Setting null makes the next getInstance build a fresh object whose figures are all 0.0 and
     * whose name is null.
     */
    public static void setM_instance(HbLtcDateModel m_instance) {
        HbLtcDateModel.m_instance = m_instance;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getLastprice() {
        return lastprice;
    }

    public void setLastprice(double lastprice) {
        this.lastprice = lastprice;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getVol() {
        return vol;
    }

    public void setVol(double vol) {
        this.vol = vol;
    }

    public double getOpne() {
        return opne;
    }

    public void setOpne(double opne) {
        this.opne = opne;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
