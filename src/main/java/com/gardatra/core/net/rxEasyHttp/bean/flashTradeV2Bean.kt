package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class flashTradeV2Bean : Serializable {
    // 唯一訂單id
    var fid: String = ""
    // 訂單id
    var forderid: String = ""
    // 廣告id
    var fadvertise: String = ""
    // 廣告商ID
    var fbussinessid: String = ""
    // 用户id
    var fuserid: String = ""
    // 參考ID
    var freference: String = ""
    // 存儲虛擬幣的fid
    var fcoinid: String = ""
    // 交易幣種
    var coinName: String = ""
    // 實際幣種
    var fcurrency: String = ""
    // 申購幣種
    var currencyName: String = ""
    // 1購買 2：赎回
    var ftype: String = ""
    // 訂單的類型
    var ftypeString: String = ""
    // 0：等待買家支付 1：買家已支付 2：成功 3：取消 5：還賬中
    var fstatus: String = ""
    // 訂單的狀態
    var fstatusbackup: String = ""
    // 訂單的狀態
    var fstatusString: String = ""
    // 訂單交易單價
    var fprice: String = ""
    // 交易總量
    var fcount: String = ""
    // 金額
    var famount: String = ""
    // 创建时间
    var fcreatetime: String = ""
    // 友情提示字段 下单未支付取消倒计时时间。付款即现为付款超时转争议
    var fpaytime: String = ""
    // 交易成功时间
    var fcompletetime: String = ""
    var ffees: String = ""
    var advertiseffees: String = ""
    // 用户id
    var fuid: String = ""
    // 用户名
    var username: String = ""
    var showpaid: String = ""
    var showallow: String = ""
    // 支付方式
    var fOtcPayments: String = ""
    /**
     * Both timestamps are strings, so convert them before doing any time arithmetic.
     */
    var createTimeStamp: String = ""
    var createTimeLong: String = ""
    // 手机号
    var fphone: String = ""
}
