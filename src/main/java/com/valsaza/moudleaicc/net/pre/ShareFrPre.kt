/*
 * Sends three share-related requests for a screen and hands each result back to its view. Each
 * public method follows the same path: it takes the progress dialog from PresenterWrapper and the
 * stored activity, passes the query map to the matching mServices call, runs it through
 * HttpEngine's custom instance and subscribes with a MySub. On success the whole ApiResult goes to
 * the matching callback on the view, and on error the exception message is shown as a toast. The
 * activity and view are kept from construction, and no call depends on another having run first.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity

import com.valsaza.moudleaicc.net.cos.ShareCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.ShareInfoV2Bean
import com.gardatra.core.net.rxEasyHttp.bean.ShopShareInfoBean
import com.gardatra.core.net.rxEasyHttp.bean.ShreaImgBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

/**
 * The constructor arguments are also passed to PresenterWrapper, and the copies kept here are what
 * the request methods read.
 */
class ShareFrPre(activity: Activity, v: ShareCos.View):PresenterWrapper(activity),ShareCos.Presenter{
    private var activity: Activity? = null
    private var v:ShareCos.View? = null
    init {
        this.v = v
        this.activity = activity
    }
    /**
     * Sends nothing when there is no progress dialog or no stored activity, and needs mServices to
     * be set because it is dereferenced with !!.
     */
    override fun getShareInfo(map: HashMap<String,String>) {
        getMProgressDialog()?.let {
            activity?.let { it1 -> HttpEngine.getCustomInstance().call(mServices!!.getShareInfo(map))
                .subscribe(object : MySub<ApiResult<ShopShareInfoBean>>(it1, null, it, true, true) {
                    // The view receives the raw ApiResult, so checking its code and reading its
                    // data is left to getShareInfoSuc.
                    override fun onSuccess(response: ApiResult<ShopShareInfoBean>) {
                        v!!.apply {
                            getShareInfoSuc(response)
                        }
                    }

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                }) }
        }
    }

    override fun getShareByKey(map: HashMap<String,String>) {
        getMProgressDialog()?.let {
            activity?.let { it1 -> HttpEngine.getCustomInstance().call(mServices!!.getShareByKey(map))
                .subscribe(object : MySub<ApiResult<ShareInfoV2Bean>>(it1, null, it, true, true) {
                    override fun onSuccess(response: ApiResult<ShareInfoV2Bean>) {
                        v!!.apply {
                            getShareByKeySuc(response)
                        }
                    }

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                }) }
        }
    }

    override fun getInviteInfo(map: HashMap<String, String>) {
        getMProgressDialog()?.let {
            activity?.let { it1 -> HttpEngine.getCustomInstance().call(mServices!!.getInviteInfo(map))
                .subscribe(object : MySub<ApiResult<ShreaImgBean>>(it1, null, it, true, true) {
                    override fun onSuccess(response: ApiResult<ShreaImgBean>) {
                        v!!.apply {
                            getInviteInfoSuc(response)
                        }
                    }

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                }) }
        }
    }
}
