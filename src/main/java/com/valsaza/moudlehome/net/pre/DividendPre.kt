/*
 * Presents dividend and stock screens by turning each view request, given as a string map, into a
 * network call and routing the reply back to the view. Every method follows the same path: it
 * snapshots the inherited progress dialog, checks that the dialog and activity are present, and
 * sends the matching mServices request through HttpEngine's custom instance. The reply is
 * delivered to a MySub or MySubs subscriber. On success, the subscriber passes the whole wrapped
 * response to the view's matching Suc callback. On error, it shows the exception message as a
 * toast on the activity.
 */
package com.valsaza.moudlehome.net.pre

import android.app.Activity
import com.valsaza.moudlehome.net.cos.DividendCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.MySubs
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.getConfigBena
import com.gardatra.core.net.rxEasyHttp.bean.getMyStockRecordBean
import com.gardatra.core.net.rxEasyHttp.bean.getStockBean
import com.gardatra.core.net.rxEasyHttp.bean.getStockListByTypeBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

/**
 * The constructor arguments are copied into nullable properties, so each request reads them at
 * call time rather than at construction.
 */
class DividendPre(activity: Activity, v: DividendCos.View) : PresenterWrapper(activity), DividendCos.Presenter {
    /**
     * Every success handler reads this with a non-null assertion, so it must still be set when a
     * reply arrives.
     */
    var v: DividendCos.View? = v;
    var activity: Activity? = activity;
    override fun getConfig(map: HashMap<String, String>) {
        // Copying the inherited property into a local val lets Kotlin smart-cast it to non-null
        // after the check, and the subscriber gets this same instance. If the dialog is null, no
        // request is sent and the view gets no callback.
        val mProgressDialog=mProgressDialog
        if (mProgressDialog!=null){
            // The request is also skipped when the activity is null; otherwise the non-null
            // activity is passed to the subscriber as its first argument.
            activity?.let {
                HttpEngine.getCustomInstance()
                    .call(mServices!!.getConfig(map))
                    .subscribe(object : MySub<ApiResult<getConfigBena>>(it, null, mProgressDialog, false, false) {
                        // The response is passed on unchanged, so the view itself reads the
                        // wrapped getConfigBena payload.
                        override fun onSuccess(response: ApiResult<getConfigBena>) {
                                v!!.getConfigSuc(response)
                        }
                        // Errors reach only a toast; the view gets no callback, so it cannot tell
                        // that the request failed.
                        override fun onErrors(e: ApiException?) {
                                        Tools.showToast(activity, e!!.message)
                        }
                    })

            }
        }
    }
    /**
     * The result is typed as a plain String inside ApiResult, and stockSuc receives it as it came
     * back.
     */
    override fun stock(map: HashMap<String, String>) {
        val mProgressDialog=mProgressDialog
        if (mProgressDialog!=null){
            activity?.let {
                HttpEngine.getCustomInstance()
                    .call(mServices!!.stock(map))
                    .subscribe(object : MySub<ApiResult<String>>(it, null, mProgressDialog, false, false) {
                        override fun onSuccess(response: ApiResult<String>) {
                                v!!.stockSuc(response)
                        }
                        override fun onErrors(e: ApiException?) {
                                        Tools.showToast(activity, e!!.message)
                        }
                    })

            }
        }
    }
    /**
     * Unlike the single-result methods, this one pairs MySubs with ApiResults, so
     * getStockListByTypeSuc receives an ApiResults wrapper.
     */
    override fun getStockListByType(map: HashMap<String, String>) {
        val mProgressDialog=mProgressDialog
        if (mProgressDialog!=null){
            activity?.let {
                HttpEngine.getCustomInstance()
                    .call(mServices!!.getStockListByType(map))
                    .subscribe(object : MySubs<ApiResults<getStockListByTypeBean>>(it, null, mProgressDialog, false, false) {
                        override fun onSuccess(response: ApiResults<getStockListByTypeBean>) {
                                v!!.getStockListByTypeSuc(response)
                        }
                        override fun onErrors(e: ApiException?) {
                                        Tools.showToast(activity, e!!.message)
                        }
                    })

            }
        }
    }
    /**
     * Follows the same guards and error toast as stock and also expects a String result.
     */
    override fun reNew(map: HashMap<String, String>) {
        val mProgressDialog=mProgressDialog
        if (mProgressDialog!=null){
            activity?.let {
                HttpEngine.getCustomInstance()
                    .call(mServices!!.reNew(map))
                    .subscribe(object : MySub<ApiResult<String>>(it, null, mProgressDialog, false, false) {
                        override fun onSuccess(response: ApiResult<String>) {
                                v!!.reNewSuc(response)
                        }
                        override fun onErrors(e: ApiException?) {
                                        Tools.showToast(activity, e!!.message)
                        }
                    })

            }
        }
    }
    /**
     * Redeem follows the same pattern, with a String result that goes to redeemSuc.
     */
    override fun redeem(map: HashMap<String, String>) {
        val mProgressDialog=mProgressDialog
        if (mProgressDialog!=null){
            activity?.let {
                HttpEngine.getCustomInstance()
                    .call(mServices!!.redeem(map))
                    .subscribe(object : MySub<ApiResult<String>>(it, null, mProgressDialog, false, false) {
                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.redeemSuc(response)
                        }
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })

            }
        }
    }

    /**
     * Fetches a single getStockBean through MySub and passes the wrapped result to getStockSuc.
     */
    override fun getStock(map: HashMap<String, String>) {
        val mProgressDialog=mProgressDialog
        if (mProgressDialog!=null){
            activity?.let {
                HttpEngine.getCustomInstance()
                    .call(mServices!!.getStock(map))
                    .subscribe(object : MySub<ApiResult<getStockBean>>(it, null, mProgressDialog, false, false) {
                        override fun onSuccess(response: ApiResult<getStockBean>) {
                            v!!.getStockSuc(response)
                        }
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })

            }
        }
    }

    /**
     * Like getStockListByType, this method uses the MySubs and ApiResults pair, here for
     * getMyStockRecordBean records.
     */
    override fun getMyStockRecord(map: HashMap<String, String>) {
        val mProgressDialog=mProgressDialog
        if (mProgressDialog!=null){
            activity?.let {
                HttpEngine.getCustomInstance()
                    .call(mServices!!.getMyStockRecord(map))
                    .subscribe(object : MySubs<ApiResults<getMyStockRecordBean>>(it, null, mProgressDialog, false, false) {
                        // The ApiResults wrapper reaches the view without being unpacked.
                        override fun onSuccess(response: ApiResults<getMyStockRecordBean>) {
                            v!!.getMyStockRecordSuc(response)
                        }
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })

            }
        }
    }

}
