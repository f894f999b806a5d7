/*
 * Declares a Presenter/View contract for two string-map requests; updateAreaSuc receives only a
 * String payload, while getMyTeamInfoSuc receives a MyTeamBean, both wrapped in ApiResult.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.MyTeamBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class TeamCos  {
    interface  Presenter{
        fun updateArea(map: HashMap<String, String>)
        fun getMyTeamInfo(map: HashMap<String, String>)

    }

    interface View: BaseView {
        fun updateAreaSuc(objects: ApiResult<String>)
        fun getMyTeamInfoSuc(objects: ApiResult<MyTeamBean>)

    }

}
