/*
 * Groups two lists of trade entries, one of sell entries and one of buy entries, and both lists
 * start null. The two nested entry classes declare identical fields, all nullable strings starting
 * empty. They are still separate types, so a selltrades value cannot be used where a buytrades
 * value is expected.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getTradeSettingBean : Serializable{
    var selltrade: List<selltrades>? = null
    var buytrade: List<buytrades>? = null


    class selltrades : Serializable {
        var fuserlimit: String? = ""
        var fcoinid: String? = ""
        var ffees: String? = ""
        var fcreatetime: String? = ""
        var fbusilimit: String? = ""
        var fuserfees: String? = ""
        var coinName: String? = ""
        var fswitch: String? = ""
        var ftradeid: String? = ""
        var ftype: String?= ""
        var fbusifees: String? = ""
        var fid: String? = ""
        var fstatus: String? = ""
    }

    /**
     * Same field set as selltrades; a change to one class is not carried over to the other.
     */
    class buytrades : Serializable {
        var fuserlimit: String? = ""
        var fcoinid: String? = ""
        var ffees: String? = ""
        var fcreatetime: String? = ""
        var fbusilimit: String? = ""
        var fuserfees: String? = ""
        var coinName: String? = ""
        var fswitch: String? = ""
        var ftradeid: String? = ""
        var ftype: String?= ""
        var fbusifees: String? = ""
        var fid: String? = ""
        var fstatus: String? = ""
    }
}
