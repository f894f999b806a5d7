package com.gardatra.core.net.rxEasyHttp.model

/**
 * Asks the main screen to switch to tab current; for the trading tab (2) it carries the pair and the
 * side to open it on.
 */
class AiccModel {
    var current: Int = 0
    var coindName: String? = null
    var coindId: String? = null
    var buy: Boolean = false
    val isBuy: Boolean
        get() = buy
}
