/*
 * Contract for login, registration, validation codes and emails, IM info, and password recovery by
 * phone or email. Each of the nine Presenter requests takes a string parameter map and is matched
 * by name to a View callback. findbackPassword and validatePcode keep the same name in both
 * interfaces, so a class implementing both gets overloads told apart only by parameter type.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.ImInfoBean
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.gardatra.core.net.rxEasyHttp.bean.SendBackEmailBean
import com.gardatra.core.net.rxEasyHttp.bean.validatePcodeBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class LoginCos {

    interface View: BaseView{

        fun loginSuc(objects: ApiResult<LoginBeans>)

        fun sendValidateCodeSuc(objects: ApiResult<String>)

        fun sendValidateEmailSuc(objects: ApiResult<String>)

        /**
         * Registration returns the same LoginBeans type as login, so both callbacks can share
         * handling of the logged-in data.
         */
        fun registerSuc(objects: ApiResult<LoginBeans>)

        fun getImInfoSuc(objects: ApiResult<ImInfoBean>)

        fun findbackPassword(objects: ApiResult<String>)

        /**
         * Only this recovery step returns a bean; findbackPassword and findbackPwdByEmailSuc carry
         * String payloads.
         */
        fun SendBackEmailSuc(objects: ApiResult<SendBackEmailBean>)

        fun findbackPwdByEmailSuc(objects: ApiResult<String>)

        fun validatePcode(objects: ApiResult<validatePcodeBean>)
    }



    interface Presenter {
        fun Login(paramsRequest: HashMap<String, String>)

        fun sendValidateCode(paramsRequest: HashMap<String, String>)

        fun sendValidateEmail(paramsRequest: HashMap<String, String>)

        fun register(paramsRequest: HashMap<String, String>)

        fun getImInfo(paramsRequest: HashMap<String, String>)

        fun findbackPassword(paramsRequest: HashMap<String, String>)

        fun SendBackEmail(paramsRequest: HashMap<String, String>)

        fun findbackPwdByEmail(paramsRequest: HashMap<String, String>)

        /**
         * validatePcode returns a validatePcodeBean through the View method of the same name.
         */
        fun validatePcode(paramsRequest: HashMap<String, String>)
    }
}
