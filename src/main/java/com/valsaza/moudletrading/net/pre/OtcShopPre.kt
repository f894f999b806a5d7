/*
 * Issues three ad requests for the shop list and forwards each response to the view given to the
 * constructor. Each method sends only when the inherited progress dialog and the stored activity
 * are both non-null; otherwise nothing happens. Results go to the matching view method, and errors
 * become a toast. The status request uses MySubs with ApiResults, so its response wrapper differs
 * from the other two.
 */
package com.valsaza.moudletrading.net.pre

import android.app.Activity

import com.valsaza.moudletrading.net.cos.OtcShopCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.MySubs
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.advertiseAllOrderBean
import com.gardatra.core.net.rxEasyHttp.bean.advertiseOrderStatusBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class OtcShopPre(activity: Activity, v: OtcShopCos.View) : PresenterWrapper(activity),
    OtcShopCos.Presenter {
    /**
     * Read with !! in every success handler, so it must remain set while requests are pending.
     */
    var v: OtcShopCos.View? = null;
    var activity: Activity? = null;

    /**
     * this. selects the properties over the same-named constructor parameters.
     */
    init {
        this.activity = activity
        this.v = v
    }

    /**
     * Matches the put-off call in the order presenter but reports to this screen's view.
     */
    override fun advertisePutOffOrder(map: HashMap<String, String>) {
        // When the dialog or the activity is null, the request is skipped and nothing is shown.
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
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

    /**
     * Uses the MySubs and ApiResults pair instead of MySub and ApiResult, so the view's status
     * callback must take ApiResults.
     */
    override fun advertiseOrderStatus(map: HashMap<String, String>) {
        mProgressDialog?.let { dialog ->
            activity?.let { act ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.advertiseOrderStatus(map))
                    .subscribe(object :
                        MySubs<ApiResults<advertiseOrderStatusBean>>(
                            act,
                            null,
                            dialog,
                            false,
                            false
                        ) {
                        override fun onSuccess(response: ApiResults<advertiseOrderStatusBean>) {
                            //获取广告状态
                            v!!.advertiseOrderStatusSuc(response)
                        }

                        // Only a toast is shown, so the status view keeps its previous data.
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

    /**
     * The map goes straight to the service, and the wrapped advertiseAllOrderBean reaches the view
     * untouched.
     */
    override fun advertiseAllOrder(map: HashMap<String, String>) {
        mProgressDialog?.let { dialog ->
            activity?.let { act ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.advertiseAllOrder(map))
                    .subscribe(object :
                        MySub<ApiResult<advertiseAllOrderBean>>(act, null, dialog, false, false) {
                        override fun onSuccess(response: ApiResult<advertiseAllOrderBean>) {
                            //所有正在挂单的订单
                            v!!.advertiseAllOrderSuc(response)
                        }

                        // The message comes from the exception, and no view method is called on
                        // failure.
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }
}
