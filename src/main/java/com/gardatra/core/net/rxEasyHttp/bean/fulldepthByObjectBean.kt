/*
 * An order book: coinDigit and priceDigit strings, plus separate buy and sell lists whose entries
 * each hold a price and an amount string.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class fulldepthByObjectBean : Serializable {
    var coinDigit: String? = null
    var priceDigit: String? = null
    var buy: List<buys>? = null
    var sell: List<sells>? = null

    class buys : Serializable {
        var price: String? = null
        var amount: String? = null
    }

    class sells : Serializable {
        var price: String? = null
        var amount: String? = null
    }
}
