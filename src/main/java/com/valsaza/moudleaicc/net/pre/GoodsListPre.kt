/*
 * Sends four network requests through the service and HTTP engine inherited from PresenterWrapper,
 * and passes each successful ApiResult to the matching success callback on the view. Errors are
 * shown as a toast of the exception message. Every request follows the same guard: the inherited
 * progress dialog and the stored activity must both be non-null, or the method returns without
 * sending anything or calling the view. The dialog is handed to MySub together with two boolean
 * flags, which are false, false for the two reads and true, true for the update and the goods
 * list.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity
import com.valsaza.moudleaicc.net.cos.GoodsListCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.AssetHiddenStatusBean
import com.gardatra.core.net.rxEasyHttp.bean.GoodsListBean
import com.gardatra.core.net.rxEasyHttp.bean.IndexEarningBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class GoodsListPre(activity: Activity, v: GoodsListCos.View) : PresenterWrapper(activity),
    GoodsListCos.Presenter {

    /**
     * Both references are nullable vars set only from the constructor. Nothing shown clears them,
     * but each request still checks activity for null before sending.
     */
    private var v: GoodsListCos.View? = v
    private var activity: Activity? = activity

    override fun getAssetHiddenStatus(map: HashMap<String, String>) {
        // If mProgressDialog is null, the request is dropped without any error. Inside the block,
        // `it` is that dialog and is passed to MySub.
        mProgressDialog?.let {
            val activity = this.activity
            if (activity != null) {
                // mServices is force-unwrapped here, so this line throws if the wrapper has not
                // set it. The same holds in the other three methods.
                HttpEngine.customInstance.call(mServices!!.getAssetHiddenStatus(map))
                    .subscribe(object : MySub<ApiResult<AssetHiddenStatusBean>>(
                        activity, null, it, false, false
                    ) {
                        override fun onErrors(e: ApiException?) {
                            // The toast uses the presenter's activity field, not the local copy,
                            // and e is force-unwrapped before its message is read.
                            Tools.showToast(this@GoodsListPre.activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<AssetHiddenStatusBean>) {
                            // The whole ApiResult is forwarded to the view, so checking its
                            // contents is left to the view.
                            v!!.getAssetHiddenStatusSuc(response)
                        }
                    })
            }
        }
    }

    override fun updateAssetHiddenStatus(map: HashMap<String, String>) {
        mProgressDialog?.let {
            val activity = this.activity
            if (activity != null) {
                // Unlike the two reads, this call passes true, true to MySub, and its result body
                // is a plain String.
                HttpEngine.customInstance.call(mServices!!.updateAssetHiddenStatus(map))
                    .subscribe(object : MySub<ApiResult<String>>(
                        activity, null, it, true, true
                    ) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@GoodsListPre.activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.updateAssetHiddenStatusSuc(response)
                        }
                    })
            }
        }
    }

    override fun getIndexEarnings(map: HashMap<String, String>) {
        mProgressDialog?.let {
            val activity = this.activity
            if (activity != null) {
                HttpEngine.customInstance.call(mServices!!.getIndexEarnings(map))
                    .subscribe(object : MySub<ApiResult<IndexEarningBean>>(
                        activity, null, it, false, false
                    ) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@GoodsListPre.activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<IndexEarningBean>) {
                            v!!.getIndexEarningsSuc(response)
                        }
                    })
            }
        }
    }

    override fun getGoodsList(map: HashMap<String, String>) {
        mProgressDialog?.let {
            val activity = this.activity
            if (activity != null) {
                // Uses the same true, true flags as the update. On success, the complete list of
                // GoodsListBean is passed to the view in a single callback.
                HttpEngine.customInstance.call(mServices!!.getGoodsList(map))
                    .subscribe(object : MySub<ApiResult<List<GoodsListBean>>>(
                        activity, null, it, true, true
                    ) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@GoodsListPre.activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<List<GoodsListBean>>) {
                            v!!.getGoodsListSuc(response)
                        }
                    })
            }
        }
    }

}
