/*
 * Serializable holder of one coin's market figures, all kept as strings with no parsing or
 * behaviour of its own.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class TradinggetCoinMarketBean : Serializable {
    var coinid: String? = null
    var coinname: String? = null
    var shortname: String? = null
    var high: String? = null
    var price: String? = null
    var low: String? = null
    var total: String? = null
    var rose: String? = null
    var cnyAsset: String? = null

    var isSelf: String? = null

    var buyCoinTotal: String? = null
    var buyCoinName: String? = null

    var sellCoinTotal: String? = null
    var sellCoinName: String? = null
    /**
     * Unlike the nullable fields around them, the three digit fields are non-null and start empty,
     * so readers need no null check.
     */
    var priceDigit: String = ""
    var countDigit: String = ""
    var cnyDigit: String = ""
    var url: String? = null
}
