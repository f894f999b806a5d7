/*
 * Serializable pair of nullable strings: an id and a name.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class advertiseOrderStatusBean : Serializable {
    var statusId: String? = null
    var statusName: String? = null
}
