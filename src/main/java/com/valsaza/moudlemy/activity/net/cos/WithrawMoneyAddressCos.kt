/*
 * Declares a Presenter/View contract of three string-map requests: sendValidateCode_noPhone
 * matches its ModifyLoginPasswordCos counterpart, addAddresQuest is answered by addAddresResult
 * with a String payload, and getVWAddressQuest by getVWAddressResult with a MutableList of
 * MoneyAddressBean.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.MoneyAddressBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class WithrawMoneyAddressCos  {
    interface  Presenter{
        fun sendValidateCode_noPhone(map: HashMap<String, String>)
        fun addAddresQuest(map: HashMap<String, String>)
        fun getVWAddressQuest(map: HashMap<String, String>)
    }

    interface View: BaseView {
        fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>)
        fun addAddresResult(objects: ApiResult<String>)
        fun getVWAddressResult(objects: ApiResult<MutableList<MoneyAddressBean>>)
    }

}
