/*
 * Declares a single-request Presenter/View contract: del_withdraw_address takes string parameters,
 * and del_withdraw_addressSuc receives an ApiResult of String.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class del_withdraw_addressCos  {
    interface  Presenter{
        fun del_withdraw_address(map: HashMap<String, String>)


    }

    interface View: BaseView {
        fun del_withdraw_addressSuc(objects: ApiResult<String>)
    }

}
