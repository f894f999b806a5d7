/*
 * Describes one payment method record with numeric ids, a status and two Long times.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class PaymentListBean : Serializable{
    var fid: Int = 0
    var fuid: Int = 0
    var fpayid: Int = 0
    var fname: String? =""
    var faccount: String? =""
    var ftradepassword: String? =""
    var fqrcodeaddress: String? =""
    var fbankname: String? =""
    var fbranchinfo: String? =""
    var fremittanceinfo: String? =""
    var fstatus: Int = 0
    var fcreatetime: Long = 0
    var flasttime: Long = 0
    /**
     * Typed Any?, so it can hold a value of any type; callers must check its type before using it.
     */
    var fpayName: Any? = ""
}
