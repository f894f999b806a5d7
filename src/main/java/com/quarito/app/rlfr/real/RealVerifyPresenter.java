package com.quarito.app.rlfr.real;

/**
 * 实名认证Presenter
 */

public interface RealVerifyPresenter {
    /**
     * 验证码请求
     */
    public void requestVCode();

    /**
     * V实名认证
     * @param newAcName
     * @param idNo
     * @param pass
     * @param flag
     */
    public void requestRealVerify1V(String newAcName, String idNo, String pass, int flag);

    /**
     * V实名认证
     * @param newAcName
     * @param idNo
     * @param pass
     * @param vCode
     * @param flag
     */
    public void requestRealVerifyV(String newAcName, String idNo, String pass, String vCode, int flag);
}
