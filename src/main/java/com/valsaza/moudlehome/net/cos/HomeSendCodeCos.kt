/*
 * Contract for requesting a validation code without a phone field; the view receives the String
 * reply.
 */
package com.valsaza.moudlehome.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.zhouyou.http.model.ApiResult

class HomeSendCodeCos {
    interface View : BaseView {
        fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>)
    }

    interface Presenter {
        fun sendValidateCode_noPhone(map: HashMap<String, String>)
    }
}
