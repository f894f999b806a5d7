/*
 * Serializable holder of int, double and text fields, also exposed as one shared static instance.
 * getInstance creates that instance on first use, getM_instance returns it as it is and may give
 * null, and setM_instance swaps or clears it.
 */
package com.quarito.app.newadd.model;

import java.io.Serializable;

public class IcoMsgModel implements Serializable {

    /**
     * Static, so Java serialization never writes it; serializing the shared instance saves only
     * its own fields.
     */
    private static IcoMsgModel m_instance;
    private int icoid;
    private int fid;
    /**
     * famount is an int while ficonum is a double, so of these two only ficonum can hold a
     * fractional part.
     */
    private int famount;
    /**
     * fstate and fstate_s are set independently; nothing keeps the text in step with the int.
     */
    private int fstate;
    private String fstate_s;
    private int fsupport;
    private double ficonum;
    private String flefthour;
    /**
     * Stored as given with no range check.
     */
    private double progress;
    /**
     * overtime is a long, unlike the String starttime, so the two cannot be compared without
     * converting one of them.
     */
    private long overtime;
    private String starttime;

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public long getOvertime() {
        return overtime;
    }

    public void setOvertime(long overtime) {
        this.overtime = overtime;
    }

    public int getFstate() {
        return fstate;
    }

    public void setFstate(int fstate) {
        this.fstate = fstate;
    }

    public String getFstate_s() {
        return fstate_s;
    }

    public void setFstate_s(String fstate_s) {
        this.fstate_s = fstate_s;
    }

    /**
     * Returns the same object on every call until setM_instance replaces it, so a change made
     * through one caller is seen by all callers.
     */
    public static IcoMsgModel getInstance() {
        if (m_instance == null) {
            m_instance = new IcoMsgModel();
        }
        return m_instance;
    }

    public static IcoMsgModel getM_instance() {
        return m_instance;
    }

    public static void setM_instance(IcoMsgModel m_instance) {
        IcoMsgModel.m_instance = m_instance;
    }

    public int getIcoid() {
        return icoid;
    }

    public void setIcoid(int icoid) {
        this.icoid = icoid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFamount() {
        return famount;
    }

    public void setFamount(int famount) {
        this.famount = famount;
    }

    public int getFsupport() {
        return fsupport;
    }

    public void setFsupport(int fsupport) {
        this.fsupport = fsupport;
    }

    public double getFiconum() {
        return ficonum;
    }

    public void setFiconum(double ficonum) {
        this.ficonum = ficonum;
    }

    public String getFlefthour() {
        return flefthour;
    }

    public void setFlefthour(String flefthour) {
        this.flefthour = flefthour;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }
}
