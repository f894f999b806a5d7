/*
 * Holds one OTC order record. It keeps ids for the order, advertisement, business side, user and
 * coin, with coin and currency names beside their ids. Type and status are stored as ints with
 * separate display strings. Price, count, amount and fees are BigDecimal, and lifecycle times are
 * strings. Each field has a plain getter and setter. No value is derived from another, so famount
 * is not computed from fprice and fcount, and ftypeString is not filled from ftype; callers must
 * set each one. The class is not serializable.
 */
package com.quarito.app.newadd.model;

import java.math.BigDecimal;

public class Otc_History_Order_Model {

    /**
     * fid is an int while forderid is a String; both must be set separately.
     */
    private int fid;
    private String forderid;
    private int flastid;
    private int fadvertise;
    private int fbussinessid;
    private int fuserid;
    private int freference;
    /**
     * The coin id and coinName are independent, so setting one leaves the other null or 0.
     */
    private int fcoinid;
    private String coinName;
    private int fcurrency;
    private String currencyName;
    /**
     * ftype and ftypeString are unlinked: setFtype(2) leaves ftypeString unchanged.
     */
    private int ftype;
    /**
     * Declared here, but its accessors come last in the class.
     */
    private BigDecimal ffees;
    private int fstatus;
    /**
     * BigDecimal fields are null until set. Their equals is scale-sensitive, so 7.0 and 7.00 are
     * unequal there, while compareTo treats them as equal.
     */
    private BigDecimal fprice;
    private BigDecimal fcount;
    /**
     * Stored as given, not derived: with fprice 7.00 and fcount 10, famount stays null until
     * setFamount is called.
     */
    private BigDecimal famount;

    /**
     * All lifecycle times are strings. Any stage never set, such as fcanceltime on an unfinished
     * order, reads back as null.
     */
    private String fcreatetime;
    private String fpaytime;
    private String fcompletetime;
    private String fcanceltime;
    private String floantime;

    /**
     * username and fuid are held beside fuserid and fuserName with no link among them.
     */
    private String username;
    private int fuid;
    /**
     * A string, so any ordering by it is textual unless the caller parses it.
     */
    private String createTimeStamp;
    private String ftypeString;
    /**
     * A display string set on its own; fstatus changes do not touch it.
     */
    private String fstatusString;
    private String fbussinessName;
    private String fuserName;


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

    public int getFlastid() {
        return flastid;
    }

    public void setFlastid(int flastid) {
        this.flastid = flastid;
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

    public int getFstatus() {
        return fstatus;
    }

    public void setFstatus(int fstatus) {
        this.fstatus = fstatus;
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

    public String getFcanceltime() {
        return fcanceltime;
    }

    public void setFcanceltime(String fcanceltime) {
        this.fcanceltime = fcanceltime;
    }

    public String getFloantime() {
        return floantime;
    }

    public void setFloantime(String floantime) {
        this.floantime = floantime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getFuid() {
        return fuid;
    }

    public void setFuid(int fuid) {
        this.fuid = fuid;
    }

    public String getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(String createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public String getFtypeString() {
        return ftypeString;
    }

    public void setFtypeString(String ftypeString) {
        this.ftypeString = ftypeString;
    }

    public String getFstatusString() {
        return fstatusString;
    }

    public void setFstatusString(String fstatusString) {
        this.fstatusString = fstatusString;
    }

    public String getFbussinessName() {
        return fbussinessName;
    }

    public void setFbussinessName(String fbussinessName) {
        this.fbussinessName = fbussinessName;
    }

    public String getFuserName() {
        return fuserName;
    }

    public void setFuserName(String fuserName) {
        this.fuserName = fuserName;
    }

    /**
     * Returns the stored ffees, null if it was never set.
     */
    public BigDecimal getFfees() {
        return ffees;
    }

    public void setFfees(BigDecimal ffees) {
        this.ffees = ffees;
    }
}
