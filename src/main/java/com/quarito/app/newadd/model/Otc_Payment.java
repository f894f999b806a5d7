/*
 * Holds one payment method record: account and holder name, bank name, branch and remittance
 * details, a QR code address, create and last-update times as strings, plus int ids for the
 * record, its user and its pay type, and a status code. Each private field has one get/set pair
 * that reads or writes it directly, with no validation or conversion. Otc_Order_Model keeps a list
 * of these in its otc_payments field.
 */
package com.quarito.app.newadd.model;

/**
 * New instances start with the four int fields at 0 and every String null, and nothing ties which
 * of the bank, branch, remittance or QR fields are filled to a given fpayid, so readers should
 * treat each as optional.
 */
public class Otc_Payment {
    private String account;
    private String fbankname;
    private String fbranchinfo;
    private String fcreatetime;
    private int fid;
    private String flasttime;
    private String fpayName;
    private int fpayid;
    private String fqrcodeaddress;
    private String fremittanceinfo;
    private int fstatus;
    private int fuid;
    private String name;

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

    public int getFpayid() {
        return fpayid;
    }

    public void setFpayid(int fpayid) {
        this.fpayid = fpayid;
    }

    public int getFstatus() {
        return fstatus;
    }

    public void setFstatus(int fstatus) {
        this.fstatus = fstatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getFqrcodeaddress() {
        return fqrcodeaddress;
    }

    public void setFqrcodeaddress(String fqrcodeaddress) {
        this.fqrcodeaddress = fqrcodeaddress;
    }

    public String getFbankname() {
        return fbankname;
    }

    public void setFbankname(String fbankname) {
        this.fbankname = fbankname;
    }

    public String getFbranchinfo() {
        return fbranchinfo;
    }

    public void setFbranchinfo(String fbranchinfo) {
        this.fbranchinfo = fbranchinfo;
    }

    public String getFremittanceinfo() {
        return fremittanceinfo;
    }

    public void setFremittanceinfo(String fremittanceinfo) {
        this.fremittanceinfo = fremittanceinfo;
    }

    public String getFcreatetime() {
        return fcreatetime;
    }

    public void setFcreatetime(String fcreatetime) {
        this.fcreatetime = fcreatetime;
    }

    public String getFlasttime() {
        return flasttime;
    }

    public void setFlasttime(String flasttime) {
        this.flasttime = flasttime;
    }

    public String getFpayName() {
        return fpayName;
    }

    public void setFpayName(String fpayName) {
        this.fpayName = fpayName;
    }
}
