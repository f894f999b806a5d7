/*
 * Declares a single-request Presenter/View contract in which getOrderMangerData takes string
 * parameters and setOrderMangerData, not a Suc-named method, receives the getUserEntrustBean
 * result.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.getUserEntrustBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class OrderMangerCos  {
    interface  Presenter{
        fun getOrderMangerData(map: HashMap<String, String>)

    }

    interface View: BaseView {
        fun setOrderMangerData(objects: ApiResult<getUserEntrustBean>)
    }

}
