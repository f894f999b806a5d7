/*
 * Holds the order price, business and pay type as nullable strings.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class ShopingSuccessBean : Serializable{
    var orderPrice: String? = null
    var business: String? = null
    var payType: String? = null
}
