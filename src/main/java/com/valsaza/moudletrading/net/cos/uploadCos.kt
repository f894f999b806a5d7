/*
 * Declares the appeal search and create requests. The View callback srearAppeal shares its name
 * with the Presenter request but takes the ApiResult instead of the map.
 */
package com.valsaza.moudletrading.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.SrearAppealBean
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class uploadCos {
    interface View : BaseView {
        fun srearAppeal(objects: ApiResult<SrearAppealBean>)
        fun createAppealSuc(objects: ApiResult<String>)

    }
    interface Presenter {
        fun srearAppeal(map: HashMap<String, String>)
        fun createAppeal(map: HashMap<String, String>)

    }
}
