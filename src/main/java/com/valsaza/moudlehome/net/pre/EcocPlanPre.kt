/*
 * Runs four wallet, record and transfer requests for one view, each built the same way. The
 * caller's map goes unchanged into the matching mServices call, HttpEngine.customInstance runs it,
 * and a MySub subscriber is bound to the activity and the inherited progress dialog. Success hands
 * the whole ApiResult to a view callback. Failure only shows the exception message as a toast, so
 * the view hears of successes alone. No request is sent when mProgressDialog is null, and
 * mServices must be non-null because each call uses !!.
 */
package com.valsaza.moudlehome.net.pre

import android.app.Activity

import com.valsaza.moudlehome.net.cos.EcocPlanCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.EcocBillBean
import com.gardatra.core.net.rxEasyHttp.bean.EcocPlanBean
import com.gardatra.core.net.rxEasyHttp.bean.EcocWalletBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class EcocPlanPre(private var activity: Activity, private var v: EcocPlanCos.View) : EcocPlanCos.Presenter, PresenterWrapper(activity) {
    /**
     * selectCoinWallet is the only method here that passes true, true to MySub; the other three
     * pass false, false.
     */
    override fun selectCoinWallet(map: HashMap<String, String>) {
        mProgressDialog?.let{ progressDialog->
            activity?.let { activity ->
                HttpEngine.customInstance
                        .call(mServices!!.selectCoinWallet(map))
                        .subscribe(object : MySub<ApiResult<EcocWalletBean>>(activity, null, progressDialog, true, true) {
                            override fun onSuccess(response: ApiResult<EcocWalletBean>) {
                                v.selectCoinWalletSuc(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(activity, e!!.message)
                            }
                        })
            }
        }
    }

    override fun ddriveRecord(map: HashMap<String, String>) {
        // The activity?.let below always runs because activity is a non-null Activity, so only the
        // progress dialog check can skip the request.
        mProgressDialog?.let{ progressDialog->
            activity?.let { activity ->
                HttpEngine.customInstance
                        .call(mServices!!.ddriveRecord(map))
                        .subscribe(object : MySub<ApiResult<EcocBillBean>>(activity, null, progressDialog, false, false) {
                            override fun onSuccess(response: ApiResult<EcocBillBean>) {
                                // Record results come back as EcocBillBean and pass through
                                // without being read here.
                                v.ddriveRecord(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(activity, e!!.message)
                            }
                        })
            }
        }
    }

    override fun transfer(map: HashMap<String, String>) {
        mProgressDialog?.let{ progressDialog->
            activity?.let { activity ->
                HttpEngine.customInstance
                        .call(mServices!!.transfer(map))
                        .subscribe(object : MySub<ApiResult<String>>(activity, null, progressDialog, false, false) {
                            override fun onSuccess(response: ApiResult<String>) {
                                // The transfer answer has a plain String payload, which reaches
                                // transferSuc still wrapped in its ApiResult.
                                v.transferSuc(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(activity, e!!.message)
                            }
                        })
            }
        }
    }

    override fun ddrivePre(map: HashMap<String, String>) {
        mProgressDialog?.let{ progressDialog->
            activity?.let { activity ->
                HttpEngine.customInstance
                        .call(mServices!!.ddrivePre(map))
                        .subscribe(object : MySub<ApiResult<EcocPlanBean>>(activity, null, progressDialog, false, false) {
                            override fun onSuccess(response: ApiResult<EcocPlanBean>) {
                                // The EcocPlanBean result goes to ddrivePreSuc as it arrived, with
                                // no checks on its contents in this presenter.
                                v.ddrivePreSuc(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(activity, e!!.message)
                            }
                        })
            }
        }
    }
}
