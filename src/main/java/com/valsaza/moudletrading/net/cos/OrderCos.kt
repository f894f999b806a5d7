/*
 * Declares requests for current and history orders. Both View callbacks receive the same
 * allOrderCurrentBean type, so one parsing routine can serve either list.
 */
package com.valsaza.moudletrading.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.allOrderCurrentBean
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class OrderCos {
    interface View : BaseView {
        fun allOrderCurrentSuc(objects: ApiResult<allOrderCurrentBean>)
        fun allOrderHistorySuc(objects: ApiResult<allOrderCurrentBean>)

    }
    interface Presenter {
        fun allOrderCurrent(map: HashMap<String, String>)
        fun allOrderHistory(map: HashMap<String, String>)

    }
}
