/*
 * Presenter with a single request, getTradeCoinList, which fetches a list of MarketOptionalBean
 * and returns it to a SearchPairCos view. The call runs only when the inherited progress dialog
 * and the stored activity are non-null. Otherwise nothing is sent and the view gets no callback.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity
import com.valsaza.moudleaicc.net.cos.SearchPairCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.MarketOptionalBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class SearchPairPre(activity: Activity, v: SearchPairCos.View) :
        PresenterWrapper(activity),
        SearchPairCos.Presenter {
    private var v: SearchPairCos.View? = v
    private var activity: Activity? = activity

    override fun getTradeCoinList(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.customInstance
                    .call(mServices!!.getTradeCoinList(map))
                    .subscribe(object : MySub<ApiResult<ArrayList<MarketOptionalBean>>>(it1, null, it, false, false) {
                        override fun onErrors(e: ApiException?) {
                            // A failure only shows a toast; the view gets no error callback.
                            Tools.showToast(activity,e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<ArrayList<MarketOptionalBean>>) {
                            v!!.getTradeCoinListSuc(response)
                        }

                    })
            }

        }
    }
}
