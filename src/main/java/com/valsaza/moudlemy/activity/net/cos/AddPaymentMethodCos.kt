/*
 * Declares a Presenter/View contract: addQuest takes string request parameters in a HashMap, and
 * addResult receives the ApiResult.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.zhouyou.http.model.ApiResult

import java.util.HashMap
import java.util.Objects

class AddPaymentMethodCos  {
    interface  Presenter{
        fun addQuest(map: HashMap<String, String>)

    }

    interface View: BaseView {
        fun addResult(objects: ApiResult<Objects>)
    }

}
