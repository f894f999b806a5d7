/*
 * Serializable holder of four nullable lists, each typed by its own nested class; every nested
 * class also implements Serializable.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class advertiseCreateOrderParamBean : Serializable {

    var tradeTypeList: List<tradeTypeLists>? = null
    var coinList: List<coinLists>? = null
    var settlementList: List<settlementLists>? = null
    var paymentList: List<paymentLists>? = null

    class tradeTypeLists : Serializable {

        var tradeId: String? = null
        var tradeName: String? = null
    }

    /**
     * Accuracy and count fields are strings here, so any numeric use needs parsing by the caller.
     */
    class coinLists : Serializable {

        var coinId: String? = null
        var coinName: String? = null
        var amountAccuracy: String? = null
        var priceAccuracy: String? = null
        var dealAccuracy: String? = null
        var totalAccuracy: String? = null
        var coinBuyNum: String? = null
    }

    /**
     * Daily buy and sell maxima are nullable strings, so a missing limit reads as null rather than
     * zero.
     */
    class settlementLists : Serializable {

        var coinid: String? = null
        var coinname: String? = null
        var fdailysellmaximum: String? = null
        var fdailybuymaximum: String? = null
    }

    /**
     * Each payment entry carries two nullable ids.
     */
    class paymentLists : Serializable {

        var fid: String? = null
        var fpayid: String? = null
    }

}
