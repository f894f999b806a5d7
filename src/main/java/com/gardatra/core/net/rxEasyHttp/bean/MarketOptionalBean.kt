/*
 * Serializable flat record for one market entry, with no logic. Every property is non-null and
 * defaults to an empty string, zero or false.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class MarketOptionalBean : Serializable {
    var symbol: String = ""
    /**
     * Numeric fields are typed inconsistently: priceUSD, coinDigit, high, low and rose are Double,
     * while price, priceCNY and total are String, so the String ones must be parsed before
     * arithmetic.
     */
    var priceUSD: Double = 0.0
    var fdigit: String = ""
    var typeName: String = ""
    var priceoffset: String = ""
    var coinname: String = ""
    var mining: Boolean = false
    var type: Int = 0
    var shortname: String = ""
    var url: String = ""
    var coinDigit: Double = 0.0
    var coinid: Int = 0

    var amountoffset: String = ""

    var total: String = ""

    var high: Double = 0.0
    var tradeName: String = ""
    var low: Double = 0.0
    var price: String = ""
    var rose: Double = 0.0
    var priceCNY: String = ""
    var tradeId: String = ""
    var isSelf: Int = 0
    var sellName: String = ""
    var buyName: String = ""
    var sellCoinId: String = ""
    var priceDigit: String = ""
    var countDigit: String = ""
    var cnyDigit: String = ""
    var isChosen: Boolean = false
}
