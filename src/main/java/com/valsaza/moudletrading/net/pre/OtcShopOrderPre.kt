/*
 * Sends four ad-order requests through the shared HTTP engine and passes each decoded response to
 * the view given to the constructor. Every method follows the same path. It continues only when
 * both the inherited progress dialog and the stored activity are non-null. It then builds the call
 * from the inherited service object with the caller's string map and subscribes a MySub whose
 * success handler calls the matching view method. Failures never reach the view; their message is
 * shown as a toast instead.
 */
package com.valsaza.moudletrading.net.pre

import android.app.Activity

import com.valsaza.moudletrading.net.cos.OtcShopOrderCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.advertiseCreateOrderBean
import com.gardatra.core.net.rxEasyHttp.bean.advertiseCreateOrderParamBean
import com.gardatra.core.net.rxEasyHttp.bean.advertiseOrderDetailBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

//广告详情订单
class OtcShopOrderPre(activity: Activity, v: OtcShopOrderCos.View) : PresenterWrapper(activity),
    OtcShopOrderCos.Presenter {
    /**
     * Read with !! in every success handler, so it must still be set when a response arrives.
     */
    var v: OtcShopOrderCos.View? = null;
    /**
     * Used as the toast context in every error handler and as the MySub activity argument.
     */
    var activity: Activity? = null;

    /**
     * The constructor parameters share these names, so this. is needed to reach the properties
     * rather than the parameters.
     */
    init {
        this.activity = activity
        this.v = v
    }

    /**
     * The map is sent as given, with no keys added. The string body arrives wrapped in ApiResult
     * and goes to the view unchanged.
     */
    override fun advertisePutOffOrder(map: HashMap<String, String>) {
        // If the dialog is null nothing is sent and no view method or toast follows, so the caller
        // gets no signal. A null activity has the same effect.
        mProgressDialog?.let { dialog ->
            activity?.let { act ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.advertisePutOffOrder(map))
                    .subscribe(object :
                        MySub<ApiResult<String>>(act, null, dialog, false, false) {
                        override fun onSuccess(response: ApiResult<String>) {
                            //挂单
                            v!!.advertisePutOffOrderSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            // Uses the nullable activity field rather than the captured act; both
                            // refer to the same object unless the field is reassigned meanwhile.
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

    //买卖详情页单个广告状态
    override fun advertiseOrderDetail(map: HashMap<String, String>) {
        // Fetches the state of one ad for the buy/sell detail page. The whole ApiResult, not just
        // its data, is handed to the view, so the view must check the result itself.
        mProgressDialog?.let { dialog ->
            activity?.let { act ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.advertiseOrderDetail(map))
                    .subscribe(object :
                        MySub<ApiResult<advertiseOrderDetailBean>>(
                            act,
                            null,
                            dialog,
                            false,
                            false
                        ) {
                        override fun onSuccess(response: ApiResult<advertiseOrderDetailBean>) {
                            //获取广告状态
                            v!!.advertiseOrderDetailSuc(response)
                        }

                        // The view gets no error callback, so any loading state it shows must be
                        // cleared elsewhere.
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

    /**
     * Submits the create-order request. The map's keys must match what advertiseCreateOrder on the
     * service expects, because this method passes it through untouched.
     */
    override fun advertiseCreateOrder(map: HashMap<String, String>) {
        mProgressDialog?.let { dialog ->
            activity?.let { act ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.advertiseCreateOrder(map))
                    .subscribe(object :
                        MySub<ApiResult<advertiseCreateOrderBean>>(
                            act,
                            null,
                            dialog,
                            false,
                            false
                        ) {
                        override fun onSuccess(response: ApiResult<advertiseCreateOrderBean>) {
                            // The view receives the wrapped advertiseCreateOrderBean and decides
                            // itself how to treat the result.
                            v!!.advertiseCreateOrderSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

    /**
     * Requests the parameters for creating an order, with the same guard, dialog and error
     * handling as the other calls.
     */
    override fun advertiseCreateOrderParam(map: HashMap<String, String>) {
        mProgressDialog?.let { dialog ->
            activity?.let { act ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.advertiseCreateOrderParam(map))
                    .subscribe(object :
                        MySub<ApiResult<advertiseCreateOrderParamBean>>(
                            act,
                            null,
                            dialog,
                            false,
                            false
                        ) {
                        override fun onSuccess(response: ApiResult<advertiseCreateOrderParamBean>) {
                            v!!.advertiseCreateOrderParamSuc(response)
                        }

                        // A failed parameter request only shows a toast, so the view keeps
                        // whatever state it had before.
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }
}
