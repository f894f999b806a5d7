/*
 * Holds an appeal description and a list of image addresses; code outside the class can only read
 * the list.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class SrearAppealBean : Serializable{

    var fappealdes: String? = ""
    var imageAdd: List<String>? = null
        private set
}
