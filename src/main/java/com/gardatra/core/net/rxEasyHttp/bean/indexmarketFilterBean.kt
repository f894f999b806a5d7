/*
 * Holds one market entry as fourteen nullable string fields, each defaulting to empty, so the
 * reader must parse any price or total before using it as a number.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class indexmarketFilterBean : Serializable  {

     var buysymbolName:String? = ""
     var priceUSD:String? = ""
    var type:String? = ""
    var sellsymbolName:String? = ""
    var coinDigit:String? = ""
    var total:String? = ""
    var tradeName:String? = ""
    var cnyDigit:String? = ""
    var price:String? = ""
    var buysymbol:String? = ""
    var rose:String? = ""
    var tradeId:String? = ""
    var sellsymbol:String? = ""
    var priceCNY:String? = ""
}
