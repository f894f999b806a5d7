/*
 * Holds one user's profile and status: ids, contact details, verification and binding flags,
 * trade-password and VIP values, real-name data, login password, token, key, address, account and
 * a login flag. Four constructors fill growing subsets of the fields, and every field can also be
 * set one by one. Unset strings stay null, unset ints stay 0, and the login flag starts false
 * whichever constructor runs.
 */
package com.quarito.app.rlfr.entry;

public class UserInfo {
    /**
     * Token, key, address and account are never set by a constructor; only their setters fill
     * them.
     */
    private String token;
    private String mloginpass;//登录密码
    private String key;
    /**
     * UserInfoModel uses this for an empty, logged-out record, and every other field keeps its
     * default.
     */
    public UserInfo(){
        m_isLogon = false;
    }

    /**
     * Leaves the trade password, VIP, login password, real-name type, real name and card number at
     * their defaults.
     */
    public UserInfo(int m_recommend, int m_uid, String m_nickname, String m_telephone, String m_email,
                    int m_realvalidate, int m_googlebind,
                    int m_telvalidate) {
        this.m_recommend = m_recommend;
        this.m_uid = m_uid;
        this.m_nickname = m_nickname;
        this.m_telephone = m_telephone;
        this.m_email = m_email;
        this.m_realvalidate = m_realvalidate;
        this.m_googlebind = m_googlebind;
        this.m_telvalidate = m_telvalidate;
    }

    /**
     * The login password comes second in the parameter list, between m_recommend and m_uid, so
     * callers must match this order. Real name and card number stay null.
     */
    public UserInfo(int m_recommend, String loginpass, int m_uid, String m_nickname, String m_telephone, String m_email,
                    int m_realvalidate, int m_googlebind,
                    int m_telvalidate, int tradePassword, int vip, int realValidateType) {
        this.m_recommend = m_recommend;
        this.m_uid = m_uid;
        this.m_nickname = m_nickname;
        this.m_telephone = m_telephone;
        this.m_email = m_email;
        this.m_realvalidate = m_realvalidate;
        this.m_googlebind = m_googlebind;
        this.m_telvalidate = m_telvalidate;
        this.m_tradePassword = tradePassword;
        this.vip = vip;
        this.mloginpass = loginpass;
        this.realValidateType = realValidateType;

    }

    /**
     * Adds the real name and card number, placed after tradePassword and before vip. Since the
     * name, card number and the other strings share a type, a swapped argument compiles without
     * error.
     */
    public UserInfo(int m_recommend, String loginpass, int m_uid, String m_nickname, String m_telephone, String m_email,
                    int m_realvalidate, int m_googlebind,
                    int m_telvalidate, int tradePassword, String m_name, String m_cardno, int vip, int realValidateType) {
        this.m_recommend = m_recommend;
        this.m_uid = m_uid;
        this.m_nickname = m_nickname;
        this.m_telephone = m_telephone;
        this.m_email = m_email;
        this.m_realvalidate = m_realvalidate;
        this.m_googlebind = m_googlebind;
        this.m_telvalidate = m_telvalidate;
        this.m_tradePassword = tradePassword;
        this.m_realName = m_name;
        this.cardnum = m_cardno;
        this.vip = vip;
        this.mloginpass = loginpass;
        this.realValidateType = realValidateType;
    }

    public int getRealValidateType() {
        return realValidateType;
    }

    public void setRealValidateType(int realValidateType) {
        this.realValidateType = realValidateType;
    }

    /**
     * This is set only by the two longer constructors or by its setter.
     */
    private int realValidateType;

    /**
     * The initializer gives 0 to every constructor that does not pass vip.
     */
    private int vip = 0;

    public String getMloginpass() {
        return mloginpass;
    }

    public void setMloginpass(String mloginpass) {
        this.mloginpass = mloginpass;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    private String cardnum;

    public String getM_realName() {
        return m_realName;
    }

    public void setM_realName(String m_realName) {
        this.m_realName = m_realName;
    }

    private String m_realName;
    /**
     * These status values are plain ints, and the code here gives no meaning to particular values.
     */
    private int m_tradePassword;
    private int m_recommend;
    private int m_uid;
    private String m_nickname;
    private String m_telephone;
    private String m_email;
    private int m_realvalidate;
    private int m_googlebind;
    private int m_telvalidate;

    public int getM_tradePassword() {
        return m_tradePassword;
    }

    public void setM_tradePassword(int m_tradePassword) {
        this.m_tradePassword = m_tradePassword;
    }

    public int getM_recommend() {
        return m_recommend;
    }

    public void setM_recommend(int m_recommend) {
        this.m_recommend = m_recommend;
    }

    public int getM_uid() {
        return m_uid;
    }

    public void setM_uid(int m_uid) {
        this.m_uid = m_uid;
    }

    public String getM_nickname() {
        return m_nickname;
    }

    public void setM_nickname(String m_nickname) {
        this.m_nickname = m_nickname;
    }

    public String getM_telephone() {
        return m_telephone;
    }

    public void setM_telephone(String m_telephone) {
        this.m_telephone = m_telephone;
    }

    public String getM_email() {
        return m_email;
    }

    public void setM_email(String m_email) {
        this.m_email = m_email;
    }

    public int getM_realvalidate() {
        return m_realvalidate;
    }

    public void setM_realvalidate(int m_realvalidate) {
        this.m_realvalidate = m_realvalidate;
    }

    public int getM_googlebind() {
        return m_googlebind;
    }

    public void setM_googlebind(int m_googlebind) {
        this.m_googlebind = m_googlebind;
    }

    public int getM_telvalidate() {
        return m_telvalidate;
    }

    public void setM_telvalidate(int m_telvalidate) {
        this.m_telvalidate = m_telvalidate;
    }

    public boolean isM_isLogon() {
        return m_isLogon;
    }

    public void setM_isLogon(boolean m_isLogon) {
        this.m_isLogon = m_isLogon;
    }

    /**
     * Field initializers run before any constructor body, so this false holds for all four
     * constructors, including the two that never touch m_isLogon.
     */
    private boolean m_isLogon  = false;
    private String m_address;

    public String getM_address() {
        return m_address;
    }

    public void setM_address(String m_address) {
        this.m_address = m_address;
    }

    /**
     * UserInfoModel.setM_account writes here too, so this copy matches the model's account only
     * while this record is the model's current one.
     */
    private String m_account;

    public String getM_account() {
        return m_account;
    }

    public void setM_account(String m_account) {
        this.m_account = m_account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
