/*
 * Contract for starting a login with account, password and account-type flag.
 */
package com.quarito.app.rlfr.login;

public interface LoginPresenter {
    /**
     * 登录
     */
    void requestLogin(String id, String pwd, int numberFlag);
}
