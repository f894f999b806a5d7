/*
 * Pairs an earning type code with its display name, both empty by default.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class EarningTypeBean : Serializable {

    var ftype = ""

    var name = ""

}
