/*
 * Wraps one nullable baseDatas record, whose five fields are strings that default to empty.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getCommunityImageBean : Serializable {

    /**
     * Null until set, so read it with a null check.
     */
    var baseData: baseDatas? = null

    class baseDatas : Serializable {

        var id: String = ""
        var value: String = ""
        var valueInt: String = ""
        var dataDesc: String = ""
        var remark: String = ""
    }

}
