/*
 * Carries a single nullable orderid, which stays null until set.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class vsysBuySubmitBean : Serializable {

    var orderid: String? = null
}
