/*
 * Pairs the getUserEntrust and cancelEntrust requests with View callbacks. The cancel callback
 * receives an ApiResult that carries only a String payload, not a bean.
 */
package com.valsaza.moudletrading.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.getUserEntrustBean
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class CommissionCos {
    interface View : BaseView {
        fun getUserEntrustSuc(objects: ApiResult<getUserEntrustBean>)
        fun cancelEntrustSuc(objects: ApiResult<String>)

    }
    interface Presenter {

        fun getUserEntrust(map: HashMap<String, String>)
        fun cancelEntrust(map: HashMap<String, String>)

    }
}
