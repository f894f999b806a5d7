/*
 * Serializable holder of four nullable string fields, each starting null.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getMyStockRecordBean : Serializable{
    var total: String? = null
    var expireTime: String? = null
    var time: String? = null
    var frozenAicc: String? = null
}
