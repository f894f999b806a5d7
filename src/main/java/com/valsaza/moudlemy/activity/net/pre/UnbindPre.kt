/*
 * Sends three account-unbinding requests and passes each outcome back to the view. Each method
 * gets a progress dialog from getMProgressDialog, builds the call from mServices inherited from
 * PresenterWrapper, runs it through HttpEngine's custom instance and subscribes with a MySub tied
 * to the stored activity. On success the raw ApiResult goes to the matching View method. On an
 * ApiException only a toast with its message is shown, so the view hears about successes alone.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity
import com.valsaza.moudlemy.activity.net.cos.UnbindCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class UnbindPre : PresenterWrapper, UnbindCos.Presenter {

    /**
     * Set once by the constructor and only read afterwards; the success callbacks dereference it
     * with !!, so it must be non-null when a response arrives.
     */
    var v: UnbindCos.View?
    var activity: Activity?

    constructor(activity: Activity, v: UnbindCos.View) : super(activity) {
        this.v = v
        this.activity = activity;
    }

    /**
     * Nothing is sent when getMProgressDialog returns null or activity is null, and the caller
     * gets no signal of that. This is the only call in the class that passes true, true to MySub;
     * the other two pass false, false.
     */
    override fun SendUnbindPhoneCode(map: MutableMap<String, String>) {
        var mProgressDialog = getMProgressDialog()
        if (mProgressDialog != null && activity != null)
            HttpEngine.getCustomInstance().call(mServices!!.SendUnbindPhoneCode(map))
                .subscribe(object : MySub<ApiResult<String>>(activity!!, activity!!, mProgressDialog, true, true) {
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity, e!!.message)
                    }

                    override fun onSuccess(response: ApiResult<String>) {
                        v!!.SendUnbindPhoneCodeSuc(response)
                    }
                })
    }

    /**
     * Same guard and error path as SendUnbindPhoneCode; the map goes unchanged to
     * send_unbind_mail_code on the service.
     */
    override fun send_unbind_mail_code(map: MutableMap<String, String>) {
        var mProgressDialog = getMProgressDialog()
        if (mProgressDialog != null && activity != null)
            HttpEngine.getCustomInstance().call(mServices!!.send_unbind_mail_code(map))
                .subscribe(object : MySub<ApiResult<String>>(activity!!, activity!!, mProgressDialog, false, false) {
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity, e!!.message)
                    }

                    override fun onSuccess(response: ApiResult<String>) {
                        v!!.send_unbind_mail_codeSuc(response)
                    }
                })
    }

    /**
     * Success goes to mail_unbindSuc; an error shows a toast and leaves the view uncalled.
     */
    override fun mail_unbind(map: MutableMap<String, String>) {
        var mProgressDialog = getMProgressDialog()
        if (mProgressDialog != null && activity != null)
            HttpEngine.getCustomInstance().call(mServices!!.mail_unbind(map))
                .subscribe(object : MySub<ApiResult<String>>(activity!!, activity!!, mProgressDialog, false, false) {
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity, e!!.message)
                    }

                    override fun onSuccess(response: ApiResult<String>) {
                        v!!.mail_unbindSuc(response)
                    }
                })

    }


}
