/*
 * Declares a single-request contract: the Presenter fetches trade settings from a string map and
 * the View receives a getTradeSettingBean.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.getTradeSettingBean
import com.zhouyou.http.model.ApiResult

class getTradeSettingCos {
    interface View:BaseView{
        fun getTradeSettingSuc(objects: ApiResult<getTradeSettingBean>)
    }
    interface Presenter{
        fun getTradeSetting(map: HashMap<String, String>)
    }
}
