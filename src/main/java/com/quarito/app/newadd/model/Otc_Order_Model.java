/*
 * Holds one order as plain state: ids for the order, its advertisement, business party and users,
 * the coin and fiat currency with their names, type and status codes with display strings, price,
 * count and fiat amount as BigDecimal, times as strings, and a list of attached payment methods.
 * Each private field has one get/set (is/set for booleans) pair that reads or writes it directly,
 * so no method validates input or keeps fields consistent with each other. Callers fill it through
 * setters and read it back, with no required call order.
 */
package com.quarito.app.newadd.model;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A new instance has every int field at 0, both booleans false, and every object field, including
 * amounts, strings and the payment list, null until its setter runs.
 */
public class Otc_Order_Model {
    private int fid;
    private String forderid;
    private int fadvertise;
    private int fbussinessid;
    private String username;
    private int fuserid;
    private int freference;//币价的币id
    private int fcoinid;
    private String coinName;
    private int fcurrency;//法定货币id
    private String currencyName;
    private int ftype;
    private String ftypeString;
    private int fstatus;
    /**
     * Setting fstatus never touches fstatusbackup or the reverse, so any copy of the status has to
     * be made by the caller.
     */
    private int fstatusbackup;
    /**
     * fstatusString and statusStirng are two unrelated fields, and neither is derived from
     * fstatus, so each shows only what a caller put there.
     */
    private String fstatusString;
    private BigDecimal fprice;//法币兑价格
    /**
     * No method derives one of fprice, fcount and famount from the others; a caller wanting
     * famount as price times count (6.5 × 2 = 13.0) must compute and set it.
     */
    private BigDecimal fcount;
    private BigDecimal famount;//法币数量
    /**
     * Times are kept as strings exactly as given, unparsed; createTimeStamp and createTimeLong
     * below are also independent, so setting one leaves the other unchanged.
     */
    private String fcreatetime;
    private String fpaytime;
    private String fcompletetime;
    private BigDecimal ffees;
    private Integer fuid;
    private boolean showpaid;//显示已付款没有
    private boolean showallow;//显示允许的
    private String statusStirng;

    private String createTimeStamp;
    private long createTimeLong;

    private ArrayList<Otc_Payment> otc_payments;

    /**
     * Returns the held list itself, null until the setter is called, so callers must check for
     * null before iterating, and edits through the returned list change this order.
     */
    public ArrayList<Otc_Payment> getOtc_payments() {
        return otc_payments;
    }

    /**
     * Keeps the passed reference rather than a copy, so later changes the caller makes to that
     * list show up through getOtc_payments.
     */
    public void setOtc_payments(ArrayList<Otc_Payment> otc_payments) {
        this.otc_payments = otc_payments;
    }

    public String getStatusStirng() {
        return statusStirng;
    }

    public void setStatusStirng(String statusStirng) {
        this.statusStirng = statusStirng;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getForderid() {
        return forderid;
    }

    public void setForderid(String forderid) {
        this.forderid = forderid;
    }

    public int getFadvertise() {
        return fadvertise;
    }

    public void setFadvertise(int fadvertise) {
        this.fadvertise = fadvertise;
    }

    public int getFbussinessid() {
        return fbussinessid;
    }

    public void setFbussinessid(int fbussinessid) {
        this.fbussinessid = fbussinessid;
    }

    public int getFuserid() {
        return fuserid;
    }

    public void setFuserid(int fuserid) {
        this.fuserid = fuserid;
    }

    public int getFreference() {
        return freference;
    }

    public void setFreference(int freference) {
        this.freference = freference;
    }

    public int getFcoinid() {
        return fcoinid;
    }

    public void setFcoinid(int fcoinid) {
        this.fcoinid = fcoinid;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public int getFcurrency() {
        return fcurrency;
    }

    public void setFcurrency(int fcurrency) {
        this.fcurrency = fcurrency;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public int getFtype() {
        return ftype;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public String getFtypeString() {
        return ftypeString;
    }

    public void setFtypeString(String ftypeString) {
        this.ftypeString = ftypeString;
    }

    public int getFstatus() {
        return fstatus;
    }

    public void setFstatus(int fstatus) {
        this.fstatus = fstatus;
    }

    public int getFstatusbackup() {
        return fstatusbackup;
    }

    public void setFstatusbackup(int fstatusbackup) {
        this.fstatusbackup = fstatusbackup;
    }

    public String getFstatusString() {
        return fstatusString;
    }

    public void setFstatusString(String fstatusString) {
        this.fstatusString = fstatusString;
    }

    public BigDecimal getFprice() {
        return fprice;
    }

    public void setFprice(BigDecimal fprice) {
        this.fprice = fprice;
    }

    public BigDecimal getFcount() {
        return fcount;
    }

    public void setFcount(BigDecimal fcount) {
        this.fcount = fcount;
    }

    public BigDecimal getFamount() {
        return famount;
    }

    public void setFamount(BigDecimal famount) {
        this.famount = famount;
    }

    public String getFcreatetime() {
        return fcreatetime;
    }

    public void setFcreatetime(String fcreatetime) {
        this.fcreatetime = fcreatetime;
    }

    public String getFpaytime() {
        return fpaytime;
    }

    public void setFpaytime(String fpaytime) {
        this.fpaytime = fpaytime;
    }

    public String getFcompletetime() {
        return fcompletetime;
    }

    public void setFcompletetime(String fcompletetime) {
        this.fcompletetime = fcompletetime;
    }

    public BigDecimal getFfees() {
        return ffees;
    }

    public void setFfees(BigDecimal ffees) {
        this.ffees = ffees;
    }

    /**
     * Returns a boxed Integer that is null until set, so assigning it to an int variable unboxes
     * it and throws NullPointerException in that case.
     */
    public Integer getFuid() {
        return fuid;
    }

    public void setFuid(Integer fuid) {
        this.fuid = fuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isShowpaid() {
        return showpaid;
    }

    public void setShowpaid(boolean showpaid) {
        this.showpaid = showpaid;
    }

    public boolean isShowallow() {
        return showallow;
    }

    public void setShowallow(boolean showallow) {
        this.showallow = showallow;
    }

    public String getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(String createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public long getCreateTimeLong() {
        return createTimeLong;
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }
}
