/*
 * Carries one trading pair's quote fields, all held as text.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class NewListBean : Serializable{

    /**
     * Every field starts as an empty string rather than null, but the types still accept null, so
     * readers need to handle both.
     */
    var buysymbolName: String? =""
    var sellsymbolName: String? =""
    var tradeName: String? =""
    var coinDigit: String? =""
    var price: String? =""
    var low: String? =""
    var buysymbol: String? =""
    var rose: String? =""
    var sellsymbol: String? =""
    var priceCNY: String? =""
    var priceUSD: String? =""
    var type: String? =""
    var tradeId: String? =""
    var high: String? =""
    var id: String? =""
    var total: String? =""
    var cnyDigit: String? =""
}
