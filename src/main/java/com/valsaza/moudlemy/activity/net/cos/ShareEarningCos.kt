package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.EarningTypeBean
import com.gardatra.core.net.rxEasyHttp.bean.ShareEarningBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class ShareEarningCos  {
    interface  Presenter{
        fun getEarningType(map: HashMap<String, String>)
        fun getEarningData(map: HashMap<String, String>)

    }

    interface View: BaseView {
        /**
         * Earning types arrive as a list, while earning data arrives as a single
         * ShareEarningBean.
         */
        fun getEarningTypeSuc(objects: ApiResult<List<EarningTypeBean>>)
        fun getEarningDataSuc(objects: ApiResult<ShareEarningBean>)

    }

}
