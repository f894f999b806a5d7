/*
 * An order record with int ids and codes, String names and times, and BigDecimal money fields,
 * each behind a plain getter and setter. No method relates one field to another: fleftcount is not
 * derived from fcount, fleftfees is not derived from ffees, and the _s texts are not derived from
 * their int codes. Whoever fills an instance must keep these consistent.
 */
package com.quarito.app.newadd.model;

import java.math.BigDecimal;

/**
 * One entrusted (placed) trade order, current or finished. Amounts are BigDecimal.
 */
public class Trade_Commission_model {

    /**
     * The int fields read 0 until they are set, including fbuycoinid, fsellcoinid and ftradeid, so
     * a 0 here may mean the value was never set.
     */
    private int fid;
    private int fuid;
    private int fagentid;
    private int ftradeid;
    private int fbuycoinid;
    private int fsellcoinid;
    /**
     * The symbol names are stored apart from the coin ids above, and nothing looks one up from the
     * other.
     */
    private String buySymbolName;
    private String sellSymbolName;
    private int ftype;
    /**
     * ftype_s, fstatus_s and fsource_s are Strings kept beside ftype, fstatus and fsource;
     * changing a code leaves its text as it was.
     */
    private String ftype_s;
    private int fmatchtype;
    private int fstatus;
    private String fstatus_s;
    private int fsource;
    private String fsource_s;
    /**
     * Unlike the int fields, the BigDecimal fields are null until set, so arithmetic on them, such
     * as fcount.subtract(fleftcount), must check for null first. BigDecimal is immutable, so
     * sharing one instance between records cannot change a value.
     */
    private BigDecimal fprice;
    /**
     * For example, fcount 10 and fleftcount 4 give 6 filled, but only if the caller computes it;
     * this class holds both numbers without doing that subtraction.
     */
    private BigDecimal fcount;
    private BigDecimal fleftcount;
    private BigDecimal famount;
    private BigDecimal fsuccessamount;
    private BigDecimal ffees;
    private BigDecimal fleftfees;
    private BigDecimal flast;
    /**
     * stopPrice is a BigDecimal like the fields above and stays null unless setStopPrice is
     * called.
     */
    private BigDecimal stopPrice;
    /**
     * Both times are Strings kept as received, so comparing them as times needs parsing outside
     * this class.
     */
    private String fcreatetime;
    private String flastupdatetime;
    /**
     * uuidTime is an int, so it can hold values only up to Integer.MAX_VALUE, and no setter call
     * can store a larger number.
     */
    private int uuidTime;
    /**
     * isclick is a boolean that reads false until it is set; its getter is named isIsclick, with
     * the is-prefix added to the field name as it stands.
     */
    private boolean isclick;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFuid() {
        return fuid;
    }

    public void setFuid(int fuid) {
        this.fuid = fuid;
    }

    public int getFagentid() {
        return fagentid;
    }

    public void setFagentid(int fagentid) {
        this.fagentid = fagentid;
    }

    public int getFtradeid() {
        return ftradeid;
    }

    public void setFtradeid(int ftradeid) {
        this.ftradeid = ftradeid;
    }

    public int getFbuycoinid() {
        return fbuycoinid;
    }

    public void setFbuycoinid(int fbuycoinid) {
        this.fbuycoinid = fbuycoinid;
    }

    public int getFsellcoinid() {
        return fsellcoinid;
    }

    public void setFsellcoinid(int fsellcoinid) {
        this.fsellcoinid = fsellcoinid;
    }

    public String getBuySymbolName() {
        return buySymbolName;
    }

    public void setBuySymbolName(String buySymbolName) {
        this.buySymbolName = buySymbolName;
    }

    public String getSellSymbolName() {
        return sellSymbolName;
    }

    public void setSellSymbolName(String sellSymbolName) {
        this.sellSymbolName = sellSymbolName;
    }

    public int getFtype() {
        return ftype;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public String getFtype_s() {
        return ftype_s;
    }

    public void setFtype_s(String ftype_s) {
        this.ftype_s = ftype_s;
    }

    public int getFmatchtype() {
        return fmatchtype;
    }

    public void setFmatchtype(int fmatchtype) {
        this.fmatchtype = fmatchtype;
    }

    public int getFstatus() {
        return fstatus;
    }

    public void setFstatus(int fstatus) {
        this.fstatus = fstatus;
    }

    public String getFstatus_s() {
        return fstatus_s;
    }

    public void setFstatus_s(String fstatus_s) {
        this.fstatus_s = fstatus_s;
    }

    public int getFsource() {
        return fsource;
    }

    public void setFsource(int fsource) {
        this.fsource = fsource;
    }

    public String getFsource_s() {
        return fsource_s;
    }

    public void setFsource_s(String fsource_s) {
        this.fsource_s = fsource_s;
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

    public BigDecimal getFleftcount() {
        return fleftcount;
    }

    public void setFleftcount(BigDecimal fleftcount) {
        this.fleftcount = fleftcount;
    }

    public BigDecimal getFamount() {
        return famount;
    }

    public void setFamount(BigDecimal famount) {
        this.famount = famount;
    }

    public BigDecimal getFsuccessamount() {
        return fsuccessamount;
    }

    public void setFsuccessamount(BigDecimal fsuccessamount) {
        this.fsuccessamount = fsuccessamount;
    }

    public BigDecimal getFfees() {
        return ffees;
    }

    public void setFfees(BigDecimal ffees) {
        this.ffees = ffees;
    }

    public BigDecimal getFleftfees() {
        return fleftfees;
    }

    public void setFleftfees(BigDecimal fleftfees) {
        this.fleftfees = fleftfees;
    }

    public BigDecimal getFlast() {
        return flast;
    }

    public void setFlast(BigDecimal flast) {
        this.flast = flast;
    }

    public BigDecimal getStopPrice() {
        return stopPrice;
    }

    public void setStopPrice(BigDecimal stopPrice) {
        this.stopPrice = stopPrice;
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

    public int getUuidTime() {
        return uuidTime;
    }

    public void setUuidTime(int uuidTime) {
        this.uuidTime = uuidTime;
    }

    public boolean isIsclick() {
        return isclick;
    }

    public void setIsclick(boolean isclick) {
        this.isclick = isclick;
    }
}
