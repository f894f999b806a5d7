/*
 * Declares a Presenter/View contract of four string-map requests, each with a Suc-suffixed View
 * callback; getUserInfoSuc and getRealAuthStatusSuc carry typed beans, while loginValidateSuc and
 * realNameAuthSuc receive only a String payload.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.gardatra.core.net.rxEasyHttp.bean.getRealAuthStatusBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class SafeCos  {
    interface  Presenter{
        fun getUserInfo(map: HashMap<String, String>)
        fun loginValidate(map: HashMap<String, String>)
        fun getRealAuthStatus(map: HashMap<String, String>)
        fun realNameAuth(map: HashMap<String, String>)
    }

    interface View: BaseView {
        fun getUserInfoSuc(objects: ApiResult<LoginBeans>)
        fun loginValidateSuc(objects: ApiResult<String>)
        /**
         * Same payload type as identityByPassportCos.View.getRealAuthStatusSuc.
         */
        fun getRealAuthStatusSuc(objects: ApiResult<getRealAuthStatusBean>)
        fun realNameAuthSuc(objects: ApiResult<String>)
    }

}
