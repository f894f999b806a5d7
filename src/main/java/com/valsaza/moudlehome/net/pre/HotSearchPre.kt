/*
 * Presenter that requests the hot-search list through HttpEngine using the map the caller passes,
 * and hands a successful ApiResult to the view through getHotSearchSuc, while failures become a
 * toast. The request is only sent when the inherited mProgressDialog and the stored activity are
 * both non-null; otherwise the call does nothing and the view is never told.
 */
package com.valsaza.moudlehome.net.pre

import android.app.Activity

import com.valsaza.moudlehome.net.cos.HotSearchCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.HotSearchBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class HotSearchPre(activity: Activity, v: HotSearchCos.View) :
    PresenterWrapper(activity), HotSearchCos.Presenter {
    private var v: HotSearchCos.View?
    private var activity: Activity?
    override fun getHotSearch(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.getHotSearch(map))
                    .subscribe(object : MySub<ApiResult<List<HotSearchBean>>>(it1, null, it, true, true) {
                        // e!! throws if the error callback receives a null exception.
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<List<HotSearchBean>>) {
                            v!!.getHotSearchSuc(response)
                        }
                    })
            }
        }


    }

    /**
     * Copies the constructor arguments into the nullable fields that the callbacks read later.
     */
    init {
        this.v = v
        this.activity = activity
    }
}
