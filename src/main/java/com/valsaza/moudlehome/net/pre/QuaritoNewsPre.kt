/*
 * Serves a QuaritoNewsCos.View with three requests built on one pattern. Each passes the caller's
 * map to the same-named call on mServices through HttpEngine's custom instance and forwards a
 * successful response unchanged to the matching Suc callback. On an ApiException it only toasts
 * the message.
 */
package com.valsaza.moudlehome.net.pre

import android.app.Activity

import com.valsaza.moudlehome.net.cos.QuaritoNewsCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.MySubs
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.flashsBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class QuaritoNewsPre(activity: Activity, v: QuaritoNewsCos.View): PresenterWrapper(activity),QuaritoNewsCos.Presenter{
    private var v: QuaritoNewsCos.View? =v
    /**
     * These are private copies of the constructor arguments, and onErrors toasts with this
     * nullable activity field rather than with the non-null it1 captured for the subscriber.
     */
    private var activity: Activity? =activity

    override fun getInformation(map: HashMap<String, String>) {
        // This runs only when both the progress dialog and the activity are non-null; otherwise
        // the call is dropped without any callback.
        getMProgressDialog()?.let {
            activity?.let {  it1->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.getInformation( map))
                    .subscribe(object : MySub<ApiResult<flashsBean>>(it1, null, it, false, false) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<flashsBean>) {
                            v!!.getInformationSuc(response)
                        }

                    })
            }
        }
    }

    /**
     * Unlike getInformation and upDown, which subscribe with MySub and the zhouyou ApiResult
     * wrapper, this request uses MySubs with the core ApiResults<flashsBean> type.
     */
    override fun flashs(map: HashMap<String, String>) {
        getMProgressDialog()?.let {
            activity?.let {  it1->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.flashs( map))
                    .subscribe(object : MySubs<ApiResults<flashsBean>>(it1, null, it, false, false) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResults<flashsBean>) {
                            v!!.flashsSuc(response)
                        }

                    })
            }
        }
    }

    /**
     * This repeats getInformation's MySub and ApiResult<flashsBean> handling and differs only in
     * the service call and the upDownSuc callback.
     */
    override fun upDown(map: HashMap<String, String>) {
        getMProgressDialog()?.let {
            activity?.let {  it1->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.upDown( map))
                    .subscribe(object : MySub<ApiResult<flashsBean>>(it1, null, it, false, false) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<flashsBean>) {
                            v!!.upDownSuc(response)
                        }

                    })
            }
        }
    }


}
