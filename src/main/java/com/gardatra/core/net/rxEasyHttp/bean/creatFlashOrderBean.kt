/*
 * A Serializable record of a created order: its id, phone and status code, all null by default.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class creatFlashOrderBean : Serializable {
    // 唯一訂單id
    var fid: String? = null
    // 手機號
    var fphone: String? = null
    // 0,待申請  1:申請成功
    var fstatus: String? = null
}
