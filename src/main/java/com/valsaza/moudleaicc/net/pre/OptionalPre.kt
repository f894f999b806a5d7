/*
 * Presenter that sends an addselfs request and loads a list of MarketOptionalBean, passing each
 * outcome to its OptionalCos view. Both methods need the inherited progress dialog and the stored
 * activity to be non-null. Only then do they build the call from the inherited service object and
 * run it through HttpEngine.customInstance; otherwise they return without sending anything. Errors
 * become a toast of the exception message, and successes pass the whole ApiResult to the matching
 * view callback.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity
import com.valsaza.moudleaicc.net.cos.OptionalCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.MarketOptionalBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class OptionalPre(activity: Activity, v:OptionalCos.View) :
    PresenterWrapper(activity),
    OptionalCos.Presenter {
    private var v: OptionalCos.View? = v
    private var activity: Activity? = activity

    override fun addSelfs(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.customInstance
                    .call(mServices!!.addselfs(map))
                    .subscribe(object : MySub<ApiResult<String>>(it1, null, it, false, true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<String>) {
                            // The ApiResult<String> goes to the view as is, so any check of its
                            // code or message is left to addSelfsSuc.
                            v!!.addSelfsSuc(response)
                        }

                    })
            }
        }
    }

    override fun getOptionalList(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.customInstance
                    .call(mServices!!.getMarketOptional(map))
                    .subscribe(object : MySub<ApiResult<ArrayList<MarketOptionalBean>>>(it1, null, it, false, false) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<ArrayList<MarketOptionalBean>>) {
                            // The list is not filtered or copied here; the view gets the response
                            // wrapper exactly as returned.
                            v!!.setOptionalSuc(response)
                        }

                    })
            }
        }
    }
}
