/*
 * Carries a single record of int codes, BigDecimal amounts and prices, text fields, a nested
 * FOtcAccount and two lists, with no logic beyond storing and returning them. Several int fields
 * have two setters, one taking int and one taking Integer, and their getters box the int back to
 * Integer, so those getters never return null and an unset field reads as 0. The three Boolean
 * flags are read through isBank, isWechat and isAli, which turn an unset null into false. Nothing
 * checks ranges or relations between fields, such as the minimum against the maximum.
 */
package com.quarito.app.newadd.model;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

public class Advertise_Model {
    /**
     * fid and id are separate fields with separate accessors; setting one does not change the
     * other.
     */
    private int fid;
    private int fuid;
    private int fstatus;
    private int fcoinid;
    private int fcurrency;
    private int ftype;
    /**
     * BigDecimal fields start as null rather than zero, so calling arithmetic on an unset amount
     * or price throws NullPointerException.
     */
    private BigDecimal famount;
    private BigDecimal fprice;
    private BigDecimal fmaxnum;//最大量
    private BigDecimal fminnum;//最小量
    private BigDecimal fsuccessamount;//总成交量
    private BigDecimal flockedamount;
    /**
     * Unlike the other int fields here, fsuccesscount has only int accessors, while fleftcount
     * beside it is a BigDecimal.
     */
    private int fsuccesscount;
    private BigDecimal fleftcount;
    private BigDecimal ffees;
    private String fcoinName;
    private String currencyName;
    /**
     * Held by reference: getfOtcAccount returns the same object that was set, so changes made to
     * it later show up through this record.
     */
    private FOtcAccount fOtcAccount;
    private String fremark;
    private String tradePass;
    private String ip;
    private String accountName;
    /**
     * Stored and returned as the same list reference; this class makes no copy, so edits to the
     * caller's list are seen here.
     */
    private List<BigInteger> fOtcPaymentId;
    private int payTypeId;
    private int fauthType;
    private String nickName;
    /**
     * Boxed Booleans so that an unset flag is null; the is-getters below map that null to false.
     */
    private Boolean isBank;
    private Boolean isWechat;
    private Boolean isAli;
    private int id;
    /**
     * Kept as text, unlike fprice, which is a BigDecimal; nothing here parses or checks it.
     */
    private String limitPrice;
    private List<Integer> stateList;
    /**
     * Times are plain strings; no parsing or format check happens in this class.
     */
    private String fcreatetime;
    private String flastupdatetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(String limitPrice) {
        this.limitPrice = limitPrice;
    }

    public List<Integer> getStateList() {
        return stateList;
    }

    public void setStateList(List<Integer> stateList) {
        this.stateList = stateList;
    }

    /**
     * With both setFid(int) and setFid(Integer) present, a call with an int argument binds here
     * and a call with an Integer binds to the other overload; both write the same field.
     */
    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setFuid(int fuid) {
        this.fuid = fuid;
    }

    public void setFstatus(int fstatus) {
        this.fstatus = fstatus;
    }

    public void setFcoinid(int fcoinid) {
        this.fcoinid = fcoinid;
    }

    public void setFcurrency(int fcurrency) {
        this.fcurrency = fcurrency;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public void setPayTypeId(int payTypeId) {
        this.payTypeId = payTypeId;
    }

    public void setFauthType(int fauthType) {
        this.fauthType = fauthType;
    }

    /**
     * Returns false when the flag was never set or was set to null, so callers can test it without
     * a null check; isWechat and isAli work the same way.
     */
    public Boolean isBank() {
        return isBank == null ? false : isBank;
    }

    public void setBank(Boolean bank) {
        isBank = bank;
    }

    public Boolean isWechat() {
        return isWechat == null ? false : isWechat;
    }

    public void setWechat(Boolean wechat) {
        isWechat = wechat;
    }

    public Boolean isAli() {
        return isAli == null ? false : isAli;
    }

    public void setAli(Boolean ali) {
        isAli = ali;
    }

    /**
     * Boxes the int field, so the result is never null; an unset value reads as 0.
     */
    public Integer getFid() {
        return fid;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException; a bare null literal
     * resolves to this overload because the int version cannot take null.
     */
    public void setFid(Integer fid) {
        this.fid = fid;
    }

    public Integer getFuid() {
        return fuid;
    }

    public void setFuid(Integer fuid) {
        this.fuid = fuid;
    }

    public Integer getFstatus() {
        return fstatus;
    }

    public void setFstatus(Integer fstatus) {
        this.fstatus = fstatus;
    }

    public Integer getFcoinid() {
        return fcoinid;
    }

    public void setFcoinid(Integer fcoinid) {
        this.fcoinid = fcoinid;
    }

    public Integer getFcurrency() {
        return fcurrency;
    }

    public void setFcurrency(Integer fcurrency) {
        this.fcurrency = fcurrency;
    }

    public Integer getFtype() {
        return ftype;
    }

    public void setFtype(Integer ftype) {
        this.ftype = ftype;
    }

    public BigDecimal getFamount() {
        return famount;
    }

    public void setFamount(BigDecimal famount) {
        this.famount = famount;
    }

    public BigDecimal getFprice() {
        return fprice;
    }

    public void setFprice(BigDecimal fprice) {
        this.fprice = fprice;
    }

    public BigDecimal getFmaxnum() {
        return fmaxnum;
    }

    public void setFmaxnum(BigDecimal fmaxnum) {
        this.fmaxnum = fmaxnum;
    }

    public BigDecimal getFminnum() {
        return fminnum;
    }

    public void setFminnum(BigDecimal fminnum) {
        this.fminnum = fminnum;
    }

    public BigDecimal getFsuccessamount() {
        return fsuccessamount;
    }

    public void setFsuccessamount(BigDecimal fsuccessamount) {
        this.fsuccessamount = fsuccessamount;
    }

    public BigDecimal getFlockedamount() {
        return flockedamount;
    }

    public void setFlockedamount(BigDecimal flockedamount) {
        this.flockedamount = flockedamount;
    }

    public int getFsuccesscount() {
        return fsuccesscount;
    }

    public void setFsuccesscount(int fsuccesscount) {
        this.fsuccesscount = fsuccesscount;
    }

    public BigDecimal getFleftcount() {
        return fleftcount;
    }

    public void setFleftcount(BigDecimal fleftcount) {
        this.fleftcount = fleftcount;
    }

    public String getFcoinName() {
        return fcoinName;
    }

    public void setFcoinName(String fcoinName) {
        this.fcoinName = fcoinName;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public FOtcAccount getfOtcAccount() {
        return fOtcAccount;
    }

    public void setfOtcAccount(FOtcAccount fOtcAccount) {
        this.fOtcAccount = fOtcAccount;
    }

    public String getFremark() {
        return fremark;
    }

    public void setFremark(String fremark) {
        this.fremark = fremark;
    }

    public String getTradePass() {
        return tradePass;
    }

    public void setTradePass(String tradePass) {
        this.tradePass = tradePass;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public List<BigInteger> getfOtcPaymentId() {
        return fOtcPaymentId;
    }

    public void setfOtcPaymentId(List<BigInteger> fOtcPaymentId) {
        this.fOtcPaymentId = fOtcPaymentId;
    }

    public Integer getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(Integer payTypeId) {
        this.payTypeId = payTypeId;
    }

    public Integer getFauthType() {
        return fauthType;
    }

    public void setFauthType(Integer fauthType) {
        this.fauthType = fauthType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public BigDecimal getFfees() {
        return ffees;
    }

    public void setFfees(BigDecimal ffees) {
        this.ffees = ffees;
    }

    public String getFcreatetime() {
        return fcreatetime;
    }

    public void setFcreatetime(String fcreatetime) {
        this.fcreatetime = fcreatetime;
    }

    public String getFlastupdatetime() {
        return flastupdatetime;
    }

    public void setFlastupdatetime(String flastupdatetime) {
        this.flastupdatetime = flastupdatetime;
    }
}
