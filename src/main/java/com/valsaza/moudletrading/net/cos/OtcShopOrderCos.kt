/*
 * Declares the order-side advertise requests: put off, create, fetch the create parameters, and
 * fetch detail. advertisePutOffOrder and advertisePutOffOrderSuc repeat the same names and
 * signatures as in OtcShopCos. A single class can therefore implement both contracts with one
 * method each. Every request except put off returns its own bean type.
 */
package com.valsaza.moudletrading.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.advertiseCreateOrderBean
import com.gardatra.core.net.rxEasyHttp.bean.advertiseCreateOrderParamBean
import com.gardatra.core.net.rxEasyHttp.bean.advertiseOrderDetailBean
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class OtcShopOrderCos {
    interface View : BaseView {
        fun advertisePutOffOrderSuc(objects: ApiResult<String>)
        fun advertiseCreateOrderSuc(objects: ApiResult<advertiseCreateOrderBean>)
        fun advertiseCreateOrderParamSuc(objects: ApiResult<advertiseCreateOrderParamBean>)
        fun advertiseOrderDetailSuc(objects: ApiResult<advertiseOrderDetailBean>)

    }
    interface Presenter {
        fun advertisePutOffOrder(map: HashMap<String, String>)
        fun advertiseCreateOrder(map: HashMap<String, String>)
        fun advertiseCreateOrderParam(map: HashMap<String, String>)
        fun advertiseOrderDetail(map: HashMap<String, String>)

    }
}
