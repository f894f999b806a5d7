/*
 * An order book with its CNY exchange rate and asset: depth holds the last price and the asks and
 * bids lists, whose Level entries each pair a price with an amount, all as strings.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getFullDepthBean : Serializable {
    var cnyExchangeRate: String? = null
    var cnyAsset: String? = null
    var depth: Depth? = null

    class Depth : Serializable {
        var lastPrice: String? = null
        /**
         * Lowest price first.
         */
        var asks: List<Level>? = null
        /**
         * Highest price first.
         */
        var bids: List<Level>? = null
    }

    class Level : Serializable {
        var price: String? = null
        var amount: String? = null
    }
}
