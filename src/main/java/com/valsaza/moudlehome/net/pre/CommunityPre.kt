/*
 * Fetches the home page for a CommunityCos.View. The caller's map goes to mServices.getHomePagesq
 * through HttpEngine's custom instance, and a successful ApiResults<getHomePage> is passed
 * unchanged to getHomePageSuc. An ApiException only produces a toast of its message, so the view
 * gets no failure callback.
 */
package com.valsaza.moudlehome.net.pre

import android.app.Activity

import com.valsaza.moudlehome.net.cos.CommunityCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySubs
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.getHomePage
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException

import java.util.HashMap

class CommunityPre(activity: Activity, v: CommunityCos.View): PresenterWrapper(activity),CommunityCos.Presenter{
    private var v: CommunityCos.View? =v
    private var activity: Activity? =activity
    override fun getHomePage(map: HashMap<String, String>) {
        // The request is skipped silently when the progress dialog or the stored activity is null,
        // and the dialog is handed to the subscriber as its third argument.
        getMProgressDialog()?.let {
            activity?.let {  it1->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.getHomePagesq( map))
                    .subscribe(object : MySubs<ApiResults<getHomePage>>(it1, null, it, false, false) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResults<getHomePage>) {
                            v!!.getHomePageSuc(response)
                        }

                    })
            }
        }
    }
}
