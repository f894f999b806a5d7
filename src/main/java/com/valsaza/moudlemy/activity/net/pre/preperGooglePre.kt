/*
 * Presenter for Google binding that fetches preparation data and then submits a bind request,
 * reporting each result to the view. Both methods need a progress dialog from PresenterWrapper and
 * a stored activity before a request is sent; the request goes through HttpEngine's custom
 * instance, and the MySub subscriber calls the view on success or shows a toast with the error
 * message.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity
import com.valsaza.moudlemy.activity.net.cos.preperGoogleCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.preperGoogleBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class preperGooglePre(activity: Activity, v: preperGoogleCos.View):PresenterWrapper(activity),
    preperGoogleCos.Presenter {
    private var v: preperGoogleCos.View? = null
    private var activity: Activity? = null

    init {
        this.v = v
        this.activity = activity
    }

    /**
     * Posts the bind request built from map and hands the string ApiResult to bindGoogleSuc; if
     * the dialog or activity is missing, no request is sent.
     */
    override fun bindGoogle(map: HashMap<String, String>) {
        getMProgressDialog()?.let { mProgressDialog ->
            activity?.let { activity ->

                HttpEngine.getCustomInstance()
                    .call(getMServices()!!.bindGoogle(map))
                    .subscribe(object : MySub<ApiResult<String>>(activity,null,mProgressDialog,true,true){
                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.bindGoogleSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@preperGooglePre.activity, e!!.message)
                        }
                    })
            }
        }
    }

    /**
     * Unlike bindGoogle, the result is parsed as a preperGoogleBean before reaching
     * preperGoogleSuc, so the view receives structured data instead of a string.
     */
    override fun preperGoogle(map: HashMap<String, String>) {
        getMProgressDialog()?.let { mProgressDialog ->
            activity?.let { activity ->

                HttpEngine.getCustomInstance()
                    .call(getMServices()!!.preperGoogle(map))
                    .subscribe(object : MySub<ApiResult<preperGoogleBean>>(activity,null,mProgressDialog,true,true){
                        override fun onSuccess(response: ApiResult<preperGoogleBean>) {
                            v!!.preperGoogleSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@preperGooglePre.activity, e!!.message)
                        }
                    })
            }
        }
    }
}
