/*
 * Sends one request built from a caller's string map through the shared HTTP engine and passes the
 * typed result back to the view. It uses the progress dialog and service object inherited from
 * PresenterWrapper, and nothing is sent unless both the dialog and the activity are present.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity
import com.valsaza.moudlemy.activity.net.cos.RecordCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.recordBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class RecordPre (activity: Activity, v: RecordCos.View):PresenterWrapper(activity),RecordCos.Presenter{
    private var v: RecordCos.View? = v
    private var activity: Activity? = activity

    /**
     * Returns silently when mProgressDialog or the activity is null. On success the whole
     * ApiResult goes to recordSuc unchanged; on failure only a toast with the exception message
     * appears.
     */
    override fun record(map: java.util.HashMap<String, String>) {
        var pd = mProgressDialog
        if(pd == null)
            return
        var ac = activity ?: return
        HttpEngine.customInstance.call(mServices!!.record(map))
                .subscribe(object : MySub<ApiResult<recordBean>>(ac,null, pd,true,true) {
                    override fun onSuccess(response: ApiResult<recordBean>) {
                        v!!.recordSuc(response)
                    }

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                })
    }

}
