/*
 * Holds one page of an order list: paging counters plus a nullable list of order rows. Both the
 * outer class and the nested row class are Serializable, so a whole page can be serialized with
 * its rows. Every field is mutable, and most start as empty strings. A missing non-null value
 * therefore reads as "" rather than null.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class allOrderCurrentBean : Serializable {
    // 返回总数
    var totalRows: String = ""
    // 每页条数
    var pageSize: String = ""
    // 当前页
    var currentPage: String = ""
    /**
     * Unlike the string paging fields above, this count is a nullable Int that starts at 0, so
     * callers must handle both null and zero.
     */
    var totalPages: Int? = 0
    /**
     * Stays null until assigned, which is distinct from an empty page, so check for null before
     * iterating.
     */
    var data: List<datas>? = null

    // 列表信息
    class datas : Serializable {
        var ftypeString: String = ""
        var fstatusString: String = ""

        var fid: String = ""
        /**
         * Nullable, unlike fid, so it may hold null as well as "".
         */
        var forderid: String? = ""
        var flastid: String = ""
        var fadvertise: String = ""
        var fbussinessid: String = ""
        var fuserid: String = ""
        var freference: String = ""
        // 資產類型
        var fcoinid: String = ""
        // 資產類型
        var coinName: String = ""
        var currencyName: String = ""
        // 1：買入 2：賣出
        var ftype: String = ""
        // 單價
        var fprice: String = ""
        // 0：等待買家支付
        // 1：買家已支付
        // 2：成功
        // 3：取消
        // 5：還賬中
        var fstatus: String = ""
        // 總額
        var fcount: String = ""
        // 交易人数量
        var famount: String = ""
        var fcreatetime: String = ""
        var fpaytime: String = ""
        var fcompletetime: String = ""
        var fcanceltime: String = ""
        var floantime: String = ""
        var createTimeStamp: String = ""
        var username: String = ""
        /**
         * fuid, fOtcPayments, ffees, advertiseffees and fstatuCNString are the only nullable
         * strings in a row.
         */
        var fuid: String? = ""
        var fOtcPayments: String? = ""
        // 商家名称
        var fbussinessName: String = ""
        // 用户名称
        var fuserName: String = ""
        // 手续费
        var ffees: String? = ""
        //广告商手续费
        var advertiseffees: String? = ""
        /**
         * A per-row copy, separate from the outer totalPages.
         */
        var totalPages: Int? = 0
        // 订单状态提示
        var fstatuCNString: String? = ""
        var fpaytype: String = ""
        /**
         * These flags are kept as text rather than Boolean, so any test must compare string
         * values.
         */
        var isBusiness : String = ""
        var isAppealUser : String = ""
    }
}
