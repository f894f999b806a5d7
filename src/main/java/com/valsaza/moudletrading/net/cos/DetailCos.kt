/*
 * Declares three order-detail requests, query, cancel and commit, each taking a string map. Only
 * the query callback receives a bean. The cancel and commit callbacks receive ApiResult<String>.
 */
package com.valsaza.moudletrading.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.queryOrderInfoBean
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class DetailCos {
    interface View : BaseView {
        fun queryOrderInfoSuc(objects: ApiResult<queryOrderInfoBean>)
        fun cancelOrderSuc(objects: ApiResult<String>)
        fun commitOrderSuc(objects: ApiResult<String>)

    }

    interface Presenter {
        fun queryOrderInfo(map: HashMap<String, String>)
        fun cancelOrder(map: HashMap<String, String>)
        fun commitOrder(map: HashMap<String, String>)

    }
}
