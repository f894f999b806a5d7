/*
 * Declares a single-request Presenter/View contract where request and callback share the name
 * GetVCAddress; the callback receives a VcAddressBean in an ApiResult.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.VcAddressBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class RechargeCos  {
    interface  Presenter{
        fun GetVCAddress(map: HashMap<String, String>)

    }

    interface View: BaseView {
        fun GetVCAddress(objects: ApiResult<VcAddressBean>)
    }

}
