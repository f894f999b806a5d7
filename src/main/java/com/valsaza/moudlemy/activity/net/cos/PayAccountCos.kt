/*
 * Declares a single-request Presenter/View contract: queryPayment takes string parameters in a
 * HashMap, and the View receives a List of PaymentListBean inside an ApiResult.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.PaymentListBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class PayAccountCos  {
    interface  Presenter{
        fun queryPayment(map: HashMap<String, String>)

    }

    interface View: BaseView {
        /**
         * Answers queryPayment.
         */
        fun onPaymentResult(objects: ApiResult<List<PaymentListBean>>)
    }

}
