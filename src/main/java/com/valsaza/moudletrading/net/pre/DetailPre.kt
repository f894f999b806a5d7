/*
 * Presenter for an order detail screen. Each method sends the caller's map unchanged to one
 * endpoint on mServices through HttpEngine.customInstance and passes the parsed ApiResult to the
 * matching success callback on the stored view. A request goes out only when both the inherited
 * mProgressDialog and the stored activity are non-null. Otherwise the method returns and the view
 * hears nothing. A failure is never reported to the view and only shows the exception message as a
 * toast.
 */
package com.valsaza.moudletrading.net.pre

import android.app.Activity

import com.valsaza.moudletrading.net.cos.DetailCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.queryOrderInfoBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class DetailPre(activity: Activity, v: DetailCos.View) :
    PresenterWrapper(activity), DetailCos.Presenter {
    /**
     * The constructor argument is copied into this nullable field in init, and no shown code
     * clears it. The request methods and the error callbacks both read it.
     */
    private var activity: Activity? = null
    private var v: DetailCos.View? = null

    init {
        this.activity = activity
        this.v = v
    }

    override fun queryOrderInfo(map: HashMap<String, String>) {
        // The non-null dialog, bound as it, is handed to MySub as its third argument, so all three
        // requests use the same inherited dialog.
        mProgressDialog?.let {
            activity?.let { activity ->
                HttpEngine.customInstance.call(mServices!!.queryOrderInfo(map))
                    .subscribe(object :
                        MySub<ApiResult<queryOrderInfoBean>>(
                            activity, null, it, true, true
                        ) {
                        override fun onSuccess(response: ApiResult<queryOrderInfoBean>) {
                            v!!.queryOrderInfoSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            // The this@DetailPre qualifier points the name at the presenter's
                            // nullable field rather than at the lambda parameter that shadows it.
                            Tools.showToast(this@DetailPre.activity, e!!.message)
                        }
                    })
            }
        }
    }

    override fun commitOrder(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { activity ->
                HttpEngine.customInstance.call(mServices!!.commitOrder(map))
                    .subscribe(object :
                        MySub<ApiResult<String>>(
                            activity, null, it, true, true
                        ) {
                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.commitOrderSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@DetailPre.activity, e!!.message)
                        }
                    })
            }
        }
    }

    override fun cancelOrder(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { activity ->
                HttpEngine.customInstance.call(mServices!!.cancelOrder(map))
                    .subscribe(object :
                        MySub<ApiResult<String>>(
                            activity, null, it, true, true
                        ) {
                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.cancelOrderSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@DetailPre.activity, e!!.message)
                        }
                    })
            }
        }
    }
}
