/*
 * Holds the data for one record listing: query fields such as symbol and date range, key/value
 * filter options, a page of record entries under list, and coin type descriptions, all as nested
 * classes with mutable properties and no behaviour.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class recordBean : Serializable {

    /**
     * String properties default to empty strings, while the list and nested-object properties are
     * nullable and stay null until set.
     */
    var symbol: String = ""
    var datetype: String = ""
    var select: String = ""
    var begindate: String = ""
    var enddate: String = ""

    var recordType: String = ""
    var type: String = ""

    var filters: List<filterss>? = null

    var typeFilters: List<typeFilterss>? = null

    var list: lists? = null

    var fvirtualcointype: List<fvirtualcointypes>? = null

    class lists {
        /**
         * Only totalPages is numeric; pageSize, currentPage and totalRows are strings and need
         * converting before any arithmetic.
         */
        var totalPages: Int? = null
        var filterss: String = ""
        var pageSize: String = ""
        var currentPage: String = ""
        var totalRows: String = ""
        var data: List<datas>? = null
        /**
         * One record in the page; each entry is Serializable on its own.
         */
        class datas : Serializable {
            var fstatus: String = ""
            var fstatus_s: String = ""
            var ftype: String = ""
            var createTime: String = ""
            var fcoinname: String = ""
            var famount: String = ""
            var ffees: String = ""
            var ftype_s: String = ""
            var fid: String = ""
            var fwithdrawaddress: String = ""
            var funiquenumber: String = ""

        }
    }

    class filterss {
        var key: String = ""
        var value: String = ""

    }

    class typeFilterss {
        var key: String = ""
        var value: String = ""

    }

    class fvirtualcointypes {
        var id: String = ""
        var name: String = ""
        var type: String = ""
        var shortname: String = ""
        var weblogo: String = ""
        var applogo: String = ""
        var symbol: String = ""
        var addressCount: String = ""
        var address: String = ""
        var withdraw: String = ""
        var recharge: String = ""
        var status: String = ""

    }


}
