/*
 * Declares the user contract: the Presenter requests user info and help entries from string maps,
 * and the View receives LoginBeans or an IndexHelpBean list.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.IndexHelpBean
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.zhouyou.http.model.ApiResult

class UserInfoCos {
    interface View:BaseView{
        fun getUserInfoSuc(objects: ApiResult<LoginBeans>)
        /**
         * This name starts with an uppercase letter, unlike the Presenter's indexHelp, so
         * overrides must match this exact spelling.
         */
        fun IndexHelpSuc(objects: ApiResult<List<IndexHelpBean>>)
    }
    interface Presenter{
        fun getUserInfo(map: HashMap<String, String>)
        fun indexHelp(map: HashMap<String, String>)
    }
}
