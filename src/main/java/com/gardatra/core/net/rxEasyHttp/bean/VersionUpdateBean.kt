/*
 * Three text fields start empty; isupdate is an Int starting at zero.
 */
package com.gardatra.core.net.rxEasyHttp.bean

class VersionUpdateBean {
     var version: String? = ""
     var downloadurl: String? = ""
     var remark: String? = ""
     var isupdate = 0
}
