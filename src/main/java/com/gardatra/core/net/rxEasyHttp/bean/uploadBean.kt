package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class uploadBean : Serializable {
    var url: String? = null
}
