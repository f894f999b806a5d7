/*
 * Contract pairing one home-page request, which takes a parameter map, with a view callback that
 * receives the ApiResults wrapper of getHomePage.
 */
package com.valsaza.moudlehome.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.getHomePage

class CommunityCos {
    interface View : BaseView {
        fun getHomePageSuc(objects: ApiResults<getHomePage>)
    }

    interface Presenter {
        fun getHomePage(map: HashMap<String, String>)
    }
}
