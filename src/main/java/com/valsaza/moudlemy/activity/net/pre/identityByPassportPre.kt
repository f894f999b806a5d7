/*
 * Presenter for the passport identity screen that can query the real-name authentication status
 * and submit a passport identity request. Both methods use the same pipeline: the request runs
 * through HttpEngine with PresenterWrapper's progress dialog passed to MySub, success goes to the
 * matching view callback, and an error message is shown as a toast on the stored activity.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity
import com.valsaza.moudlemy.activity.net.cos.identityByPassportCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.getRealAuthStatusBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class identityByPassportPre(activity: Activity, v: identityByPassportCos.View):PresenterWrapper(activity),
    identityByPassportCos.Presenter {
    /**
     * Filled from the constructor arguments in init; the subscribers read these fields rather than
     * the constructor parameters.
     */
    private var v: identityByPassportCos.View? = null
    private var activity: Activity? = null

    init {
        this.v = v
        this.activity = activity
    }

    override fun getRealAuthStatus(map: HashMap<String, String>) {
        // Sends the request only when both a progress dialog and the activity exist; otherwise the
        // call returns silently and the view is never notified.
        getMProgressDialog()?.let { mProgressDialog ->
            activity?.let {activity ->
                HttpEngine.getCustomInstance()
                    .call(getMServices()!!.getRealAuthStatus(map))
                    .subscribe(object : MySub<ApiResult<getRealAuthStatusBean>>(activity,null,mProgressDialog,true,true){
                        override fun onSuccess(response: ApiResult<getRealAuthStatusBean>) {
                            v!!.getRealAuthStatusSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@identityByPassportPre.activity, e!!.message)
                        }
                    })
            }
        }
    }

    /**
     * The response is a plain string result, so the view gets the raw ApiResult and must read its
     * contents itself.
     */
    override fun identityByPassport(map: HashMap<String, String>) {
        getMProgressDialog()?.let { mProgressDialog ->
            activity?.let {activity ->
                HttpEngine.getCustomInstance()
                    .call(getMServices()!!.identityByPassport(map))
                    .subscribe(object : MySub<ApiResult<String>>(activity,null,mProgressDialog,true,true){
                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.identityByPassportSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@identityByPassportPre.activity, e!!.message)
                        }
                    })
            }
        }
    }
}
