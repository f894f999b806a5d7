/*
 * Declares three advertise-order requests: put off, status and list all. The status callback is
 * the odd one out, because it receives an ApiResults wrapper from the core bean package. The other
 * callbacks receive the http library's ApiResult, so the two must be handled as separate types.
 */
package com.valsaza.moudletrading.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.advertiseAllOrderBean
import com.gardatra.core.net.rxEasyHttp.bean.advertiseOrderStatusBean
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class OtcShopCos {
    interface View : BaseView {
        fun advertisePutOffOrderSuc(objects: ApiResult<String>)
        fun advertiseOrderStatusSuc(objects: ApiResults<advertiseOrderStatusBean>)
        fun advertiseAllOrderSuc(objects: ApiResult<advertiseAllOrderBean>)

    }
    interface Presenter {
        fun advertisePutOffOrder(map: HashMap<String, String>)
        fun advertiseOrderStatus(map: HashMap<String, String>)
        fun advertiseAllOrder(map: HashMap<String, String>)

    }
}
