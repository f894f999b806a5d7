/*
 * Serializable holder of account asset totals as nullable strings starting empty, plus an optional
 * wallet list of per-coin entries.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getUserCapitalBean : Serializable{
    var btcAssets: String? = ""
    var usdAssets: String? = ""
    var totalBtcAssets: String? = ""
    var cnyAssets: String? = ""
    var totalCnyAssets: String? = ""
    /**
     * Starts null rather than as an empty list, so iterating it needs a null check.
     */
    var wallet: List<vwallets>? = null
    /**
     * Nested, not inner, so each entry serializes without an enclosing getUserCapitalBean; all
     * eighteen of its fields are nullable strings starting empty.
     */
    class vwallets : Serializable {
        var fcoinid: String? = ""
        var fuid: String? = ""
        var ffrozen: String? = ""
        var firstType: String? = ""
        var floginname: String? = ""
        var fborrow: String? = ""
        var ftotal: String? = ""
        var fshortname: String? = ""
        var cnyAsset: String? = ""
        var frealname: String? = ""
        var fnickname: String? = ""
        var fcoinName: String? = ""
        var fid: String? = ""
        var flogo: String? = ""
        var firstTradeId: String? = ""
        var fupdatetime: String? = ""
        var isRecharge: String? = ""
        var isWithdraw: String? = ""

    }
}
