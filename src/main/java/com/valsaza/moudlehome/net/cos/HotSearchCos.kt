/*
 * Contract for fetching hot searches: the presenter takes a parameter map, and the view receives
 * the whole list in one ApiResult.
 */
package com.valsaza.moudlehome.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.HotSearchBean
import com.zhouyou.http.model.ApiResult

class HotSearchCos {
    interface View : BaseView {
        fun getHotSearchSuc(objects: ApiResult<List<HotSearchBean>>)
    }

    interface Presenter {
        fun getHotSearch(map: HashMap<String, String>)
    }
}
