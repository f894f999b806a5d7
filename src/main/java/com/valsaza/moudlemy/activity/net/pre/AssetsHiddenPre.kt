/*
 * Reads and updates an asset-hidden status through two requests that share one pattern. Each
 * request goes through the shared HttpEngine instance, using the inherited service object
 * mServices. A MySub subscriber forwards each successful ApiResult to a matching view callback and
 * shows any error message as a toast. Both methods depend on the inherited progress dialog and on
 * the activity stored by the constructor. If either is null, the method returns without sending a
 * request or calling the view.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.AssetsHiddenCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.AssetHiddenStatusBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class AssetsHiddenPre(activity: Activity, mView: AssetsHiddenCos.View) :
    PresenterWrapper(activity), AssetsHiddenCos.Presenter {
    var v: AssetsHiddenCos.View? = null
    var activity: Activity? = null

    init {
        v = mView
        this.activity = activity
    }

    override fun updateAssetHiddenStatus(map: HashMap<String, String>) {
        // The dialog is passed to MySub as its third argument. The activity, captured as it1, is
        // the first argument, so a null value for either skips the whole request.
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.customInstance.call(mServices!!.updateAssetHiddenStatus(map))
                    .subscribe(
                        object :
                            MySub<ApiResult<String>>(
                                it1,
                                null,
                                it,
                                true,
                                true
                            ) {
                            override fun onSuccess(response: ApiResult<String>) {
                                v!!.updateAssetHiddenStatusSuc(response)
                            }

                            // This reads the presenter's activity property when the error arrives,
                            // not the it1 captured when the request was sent.
                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(activity, e!!.message)
                            }

                        }
                    )
            }
        }
    }

    /**
     * This uses the same null checks and error handling as updateAssetHiddenStatus, but passes
     * false, false as the last two MySub flags where the update passes true, true.
     */
    override fun getAssetHiddenStatus(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.customInstance.call(mServices!!.getAssetHiddenStatus(map))
                    .subscribe(
                        object :
                            MySub<ApiResult<AssetHiddenStatusBean>>(
                                it1,
                                null,
                                it,
                                false,
                                false
                            ) {
                            override fun onSuccess(response: ApiResult<AssetHiddenStatusBean>) {
                                v!!.getAssetHiddenStatusSuc(response)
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
