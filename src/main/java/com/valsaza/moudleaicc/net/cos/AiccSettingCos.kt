/*
 * Pairs a logout request and a version query with View callbacks, outLoginResult for the first and
 * onVersionUpdate carrying a VersionUpdateBean for the second.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.VersionUpdateBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class AiccSettingCos {


    interface Presenter {
        fun outLoginQuest(paramsRequest : HashMap<String,String>)

        fun getVersionCode(paramsRequest : HashMap<String,String>)
    }

    interface View: BaseView{
        fun outLoginResult(objects: ApiResult<String>)
        fun onVersionUpdate(objects: ApiResult<VersionUpdateBean>)
    }
}
