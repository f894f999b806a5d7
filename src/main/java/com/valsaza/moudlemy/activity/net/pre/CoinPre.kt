/*
 * Fetches coin information for a single coin and for all coins, and passes each ApiResult to the
 * view. Both methods need the inherited progress dialog and the constructor's activity to be
 * non-null, or they do nothing. Each one calls the matching mServices endpoint through
 * HttpEngine.customInstance and subscribes with a MySub that gets true, true as its flags. Errors
 * are shown as a toast, and success goes to the view method that has the same name as the
 * presenter method.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.CoinCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.CoinBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class CoinPre(activity: Activity, mView: CoinCos.View) :
    PresenterWrapper(activity), CoinCos.Presenter {
    var v: CoinCos.View? = null
    var activity: Activity? = null

    init {
        v = mView
        this.activity = activity
    }

    /**
     * This accepts any MutableMap, not only the HashMap the other method takes. The reply is typed
     * as CoinBean.ResultBean, not the full CoinBean.
     */
    override fun getTakeoutCoinInfo(map: MutableMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.customInstance.call(mServices!!.getTakeoutCoinInfo(map))
                    .subscribe(
                        object :
                            MySub<ApiResult<CoinBean.ResultBean>>(
                                it1,
                                null,
                                it,
                                true,
                                true
                            ) {
                            override fun onSuccess(response: ApiResult<CoinBean.ResultBean>) {
                                // The view's getTakeoutCoinInfo receives the result. It is a
                                // separate method from this presenter method of the same name.
                                v!!.getTakeoutCoinInfo(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(activity, e!!.message)
                            }

                        }
                    )
            }
        }
    }

    /**
     * The reply is typed as the whole CoinBean, while the single-coin call above returns only its
     * ResultBean part.
     */
    override fun getTakeoutAllCoinInfo(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.customInstance.call(mServices!!.getTakeoutAllCoinInfo(map))
                    .subscribe(
                        object :
                            MySub<ApiResult<CoinBean>>(it1, null, it, true, true) {
                            override fun onSuccess(response: ApiResult<CoinBean>) {
                                v!!.getTakeoutAllCoinInfo(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(activity, e!!.message)
                            }
                        }
                    )
            }
        }
    }
}
