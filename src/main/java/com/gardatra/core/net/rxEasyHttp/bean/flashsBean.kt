/*
 * One news flash: id, type, title, content, date text, up and down values and an invite URL, all
 * strings.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class flashsBean : Serializable {
    var id: String? = null
    var type: String? = null
    var title: String? = null
    var content: String? = null
    var dateStr: String? = null
    var up: String? = null
    var down: String? = null
    var inviteUrl: String? = null
}
