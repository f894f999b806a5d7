/*
 * Presenter for email binding: each of its two methods passes the caller's map to a service call,
 * runs it through HttpEngine's custom instance and subscribes with a MySub that hands a successful
 * ApiResult<String> back to the view or shows the error message as a toast. Both requests depend
 * on getMProgressDialog returning a dialog; when it returns null, nothing is sent and the view
 * gets no callback.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.bindEmailCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class bindEmailPre: PresenterWrapper, bindEmailCos.Presenter {
    /**
     * Set only in the constructor and dereferenced with !! by each success callback.
     */
    private var v:bindEmailCos.View? = null
    private var activity:Activity? = null
    constructor(activity: Activity, v: bindEmailCos.View) : super(activity) {
        this.v = v
        this.activity = activity;
    }


    /**
     * Calls mServices.SendBindEmail with the map unchanged; mServices!! throws if the wrapper
     * holds no service object.
     */
    override fun SendBindEmail(map: HashMap<String, String>) {
        getMProgressDialog()?.let {  mProgressDialog ->
            activity?.let {
                HttpEngine.getCustomInstance().call(
                    mServices!!.SendBindEmail(map))
                        .subscribe(object :
                                MySub<ApiResult<String>>(it, null, mProgressDialog,true,true){
                            override fun onSuccess(response: ApiResult<String>) {
                                v!!.SendBindEmailSuc(response)
                            }

                            // Errors only produce a toast of the exception message, so the view
                            // hears nothing when sending fails.
                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(activity, e!!.message)
                            }
                        })
            }
        }
    }

    /**
     * Sends the map to mailValidate and reports success through bindEmailSuc.
     */
    override fun bindEmail(map: HashMap<String, String>) {
        getMProgressDialog()?.let {  mProgressDialog ->
            activity?.let {
                HttpEngine.getCustomInstance().call(
                    mServices!!.mailValidate(map))
                        .subscribe(object :
                                MySub<ApiResult<String>>(it, null, mProgressDialog,true,true){
                            override fun onSuccess(response: ApiResult<String>) {
                                v!!.bindEmailSuc(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(activity, e!!.message)
                            }
                        })
            }
        }
    }

}
