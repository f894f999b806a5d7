/*
 * Totals of two wallets, otcWallet and coinWallet, each a Wallet holding one total string.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getUserTradeCapitalBean : Serializable {
    var otcWallet: Wallet? = null
    var coinWallet: Wallet? = null

    class Wallet : Serializable {
        var total: String? = null
    }
}
