/*
 * Declares requests that list advertisements and create a flash order. Each takes a string
 * parameter map, and each result reaches its own Suc callback wrapped in ApiResult with a
 * dedicated bean.
 */
package com.valsaza.moudletrading.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.creatFlashOrderBean
import com.gardatra.core.net.rxEasyHttp.bean.listAdvertiseBean
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class listAdvertiseCos {
    interface View : BaseView {
        fun listAdvertiseSuc(objects: ApiResult<listAdvertiseBean>)
        fun creatFlashOrderSuc(objects: ApiResult<creatFlashOrderBean>)

    }
    interface Presenter {
        fun listAdvertise(map: HashMap<String, String>)
        fun creatFlashOrder(map: HashMap<String, String>)

    }
}
