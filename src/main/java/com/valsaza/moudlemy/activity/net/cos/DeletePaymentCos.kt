/*
 * Declares a Presenter/View contract of three string-map requests, each answered by a same-named
 * View method taking an ApiResult whose payload is a String.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class DeletePaymentCos  {
    interface  Presenter{
        fun deletePayment(map: HashMap<String, String>)
        fun updatePayment(map: HashMap<String, String>)
        fun autoDeleteAdvertise(map: HashMap<String, String>)

    }

    interface View: BaseView {
        fun deletePayment(objects: ApiResult<String>)
        fun updatePayment(objects: ApiResult<String>)
        fun autoDeleteAdvertise(objects: ApiResult<String>)
    }

}
