/*
 * Runs four requests, each taking a string map, calling the service method of the same name and
 * forwarding the whole ApiResult to the matching view callback. Every method takes the same path:
 * it reads the progress dialog and services set up by PresenterWrapper, stops without sending if
 * the dialog or activity is missing, and subscribes a MySub with both trailing flags false.
 * Failures never reach the view and only produce a toast with the exception message.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity
import com.valsaza.moudlemy.activity.net.cos.SafeCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.gardatra.core.net.rxEasyHttp.bean.getRealAuthStatusBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class SafePre (activity: Activity, v: SafeCos.View):PresenterWrapper(activity),SafeCos.Presenter{
    /**
     * Nullable copy of the view. The success callbacks dereference it with !!, so it must still be
     * non-null when a response arrives.
     */
    private var v: SafeCos.View? = v
    private var activity: Activity? = activity

    /**
     * With no progress dialog, no request is made, so the caller gets neither loginValidateSuc nor
     * a toast.
     */
    override fun loginValidate(map: java.util.HashMap<String, String>) {
        var pd = mProgressDialog
        if(pd == null)
            return
        var ac = activity ?: return
        // mServices must already be set by PresenterWrapper, since !! throws before any request is
        // built if it is null.
        HttpEngine.customInstance.call(mServices!!.loginValidate(map))
                .subscribe(object : MySub<ApiResult<String>>(ac,null, pd,false,false) {
                    override fun onSuccess(response: ApiResult<String>) {
                        v!!.loginValidateSuc(response)
                    }

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                })
    }

    /**
     * The LoginBeans result is passed as the full ApiResult, so any status or code checks are left
     * to getUserInfoSuc.
     */
    override fun getUserInfo(map: java.util.HashMap<String, String>) {
        var pd = mProgressDialog
        if(pd == null)
            return
        var ac = activity ?: return
        HttpEngine.customInstance.call(mServices!!.getUserInfo(map))
                .subscribe(object : MySub<ApiResult<LoginBeans>>(ac,null, pd,false,false) {
                    override fun onSuccess(response: ApiResult<LoginBeans>) {
                        v!!.getUserInfoSuc(response)
                    }

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                })
    }

    /**
     * Follows the same guard path as the other methods. The status bean goes to the view
     * untouched.
     */
    override fun getRealAuthStatus(map: java.util.HashMap<String, String>) {
        var pd = mProgressDialog
        if(pd == null)
            return
        var ac = activity ?: return
        HttpEngine.customInstance.call(mServices!!.getRealAuthStatus(map))
                .subscribe(object : MySub<ApiResult<getRealAuthStatusBean>>(ac,null, pd,false,false) {
                    override fun onSuccess(response: ApiResult<getRealAuthStatusBean>) {
                        v!!.getRealAuthStatusSuc(response)
                    }

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                })
    }

    /**
     * The server's reply is typed as a plain String inside ApiResult, and realNameAuthSuc receives
     * it as is.
     */
    override fun realNameAuth(map: java.util.HashMap<String, String>) {
        var pd = mProgressDialog
        if(pd == null)
            return
        var ac = activity ?: return
        HttpEngine.customInstance.call(mServices!!.realNameAuth(map))
                .subscribe(object : MySub<ApiResult<String>>(ac,null, pd,false,false) {
                    override fun onSuccess(response: ApiResult<String>) {
                        v!!.realNameAuthSuc(response)
                    }

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                })
    }


}
