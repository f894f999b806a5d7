package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

/**
 * Posted on the EventBus when the assets screen shows or hides the amounts.
 */
class AssetsModel : Serializable {
    var msg: String? = null
    var isshow: Boolean = false
    val isIsshow: Boolean
        get() = isshow
}
