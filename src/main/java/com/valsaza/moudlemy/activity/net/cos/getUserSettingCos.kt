/*
 * Declares a Presenter/View contract of three string-map requests; getUserSettingSuc receives a
 * getUserSettingBean, while withdrawUserVirtualWalletSuc and sendValidateCode_noPhoneSuc receive
 * only String payloads.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.getUserSettingBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class getUserSettingCos  {
    interface  Presenter{
        fun getUserSetting(map: HashMap<String, String>)
        /**
         * Same signature and callback as sendValidateCode_noPhone in ModifyLoginPasswordCos.
         */
        fun sendValidateCode_noPhone(map: HashMap<String, String>)
        fun withdrawUserVirtualWallet(map: HashMap<String, String>)

    }

    interface View: BaseView {
        fun getUserSettingSuc(objects: ApiResult<getUserSettingBean>)
        fun withdrawUserVirtualWalletSuc(objects: ApiResult<String>)
        fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>)
    }

}
