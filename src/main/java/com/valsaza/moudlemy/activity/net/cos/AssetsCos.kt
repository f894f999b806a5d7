/*
 * Declares a Presenter/View contract for two string-map requests, ZCrecord and getUserCapital,
 * whose results reach the View as beans wrapped in ApiResult.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.getUserCapitalBean
import com.gardatra.core.net.rxEasyHttp.bean.recordBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class AssetsCos  {
    interface  Presenter{
        fun ZCrecord(map: HashMap<String, String>)
        fun getUserCapital(map: HashMap<String, String>)

    }

    interface View: BaseView {
        /**
         * Takes recordBean, the same payload type as RecordCos.View.recordSuc.
         */
        fun ZCrecordSuc(objects: ApiResult<recordBean>)
        fun getUserCapitalSuc(objects: ApiResult<getUserCapitalBean>)
    }

}
