/*
 * Declares a Presenter/View contract whose two requests both return an ApiResult of String;
 * sendValidateCode_noPhone and its callback match ModifyLoginPasswordCos exactly, and only
 * ModifyTradePassword differs.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class ModifyTradePasswordCos  {
    interface  Presenter{
        fun sendValidateCode_noPhone(map: HashMap<String, String>)
        fun ModifyTradePassword(map: HashMap<String, String>)

    }

    interface View: BaseView {
        fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>)
        fun ModifyTradePasswordSuc(objects: ApiResult<String>)

    }

}
