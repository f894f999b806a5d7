/*
 * Sends request maps from the screen to the remote service and hands each parsed result back to
 * the view. Every presenter method takes the same path: it goes ahead only when the inherited
 * progress dialog and the stored activity are both non-null. It then wraps the matching mServices
 * call in HttpEngine's custom instance and subscribes a MySub bound to that activity and dialog. A
 * failure becomes a toast of the exception message, while a success is passed unchanged to one
 * view callback. The activity and view are set once in the constructor and read by every callback.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity
import com.valsaza.moudleaicc.net.cos.HdCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.ShareBean
import com.gardatra.core.net.rxEasyHttp.bean.V2ApplyPreBean
import com.gardatra.core.net.rxEasyHttp.bean.applyPreBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

/**
 * Implements HdCos.Presenter on PresenterWrapper, whose inherited mProgressDialog and mServices
 * are read by every request method below.
 */
class HdPre : PresenterWrapper, HdCos.Presenter {
    /**
     * Context for each MySub subscriber and for error toasts; when null, no request is sent.
     */
    private var activity: Activity? = null
    /**
     * Receives every successful response; its callbacks pair one to one with the request methods.
     */
    private var v: HdCos.View? = null

    /**
     * The activity goes to the superclass as well as being kept here.
     */
    constructor(activity: Activity, v: HdCos.View) : super(activity) {
        this.v = v //初始化View接口
        this.activity = activity
    }

    /**
     * With mProgressDialog null the method returns silently: no request is made and the view gets
     * no callback, so the caller cannot tell it was skipped.
     */
    override fun getShare(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.getShare(map))
                    .subscribe(object : MySub<ApiResult<ShareBean>>(it1,
                        null, it, false,
                        false
                    ) {

                        // Errors stop here and never reach the view, so the screen only learns of
                        // a failure through this toast.
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        // The whole ApiResult is forwarded, so the view reads any status or data
                        // fields itself.
                        override fun onSuccess(response: ApiResult<ShareBean>) {
                            v!!.getShare(response)
                        }

                    })
            }
        }
    }

    /**
     * Same flow as getShare, but it calls the getShare2 endpoint and reports to the view's
     * getShare2 callback, both still typed as ShareBean.
     */
    override fun getShare2(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.getShare2(map))
                    .subscribe(object : MySub<ApiResult<ShareBean>>(it1,
                        null, it, false,
                        false
                    ) {

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<ShareBean>) {
                            v!!.getShare2(response)
                        }

                    })
            }
        }
    }

    /**
     * The only method that passes true, true as the last two MySub arguments; every other method
     * passes false, false.
     */
    override fun sendValidateCode_noPhone(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.sendValidateCode_noPhone(map))
                    .subscribe(object : MySub<ApiResult<String>>(it1,
                        null, it, true,
                        true
                    ) {

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.sendValidateCode_noPhoneSuc(response)
                        }

                    })
            }
        }
    }

    /**
     * Result is parsed as V2ApplyPreBean and delivered through v2ApplyPreSuc.
     */
    override fun v2ApplyPre(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.v2ApplyPre(map))
                    .subscribe(object : MySub<ApiResult<V2ApplyPreBean>>(it1,
                        null, it, false,
                        false
                    ) {

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<V2ApplyPreBean>) {
                            v!!.v2ApplyPreSuc(response)
                        }

                    })
            }
        }
    }

    /**
     * Despite the Suc suffix this method issues the v2ApplySubmit request; the view's method of
     * the same name receives its String result.
     */
    override fun v2ApplySubmitSuc(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.v2ApplySubmit(map))
                    .subscribe(object : MySub<ApiResult<String>>(it1,
                        null, it, false,
                        false
                    ) {

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.v2ApplySubmitSuc(response)
                        }

                    })
            }
        }
    }

    /**
     * Same flow with the applyPre endpoint, parsed as applyPreBean and delivered through
     * applyPreSuc.
     */
    override fun applyPre(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.applyPre(map))
                    .subscribe(object : MySub<ApiResult<applyPreBean>>(it1,
                        null, it, false,
                        false
                    ) {

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<applyPreBean>) {
                            v!!.applyPreSuc(response)
                        }

                    })
            }
        }
    }

    /**
     * Sends the applySubmit request and reports its String result through applySubmitSuc.
     */
    override fun applySubmit(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.applySubmit(map))
                    .subscribe(object : MySub<ApiResult<String>>(it1,
                        null, it, false,
                        false
                    ) {


                        // As elsewhere, only a toast is shown and the view is not told of the
                        // failure.
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.applySubmitSuc(response)
                        }

                    })
            }
        }
    }


    /**
     * Sends the apply request; a success reaches the view through applySuc with the String result.
     */
    override fun apply(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.apply(map))
                    .subscribe(object : MySub<ApiResult<String>>(it1,
                        null, it, false,
                        false
                    ) {


                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        // This callback runs only after a successful response, and the view
                        // pointer is read at that moment rather than when the request was sent.
                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.applySuc(response)
                        }

                    })
            }
        }
    }


}
