/*
 * Nullable text settings for a purchase screen. Numeric values, such as the limit and the result
 * time in seconds, are stored as strings and must be parsed.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getBuyVsysConfigBean : Serializable {
    // 背景图url
    var bgImageUrl: String? = null
    // 非0的数字
    var buyUsdtLimit: String? = null
    // 设置结束时间
    var durationEnd: String? = null
    // 设置开始时间
    var durationStart: String? = null
    // 结果页面时间 单位秒
    var resultTime: String? = null
    // 短信平台链接
    var smsCode: String? = null
}
