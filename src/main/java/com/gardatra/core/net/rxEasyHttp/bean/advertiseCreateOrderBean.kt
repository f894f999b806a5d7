/*
 * Serializable holder of a single nullable orderId string, null until set.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class advertiseCreateOrderBean : Serializable {

    var orderId: String? = null
}
