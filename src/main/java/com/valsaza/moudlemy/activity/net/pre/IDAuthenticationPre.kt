/*
 * Sends a high-identification request built from the caller's map and passes the typed reply to
 * the view. The shared HttpEngine runs the mServices call. A MySub subscriber forwards a
 * successful ApiResult<highIdentificationBean> to IDAuthenticationSuc, or shows the error message
 * as a toast.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.IDAuthenticationCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.highIdentificationBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class IDAuthenticationPre(activity: Activity, v: IDAuthenticationCos.View) : PresenterWrapper(activity), IDAuthenticationCos.Presenter {

    private var v: IDAuthenticationCos.View? = null
    private var activity: Activity? = null

    init {
        this.v = v
        this.activity = activity
    }

    /**
     * Runs only when the inherited mProgressDialog and the stored activity are both non-null.
     * Otherwise the request is skipped and the view is never called.
     */
    override fun IDAuthentication(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.highIdentification(map))
                    .subscribe(object :
                        MySub<ApiResult<highIdentificationBean>>(it1, null, it, true, true) {

                        override fun onSuccess(response: ApiResult<highIdentificationBean>) {
                            v!!.IDAuthenticationSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }
}
