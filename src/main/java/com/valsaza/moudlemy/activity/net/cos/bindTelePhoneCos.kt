/*
 * Declares a Presenter/View contract for two string-map requests, sendValidateCode and
 * bindTelePhone, each answered by its Suc-suffixed callback with an ApiResult carrying a String.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class bindTelePhoneCos  {
    interface  Presenter{
        fun sendValidateCode(map: HashMap<String, String>)
        fun bindTelePhone(map: HashMap<String, String>)

    }

    interface View: BaseView {
        fun sendValidateCodeSuc(objects: ApiResult<String>)
        fun bindTelePhoneSuc(objects: ApiResult<String>)
    }

}
