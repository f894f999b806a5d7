/*
 * Declares a Presenter/View contract for two string-map requests, sendValidateCode_noPhone and
 * ModifyLoginPassword, both answered with an ApiResult carrying only a String.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class ModifyLoginPasswordCos  {
    interface  Presenter{
        fun sendValidateCode_noPhone(map: HashMap<String, String>)
        fun ModifyLoginPassword(map: HashMap<String, String>)

    }

    interface View: BaseView {
        fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>)
        fun ModifyLoginPasswordSuc(objects: ApiResult<String>)

    }

}
