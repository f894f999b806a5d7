/*
 * A plain banner record: seven fields with a getter and a setter each and no logic, so whatever
 * the setters receive, null included, is what the getters hand back.
 */
package com.quarito.app.newadd.model;

/**
 * One home carousel banner: fvalue is the image address, furl the link opened on click.
 */
public class Index_Banner {

    private int fid;
    private String fkey;
    /**
     * ftype, like fid, is a primitive int and reads 0 when never set, so an unset value cannot be
     * told apart from a 0 that was set.
     */
    private int ftype;
    private String furl;
    private String fvalue;
    /**
     * fvalue_s is a separate field from fvalue, and setting one leaves the other unchanged.
     */
    private String fvalue_s;
    private String fdescription;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFkey() {
        return fkey;
    }

    public void setFkey(String fkey) {
        this.fkey = fkey;
    }

    public int getFtype() {
        return ftype;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public String getFurl() {
        return furl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public String getFvalue() {
        return fvalue;
    }

    public void setFvalue(String fvalue) {
        this.fvalue = fvalue;
    }

    public String getFvalue_s() {
        return fvalue_s;
    }

    public void setFvalue_s(String fvalue_s) {
        this.fvalue_s = fvalue_s;
    }

    public String getFdescription() {
        return fdescription;
    }

    public void setFdescription(String fdescription) {
        this.fdescription = fdescription;
    }
}
