/*
 * Implements BuyCos.Presenter. Each map is passed to the matching mServices call, which runs
 * through HttpEngine's custom instance. A successful ApiResult is forwarded to the View given to
 * the constructor. Both requests share one path: they need the inherited mProgressDialog, they
 * build a MySub with the activity, null, that dialog and two false flags, and they send any
 * ApiException message to Tools.showToast instead of to the View.
 */
package com.valsaza.moudletrading.net.pre

import android.app.Activity
import com.valsaza.moudletrading.net.cos.BuyCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.flashTradeV2Bean
import com.gardatra.core.net.rxEasyHttp.bean.getCoinMarketBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class BuyPre(activity: Activity, var v: BuyCos.View) : PresenterWrapper(activity),
    BuyCos.Presenter {
    /**
     * The stored Activity is non-null, so the activity?.let blocks below always run. Only
     * mProgressDialog can stop a request.
     */
    var activity = activity
    override fun getCoinMarket(map: HashMap<String, String>) {
        // When mProgressDialog is null, nothing is sent and the View gets no callback.
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance().call(mServices!!.getCoinMarket(map))
                    .subscribe(object :
                        MySub<ApiResult<getCoinMarketBean>>(it1, null, it, false, false) {
                        override fun onSuccess(response: ApiResult<getCoinMarketBean>) {
                            v.getCoinMarketSuc(response)
                        }

                        // e!! throws a NullPointerException if onErrors ever receives null. On
                        // failure, the View is never notified.
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

    override fun flashTradeV2(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance().call(mServices!!.flashTradeV2(map))
                    .subscribe(object :
                        MySub<ApiResult<flashTradeV2Bean>>(it1, null, it, false, false) {
                        override fun onSuccess(response: ApiResult<flashTradeV2Bean>) {
                            v.flashTradeV2Suc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

}
