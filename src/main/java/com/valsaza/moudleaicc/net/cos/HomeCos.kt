/*
 * Contract for the home screen: home page data, version check, market filter, help items, config,
 * notices, a community image, and signing in with a sign-in list. Each Presenter request takes a
 * string parameter map and is matched by name to a View callback. getHomePageSuc and
 * indexmarketFilterSuc receive the ApiResults type from the core bean package, while the other
 * seven receive ApiResult.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.IndexHelpBean
import com.gardatra.core.net.rxEasyHttp.bean.SignBean
import com.gardatra.core.net.rxEasyHttp.bean.VersionUpdateBean
import com.gardatra.core.net.rxEasyHttp.bean.getCommunityImageBean
import com.gardatra.core.net.rxEasyHttp.bean.getConfigBena
import com.gardatra.core.net.rxEasyHttp.bean.getHomePage
import com.gardatra.core.net.rxEasyHttp.bean.indexmarketFilterBean
import com.gardatra.core.net.rxEasyHttp.bean.noticeListBena
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class HomeCos {

    interface View: BaseView{

        fun getHomePageSuc(objects: ApiResults<getHomePage>)

        /**
         * getVersionCode is answered by this callback, the same pairing as in AiccSettingCos.
         */
        fun onVersionUpdate(objects: ApiResult<VersionUpdateBean>)

        fun indexmarketFilterSuc(objects: ApiResults<indexmarketFilterBean>)

        fun IndexHelpSuc(objects: ApiResult<List<IndexHelpBean>>)

        fun getConfigSuc(objects : ApiResult<getConfigBena>)

        fun noticeListSuc(objects : ApiResult<noticeListBena>)

        fun getCommunityImageSuc(objects : ApiResult<getCommunityImageBean>)

        /**
         * The sign action returns only a String, while userSinginListSuc carries the SignBean list
         * data.
         */
        fun userSignSuc(objects : ApiResult<String>)

        fun userSinginListSuc(objects : ApiResult<SignBean>)
    }



    interface Presenter {
        fun getHomePage(paramsRequest: HashMap<String, String>)

        fun getVersionCode(paramsRequest : HashMap<String,String>)

        fun indexmarketFilter(paramsRequest : HashMap<String,String>)

        fun indexHelp(paramsRequest: HashMap<String, String>)

        fun getConfig(paramsRequest: HashMap<String, String>)

        fun noticeList(paramsRequest: HashMap<String, String>)

        fun getCommunityImage(paramsRequest: HashMap<String, String>)

        fun userSign(paramsRequest: HashMap<String, String>)

        fun userSinginList(paramsRequest: HashMap<String, String>)
    }

}
