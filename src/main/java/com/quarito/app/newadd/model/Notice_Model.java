/*
 * An article record made of a flat list of ints, Strings and one boolean, each with a getter and
 * setter and no behaviour. Several values come in pairs of an int code and a matching _s String
 * (fcreateadmin, fmodifyadmin, farticletype). The class stores both halves independently and never
 * derives one from the other, so a caller that changes a code must also set its text.
 */
package com.quarito.app.newadd.model;

/**
 * One notice / news article as listed by the notice endpoints.
 */
public class Notice_Model {

    /**
     * Unset int fields (fid, fcreateadmin, fmodifyadmin, farticletype, fagentid, flookcount,
     * ftype) read 0, unset Strings read null, and fistop reads false.
     */
    private int fid;
    private int fcreateadmin;
    private String fcreateadmin_s;
    private int fmodifyadmin;
    private String fmodifyadmin_s;
    private int farticletype;
    private String farticletype_s;
    /**
     * As far as this class goes, ftitle and ftitle_sort are unrelated fields; no sorting or
     * trimming happens in the setters.
     */
    private String ftitle;
    private String ftitle_sort;
    /**
     * context holds the text exactly as given, and nothing here checks its length or content.
     */
    private String context;
    private int fagentid;
    private String version;
    /**
     * fabstract and fcontent_indexShort are stored as given; nothing here shortens context or any
     * other field to produce them.
     */
    private String fabstract;
    private String fcontent_indexShort;
    /**
     * flookcount is an int with no bounds check, so setFlookcount accepts negative values and any
     * value up to Integer.MAX_VALUE.
     */
    private int flookcount;
    private String fdescription;
    private String keyword;
    private int ftype;
    /**
     * The boolean's getter uses the is-prefix form, isFistop, rather than a get prefix.
     */
    private boolean fistop;
    /**
     * Both dates are kept as raw Strings and never parsed here, so comparing or sorting by date
     * needs parsing by the caller. Lexical order matches time order only when the format allows
     * it.
     */
    private String fcreatedate;
    private String fupdatetime;
    private String indexImage;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFcreateadmin() {
        return fcreateadmin;
    }

    public void setFcreateadmin(int fcreateadmin) {
        this.fcreateadmin = fcreateadmin;
    }

    public String getFcreateadmin_s() {
        return fcreateadmin_s;
    }

    public void setFcreateadmin_s(String fcreateadmin_s) {
        this.fcreateadmin_s = fcreateadmin_s;
    }

    public int getFmodifyadmin() {
        return fmodifyadmin;
    }

    public void setFmodifyadmin(int fmodifyadmin) {
        this.fmodifyadmin = fmodifyadmin;
    }

    public String getFmodifyadmin_s() {
        return fmodifyadmin_s;
    }

    public void setFmodifyadmin_s(String fmodifyadmin_s) {
        this.fmodifyadmin_s = fmodifyadmin_s;
    }

    public int getFarticletype() {
        return farticletype;
    }

    public void setFarticletype(int farticletype) {
        this.farticletype = farticletype;
    }

    public String getFarticletype_s() {
        return farticletype_s;
    }

    public void setFarticletype_s(String farticletype_s) {
        this.farticletype_s = farticletype_s;
    }

    public String getFtitle() {
        return ftitle;
    }

    public void setFtitle(String ftitle) {
        this.ftitle = ftitle;
    }

    public String getFtitle_sort() {
        return ftitle_sort;
    }

    public void setFtitle_sort(String ftitle_sort) {
        this.ftitle_sort = ftitle_sort;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getFagentid() {
        return fagentid;
    }

    public void setFagentid(int fagentid) {
        this.fagentid = fagentid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFabstract() {
        return fabstract;
    }

    public void setFabstract(String fabstract) {
        this.fabstract = fabstract;
    }

    public String getFcontent_indexShort() {
        return fcontent_indexShort;
    }

    public void setFcontent_indexShort(String fcontent_indexShort) {
        this.fcontent_indexShort = fcontent_indexShort;
    }

    public int getFlookcount() {
        return flookcount;
    }

    public void setFlookcount(int flookcount) {
        this.flookcount = flookcount;
    }

    public String getFdescription() {
        return fdescription;
    }

    public void setFdescription(String fdescription) {
        this.fdescription = fdescription;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getFtype() {
        return ftype;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public boolean isFistop() {
        return fistop;
    }

    public void setFistop(boolean fistop) {
        this.fistop = fistop;
    }

    public String getFcreatedate() {
        return fcreatedate;
    }

    public void setFcreatedate(String fcreatedate) {
        this.fcreatedate = fcreatedate;
    }

    public String getFupdatetime() {
        return fupdatetime;
    }

    public void setFupdatetime(String fupdatetime) {
        this.fupdatetime = fupdatetime;
    }

    public String getIndexImage() {
        return indexImage;
    }

    public void setIndexImage(String indexImage) {
        this.indexImage = indexImage;
    }
}
