/*
 * Carries one payment-method record: ids and status as Int, times as Long. Numbers default to 0
 * and text fields to empty strings rather than null.
 */
package com.gardatra.core.net.rxEasyHttp.bean

class CreatePaymentResultBean {

        var fid : Int = 0
        var fuid: Int = 0
        var fpayid: Int = 0
        var fname = ""
        var faccount  = ""
        var ftradepassword  = ""
        var fqrcodeaddress  = ""
        var fbankname  = ""
        var fbranchinfo  = ""
        var fremittanceinfo  = ""
        var fstatus: Int = 0
        var fcreatetime: Long = 0
        var flasttime: Long = 0

        var fpayName = ""

}
