/*
 * Declares the order-list contract: the Presenter loads orders or confirms receipt from string
 * maps, and the View receives each ApiResult.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.ShopOrderListBean
import com.zhouyou.http.model.ApiResult

class ShopOrderListCos {
    interface View:BaseView{
        /**
         * The list is read-only through this type, unlike the MutableList payloads in other
         * contracts.
         */
        fun getOrderListSuc(objects: ApiResult<List<ShopOrderListBean>>)
        fun sureReceiveOrderSuc(objects: ApiResult<String>)
    }
    interface Presenter{
        fun getOrderList(map: HashMap<String, String>)
        fun sureReceiveOrder(map: HashMap<String, String>)
    }
}
