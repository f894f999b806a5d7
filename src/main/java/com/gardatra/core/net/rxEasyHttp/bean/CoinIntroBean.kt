/*
 * A serializable holder of one coin's profile: names in two languages, release date, supply
 * figures, price, three links and free text, each null until set.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class CoinIntroBean : Serializable {
    var nameZh: String? = null
    var nameEn: String? = null
    var gmtRelease: String? = null
    var total: String? = null
    var circulation: String? = null
    var price: String? = null
    var whiteBook: String? = null
    var linkWebsite: String? = null
    var linkBlock: String? = null
    var info: String? = null
}
