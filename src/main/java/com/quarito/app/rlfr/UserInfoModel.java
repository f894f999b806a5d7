/*
 * Keeps the signed-in user's session state in one shared instance: access and secret keys, a
 * token, a session id, the account name, a selected coin id and amount, a UserInfo record and a
 * UserWallet. The login flag itself lives inside the current UserInfo, so setIsLogin and
 * resetLogin act on whatever record m_userInfo holds at the time. setM_account writes the account
 * both here and into that record.
 */
package com.quarito.app.rlfr;

import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.wallet.entry.UserWallet;

public class UserInfoModel {
    private static UserInfoModel m_instance = null;
    public static UserInfoModel getInstance() {
        if (m_instance == null) {
            m_instance = new UserInfoModel();
        }
        return m_instance;
    }

    /**
     * Has the same effect as setM_instance.
     */
    public static void setInstance(UserInfoModel m_instance) {
        UserInfoModel.m_instance = m_instance;
    }
    private String accessKey = "";
    private String secretKey = "";

    private String m_account;
    private String m_seesionId = "";

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
    private String token = "";

    public String getM_account() {
        return m_account;
    }

    public String getM_seesionId() {
        return m_seesionId;
    }

    public void setM_seesionId(String m_seesionId) {
        this.m_seesionId = m_seesionId;
    }

    public static UserInfoModel getM_instance() {
        return m_instance;
    }

    public static void setM_instance(UserInfoModel m_instance) {
        UserInfoModel.m_instance = m_instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The copy in m_userInfo is lost if setM_userInfo later installs another record, while
     * m_account here keeps the value.
     */
    public void setM_account(String m_account) {
        this.m_account = m_account;
        m_userInfo.setM_account(m_account);
    }

    /**
     * Works on the shared instance, not on this object. It clears the user record, the login flag
     * and the session id, but leaves the account, token, keys, coin fields and wallet as they
     * were.
     */
    public void resetLogin() {
        getInstance().setM_userInfo(new UserInfo());
        getInstance().setIsLogin(false);
        getInstance().setM_seesionId("");
    }

    private double m_coinAmount = 0;
    private int m_coinId;

    private UserInfo m_userInfo = new UserInfo();

    public UserInfo getM_userInfo() {
        return m_userInfo;
    }

    public void setM_userInfo(UserInfo m_userInfo) {
        this.m_userInfo = m_userInfo;
    }

    public void setIsLogin(boolean value){
        m_userInfo.setM_isLogon(value);
    }

    public double getM_coinAmount() {
        return m_coinAmount;
    }

    public void setM_coinAmount(double m_coinAmount) {
        this.m_coinAmount = m_coinAmount;
    }

    public int getM_coinId() {
        return m_coinId;
    }

    public void setM_coinId(int m_coinId) {
        this.m_coinId = m_coinId;
    }
    private UserWallet m_userWallet = new UserWallet();

    public UserWallet getM_userWallet() {
        return m_userWallet;
    }

    public void setM_userWallet(UserWallet m_userWallet) {
        this.m_userWallet = m_userWallet;
    }
}
