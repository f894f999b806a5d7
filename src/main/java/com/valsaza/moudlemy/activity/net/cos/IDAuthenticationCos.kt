/*
 * Declares a single-request Presenter/View contract: IDAuthentication takes string parameters in a
 * HashMap, and IDAuthenticationSuc receives the result as an ApiResult of highIdentificationBean.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.highIdentificationBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class IDAuthenticationCos {
    interface View: BaseView {
        fun IDAuthenticationSuc(objects: ApiResult<highIdentificationBean>)
    }

    interface  Presenter{
        fun IDAuthentication(map: HashMap<String, String>)
    }
}
