/*
 * Serializable flat holder of twelve nullable strings, with price, amounts, limits and status all
 * kept as text rather than numbers.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class advertiseOrderDetailBean: Serializable {

    var fid: String? = null
    var ftype: String? = null
    var coinLogo: String? = null
    var price: String? = null
    var currencyName: String? = null
    var coinName: String? = null
    var amount: String? = null
    var minNum: String? = null
    var maxNum: String? = null
    var payment: String? = null
    var fstatus: String? = null
    var total: String? = null
}
