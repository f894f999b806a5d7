/*
 * A list of recent trades, each with time, side text, price and amount as strings; null until set.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getMarketBean : Serializable {
    var trades: List<tradess>? = null

    class tradess : Serializable {
        var time: String? = null
        /**
         * "买入" or "卖出".
         */
        var type: String? = null
        var price: String? = null
        var amount: String? = null
    }
}
