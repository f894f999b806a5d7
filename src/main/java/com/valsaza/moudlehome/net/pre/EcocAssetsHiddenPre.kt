/*
 * Updates and reads an asset's hidden status on behalf of a view. Each presenter method passes its
 * string map unchanged to the matching mServices call and runs it through
 * HttpEngine.customInstance. A MySub subscriber then hands the ApiResult to the view on success or
 * shows the error message as a toast. Both methods do nothing at all when the inherited
 * mProgressDialog is null, so it must exist before either is called.
 */
package com.valsaza.moudlehome.net.pre

import android.app.Activity

import com.valsaza.moudlehome.net.cos.EcocAssetsHiddenCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.AssetHiddenStatusBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class EcocAssetsHiddenPre(private var activity: Activity, private var v: EcocAssetsHiddenCos.View) : EcocAssetsHiddenCos.Presenter, PresenterWrapper(activity) {
    /**
     * The update passes true, true to MySub where the read below passes false, false; mServices
     * must be non-null here because the !! throws otherwise.
     */
    override fun updateAssetHiddenStatus(map: HashMap<String, String>) {
        mProgressDialog?.let{ progressDialog->
            activity?.let { activity ->
                HttpEngine.customInstance
                        .call(mServices!!.updateAssetHiddenStatus(map))
                       .subscribe(object : MySub<ApiResult<String>>(activity, null, progressDialog, true, true) {
                           override fun onSuccess(response: ApiResult<String>) {
                               // The ApiResult reaches the view whole rather than unwrapped to its
                               // String data.
                               v.updateAssetHiddenStatusSuc(response)
                           }
                           override fun onErrors(e: ApiException?) {
                               // A failure never reaches the view; the user sees only the
                               // exception message as a toast.
                               Tools.showToast(activity, e!!.message)
                           }
                       })
            }
        }
    }

    override fun getAssetHiddenStatus(map: HashMap<String, String>) {
        mProgressDialog?.let{ progressDialog->
            activity?.let { activity ->
                HttpEngine.customInstance
                        .call(mServices!!.getAssetHiddenStatus(map))
                        .subscribe(object : MySub<ApiResult<AssetHiddenStatusBean>>(activity, null, progressDialog, false, false) {
                            override fun onSuccess(response: ApiResult<AssetHiddenStatusBean>) {
                                v.getAssetHiddenStatusSuc(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(activity, e!!.message)
                            }
                        })
            }
        }
    }
}
