/*
 * A flat Serializable record for one home page item: images, type, rank, timestamps, activity id
 * and coin id and name, all kept as strings.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

/**
 * furl is the only nullable field; every other field defaults to an empty string.
 */
class getHomePage : Serializable {

    // 图片url
    var furl: String? = null
    // 图标id
    var fid: String = ""
    var fsystemlanid: String = ""
    // 页面类型
    var ftype: String = ""
    // 排序
    var frank: String = ""
    // 图片
    var fimg: String = ""
    var fistop: String = ""
    // 创建时间
    var fcreatetime: String = ""
    // 更新时间
    var fupdatetime: String = ""
    // 活动id
    var activeid: String = ""
    var fstype: String = ""
    // 标题
    var ftitle: String = ""
    // 币种id
    var coinid: String = ""
    // 币种名称
    var coinname: String = ""
}
