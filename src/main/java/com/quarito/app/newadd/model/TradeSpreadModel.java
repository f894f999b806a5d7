/*
 * Keeps one shared set of buy and sell prices and amounts as doubles, plus a logo URL string, for
 * each of two coins, in a static instance. getInstance creates that instance on its first call and
 * returns the same object afterwards; setM_instance can replace or clear it, and getM_instance
 * reads it without creating one. Other accessors read or write fields of whichever instance they
 * are called on.
 */
package com.quarito.app.newadd.model;

/**
 * The implicit public constructor still exists, so new TradeSpreadModel() makes a separate object
 * whose values are not the shared ones.
 */
public class TradeSpreadModel {
    private static TradeSpreadModel m_instance;
    private double btcsaleprice;
    private double btcsalenum;
    private double btcbuyprice;
    private double btcbuynum;

    private double ltcsaleprice;
    private double ltcsalenum;
    private double ltcbuyprice;
    private double ltcbuynum;

    private String btclogourl;
    private String ltclogourl;

    public static TradeSpreadModel getInstance(){
        // After setM_instance(null) this check is true again, so the next call builds a fresh
        // instance with all doubles 0.0 and both URLs null.
        if (m_instance ==null){
            m_instance=new TradeSpreadModel();
        }
        return m_instance;
    }

    /**
     * Returns null if neither getInstance nor setM_instance has assigned the field yet.
     */
    public static TradeSpreadModel getM_instance() {
        return m_instance;
    }

    public static void setM_instance(TradeSpreadModel m_instance) {
        TradeSpreadModel.m_instance = m_instance;
    }

    public double getBtcsaleprice() {
        return btcsaleprice;
    }

    public void setBtcsaleprice(double btcsaleprice) {
        this.btcsaleprice = btcsaleprice;
    }

    public double getBtcsalenum() {
        return btcsalenum;
    }

    public void setBtcsalenum(double btcsalenum) {
        this.btcsalenum = btcsalenum;
    }

    public double getBtcbuyprice() {
        return btcbuyprice;
    }

    public void setBtcbuyprice(double btcbuyprice) {
        this.btcbuyprice = btcbuyprice;
    }

    public double getBtcbuynum() {
        return btcbuynum;
    }

    public void setBtcbuynum(double btcbuynum) {
        this.btcbuynum = btcbuynum;
    }

    public double getLtcsaleprice() {
        return ltcsaleprice;
    }

    public void setLtcsaleprice(double ltcsaleprice) {
        this.ltcsaleprice = ltcsaleprice;
    }

    public double getLtcsalenum() {
        return ltcsalenum;
    }

    public void setLtcsalenum(double ltcsalenum) {
        this.ltcsalenum = ltcsalenum;
    }

    public double getLtcbuyprice() {
        return ltcbuyprice;
    }

    public void setLtcbuyprice(double ltcbuyprice) {
        this.ltcbuyprice = ltcbuyprice;
    }

    public double getLtcbuynum() {
        return ltcbuynum;
    }

    public void setLtcbuynum(double ltcbuynum) {
        this.ltcbuynum = ltcbuynum;
    }

    public String getBtclogourl() {
        return btclogourl;
    }

    public void setBtclogourl(String btclogourl) {
        this.btclogourl = btclogourl;
    }

    public String getLtclogourl() {
        return ltclogourl;
    }

    public void setLtclogourl(String ltclogourl) {
        this.ltclogourl = ltclogourl;
    }
}
