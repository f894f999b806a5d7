/*
 * Presenter that loads a list of SystemMsgBean items through getNewArticle and hands the whole
 * ApiResult, list included, to the SystemMsgCos view. Errors show the ApiException message as a
 * toast and never reach the view.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity
import com.valsaza.moudlemy.activity.net.cos.SystemMsgCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.SystemMsgBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class SystemMsgPre(act: Activity, v: SystemMsgCos.View): PresenterWrapper(act), SystemMsgCos.Presenter {
    var v: SystemMsgCos.View?
    var activity:Activity?
    init {
        this.v = v
        this.activity=act
    }
    override fun getNewArticle(map: HashMap<String, String>) {
        // mServices is force-unwrapped further down, so a null service from the PresenterWrapper
        // base throws before any request is sent. A null dialog or activity only skips the call.
        mProgressDialog?.let { dialog ->
            activity?.let { currentActivity ->
                HttpEngine.customInstance.call(mServices!!.getNewArticle(map))
                    .subscribe(object : MySub<ApiResult<List<SystemMsgBean>>>(currentActivity,null,dialog,true,true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<List<SystemMsgBean>>) {
                            v!!.getNewArticleSuc(response)
                        }
                    })
            }
        }
    }
}
