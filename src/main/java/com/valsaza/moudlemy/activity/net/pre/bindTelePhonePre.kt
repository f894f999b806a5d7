/*
 * Presenter for phone binding: bindTelePhone and sendValidateCode each hand the caller's map to
 * their matching service method, run it through HttpEngine's custom instance and subscribe a MySub
 * whose success hook forwards the ApiResult<String> to the view. Nothing here ties the two calls
 * into an order, so sending a code before binding is left to the caller. A null result from
 * getMProgressDialog skips the request silently.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.bindTelePhoneCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class bindTelePhonePre: PresenterWrapper, bindTelePhoneCos.Presenter {
    /**
     * Assigned once in the constructor; success callbacks dereference it with !!.
     */
    private var v:bindTelePhoneCos.View? = null
    private var activity:Activity? = null
    constructor(activity: Activity, v: bindTelePhoneCos.View) : super(activity) {
        this.v = v
        this.activity = activity;
    }

    /**
     * The map goes to mServices.bindTelePhone as given, and success is reported through
     * bindTelePhoneSuc.
     */
    override fun bindTelePhone(map: HashMap<String, String>) {
        getMProgressDialog()?.let {  mProgressDialog ->
            activity?.let {
                HttpEngine.getCustomInstance().call(
                    mServices!!.bindTelePhone(map))
                        .subscribe(object :
                                MySub<ApiResult<String>>(it, null, mProgressDialog,true,true){
                            override fun onSuccess(response: ApiResult<String>) {
                               v!!.bindTelePhoneSuc(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(activity, e!!.message)
                            }
                        })
            }
        }
    }

    /**
     * On success the view gets sendValidateCodeSuc; on failure it gets no callback, only a toast.
     */
    override fun sendValidateCode(map: HashMap<String, String>) {
        getMProgressDialog()?.let {  mProgressDialog ->
            activity?.let {
                HttpEngine.getCustomInstance().call(
                    mServices!!.sendValidateCode(map))
                        .subscribe(object :
                                MySub<ApiResult<String>>(it, null, mProgressDialog,true,true){
                            override fun onSuccess(response: ApiResult<String>) {
                                v!!.sendValidateCodeSuc(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(activity, e!!.message)
                            }
                        })
            }
        }
    }


}
