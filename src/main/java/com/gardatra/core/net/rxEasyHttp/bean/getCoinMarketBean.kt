package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getCoinMarketBean : Serializable {
    var price: String? = null
    var high: String? = null
    var low: String? = null
    var total: String? = null
    var rose: String? = null
    var cnyAsset: String? = null
    /**
     * 1 when the pair is in the user's favourites.
     */
    @get:JvmName("getIsSelf")
    var isSelf: Int = 0
}
