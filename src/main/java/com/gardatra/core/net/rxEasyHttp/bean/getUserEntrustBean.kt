/*
 * Holds a list of entries in data, plus four size and page fields. Those four fields mix types:
 * pageSize and currentPage are strings starting empty, while totalRows and totalPages are Int
 * values starting null, so callers must handle both forms.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getUserEntrustBean : Serializable {

    /**
     * Starts null, not as an empty list, until it is assigned.
     */
    var data: List<datas>? = null
    var pageSize: String? = ""
    var totalRows: Int? = null
    var currentPage: String? = ""
    var totalPages: Int? = null


    /**
     * Nested, not inner, so each entry serializes on its own; every field is a nullable string
     * starting empty, except flastupdattime.
     */
    class datas : Serializable {
        var fmatchtype: String? = ""
        var fagentid: String? = ""
        var fuid: String? = ""
        var ftype_s: String? = ""
        var flastcount: String? = ""
        var fleftfees: String? = ""
        var frealname: String? = ""
        var fbuycoinid: String? = ""

        var fhuobiaccountid: String? = ""
        var ffees: String? = ""
        var fnickname: String? = ""
        var fstatus: String? = ""
        var famount: String? = ""
        var floginname: String? = ""
        var fstatus_s: String? = ""
        var fsellcoinid: String? = ""
        var fleftcount: String? = ""

        var fhuobientrustid: String? = ""

        var fcount: String? = ""
        /**
         * The only non-string field in this class, a Long starting at 0L.
         */
        var flastupdattime: Long? = 0L
        var fcoinname: String? = ""
        var buySymbolName: String? = ""
        var sellSymbolName: String? = ""
        var fid: String? = ""

        var fcompcount: String? = ""
        var fprize: String? = ""
        var ftradeid: String? = ""
        var fsource: String? = ""

        var fsource_s: String? = ""
        var fcreatetime: String? = ""
        var flast: String? = ""
        var fsuccessamount: String? = ""
        var stopPrice: String? = ""
        var flastamount: String? = ""
    }
}
