/*
 * One order of the shop's order list: its number, coin, creation time and price as strings, the
 * logistics status, and nested Detail (the count) and Goods (name, format name and image url)
 * objects, which stay null until set.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class ShopOrderListBean : Serializable {
    var orderNumber: String? = null
    var coinName: String? = null
    var createTime: String? = null
    var orderPrice: String? = null
    /**
     * "1" to "5"; the list shows a label per value ("5" is cancelled).
     */
    var logisticsStatus: String? = null
    var detail: Detail? = null
    var goods: Goods? = null

    class Detail : Serializable {
        var count: String? = null
    }

    class Goods : Serializable {
        var name: String? = null
        var formatName: String? = null
        var url: String? = null
    }
}
