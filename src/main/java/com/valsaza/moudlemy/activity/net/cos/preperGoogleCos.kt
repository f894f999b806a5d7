/*
 * Declares a Presenter/View contract for two string-map requests; preperGoogleSuc receives a
 * preperGoogleBean, while bindGoogleSuc receives an ApiResult carrying only a String.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.preperGoogleBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class preperGoogleCos  {
    interface  Presenter{
        fun preperGoogle(map: HashMap<String, String>)
        fun bindGoogle(map: HashMap<String, String>)

    }

    interface View: BaseView {
        fun preperGoogleSuc(objects: ApiResult<preperGoogleBean>)
        fun bindGoogleSuc(objects: ApiResult<String>)
    }

}
