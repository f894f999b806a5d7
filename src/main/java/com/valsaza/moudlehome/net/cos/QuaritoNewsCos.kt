/*
 * Contract for flash items: flashs returns results wrapped in ApiResults, while upDown and
 * getInformation each return a single flashsBean in ApiResult through their own Suc callbacks.
 */
package com.valsaza.moudlehome.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.flashsBean
import com.zhouyou.http.model.ApiResult

class QuaritoNewsCos {
    interface View : BaseView {
        fun flashsSuc(objects: ApiResults<flashsBean>)
        fun upDownSuc(objects: ApiResult<flashsBean>)
        fun getInformationSuc(objects: ApiResult<flashsBean>)

    }

    interface Presenter {
        fun flashs(map: HashMap<String, String>)
        fun upDown(map: HashMap<String, String>)
        fun getInformation(map: HashMap<String, String>)

    }
}
