/*
 * Sends an apply-record request and hands the result to a view. applyRecord passes the caller's
 * map unchanged to the service and runs the call through the shared HttpEngine instance. A MySub
 * subscriber then shows any API error as a toast and forwards the ApiResult to v.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity
import com.valsaza.moudleaicc.net.cos.ActivityHisCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.ApplyRecordBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class ActivityHisPre(activity: Activity, v: ActivityHisCos.View) : PresenterWrapper(activity), ActivityHisCos.Presenter {
    var v: ActivityHisCos.View? = v
    var activity: Activity? = activity
    override fun applyRecord(map: HashMap<String, String>) {
        // Nothing is sent, and no callback fires, when the inherited progress dialog or the
        // activity is null, because both are reached through safe-call lets.
        mProgressDialog?.let { dialog ->
            activity?.let {
                HttpEngine.customInstance.call(mServices!!.applyRecord(map))
                        .subscribe(object : MySub<ApiResult<ApplyRecordBean>>(it, null, dialog, true, true) {
                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(this@ActivityHisPre.activity, e!!.message)
                            }

                            override fun onSuccess(response: ApiResult<ApplyRecordBean>) {
                                v!!.applyRecord(response)
                            }

                        })
            }
        }
    }
}
