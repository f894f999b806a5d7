package com.quarito.app.rlfr.forgetpwd;

public interface ForgetPwdPresenter {

    /**
     * 方法名称：requestResetLogonPwdV</br>
     * 功能描述：重置登录密码</br>
     * @param googleCode   google验证码
     * @param pcode        短信/邮件验证码
     * @param newpassword  新密码
     * @param repassword   重复新密码
     */
    void requestResetLogonPwdV(String googleCode, String pcode, String newpassword, String repassword, String mobile);
    /**
     * 方法名称：requestCheckAccountV</br>
     * 功能描述：验证用户</br>
     *
     * @param account 用户名（邮箱或手机号）
     */
    void requestCheckAccountV(int code,String account);
    /**
     * 方法名称：requestNoAuthCodeV</br>
     * 功能描述：用户没登录时获取验证码</br>
     * @param phone    手机号码
     * @param areacode 手机地区号
     * @param postype  发送验证码方式</br>
     */
    void requestNoAuthCodeV(String phone,String areacode,int postype);

}
