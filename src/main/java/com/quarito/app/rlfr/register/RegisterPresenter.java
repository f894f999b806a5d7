/*
 * Registration actions a view can trigger: asking for a verification code, or submitting the
 * registration form.
 */
package com.quarito.app.rlfr.register;

/**
 * description:
 * 注册相关功能
 */
public interface RegisterPresenter {

    void requestVCode(String phone,String areaCode);
    void requestRegister(String inviteID,String phone,
                         String areaCode, String password, int codeType,
                         String fententTAG, String openid,String nickname);
}
