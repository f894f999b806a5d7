/*
 * Holds nullable text fields for a purchase application, including buy limits, price, total and
 * URL, all starting as null.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class applyPreBean : Serializable {
    var minBuy: String? = null
    var maxBuy: String? = null
    var applyUrl: String? = null
    var applyName: String? = null
    /**
     * Declared val and set to null, so Kotlin code cannot reassign it.
     */
    val surplus: String? = null
    var sellName: String? = null
    var price: String? = null
    var total: String? = null
    var smsCode: String? = null

}
