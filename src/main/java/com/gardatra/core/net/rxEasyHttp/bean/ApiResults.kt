package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

/**
 * The {code, msg, data} envelope of the answers whose data is a list (MySubs reads code and msg).
 */
class ApiResults<T> : Serializable {
    var code: Int = 0
    var msg: String? = null
    var data: List<T> = ArrayList()
}
