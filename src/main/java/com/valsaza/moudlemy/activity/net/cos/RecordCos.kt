/*
 * Declares a single-request Presenter/View contract: record takes string parameters, and recordSuc
 * receives a recordBean, the same payload AssetsCos.View.ZCrecordSuc gets.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.recordBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class RecordCos  {
    interface  Presenter{
        fun record(map: HashMap<String, String>)
    }

    interface View: BaseView {
        fun recordSuc(objects: ApiResult<recordBean>)
    }

}
