/*
 * Loads the current and history order lists for one screen. Both methods pass the caller's map
 * unchanged to their own endpoint on mServices via HttpEngine.customInstance. Both parse the reply
 * as allOrderCurrentBean, so the view gets the same bean type from either list through separate
 * callbacks. A request is silently skipped when the inherited mProgressDialog or the stored
 * activity is null. A failure only shows the exception message as a toast.
 */
package com.valsaza.moudletrading.net.pre

import android.app.Activity

import com.valsaza.moudletrading.net.cos.OrderCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.allOrderCurrentBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class OrderPre(activity: Activity, v: OrderCos.View) :
    PresenterWrapper(activity), OrderCos.Presenter {
    /**
     * This field is set once in init from the constructor argument. Each request method reads it
     * and skips the call when it is null.
     */
    private var activity: Activity? = null
    private var v: OrderCos.View? = null

    init {
        this.activity = activity
        this.v = v
    }

    override fun allOrderCurrent(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { activity ->
                HttpEngine.customInstance.call(mServices!!.allOrderCurrent(map))
                    .subscribe(object :
                        MySub<ApiResult<allOrderCurrentBean>>(
                            activity, null, it, true, true
                        ) {
                        override fun onSuccess(response: ApiResult<allOrderCurrentBean>) {
                            v!!.allOrderCurrentSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@OrderPre.activity, e!!.message)
                        }
                    })
            }
        }
    }

    /**
     * The history reply reuses allOrderCurrentBean, so any change to that bean's fields affects
     * parsing for both lists.
     */
    override fun allOrderHistory(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { activity ->
                HttpEngine.customInstance.call(mServices!!.allOrderHistory(map))
                    .subscribe(object :
                        MySub<ApiResult<allOrderCurrentBean>>(
                            activity, null, it, true, true
                        ) {
                        override fun onSuccess(response: ApiResult<allOrderCurrentBean>) {
                            v!!.allOrderHistorySuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@OrderPre.activity, e!!.message)
                        }
                    })
            }
        }
    }
}
