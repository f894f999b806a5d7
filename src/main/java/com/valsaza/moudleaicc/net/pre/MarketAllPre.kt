/*
 * Presenter for a market screen that fetches coin-purchase data and an index list and hands each
 * result to its view. Both request methods follow one path. They go ahead only when the inherited
 * progress dialog and the stored activity are non-null. They then build a call from the inherited
 * service object, run it through HttpEngine.customInstance, and subscribe a MySub. That subscriber
 * shows errors as a toast and passes the whole ApiResult to a view callback.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity
import com.valsaza.moudleaicc.net.cos.MarketAllCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.BuyCoinV2Bean
import com.gardatra.core.net.rxEasyHttp.bean.MarketIndexBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class MarketAllPre(activity: Activity, v: MarketAllCos.View) :
    PresenterWrapper(activity),
    MarketAllCos.Presenter {

    /**
     * Nullable copy of the constructor view; each success callback dereferences it with !!.
     */
    private var v: MarketAllCos.View? = v
    private var activity:Activity ?= activity

    override fun buyCoinV2(map: HashMap<String, String>) {
        // The dialog and activity checks are nested, so a null in either one skips the request and
        // no view callback ever fires.
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.customInstance
                    .call(mServices!!.buyCoinV2(map))
                    .subscribe(object : MySub<ApiResult<MutableList<BuyCoinV2Bean>>>(it1, null, it, false, false) {
                        override fun onErrors(e: ApiException?) {
                            // The toast uses the activity field, not the it1 value captured when
                            // the request started.
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<MutableList<BuyCoinV2Bean>>) {
                            // The response is forwarded without checking its code, so the view
                            // must decide whether it was a real success.
                            v!!.buyCoinV2Suc(response)
                        }

                    })
            }
        }

    }

    override fun getIndexList(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.customInstance
                    .call(mServices!!.indexV2(map))
                    .subscribe(object : MySub<ApiResult<MarketIndexBean>>(it1, null, it, false, false) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<MarketIndexBean>) {
                            v!!.setIndexSuc(response)
                        }

                    })
            }
        }
    }

}
