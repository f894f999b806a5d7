package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.MoneyAddressBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap
import java.util.List

class WithrawMoneyAddressCos  {
    interface  Presenter{
        /**
         * Each contract declares this code request for itself, so this copy is independent of the
         * one in getUserSettingCos.
         */
        fun sendValidateCode_noPhone(map: HashMap<String, String>)
        fun addAddresQuest(map: HashMap<String, String>)
        fun getVWAddressQuest(map: HashMap<String, String>)
    }

    interface View: BaseView {
        fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>)
        fun addAddresResult(objects: ApiResult<String>)
        /**
         * The address list is java.util.List from the import, and adding an address returns only a
         * String.
         */
        fun getVWAddressResult(objects: ApiResult<List<MoneyAddressBean>>)
    }

}
