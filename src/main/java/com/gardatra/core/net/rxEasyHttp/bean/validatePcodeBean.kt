/*
 * Holds one string field, fgooglebind, which starts empty until assigned.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

 class validatePcodeBean :Serializable{
    var fgooglebind:String=""
}
