/*
 * Holds one string flag, empty by default, set with setShow and read with isShow.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class AssetHiddenStatusBean : Serializable {
    private var isShow: String = ""

    fun isShow(): String {
        return isShow
    }
    fun setShow(isShow: String) {
        this.isShow = isShow
    }
}
