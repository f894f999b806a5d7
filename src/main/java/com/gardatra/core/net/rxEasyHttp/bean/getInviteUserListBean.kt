/*
 * Mutable Serializable holder for invite counts and rewards as nullable strings starting null,
 * plus an optional list of invited-user entries.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getInviteUserListBean : Serializable{
    var teamReward: String? = null
    var directReward: String? = null
    var inviteCount: String? = null
    var directNumber: String? = null
    var rebateMoney: String? = null
    var teamNumber: String? = null
    var inviteUserList: List<inviteUserLists>? = null

    class inviteUserLists : Serializable {
        var telephone: String? = null
        /**
         * Unlike the other fields, this one starts at 0L rather than null.
         */
        var registerTime: Long? = 0L
        var status: String? = null
    }

}
