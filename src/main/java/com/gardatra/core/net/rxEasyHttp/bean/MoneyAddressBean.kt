/*
 * Serializable record for one coin and its list of AddresBean entries. The address list starts
 * null, not empty, so check it before iterating.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class MoneyAddressBean : Serializable {
    var address: List<AddresBean>? = null
    var addressCount: Int = 0
    var id: Int = 0
    var isRecharge: Boolean = false
    var isWithdraw: Boolean = false
    var status: Int = 0
    var type: Int = 0
    var name: String? = ""
    var shortname: String? = ""
    var weblogo: Any? = ""
    var applogo: Any? = ""
    var symbol: String? = ""

    /**
     * As an inner class, each instance keeps a reference to its enclosing MoneyAddressBean, and
     * Java serialization writes that outer object along with it.
     */
    inner class AddresBean : Serializable {
        var fid: Int = 0
        var fcoinid: Int = 0
        var fadderess: String? = ""
        var fuid: Int = 0
        var fcreatetime: Long = 0
        var version: Int = 0
        var isInit: Boolean = false
        var fremark: String? = ""
    }
}
