/*
 * Holds asset totals in three currencies as strings, plus a nullable list of per-coin wallet rows.
 * Each row keeps its balances and prices as empty-string text, so numeric use needs parsing.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class financialBean : Serializable {
    var usdAssets: String = ""
    var btcAssets: String = ""
    var cnyAssets: String = ""
    /**
     * Null until assigned, so callers must null-check it before looping over wallets.
     */
    var userOtcWallet: List<userOtcWallets>? = null

    // 列表信息
    class userOtcWallets : Serializable {
        // cny
        var cnyPrice: String = ""
        var firstTradeId: String = ""
        var firstType: String = ""
        // 冻结数量
        var frozen: String = ""
        // Btc
        var btcPrice: String = ""
        // 资产名称
        var fcoinName: String = ""
        var uid: String = ""
        // 不同币种的serial序列号
        var coinId: String = ""
        var fstatus: String = ""
        // 可用余额数量
        var total: String = ""
        // 可用余额usdt
        var usdPrice: String = ""
        var borrow: String = ""
        var id: String = ""
    }
}
