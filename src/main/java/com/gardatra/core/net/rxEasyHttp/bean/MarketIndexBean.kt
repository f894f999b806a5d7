/*
 * Serializable container for two lists of name and id pairs. Both lists start empty rather than
 * null, so they can be iterated without a null check.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable
import java.util.ArrayList

class MarketIndexBean : Serializable {
    var typeMap: ArrayList<TypeBean> = arrayListOf()
    var tradeTypeList: ArrayList<TradeTypeBean> = arrayListOf()

    class TypeBean : Serializable {
        var typeName: String = ""
        var typeID: Int = 0
    }

    class TradeTypeBean : Serializable {
        var name: String = ""
        var id: Int = 0
    }
}
