/*
 * Holds a team view in two parts: a UserRelation summary and a paged UserList whose data rows are
 * UserData, plus time and saveDate strings. Every nested class is Serializable, so the whole graph
 * can pass through Java serialization.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class MyTeamBean : Serializable{
    var userRelation: MyTeamBean.UserRelation? = null
    var time: String? = null
    var userList: MyTeamBean.UserList? = null
    var saveDate: String? = null

    class UserList : Serializable{
        var currentPage: String? = null
        /**
         * Unlike the other paging fields, which are strings, totalPages is a nullable Int, so page
         * arithmetic can use it directly after a null check.
         */
        var totalPages: Int? = null
        var pageSize: String? = null
        var totalRows: String? = null
        var data: List<UserData>? = null

        class UserData: Serializable{
            var id: String? = null
            var uid: String? = null
            var area: String? = null
            var directNumber: String? = null
            var teamNumber: String? = null
            var teamNumberActive: String? = null
            var name: String? = null
            var phone: String? = null
            var bigAreaCount: String? = null
            var smallAreaCount: String? = null
            var bigAreaCountActive: String? = null
            var smallAreaCountActive: String? = null
            /**
             * The only row field that is not a string; null means the flag was never set, which is
             * distinct from false.
             */
            var hasrealvalidate: Boolean? = null
            var flastlogintime: String? = null
            var realNameNum: String? = null
            var canUpdate: String? = null
        }
    }

    class UserRelation : Serializable{
        var uid: String? = null
        var lv: String? = null
        var directRealNameNumber: String? = null
        var teamNumber: String? = null
        var name: String? = null
        var phone: String? = null
        var smallAreaCount: String? = null
        var bigAreaCount: String? = null
        var realNameNum: String? = null
        var teamActiveNumber: String? = null
        var bigAreaCountActive: String? = null
        var smallAreaCountActive: String? = null
    }
}
