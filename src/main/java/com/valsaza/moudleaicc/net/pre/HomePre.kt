/*
 * Sends each home-screen request to the server and hands the parsed reply to the HomeCos view.
 * Every presenter method follows one path: it builds an observable from the inherited mServices,
 * runs it through HttpEngine's custom instance, and subscribes a MySub or MySubs that is given the
 * activity and the inherited progress dialog. A successful reply goes to the view callback that
 * matches the request, and a failure is shown to the user as a toast. PresenterWrapper must have
 * set mProgressDialog and mServices before any of these methods is called.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity
import com.valsaza.moudleaicc.net.cos.HomeCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.MySubs
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.IndexHelpBean
import com.gardatra.core.net.rxEasyHttp.bean.SignBean
import com.gardatra.core.net.rxEasyHttp.bean.VersionUpdateBean
import com.gardatra.core.net.rxEasyHttp.bean.getCommunityImageBean
import com.gardatra.core.net.rxEasyHttp.bean.getConfigBena
import com.gardatra.core.net.rxEasyHttp.bean.getHomePage
import com.gardatra.core.net.rxEasyHttp.bean.indexmarketFilterBean
import com.gardatra.core.net.rxEasyHttp.bean.noticeListBena
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

/**
 * Passes the activity up to PresenterWrapper and also keeps its own references to the activity and
 * the view, which every request reads when it is sent and when its reply comes back.
 */
class HomePre(activity: Activity, v: HomeCos.View): PresenterWrapper(activity),HomeCos.Presenter {

    /**
     * Nullable, so each request is skipped when the activity is null.
     */
    private var activity: Activity? = activity
    private var v: HomeCos.View? = v

    override  fun userSign(map: HashMap<String, String>){
        // The request is only sent while the inherited mProgressDialog is non-null; if it is null,
        // the method returns without contacting the server.
        mProgressDialog?.apply {
            activity?.let{it1->
                val basecall = HttpEngine.getCustomInstance().call(mServices!!.userSign(map))
                // Inside apply, this is the progress dialog, so MySub receives the activity, a
                // null second argument, the dialog and two true flags; only the two sign requests
                // pass true here.
                basecall.subscribe(object : MySub<ApiResult<String>>(
                    it1, null,
                    this, true, true){
                    override fun onSuccess(response: ApiResult<String>) {
                        // The view is dereferenced with !!, so it must still be set when the reply
                        // arrives.
                        v!!.userSignSuc(response)
                    }
                    override fun onErrors(e: ApiException?) {
                        // Errors never reach the view; the user only sees the exception message as
                        // a toast on the stored activity.
                        Tools.showToast(activity,e!!.message)
                    }
                })
            }
        }
    }

    override  fun userSinginList(map: HashMap<String, String>){
        mProgressDialog?.apply {
            activity?.let{it1->
                val basecall = HttpEngine.getCustomInstance().call(mServices!!.getSignList(map))
                basecall.subscribe(object : MySub<ApiResult<SignBean>>(
                    it1, null,
                    this, true, true){
                    override fun onSuccess(response: ApiResult<SignBean>) {
                        v!!.userSinginListSuc(response)
                    }
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                })
            }
        }
    }

    override  fun noticeList(map: HashMap<String, String>){
        mProgressDialog?.apply {
            activity?.let{it1->
                val basecall = HttpEngine.getCustomInstance().call(mServices!!.noticeList(map))
                basecall.subscribe(object : MySub<ApiResult<noticeListBena>>(
                    it1, null,
                    this, false, false){
                    override fun onSuccess(response: ApiResult<noticeListBena>) {
                        v!!.noticeListSuc(response)
                    }
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                })
            }
        }
    }
    override  fun getConfig(map: HashMap<String, String>){
        mProgressDialog?.apply {
            activity?.let{it1->
                val basecall = HttpEngine.getCustomInstance().call(mServices!!.getConfig(map))
                basecall.subscribe(object : MySub<ApiResult<getConfigBena>>(
                    it1, null,
                    this, false, false){
                    override fun onSuccess(response: ApiResult<getConfigBena>) {
                        v!!.getConfigSuc(response)
                    }
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                })
            }
        }
    }

    override  fun getVersionCode(map: HashMap<String, String>){
        mProgressDialog?.apply {
            activity?.let{it1->
                val basecall = HttpEngine.getCustomInstance().call(mServices!!.version_android(map))
                basecall.subscribe(object : MySub<ApiResult<VersionUpdateBean>>(
                    it1, null,
                    this, false, false){
                    override fun onSuccess(response: ApiResult<VersionUpdateBean>) {
                        v!!.onVersionUpdate(response)
                    }
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                })
            }
        }
    }


    override  fun getCommunityImage(map: HashMap<String, String>){
        mProgressDialog?.apply {
            activity?.let{it1->
                val basecall = HttpEngine.getCustomInstance().call(mServices!!.getCommunityImage(map))
                basecall.subscribe(object : MySub<ApiResult<getCommunityImageBean>>(
                    it1, null,
                    this, false, false){
                    override fun onSuccess(response: ApiResult<getCommunityImageBean>) {
                        v!!.getCommunityImageSuc(response)
                    }
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                })
            }
        }
    }

    override  fun indexHelp(map: HashMap<String, String>){
        mProgressDialog?.apply {
            activity?.let{it1->
                val basecall = HttpEngine.getCustomInstance().call(mServices!!.indexHelp(map))
                // The reply's data is a list of IndexHelpBean, delivered whole to IndexHelpSuc.
                basecall.subscribe(object : MySub<ApiResult<List<IndexHelpBean>>>(
                    it1, null,
                    this, false, false){
                    override fun onSuccess(response: ApiResult<List<IndexHelpBean>>) {
                        v!!.IndexHelpSuc(response)
                    }
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                })
            }
        }
    }


    override  fun indexmarketFilter(map: HashMap<String, String>){
        mProgressDialog?.apply {
            activity?.let{it1->
                val basecall = HttpEngine.getCustomInstance().call(mServices!!.indexmarketFilter(map))
                // Uses MySubs with ApiResults instead of MySub with ApiResult, so this reply goes
                // through the other wrapper type; getHomePage below does the same.
                basecall.subscribe(object : MySubs<ApiResults<indexmarketFilterBean>>(
                    it1, null,
                    this, false, false){
                    override fun onSuccess(response: ApiResults<indexmarketFilterBean>) {
                        v!!.indexmarketFilterSuc(response)
                    }
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                })
            }
        }
    }

    override  fun getHomePage(map: HashMap<String, String>){
        mProgressDialog?.apply {
            activity?.let{it1->
                val basecall = HttpEngine.getCustomInstance().call(mServices!!.getHomePage(map))
                // Same MySubs and ApiResults pairing as indexmarketFilter, with the reply typed as
                // getHomePage.
                basecall.subscribe(object : MySubs<ApiResults<getHomePage>>(
                    it1, null,
                    this, false, false){
                    override fun onSuccess(response: ApiResults<getHomePage>) {
                        // The whole ApiResults wrapper is handed to the view, which unpacks the
                        // page data itself.
                        v!!.getHomePageSuc(response)
                    }
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                })
            }
        }
    }

}
