/*
 * Declares a Presenter/View contract of three requests, each answered by a Suc-suffixed View
 * method taking an ApiResult of String.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class UnbindCos  {
    interface  Presenter{
        /**
         * All three requests here accept any MutableMap, not only a HashMap.
         */
        fun SendUnbindPhoneCode(map: MutableMap<String, String>)
        fun mail_unbind(map: MutableMap<String, String>)
        fun  send_unbind_mail_code(map: MutableMap<String, String>)
    }

    interface View: BaseView {
        fun SendUnbindPhoneCodeSuc(objects: ApiResult<String>)
        fun mail_unbindSuc(objects: ApiResult<String>)
        fun send_unbind_mail_codeSuc(objects: ApiResult<String>)
    }

}
