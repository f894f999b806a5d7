package com.gardatra.core.net.rxEasyHttp.model

/**
 * The pair and side the trading tab is to show, posted by the main screen.
 */
class TradModel {
    var coindName: String? = null
    var coindId: String? = null
    var isBuy: Boolean = false
}
