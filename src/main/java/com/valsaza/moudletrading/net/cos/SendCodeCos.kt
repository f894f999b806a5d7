/*
 * Declares one request that sends a validation code from a string map. The outcome is reported as
 * an ApiResult<String>.
 */
package com.valsaza.moudletrading.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class SendCodeCos {
    interface View : BaseView {
        fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>)
    }

    interface Presenter {
        fun sendValidateCode_noPhone(map: HashMap<String, String>)
    }
}
