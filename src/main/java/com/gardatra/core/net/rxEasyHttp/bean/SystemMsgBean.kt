/*
 * Serializable holder of eight nullable text fields; each starts as an empty string rather than
 * null.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class SystemMsgBean : Serializable {
    var fid: String?=""
    var farticletype: String?=""
    var fcreatedate: String?=""
    var ftitle: String?=""
    var fdescription: String?=""
    var fcontent: String?=""
    var findeximg: String?=""
    var fkeyword: String?=""
}
