/*
 * Serializable article record: id, date, title, intro, content and lastArticleIsClose, all
 * starting as empty strings.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class LastArticleBean : Serializable {
    var fid: String? = ""
    var fcreatedate: String? = ""
    var intro: String? = ""
    var lastArticleIsClose: String? = ""
    var ftitle: String? = ""
    var fcontent: String? = ""
}
