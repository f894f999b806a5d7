/*
 * Serializable wallet record for one coin, with total, frozen and borrow amounts plus creation and
 * modification times, all kept as nullable strings.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class EcocWalletBean : Serializable {
    var id: String? = null
    var uid: String? = null
    var coinId: String? = null
    var total: String? = null
    var frozen: String? = null
    var borrow: String? = null
    var borrowFrozen: String? = null
    var borrowMine: String? = null
    var borrowFee: String? = null
    var ico: String? = null
    var gmtCreate: String? = null
    var gmtModified: String? = null
}
