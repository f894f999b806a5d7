/*
 * Serializable invite summary: team and direct counts plus a Children list, each child having a
 * login name, team count and registration time.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class InviteListBean : Serializable {
    constructor()

    var team_number: String? = null
    var direct_number: String? = null
    var children: List<Children>? = null

    class Children : Serializable {
        var floginname: String? = null
        var team_number: String? = null
        var fregistertime: String? = null
    }
}
