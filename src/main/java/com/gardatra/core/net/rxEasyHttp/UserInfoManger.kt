/*
 * Keeps the login session in the default SPUtils preference store. It holds user info as JSON, the
 * token, login name, identifier, latest notice id and the hide-amount flag. One instance is shared
 * through a nested holder object. Every getter and property reads storage again on each call. The
 * bean and mToken fields only mirror the last value set in memory. Saving user info also saves its
 * token, so setUserInfo is the normal way to start a session.
 */
package com.gardatra.core.net.rxEasyHttp

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans

class UserInfoManger {

    companion object {
        /**
         * SingletonUserInfo is initialized on first access to this getter, which makes creation
         * lazy and thread-safe under JVM class initialization.
         */
        val instance: UserInfoManger
            @JvmName("instance") get() = SingletonUserInfo.instance

        fun getInstance(): UserInfoManger = instance
    }

    /**
     * 单例类
     */
    private object SingletonUserInfo {
        val instance = UserInfoManger()
    }

    val SP_USERINFO: String = "userInfo"
    val SP_USERLOGINNMAE: String = "LoginName"
    val SP_TOKEN = "token"
    val IDENTIFYIER = "identifier"
    val SP_NEW_NOTICE = "newNotice"
    /**
     * The flag's stored key is this string, and both setIsHideAmount and getIsHideAmount use it.
     */
    val SP_HIDE_AMOUNT = "showAmount"
    private var mToken: String? = null
    var bean: LoginBeans? = null

    // The stored values also read (and userInfo and newNoticeId write) as properties.
    var userInfo: LoginBeans?
        @JvmName("userInfoValue") get() = getUserInfo()
        /**
         * The JvmName is needed because the default getUserInfo/setUserInfo accessor names would
         * clash with the explicit functions below, and the same holds for the other properties.
         */
        @JvmName("userInfoValue") set(value) = setUserInfo(value)
    var newNoticeId: String
        @JvmName("newNoticeIdValue") get() = getNewNoticeId()
        @JvmName("newNoticeIdValue") set(value) = setNewNoticeId(value)
    val loginName: String
        @JvmName("loginNameValue") get() = getLoginName()
    val token: String?
        @JvmName("tokenValue") get() = getToken()
    val identifier: String?
        @JvmName("identifierValue") get() = getIdentifier()

    init {
        getToken()
    }

    // 获取token
    fun getToken(): String? {
        // When no token has been saved, this returns the empty string rather than null.
        return SPUtils.getInstance().getString(SP_TOKEN,"")
    }

    //设置用户信息
    fun setUserInfo(bean: LoginBeans? = null){
        this.bean = bean
        // A null bean is written as Gson's JSON text null.
        val json = Gson().toJson(bean)
        SPUtils.getInstance().put(SP_USERINFO,json)
        // The token is replaced only when the bean carries a non-null token, so otherwise the
        // previously stored token stays.
        bean?.token?.let { setToken(it) }
    }

    //设置登录账号
    fun setLoginName(name:String){
        SPUtils.getInstance().put(SP_USERLOGINNMAE,name)
    }

    //获取用户登录账号
    fun getLoginName():String{
        return SPUtils.getInstance().getString(SP_USERLOGINNMAE,"")
    }

    // 设置token
    private fun setToken(token: String?) {
        mToken = token
        SPUtils.getInstance().put(SP_TOKEN,token)
    }

    //获取用户信息
    fun getUserInfo(): LoginBeans?{
        val string = SPUtils.getInstance().getString(SP_USERINFO,"")
        if (string != null){
            // When nothing is stored, the string is empty and parsing returns null, so the method
            // yields null.
            val parseObject = JSON.parseObject(string, LoginBeans::class.java)
            if (parseObject != null){
                return parseObject
            }
        }
        return null
    }

    // 清除登录信息
    fun clearToken() {
        // Only user info and token are removed. Login name, identifier, notice id and the hide
        // flag stay, and so do the in-memory bean and mToken.
        SPUtils.getInstance().remove(SP_USERINFO)
        SPUtils.getInstance().remove(SP_TOKEN)
    }

    //存储identifyier
    fun setIdentifier( identifyier: String?){
        SPUtils.getInstance().put(IDENTIFYIER,identifyier)
    }
    //获取identifyier
    fun getIdentifier():String?{
        return SPUtils.getInstance().getString(IDENTIFYIER,"")
    }

    //存储最新公告ID
    fun setNewNoticeId(id:String){
        SPUtils.getInstance().put(SP_NEW_NOTICE,id)
    }
    //获取最新公告ID
    fun getNewNoticeId():String{
        return SPUtils.getInstance().getString(SP_NEW_NOTICE,"")
    }

    //存储是否隐藏资额
    fun setIsHideAmount(show: String){
        SPUtils.getInstance().put(SP_HIDE_AMOUNT,show)
    }

    //获取是否隐藏余额
    fun getIsHideAmount(): String{
        // The default here is "0" when the flag was never saved, unlike the other getters, which
        // default to "".
        return SPUtils.getInstance().getString(SP_HIDE_AMOUNT,"0")
    }
}
