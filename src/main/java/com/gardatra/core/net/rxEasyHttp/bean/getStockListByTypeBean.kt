/*
 * One stock list row: type, amount, time and create_time, all strings.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getStockListByTypeBean : Serializable {
    var type: String? = null
    var amount: String? = null
    var time: String? = null
    var create_time: String? = null
}
