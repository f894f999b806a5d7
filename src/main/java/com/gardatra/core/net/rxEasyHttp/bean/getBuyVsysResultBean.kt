/*
 * Nullable string fields for a purchase outcome: count, order id and successfulPurchase.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getBuyVsysResultBean : Serializable{
    var buyCount: String? = null
    var orderid: String? = null
    var successfulPurchase: String? = null
}
