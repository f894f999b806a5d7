/*
 * Declares a Presenter/View contract of two string-map requests; getRealAuthStatus and its
 * callback match the same pair in SafeCos, while identityByPassportSuc receives only a String
 * payload.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.getRealAuthStatusBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class identityByPassportCos  {
    interface  Presenter{
        fun getRealAuthStatus(map: HashMap<String, String>)
        fun identityByPassport(map: HashMap<String, String>)


    }

    interface View: BaseView {
        fun getRealAuthStatusSuc(objects: ApiResult<getRealAuthStatusBean>)
        fun identityByPassportSuc(objects: ApiResult<String>)

    }

}
