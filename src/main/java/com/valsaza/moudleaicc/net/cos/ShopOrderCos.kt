/*
 * Declares the shop-order contract covering order detail, code sending, cancel, purchase, receipt
 * confirmation, order creation, address update and confirm-order info. Every Presenter method
 * takes a String-to-String map, and the View gets one ApiResult callback for each. Actions that
 * only report an outcome carry a String payload, while queries and order creation carry typed
 * beans.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.GenerateOrderBean
import com.gardatra.core.net.rxEasyHttp.bean.ShopOrderDetailBean
import com.gardatra.core.net.rxEasyHttp.bean.ShopingSuccessBean
import com.gardatra.core.net.rxEasyHttp.bean.SureOrderBean
import com.zhouyou.http.model.ApiResult

class ShopOrderCos {
    interface View:BaseView{
        fun orderDetailSuc(objects: ApiResult<ShopOrderDetailBean>)
        /**
         * The underscore stays in the method name, so implementers must override it with exactly
         * this spelling.
         */
        fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>)
        fun cancelScOrderSuc(objects: ApiResult<String>)
        fun shoppingSuc(objects: ApiResult<ShopingSuccessBean>)
        fun sureReceiveOrderSuc(objects: ApiResult<String>)
        fun generOrderSuc(objects: ApiResult<GenerateOrderBean>)
        /**
         * This has the same name as the Presenter's updateOrderAddress. A class implementing both
         * interfaces gets two overloads that differ only by parameter type, and this callback
         * lacks the Suc suffix the others use.
         */
        fun updateOrderAddress(objects: ApiResult<String>)
        fun getSureOrderInfoSuc(objects: ApiResult<SureOrderBean>)
    }
    interface Presenter{
        fun orderDetail(map: HashMap<String, String>)
        fun sendValidateCode_noPhone(map: HashMap<String, String>)
        fun cancelScOrder(map: HashMap<String, String>)
        fun shopping(map: HashMap<String, String>)
        fun sureReceiveOrder(map: HashMap<String, String>)
        fun generOrder(map: HashMap<String, String>)
        fun updateOrderAddress(map: HashMap<String, String>)
        fun getSureOrderInfo(map: HashMap<String, String>)
    }
}
