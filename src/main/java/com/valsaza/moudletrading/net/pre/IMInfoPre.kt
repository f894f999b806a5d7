/*
 * Fetches IM info for one screen. getImInfo passes the caller's map to mServices.getImInfo through
 * HttpEngine.customInstance and hands the ApiResult to the view's getImInfoSuc. On failure it only
 * shows the exception message as a toast. Nothing is sent when the inherited mProgressDialog or
 * the stored activity is null.
 */
package com.valsaza.moudletrading.net.pre

import android.app.Activity

import com.valsaza.moudletrading.net.cos.IMInfoCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.ImInfoBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class IMInfoPre(activity: Activity, v: IMInfoCos.View) :
    PresenterWrapper(activity), IMInfoCos.Presenter {
    private var activity: Activity? = null
    private var v: IMInfoCos.View? = null

    init {
        this.activity = activity
        this.v = v
    }

    /**
     * Unlike every request in the other two presenters here, this one passes false for both
     * trailing MySub flags; what those flags control is decided inside MySub.
     */
    override fun getImInfo(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { activity ->
                HttpEngine.customInstance.call(mServices!!.getImInfo(map))
                    .subscribe(object : MySub<ApiResult<ImInfoBean>>(
                        activity, null, it, false, false
                    ) {
                        override fun onSuccess(response: ApiResult<ImInfoBean>) {
                            v!!.getImInfoSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@IMInfoPre.activity, e!!.message)
                        }
                    })
            }
        }
    }
}
