/*
 * Declares the request/callback pair for apply records: Presenter takes a string parameter map,
 * and View, a BaseView, receives the ApiResult.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.ApplyRecordBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class ActivityHisCos {


    interface Presenter {
        fun applyRecord(paramsRequest : HashMap<String,String>)


    }

    interface View: BaseView{

        /**
         * The result itself is nullable, unlike most callbacks in these contracts.
         */
        fun applyRecord(objects: ApiResult<ApplyRecordBean>?)

    }
}
