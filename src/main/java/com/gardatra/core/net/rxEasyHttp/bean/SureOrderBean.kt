/*
 * The receiver, remark and order price of a confirmed order, as strings.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class SureOrderBean : Serializable {
    var receive: String? = null
    var remark: String? = null
    var orderPrice: String? = null
}
