/*
 * Holds one entry of the home news list as the presenter builds it from the server reply: id,
 * title, title image, date, like count, whether the current user has liked it, and keyword. It
 * also carries a click flag that starts false. NewsStorage finds entries by id and changes the
 * liked flag, click flag and like count in place through the setters, which do no checking.
 */
package com.quarito.app.news.entry;

public class NewsInfo {
    private int m_id;
    private String m_title;
    private String m_titleImg;
    private String m_date;
    private int m_like;
    /**
     * Set from the per-user "isz" flag that the presenter keeps in SpfHelper, and switched to true
     * after a successful like request.
     */
    private boolean m_isZan;
    private String m_keyword;
    /**
     * NewsStorage.updateClick sets this true when a like request succeeds and false when it gets
     * code 300 or a network error.
     */
    private boolean m_isClick = false;

    public NewsInfo(int m_id, String m_title, String m_titleImg, String m_date, int m_like, boolean m_isZan, String m_keyword) {
        this.m_id = m_id;
        this.m_title = m_title;
        this.m_titleImg = m_titleImg;
        this.m_date = m_date;
        this.m_like = m_like;
        this.m_isZan = m_isZan;
        this.m_keyword = m_keyword;
        // The constructor takes no click argument, so every new entry starts with the click flag
        // false, the same as the field initializer.
        this.m_isClick = false;
    }

    public boolean isM_isClick() {
        return m_isClick;
    }

    public void setM_isClick(boolean m_isClick) {
        this.m_isClick = m_isClick;
    }

    public String getM_keyword() {
        return m_keyword;
    }

    public void setM_keyword(String m_keyword) {
        this.m_keyword = m_keyword;
    }

    public boolean isM_isZan() {
        return m_isZan;
    }

    public void setM_isZan(boolean m_isZan) {
        this.m_isZan = m_isZan;
    }

    public int getM_like() {
        return m_like;
    }

    public void setM_like(int m_like) {
        this.m_like = m_like;
    }

    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public String getM_title() {
        return m_title;
    }

    public void setM_title(String m_title) {
        this.m_title = m_title;
    }

    public String getM_titleImg() {
        return m_titleImg;
    }

    public void setM_titleImg(String m_titleImg) {
        this.m_titleImg = m_titleImg;
    }

    public String getM_date() {
        return m_date;
    }

    public void setM_date(String m_date) {
        this.m_date = m_date;
    }
}
