/*
 * Presenter for a team screen with two separate requests: updateArea, whose server reply is a
 * plain String, and getMyTeamInfo, which returns a MyTeamBean. Both take the same path: an
 * mServices call wrapped by HttpEngine.customInstance and subscribed with a MySub, which forwards
 * success to the TeamCos view and shows error messages as toasts. The two calls share nothing
 * except the view, the activity and the inherited dialog, and neither depends on the other having
 * run.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity
import com.valsaza.moudlemy.activity.net.cos.TeamCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.MyTeamBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class TeamPre(act: Activity, v: TeamCos.View): PresenterWrapper(act), TeamCos.Presenter {
    var v: TeamCos.View?
    var activity:Activity?
    init {
        this.v = v
        this.activity=act
    }
    override fun updateArea(map: HashMap<String, String>) {
        mProgressDialog?.let { dialog ->
            activity?.let { currentActivity ->
                HttpEngine.customInstance.call(mServices!!.updateArea(map))
                    .subscribe(object : MySub<ApiResult<String>>(currentActivity,null,dialog,true,true) {
                        override fun onErrors(e: ApiException?) {
                            // This passes the activity field as it stands when the error arrives,
                            // not the currentActivity captured when the request was made.
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.updateAreaSuc(response)
                        }
                    })
            }
        }
    }

    override fun getMyTeamInfo(map: HashMap<String, String>) {
        mProgressDialog?.let { dialog ->
            activity?.let { currentActivity ->
                HttpEngine.customInstance.call(mServices!!.getMyTeamInfo(map))
                    .subscribe(object : MySub<ApiResult<MyTeamBean>>(currentActivity,null,dialog,true,true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<MyTeamBean>) {
                            v!!.getMyTeamInfoSuc(response)
                        }
                    })
            }
        }
    }
}
