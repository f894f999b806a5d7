/*
 * Declares a Presenter/View contract for two string-map requests, SendBindEmail and bindEmail,
 * each answered by its Suc-suffixed callback with an ApiResult carrying a String.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class bindEmailCos  {
    interface  Presenter{
        fun SendBindEmail(map: HashMap<String, String>)
        fun bindEmail(map: HashMap<String, String>)


    }

    interface View: BaseView {
        fun SendBindEmailSuc(objects: ApiResult<String>)
        fun bindEmailSuc(objects: ApiResult<String>)
    }

}
