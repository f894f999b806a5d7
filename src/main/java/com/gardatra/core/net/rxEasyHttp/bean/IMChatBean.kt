/*
 * Serializable order record holding numeric ids and status codes, price, count and amount, times
 * and display strings. Every field starts at zero, false or an empty string rather than null, yet
 * stays nullable, so readers must still handle null.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class IMChatBean : Serializable {
    var fid: Int? = 0
    var fadvertise: Int? = 0
    var fbussinessid: Int? = 0
    var fuserid: Int? = 0
    var freference: Int? = 0
    var fcoinid: Int? = 0
    var fcurrency: Int? = 0
    var ftype: Int? = 0
    var fstatus: Int? = 0
    var fstatusbackup: Int? = 0
    var fuid: Int? = 0
    var isIm: Int? = 0
    var isBuy: Int? = 0
    /**
     * Price, count and amount are Double, so arithmetic on them can carry binary rounding.
     */
    var fprice: Double? = 0.0
    var fcount: Double? = 0.0
    var famount: Double? = 0.0
    /**
     * These three times are Long values, while fcompletetime and createTimeStamp below are kept as
     * strings.
     */
    var fcreatetime: Long? = 0
    var fpaytime: Long? = 0
    var createTimeLong: Long? = 0
    var showpaid: Boolean? = false           //按钮显示
    var showallow: Boolean? = false          //按钮显示
    var forderid: String? = ""         //订单号
    var fbussinessIdentifier: String? = ""//ImId
    var coinName : String? = ""       // otccoinname     	币种名称
    var currencyName : String? = ""		 //otccurrencyname 计价币种名称
    var ftypeString : String? = ""          // 订单类型
    var fstatusString : String? = ""
    var fcompletetime: String? = ""
    var ffees : String? = ""          //交易手续费
    var advertiseffees : String? = ""  //卖单手续费      广告手续费
    var username : String? = ""

    var fOtcPayments : String? = "" //付款方式id
    var createTimeStamp : String? = ""
}
