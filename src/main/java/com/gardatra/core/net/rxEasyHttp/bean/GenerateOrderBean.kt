/*
 * Serializable holder for a single order number, null until set.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class GenerateOrderBean : Serializable {
    var orderNumber: String? = null
}
