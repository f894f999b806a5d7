/*
 * Declares a single request, getImInfo, which takes a parameter map. Its result arrives as an
 * ApiResult<ImInfoBean> through getImInfoSuc.
 */
package com.valsaza.moudletrading.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.ImInfoBean
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class IMInfoCos {
    interface View : BaseView {
        fun getImInfoSuc(objects: ApiResult<ImInfoBean>)

    }
    interface Presenter {
        fun getImInfo(map: HashMap<String, String>)

    }
}
