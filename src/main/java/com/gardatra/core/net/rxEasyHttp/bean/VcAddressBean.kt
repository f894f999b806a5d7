/*
 * Mutable holder whose numeric ids start at zero; only tag has a private setter.
 */
package com.gardatra.core.net.rxEasyHttp.bean

class VcAddressBean {
    var fid: Int = 0
    var fadderess: String? = null
    var fuid: Int = 0
    var fcoinid: Int = 0
    var fshortname: String? = null
    var fcreatetime: Long = 0
    var tag: String? = null
        private set
}
