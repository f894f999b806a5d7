/*
 * One purchasable format of a goods item: its id, name, price and count.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class GoodsFormatBean : Serializable {
    var id: String? = null
    var name: String? = null
    var price: String? = null
    var count: String? = null
}
