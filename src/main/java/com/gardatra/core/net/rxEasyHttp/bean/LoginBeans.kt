/*
 * Holds the data returned after login as a Serializable object: the outer class carries the token
 * and account-level strings, plus an optional nested userinfos record with the profile fields.
 * Every property is a mutable var with a default, so a new instance can be read before anything is
 * filled in.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

/**
 * 登录后的数据模型
 */
class LoginBeans : Serializable {

    /**
     * Starts as null, unlike the other fields, so callers must null-check userinfo before reading
     * any profile field.
     */
    var userinfo: userinfos? = null
    /**
     * This is a nullable type with an empty-string default, so readers cannot assume the default
     * still holds after later assignment.
     */
    var token: String? = ""
    var secretKey: String? = ""
    var fOtcAccount: String? = ""
    var fOtcFlag: String? = ""
    var realValidateType: String? = ""

    /**
     * This is a nested class, not an inner one, so it can be created and serialized without an
     * outer LoginBeans instance.
     */
    class userinfos : Serializable {

        var fid: String? = ""

        var fshowid: String? = ""
        var floginname: String? = ""
        var fnickname: String? = ""
        var floginpassword: String? = ""
        var ftradepassword: String? = ""
        var ftelephone: String? = ""
        var femail: String? = ""
        var frealname: String? = ""
        var fidentityno: String? = ""
        var fidentitytype: String? = ""
        var fgoogleauthenticator: String? = ""
        var fgoogleurl: String? = ""
        var fstatus: String? = ""
        var fstatus_s: String? = ""
        var fhasrealvalidatetime: String? = ""
        /**
         * This flag is a Boolean? defaulting to false, so a null here differs from false and must
         * be handled when branching.
         */
        var fistelephonebind: Boolean? = false
        var fismailbind: Boolean? = false
        var isVideo: String? = ""
        var videoTime: String? = ""
        var fupdatetime: String? = ""
        var fareacode: String? = ""
        var version: String? = ""
        var fintrouid: String? = ""
        var finvalidateintrocount: String? = ""
        var fiscny: String? = ""
        var fiscny_s: String? = ""
        var fiscoin: String? = ""
        var fiscoin_s: String? = ""
        var fbirth: String? = ""
        var flastlogintime: String? = ""
        var fregistertime: String? = ""
        var ftradepwdtime: String? = ""
        var fleverlock: String? = ""
        var fqqopenid: String? = ""
        var funionid: String? = ""
        var fagentid: String? = ""
        var folduid: String? = ""
        var fplatform: String? = ""
        var ip: String? = ""
        var score: String? = ""
        var level: String? = ""
        var flastip: String? = ""
        var fVVIP: String? = ""
        var partner: String? = ""
        var props: String? = ""
        var fsafelevel: String? = ""
        var fgooglebind: Boolean? = false
        var advancedCertification: String? = ""
        var fhasrealvalidate: Boolean? = false
        var urlSig: String? = ""
        var identifier: String? = ""
        var earnings: String? = ""
    }
}
